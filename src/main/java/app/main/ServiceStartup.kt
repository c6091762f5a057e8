/*
 * Runs the view model's periodic ping and returns whatever it returns.
 */
package app.main

import com.zenmefen.vpn.MainActivity

internal suspend fun ServiceStartup(activity: MainActivity) = activity.viewModel.runPeriodicPing()
