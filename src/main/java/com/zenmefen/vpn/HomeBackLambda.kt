/*
 * Function object that calls back on the activity's view model when invoked.
 */
package com.zenmefen.vpn

internal class HomeBackLambda(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        activity.vm.back()
    }
}
