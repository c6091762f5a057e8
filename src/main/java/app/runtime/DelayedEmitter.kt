/*
 * Emits one press interaction at a fixed point, after a delay when the condition holds, and stores
 * it in a shared sink so the caller can later end that same press.
 */
package app.runtime

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.delay

class DelayedEmitter(
    private val condition: () -> Boolean,
    private val pressPoint: Offset,
    private val sender: MutableInteractionSource,
    private val sink: ResultSink,
) {
    suspend operator fun invoke() {
        if (condition()) {
            // If the coroutine is cancelled during this wait, no press is emitted or stored.
            delay(DelayConstants.EMIT_DELAY)
        }
        val press = PressInteraction.Press(pressPoint)
        sender.emit(press)
        sink.value = press
    }
}
