/*
 * Function object that calls the view model's resetExcluded when invoked.
 */
package com.zenmefen.vpn

import com.zenmefen.vpn.ui.MainViewModel

internal class ResetExcludedRef(
    private val viewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.resetExcluded()
    }
}
