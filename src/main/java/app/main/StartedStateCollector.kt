package app.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.zenmefen.vpn.MainActivity

/**
 * The block restarts on each STARTED, is cancelled below it, and returns on DESTROYED.
 */
internal suspend fun StartedStateCollector(activity: MainActivity) = activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED, StartupCoroutine(activity, null))
