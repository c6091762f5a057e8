/*
 * Three connection states a screen can show: offline, connecting, online.
 */
package com.zenmefen.vpn.ui

enum class ChegaConnection { Offline, Connecting, Online }
