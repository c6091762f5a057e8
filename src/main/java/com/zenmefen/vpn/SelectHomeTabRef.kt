/*
 * Function object that passes the chosen home tab to the view model's selectHomeTab.
 */
package com.zenmefen.vpn

import com.zenmefen.vpn.core.HomeTab
import com.zenmefen.vpn.ui.MainViewModel

private class SelectHomeTabRef(
    private val viewModel: MainViewModel
) : (HomeTab) -> Unit {
    override fun invoke(tab: HomeTab) {
        viewModel.selectHomeTab(tab)
    }
}
