package com.zenmefen.vpn.ui.screens

import android.content.SharedPreferences
import androidx.compose.animation.core.Animatable

/** Panel state: animated open progress plus the persisted open flag. */
class PanelState(initial: Float, private val prefs: SharedPreferences?) {
    val progress = Animatable(initial)
    var fullPx: Float = 0f
    fun save(open: Boolean) {
        // A null prefs skips saving, and any write failure is silently ignored.
        try { prefs?.edit()?.putBoolean("panel_open", open)?.apply() } catch (_: Exception) {}
    }
}
