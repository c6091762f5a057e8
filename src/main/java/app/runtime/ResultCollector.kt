/*
 * Runs one press gesture from start to end. A child coroutine emits the press, possibly delayed,
 * while the gesture scope waits for the release. The press is then ended with Release or Cancel.
 * The sink is shared with DelayedEmitter and is cleared when the gesture finishes.
 */
package app.runtime

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class ResultCollector(
    private val scope: PressGestureScope,
    private val pressPoint: Offset,
    private val sender: MutableInteractionSource,
    private val sink: ResultSink,
    private val condition: () -> Boolean,
) {
    suspend fun run() {
        coroutineScope {
            // launch emitter, then wait for the gesture to end
            val job = launch {
                DelayedEmitter(condition, pressPoint, sender, sink).invoke()
            }
            // True when the pointer was lifted, false when the gesture was cancelled.
            val released = scope.tryAwaitRelease()
            // Still active means the emitter is inside its delay and has not emitted anything yet.
            val delayPending = job.isActive
            if (!delayPending) {
                // the emitter already ran: end the press it emitted
                val press = sink.value
                if (press != null) {
                    sender.emit(
                        if (released) PressInteraction.Release(press) else PressInteraction.Cancel(press)
                    )
                }
            } else {
                job.cancel()
                // Joining ensures the cancelled emitter cannot emit or write the sink after this
                // point.
                job.join()
                // released before the emitter ran: emit press and release at once
                if (released) {
                    val press = PressInteraction.Press(pressPoint)
                    val release = PressInteraction.Release(press)
                    sender.emit(press)
                    sender.emit(release)
                }
            }
            sink.value = null
        }
    }
}
