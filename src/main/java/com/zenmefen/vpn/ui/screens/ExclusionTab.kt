package com.zenmefen.vpn.ui.screens

/**
 * Private at top level, so only code in this file can use it.
 */
private enum class ExclusionTab { Apps, Sites }
