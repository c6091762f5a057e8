/*
 * Starts press handling for a gesture. When the owner is enabled and has an event sender, it hands
 * the press to ResultCollector with the owner's sink and delay condition. Otherwise nothing is
 * emitted.
 */
package app.runtime

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset

class FlingAnimator(
    private val owner: FlingOwner,
) {
    suspend operator fun invoke(scope: PressGestureScope, pressPoint: Offset) {
        if (!owner.enabled) return
        val sender = owner.eventSender ?: return
        // ResultCollector manages the launch-and-wait-for-release flow internally
        ResultCollector(
            scope = scope,
            pressPoint = pressPoint,
            sender = sender,
            sink = owner.sinkRef,
            condition = owner.conditionRef,
        ).run()
    }
}
