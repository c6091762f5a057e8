/*
 * Adds a profile from a draft off the main thread and reports the outcome through the view model.
 * Success shows the new id and reconnects without fast recovery. Failure shows the error text.
 */
package app.update

import app.profile.ProfileDraft
import app.subscription.AppResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ActionResultReporter(
    private val viewModel: MainViewModel,
    private val action: ProfileDraft,
) {
    private suspend fun performAction(): AppResult {
        return withContext(Dispatchers.IO) {
            // Runs on the IO dispatcher, and the result is cast to AppResult before the caller
            // branches on it.
            AddProfileAction(viewModel, action, null).invokeSuspend(Unit) as AppResult
        }
    }

    suspend operator fun invoke() {
        val result = performAction()
        when (result) {
            is AppResult.Success -> {
                val id = result.value
                viewModel.showMessage("Добавлено: $id")
                viewModel.reconnect(useFastRecovery = false)
            }
            is AppResult.Failure -> {
                val err = result.message
                viewModel.showMessage(err)
            }
        }
    }
}
