/*
 * Function object that passes the chosen server item to the view model's select.
 */
package com.zenmefen.vpn

import com.zenmefen.vpn.core.ServerItem
import com.zenmefen.vpn.ui.MainViewModel

private class SelectServerRef(
    private val viewModel: MainViewModel
) : (ServerItem) -> Unit {
    override fun invoke(server: ServerItem) {
        viewModel.select(server)
    }
}
