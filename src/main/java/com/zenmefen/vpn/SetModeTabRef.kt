/*
 * Function object that also passes the chosen tunnel mode to the view model's setMode.
 */
package com.zenmefen.vpn

import com.zenmefen.vpn.core.TunnelMode
import com.zenmefen.vpn.ui.MainViewModel

internal class SetModeTabRef(
    private val viewModel: MainViewModel
) : (TunnelMode) -> Unit {
    override fun invoke(mode: TunnelMode) {
        viewModel.setMode(mode)
    }
}
