/*
 * Installs the activity's Compose content. MainScreenContent collects four view-model flows as
 * state and keeps the appearance and the network-settings flag across recreation. On a television
 * it wires TvHome straight to view-model calls and adds UpdateAndImportDialogs. Otherwise it calls
 * MainContent, which returns a composable, and then invokes that result.
 */
package com.zenmefen.vpn

import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable

import com.zenmefen.vpn.ui.ChegaAppearance
import com.zenmefen.vpn.ui.Screen
import com.zenmefen.vpn.ui.screens.TvHome
import com.zenmefen.vpn.ui.theme.ChegaTheme

/** The activity's content; Java calls this instead of building a composable lambda. */
fun setMainContent(activity: MainActivity, isTelevision: Boolean) {
    activity.setContent { MainScreenContent(activity, isTelevision) }
}

/**
 * Root of the window: holds the activity's own state (appearance, the network-settings flag),
 * collects the view model's flows and shows TvHome on a television, else MainContent.
 */
@OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
@Composable
fun MainScreenContent(activity: MainActivity, isTelevision: Boolean) {
    val vm = activity.vm
    val ui = vm.ui.collectAsState()
    val apps = vm.apps.collectAsState()
    val excluded = vm.excluded.collectAsState()
    val status = vm.vpnStatus.collectAsState()
    // The appearance starts as Bright. rememberSaveable keeps the choice, and the network-settings
    // flag, across configuration changes.
    val appearance = rememberSaveable { mutableStateOf(ChegaAppearance.Bright) }
    val showNetworkSettings = rememberSaveable { mutableStateOf(false) }

    // Keyed on the message, so showUiMessage runs once for each new value; a new message cancels
    // the run for the previous one.
    LaunchedEffect(ui.value.message) { showUiMessage(activity, ui) }
    // Back is taken here only while the view model has somewhere to go back to.
    BackHandler(enabled = ui.value.showAdd || ui.value.screen != Screen.Main, onBack = HomeBackLambda(activity))

    ChegaTheme {
        if (isTelevision) {
            // The TV callbacks read ui.value when tapped, so onUpgrade opens whatever upgradeUrl
            // the config holds at that moment.
            TvHome(
                ui = ui.value,
                status = status.value,
                onConnect = ConnectClickAction(activity, status),
                onSelect = SelectServerAction(vm),
                onAdd = OpenAddRef(vm),
                onCloseAdd = vm::closeAdd,
                onAddCode = vm::add,
                onRefresh = { vm.reloadServers(true) },
                onCheckUpdate = { vm.checkUpdate(true) },
                onUpgrade = { activity.openUrl(ui.value.config.upgradeUrl) },
            )
            UpdateAndImportDialogs(vm, ui.value)
        } else {
            // calculateWindowSizeClass is recomputed when the window changes size, and the
            // trailing () invokes the composable that MainContent returns.
            MainContent(activity, calculateWindowSizeClass(activity), showNetworkSettings, appearance, ui, apps, excluded, status)()
        }
    }
}
