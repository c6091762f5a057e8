/*
 * Function object that calls the view model's confirmImport when invoked.
 */
package com.zenmefen.vpn

import com.zenmefen.vpn.ui.MainViewModel

private class ConfirmImportRef(
    private val viewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.confirmImport()
    }
}
