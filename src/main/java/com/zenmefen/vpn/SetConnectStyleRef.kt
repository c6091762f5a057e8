/*
 * Function object that passes an integer style to the view model's setConnectStyle.
 */
package com.zenmefen.vpn

import com.zenmefen.vpn.ui.MainViewModel

internal class SetConnectStyleRef(
    private val viewModel: MainViewModel
) : (Int) -> Unit {
    override fun invoke(style: Int) {
        viewModel.setConnectStyle(style)
    }
}
