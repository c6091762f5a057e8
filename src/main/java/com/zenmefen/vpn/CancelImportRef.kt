/*
 * Function object that calls the view model's cancelImport when invoked.
 */
package com.zenmefen.vpn

import com.zenmefen.vpn.ui.MainViewModel

private class CancelImportRef(
    private val viewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.cancelImport()
    }
}
