/*
 * Function object that calls the view model's startUpdate when invoked.
 */
package com.zenmefen.vpn

import com.zenmefen.vpn.ui.MainViewModel

internal class StartUpdateRef(
    private val viewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.startUpdate()
    }
}
