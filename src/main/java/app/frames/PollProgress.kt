/*
 * Loops forever, waiting for a frame with an action built from the shared last-frame ref, this
 * holder and the start value, then sleeping frameDelay.
 */
package app.frames

import A.FrameState
import D.ComposeHelpers
import D.FrameAction
import D.StateHolder
import kotlin.jvm.internal.Ref

internal suspend fun StateHolder.PollProgress(frameDelay: Long) {
    // Read once, before the loop; a non-Number value throws ClassCastException.
    val startValue = (value as Number).toFloat()
    // Shared with the frame callback across iterations
    val lastFrame = Ref.LongRef()
    lastFrame.element = -1L
    // Ends only through cancellation.
    while (true) {
        ComposeHelpers.frameClock(kotlin.coroutines.coroutineContext)
            .withFrameNanos(FrameAction(0, FrameState(lastFrame, this, startValue)))
        kotlinx.coroutines.delay(frameDelay)
    }
}
