/*
 * Polls progress at a capped frame rate, but only when enabled and only while the lifecycle is
 * resumed.
 */
package app.frames

import D.StateHolder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.x_2

internal suspend fun StateHolder.FrameRateCollector(enabled: Boolean, fps: Int, lifecycle: x_2) {
    if (!enabled) return
    // Clamped to 1..60, so 30 fps gives 1000 / 30 = 33 ms.
    val frameDelay = 1000L / fps.coerceIn(1, 60)
    lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        PollProgress(frameDelay)
    }
}
