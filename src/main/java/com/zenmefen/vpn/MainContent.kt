/*
 * Renders the main window from the shared UiState. It picks one full screen by ui.value.screen,
 * then composes dialogs over it according to flags and nullable fields in that state. User actions
 * go as callbacks to the activity, to its view model, or straight into the two MutableStates held
 * here, which control network-settings visibility and appearance. The State values are read inside
 * invoke, so Compose recomposes this content when any of them changes.
 */
package com.zenmefen.vpn

import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.zenmefen.vpn.ui.AppEntry
import com.zenmefen.vpn.ui.ChegaAppearance
import com.zenmefen.vpn.ui.MainViewModel
import com.zenmefen.vpn.ui.Screen
import com.zenmefen.vpn.ui.UiState
import com.zenmefen.vpn.ui.screens.AddConnectionDialog
import com.zenmefen.vpn.ui.screens.ExclusionsScreen
import com.zenmefen.vpn.ui.screens.MainActions
import com.zenmefen.vpn.ui.screens.MainScreen
import com.zenmefen.vpn.ui.screens.NetworkSettingsDialog
import com.zenmefen.vpn.ui.screens.ProfileMenuDialog
import com.zenmefen.vpn.ui.screens.RenameDialog
import com.zenmefen.vpn.ui.screens.DeleteDialog
import com.zenmefen.vpn.ui.screens.ImportConfirmDialog
import com.zenmefen.vpn.ui.screens.SubscriptionsScreen
import com.zenmefen.vpn.ui.screens.UpdateDialog
import com.zenmefen.vpn.vpn.VpnStatus

/**
 * Содержимое главного окна: текущий экран и поверх него диалоги.
 */
internal class MainContent(
    private val activity: MainActivity,
    private val windowSizeClass: WindowSizeClass,
    private val showNetworkSettings: MutableState<Boolean>,
    private val appearance: MutableState<ChegaAppearance>,
    private val ui: State<UiState>,
    private val apps: State<List<AppEntry>?>,
    private val excluded: State<Set<String>>,
    private val status: State<VpnStatus>,
) {
    /**
     * Being an operator, invoke lets the host call an instance like a composable function, for
     * example content(). The screen branches exclude one another, but the dialog checks after them
     * are independent, so several dialogs can be composed in the same pass when the state sets
     * more than one.
     */
    @Composable
    operator fun invoke() {
        // The view model is taken from the activity on each composition, and the callbacks below
        // capture that reference.
        val vm = activity.vm

        // Subscriptions is checked first and Exclusions only after it; any other screen value
        // falls through to MainScreen.
        if (ui.value.screen == Screen.Subscriptions) {
            // Список подписок.
            SubscriptionsScreen(
                rows = ui.value.rows,
                loading = ui.value.loading,
                confirmClearAll = ui.value.confirmClearAll,
                connectStyle = ui.value.connectStyle,
                onConnectStyle = vm::setConnectStyle,
                onBack = activity::goBack,
                onRefresh = { vm.reloadServers(true) },
                onRemove = vm::removeSource,
                editing = ui.value.editingSubscription,
                editBusy = ui.value.subscriptionEditBusy,
                editError = ui.value.subscriptionEditError,
                onEdit = vm::editSubscription,
                onReplace = vm::replaceSubscription,
                onAdd = OpenAddRef(vm),
                onAskClearAll = vm::askClearAll,
                onDismissClearAll = vm::dismissClearAll,
                onClearAll = ClearAllRef(vm),
            )
        } else {
            // Блок direct-исключений на весь экран.
            if (ui.value.screen == Screen.Exclusions) {
                // The app list may be null and is passed unchanged; the same excluded set also
                // supplies directCount on the main screen.
                ExclusionsScreen(
                    apps = apps.value,
                    excluded = excluded.value,
                    directSuffix = vm.directSuffix,
                    mode = ui.value.mode,
                    onMode = SetModeTabRef(vm),
                    onToggle = ToggleExcludedRef(vm),
                    onReset = ResetExcludedRef(vm),
                    onBack = activity::goBack,
                    loadIcon = LoadIconRef(vm),
                    appearance = appearance.value,
                )
            } else {
                // The lambda reads status.value when it is clicked, not when it is composed, so
                // onConnectClick gets the status current at the moment of the tap.
                val handleConnect: () -> Unit = { activity.onConnectClick(status.value) }

                // Only onNetworkSettings and onAppearanceChange are wrapped in remember, keyed on
                // their MutableState, so those lambdas keep the same instance across
                // recompositions; the other lambdas are rebuilt on every pass.
                MainScreen(
                    ui = ui.value,
                    status = status.value,
                    windowSizeClass = windowSizeClass,
                    actions =
                        MainActions(
                            onConnect = handleConnect,
                            onAdd = {
                                vm.openAdd()
                            },
                            onExclusions = { activity.openExclusions() },
                            onSelect = activity::onSelect,
                            onMenu = OpenMenuRef(vm),
                            onRefresh = { vm.reloadServers(true) },
                            onPing = MeasurePingsRef(vm),
                            onOpenUrl = OpenUrlRef(activity),
                            onOpenTelegramProxy = OpenTelegramProxyRef(activity),
                            onTab = activity::onTabSelect,
                            onMode = SetModeRef(vm),
                            onSubscriptions = { activity.openSubscriptions() },
                            onVersion = activity::showVersion,
                            onCopyLog = activity::copyLog,
                            onConnectStyle = SetConnectStyleRef(vm),
                            onNetworkSettings = remember(showNetworkSettings) { { showNetworkSettings.value = true } },
                        ),
                    appearance = appearance.value,
                    onAppearanceChange = remember(appearance) { { appearance.value = it } },
                    directCount = excluded.value.size,
                    ip = activity.ip.value,
                )
            }
        }

        // The dialog stays composed while showAdd is true. onOpenCabinet reads
        // ui.value.config.siteUrl when it is clicked, so it uses the URL current at that moment.
        if (ui.value.showAdd) {
            AddConnectionDialog(
                busy = ui.value.addBusy,
                error = ui.value.addError,
                onPickFile = activity::onPickFile,
                onScanQr = activity::onScanQr,
                onPickQrImage = activity::onPickQrImage,
                onConfirm = vm::add,
                onDismiss = vm::closeAdd,
                onOpenCabinet = { activity.openUrl(ui.value.config.siteUrl) },
            )
        }

        // The server captured from menuFor is the one passed to askRename or askDelete, even if
        // menuFor changes later.
        ui.value.menuFor?.let { server ->
            ProfileMenuDialog(
                server = server,
                onRename = { activity.vm.askRename(server) },
                onDelete = { activity.vm.askDelete(server) },
                onDismiss = activity.vm::dismissDialogs,
            )
        }

        // The typed name is passed together with the captured server, so the rename targets the
        // entry the dialog was opened for; the dialog closes after it.
        ui.value.renameFor?.let { server ->
            RenameDialog(
                server = server,
                onRename = { name -> activity.vm.rename(server, name); activity.vm.dismissDialogs() },
                onDismiss = activity.vm::dismissDialogs,
            )
        }

        // The captured server is removed first and the dialogs are dismissed after it, so the
        // removal uses the entry the dialog was shown for.
        ui.value.deleteFor?.let { server ->
            DeleteDialog(
                server = server,
                onDelete = { activity.vm.remove(server); activity.vm.dismissDialogs() },
                onDismiss = activity.vm::dismissDialogs,
            )
        }

        // Диалог сетевых настроек
        if (showNetworkSettings.value) {
            // Closing only resets the flag to false, and the dialog leaves the composition on the
            // next pass. remember keeps the close lambda stable while the state object is
            // unchanged.
            NetworkSettingsDialog(onClose = remember(showNetworkSettings) { { showNetworkSettings.value = false } })
        }

        // The view model and the current UiState snapshot are passed together, so the shared
        // function works from the same state values as the rest of this pass.
        UpdateAndImportDialogs(activity.vm, ui.value)
    }
}

/** The update offer and the import confirmation, shown over MainContent and over TvHome alike. */
@Composable
internal fun UpdateAndImportDialogs(vm: MainViewModel, ui: UiState) {
    // The update dialog appears while ui.update is non-null, and its progress and ready flags come
    // from the same snapshot. pendingImport is checked separately, so the update offer and the
    // import confirmation can be composed together.
    ui.update?.let { info ->
        UpdateDialog(
            update = info,
            downloadProgress = ui.updateProgress,
            downloadReady = ui.updateReady,
            onUpdate = StartUpdateRef(vm),
            onInstall = InstallUpdateRef(vm),
            onDismiss = DismissUpdateRef(vm),
        )
    }

    // Подтверждение импорта.
    ui.pendingImport?.let { request ->
        ImportConfirmDialog(
            request = request,
            onConfirm = vm::confirmImport,
            onCancel = vm::cancelImport,
        )
    }
}
