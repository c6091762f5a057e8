/*
 * Shows the state's pending message as a short toast, then calls messageShown; with a null message
 * it does neither.
 */
package com.zenmefen.vpn

import android.widget.Toast
import androidx.compose.runtime.State
import com.zenmefen.vpn.ui.UiState

internal fun showUiMessage(activity: MainActivity, ui: State<UiState>) {
    val message = ui.value.message ?: return
    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    activity.vm.messageShown()
}
