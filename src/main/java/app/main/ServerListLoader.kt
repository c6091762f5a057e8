/*
 * Passes the view model's UI state flow and a UiStateCollector to A_2.g.
 */
package app.main

import L2.A_2
import com.zenmefen.vpn.MainActivity

internal suspend fun ServerListLoader(activity: MainActivity) = A_2.g(activity.viewModel.uiStateFlow, UiStateCollector(2, null))
