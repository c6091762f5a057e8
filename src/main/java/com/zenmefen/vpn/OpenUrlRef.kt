/*
 * Function object that passes a URL string to the activity's openUrl.
 */
package com.zenmefen.vpn

internal class OpenUrlRef(
    private val activity: MainActivity
) : (String) -> Unit {
    override fun invoke(url: String) {
        activity.openUrl(url)
    }
}
