/*
 * Function object that passes the given server item to the view model's openMenu.
 */
package com.zenmefen.vpn

import com.zenmefen.vpn.core.ServerItem
import com.zenmefen.vpn.ui.MainViewModel

internal class OpenMenuRef(
    private val viewModel: MainViewModel
) : (ServerItem) -> Unit {
    override fun invoke(server: ServerItem) {
        viewModel.openMenu(server)
    }
}
