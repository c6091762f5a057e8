/*
 * Casts the event channel's flow to w_2 and passes it an activity-bound EventCollector.
 */
package app.main

import L2.w_2
import com.zenmefen.vpn.MainActivity
import shared.EventCollector

internal suspend fun ServiceBindWaiter(activity: MainActivity) = (activity.viewModel.eventChannel.flow as w_2).g(EventCollector(1, activity))
