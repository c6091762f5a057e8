/*
 * Function object that calls the view model's dismissUpdate when invoked.
 */
package com.zenmefen.vpn

import com.zenmefen.vpn.ui.MainViewModel

internal class DismissUpdateRef(
    private val viewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.dismissUpdate()
    }
}
