/*
 * Function object that calls the view model's openAdd when invoked.
 */
package com.zenmefen.vpn

import com.zenmefen.vpn.ui.MainViewModel

internal class OpenAddRef(
    private val viewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.openAdd()
    }
}
