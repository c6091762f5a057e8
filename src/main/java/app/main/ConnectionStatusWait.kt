/*
 * Asks the activity's view model to fetch its public IP address.
 */
package app.main

import com.zenmefen.vpn.MainActivity

internal suspend fun ConnectionStatusWait(activity: MainActivity) {
    activity.viewModel.fetchPublicIp()
}
