/*
 * Declares the callbacks a screen fires for user actions; implementers decide what each does, and
 * several take a server id or chosen enum value.
 */
package com.zenmefen.vpn.ui

interface ChegaScreenActions {
    fun toggleConnection()
    fun selectServer(id: String)
    fun selectProtocol(protocol: ChegaProtocol)
    fun selectRoute(route: ChegaRoute)
    fun pickApps()
    fun addSubscription()
    fun refreshSubscription()
    fun openSubscriptions()
    fun openServerMenu(id: String)
    fun measurePing()
    fun openNetworkSettings()
    fun copyLog()
    fun showVersion()
    fun openTelegram()
    fun openSite()
}
