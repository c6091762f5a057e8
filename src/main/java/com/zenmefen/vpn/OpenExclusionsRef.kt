/*
 * Function object that calls the view model's openExclusions when invoked.
 */
package com.zenmefen.vpn

import com.zenmefen.vpn.ui.MainViewModel

private class OpenExclusionsRef(
    private val viewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.openExclusions()
    }
}
