/*
 * Scrolls a ScrollableState in one suspending call by one of two fixed deltas, chosen by the
 * reverse flag.
 */
package app.runtime

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollBy

class ScrollableStateDrag(
    private val scrollableState: ScrollableState,
    private val forwardDelta: Float,
    private val backwardDelta: Float,
) {
    private val reverse = true

    suspend operator fun invoke() {
        if (reverse) scrollableState.scrollBy(forwardDelta)
        else scrollableState.scrollBy(backwardDelta)
    }
}
