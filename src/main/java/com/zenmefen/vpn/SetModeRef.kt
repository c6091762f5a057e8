/*
 * Function object that passes the chosen tunnel mode to the view model's setMode.
 */
package com.zenmefen.vpn

import com.zenmefen.vpn.core.TunnelMode
import com.zenmefen.vpn.ui.MainViewModel

internal class SetModeRef(
    private val viewModel: MainViewModel
) : (TunnelMode) -> Unit {
    override fun invoke(mode: TunnelMode) {
        viewModel.setMode(mode)
    }
}
