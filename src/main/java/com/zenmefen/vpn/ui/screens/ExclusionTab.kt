package com.zenmefen.vpn.ui.screens

/**
 * Tabs of ExclusionsScreen.
 */
enum class ExclusionTab { Apps, Sites }
