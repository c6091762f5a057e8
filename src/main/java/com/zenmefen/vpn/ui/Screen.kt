/*
 * Names the screens that UiState can switch between.
 */
package com.zenmefen.vpn.ui

enum class Screen { Main, Exclusions, Subscriptions }
