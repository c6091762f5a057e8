/*
 * Function object that calls the view model's clearAll when invoked.
 */
package com.zenmefen.vpn

import com.zenmefen.vpn.ui.MainViewModel

internal class ClearAllRef(
    private val viewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.clearAll()
    }
}
