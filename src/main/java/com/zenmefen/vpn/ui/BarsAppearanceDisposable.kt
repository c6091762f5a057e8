package com.zenmefen.vpn.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsControllerCompat

class BarsAppearanceDisposable(
    private val bars: WindowInsetsControllerCompat,
    private val status: Boolean,
    private val navigation: Boolean,
) : DisposableEffectResult {
    /**
     * Puts back the bar light flags passed in, once the effect leaves composition.
     */
    override fun dispose() {
        bars.isAppearanceLightStatusBars = status
        bars.isAppearanceLightNavigationBars = navigation
    }
}
