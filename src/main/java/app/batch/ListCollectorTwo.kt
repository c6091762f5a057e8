/*
 * Collects the owner's events into a new ItemCountTracker, built with an empty list, the state and
 * 2.
 */
package app.batch

import androidx.compose.runtime.MutableState

internal suspend fun ListCollectorTwo(owner: EventChannel, state: MutableState<Boolean>) {
    val tracker = ItemCountTracker(mutableListOf(), state, 2)
    owner.events.collect(tracker)
}
