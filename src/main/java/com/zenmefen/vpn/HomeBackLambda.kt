package com.zenmefen.vpn

private class HomeBackLambda(
    private val activity: MainActivity
) : () -> Unit {
    /**
     * Reads activity.vm at each call, not once at construction.
     */
    override fun invoke() {
        activity.vm.back()
    }
}
