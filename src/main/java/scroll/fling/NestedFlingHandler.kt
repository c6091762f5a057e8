/*
 * Passes fling and pre-fling velocities to a nested-scroll parent looked up through the attached
 * node, and returns zero velocity when no parent exists.
 */
package scroll.fling

import androidx.compose.ui.unit.Velocity
import scroll.fling.g_2
import scroll.fling.i_2
import app.util.f_2
import kotlinx.coroutines.CoroutineScope

class NestedFlingHandler {

    var node: f_2? = null

    var scope: CoroutineScope? = null

    suspend fun performFling(consumed: Velocity, availableVelocity: Velocity): Velocity {
        // Without a parent, nothing is consumed.
        val parent = getParent() ?: return Velocity.Zero
        return parent.W(consumed, availableVelocity)
    }

    suspend fun performPreFling(available: Velocity): Velocity {
        val parent = getParent() ?: return Velocity.Zero
        return parent.z0(available)
    }

    /**
     * By default this reads the current scope field, but it can be replaced.
     */
    var scopeHolder: () -> CoroutineScope? = {
        scope
    }

    fun requireScope(): CoroutineScope {
        // Throws IllegalStateException when no scope is available.
        return checkNotNull(scopeHolder()) { "in order to access nested coroutine scope you need to attach dispatcher to the `Modifier.nestedScroll` first." }
    }

    // Nested-scroll parent looked up through the attached node; null while detached.
    fun getParent(): g_2? {
        return node?.b(i_2.a) as g_2?
    }
}
