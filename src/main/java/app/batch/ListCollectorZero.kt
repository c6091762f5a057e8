package app.batch

import D.MutableIntState

internal suspend fun ListCollectorZero(owner: EventChannel, state: MutableIntState) {
    // A fresh empty list per call keeps counts from carrying over between collections.
    val tracker = ItemCountTracker(mutableListOf(), state, 0)
    owner.events.collect(tracker)
}
