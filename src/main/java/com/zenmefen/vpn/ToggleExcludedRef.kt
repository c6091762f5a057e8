/*
 * Function object that passes a package name to the view model's toggleExcluded.
 */
package com.zenmefen.vpn

import com.zenmefen.vpn.ui.MainViewModel

internal class ToggleExcludedRef(
    private val viewModel: MainViewModel
) : (String) -> Unit {
    override fun invoke(packageName: String) {
        viewModel.toggleExcluded(packageName)
    }
}
