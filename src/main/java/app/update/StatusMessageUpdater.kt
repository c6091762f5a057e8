/*
 * Fetches a subscription profile from a title and text on the IO dispatcher and folds the outcome
 * into the UI state. Success closes the add dialog, shows the name and reconnects. Failure leaves
 * the dialog open with the error set.
 */
package app.update

import app.subscription.AppResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class StatusMessageUpdater(
    private val viewModel: MainViewModel,
    private val title: String,
    private val text: String,
) {
    private fun applySuccess(name: String) {
        // The copy is made inside update so concurrent state changes are not lost; the lambda may
        // run more than once.
        viewModel.uiState.update { current ->
            current.copy(
                showAddDialog = false,
                loading = false,
                message = "Добавлено: $name"
            )
        }
        viewModel.reconnect(useFastRecovery = false)
    }

    private fun applyFailure(err: String) {
        // Only loading and addError change here, so the add dialog stays visible with the error.
        viewModel.uiState.update { current ->
            current.copy(loading = false, addError = err)
        }
    }

    private suspend fun performSubscriptionUpdate(): AppResult {
        return withContext(Dispatchers.IO) {
            FetchProfileAction(viewModel, title, text).run()
        }
    }

    suspend operator fun invoke() {
        val result = performSubscriptionUpdate()

        when (result) {
            is AppResult.Success -> {
                val name = result.value
                applySuccess(name)
            }
            is AppResult.Failure -> {
                val err = result.message
                applyFailure(err)
            }
        }
    }
}
