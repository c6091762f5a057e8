/*
 * Function object that calls the view model's installUpdate when invoked.
 */
package com.zenmefen.vpn

import com.zenmefen.vpn.ui.MainViewModel

internal class InstallUpdateRef(
    private val viewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.installUpdate()
    }
}
