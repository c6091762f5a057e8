/*
 * Function object that hands the given Telegram proxy to the activity's openTelegramProxy method.
 */
package com.zenmefen.vpn

import com.zenmefen.vpn.core.TelegramProxy

internal class OpenTelegramProxyRef(
    private val activity: MainActivity
) : (TelegramProxy) -> Unit {
    override fun invoke(proxy: TelegramProxy) {
        activity.openTelegramProxy(proxy)
    }
}
