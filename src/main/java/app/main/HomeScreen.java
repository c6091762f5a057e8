/*
 * Builds the main UI for one run of j. It reads the current UiState and picks one of three
 * screens: subscriptions, exclusions, or the home screen as the fallback. Then, in a fixed order,
 * it adds each overlay dialog whose condition holds. Every screen and dialog gets callbacks bound
 * to the activity's MainViewModel or to the activity itself, so user actions go there rather than
 * into this class. The state holders passed to the constructor are the only shared state, and j
 * itself only reads them with getValue.
 */
package app.main;

import A.F0_2;

import D.b0_2;
import D.e1_2;
import D.g0_2;

import I2.l0_2;

import b.E_2;

import com.zenmefen.vpn.MainActivity;

import java.util.List;
import java.util.Set;

import app.settings.ScreenCallbacks;
import app.proxy.DialogItem;
import app.proxy.TunnelMode;
import app.proxy.UpdateInfo;
import app.update.AppTheme;
import app.update.MainViewModel;
import app.update.Screen;
import app.update.UiState;
import app.util.AppUtils;
import app.util.VpnUtils;
import app.vpn.tunnel.TunnelState;
import app.vpn.ui.VpnUiHelpers;

/**
 * Holds only references captured at construction. j builds new callback objects on each run,
 * except where a value returned by P() is reused.
 */
public final class HomeScreen extends z2.i_2 implements y2.e_2 {
    /**
     * Target of the openUrl and openTelegramProxy references, and the source of getViewModel for
     * every other view-model callback.
     */
    public final /* synthetic */ MainActivity activity;
    /**
     * Passed unchanged to VpnUiHelpers.homeScreen; the subscriptions and exclusions screens never
     * receive it.
     */
    public final /* synthetic */ C.b_2 windowSizeClass;
    /**
     * Boolean holder: when true, j adds ProxyInfoDialog. It is also the object passed to g before
     * reusing either FlagUpdateLambda callback.
     */
    public final /* synthetic */ g0_2 loadingState;
    /**
     * Holds the AppTheme given to every screen; the home screen also receives a StateUpdateLambda
     * built on this holder.
     */
    public final /* synthetic */ g0_2 themeState;
    /**
     * Its screen field picks the branch, and its other fields decide which dialogs are added.
     */
    public final /* synthetic */ e1_2 uiState;
    /**
     * Its List value is passed as the apps argument of VpnUtils.exclusionsScreen.
     */
    public final /* synthetic */ e1_2 subscriptionsState;
    /**
     * A Set used twice: as the excluded set for the exclusions screen and, through its size, as a
     * count for the home screen.
     */
    public final /* synthetic */ e1_2 exclusionsState;
    /**
     * Holds the TunnelState for the home screen; it is cast back to g0_2 when ActivityUpdateLambda
     * is built.
     */
    public final /* synthetic */ e1_2 serversState;

    /**
     * Every holder is declared g0_2 here but four are kept in e1_2 fields, so the later cast of
     * serversState back to g0_2 relies on this parameter type.
     */
    public HomeScreen(final MainActivity activity, final C.b_2 windowSizeClass, final g0_2 loadingState, final g0_2 themeState, final g0_2 uiState, final g0_2 subscriptionsState, final g0_2 exclusionsState, final g0_2 serversState) {
        this.activity = activity;
        this.windowSizeClass = windowSizeClass;
        this.loadingState = loadingState;
        this.themeState = themeState;
        this.uiState = uiState;
        this.subscriptionsState = subscriptionsState;
        this.exclusionsState = exclusionsState;
        this.serversState = serversState;
        super(2);
    }

    /**
     * o is cast to D.s_2 for every call and o2 to a Number. For example, o2 = 2 gives 2 & 0xB = 2,
     * so if G() is also true only U() runs. o2 = 3 gives 3, and the full UI is built. Both paths
     * return k2.k_2.a.
     */
    @Override
    public final Object j(final Object o, final Object o2) {
        // Skip recomposition when nothing changed
        if ((((Number)o2).intValue() & 0xB) == 0x2 && ((D.s_2)o).G()) {
            ((D.s_2)o).U();
        }
        else {
            // Sentinel for the reuse checks below: a P() result identical to this object forces a
            // new callback to be built and handed to l0.
            final b0_2 empty = D.l_2.a;
            // Any Screen other than Subscriptions or Exclusions, including null, falls through to
            // the home screen. Each branch sits between its own Z(key) call and a matching
            // t(false), and the dialog blocks below follow the same pairing.
            if (((UiState)this.uiState.getValue()).screen == Screen.Subscriptions) {
                ((D.s_2)o).Z(-534789720);
                // Each field is read with a separate getValue call, so every value reflects the
                // holder at the moment of that read rather than one snapshot.
                final List subscriptions = ((UiState)this.uiState.getValue()).subscriptions;
                final boolean subscriptionsUpdating = ((UiState)this.uiState.getValue()).subscriptionsUpdating;
                final boolean clearAllRequested = ((UiState)this.uiState.getValue()).clearAllRequested;
                final int connectStyle = ((UiState)this.uiState.getValue()).connectStyle;
                // One-argument view-model methods are bound with l0_2 and a leading 1. The home
                // branch builds its own reference to this same method with a different trailing
                // number.
                final l0_2 setConnectStyle = new l0_2(1, this.activity.getViewModel(), MainViewModel.class, "setConnectStyle", "setConnectStyle(I)V", 0, 5);
                final DebugMenuAction action3 = new DebugMenuAction(this.activity, 3);
                final DebugMenuAction action7 = new DebugMenuAction(this.activity, 7);
                final l0_2 removeSource = new l0_2(1, this.activity.getViewModel(), MainViewModel.class, "removeSource", "removeSource(Ljava/lang/String;)V", 0, 12);
                final String editedId = ((UiState)this.uiState.getValue()).editedId;
                final boolean editOpen = ((UiState)this.uiState.getValue()).editOpen;
                final String editText = ((UiState)this.uiState.getValue()).editText;
                final l0_2 editSubscription = new l0_2(1, this.activity.getViewModel(), MainViewModel.class, "editSubscription", "editSubscription(Ljava/lang/String;)V", 0, 13);
                final l0_2 replaceSubscription = new l0_2(1, this.activity.getViewModel(), MainViewModel.class, "replaceSubscription", "replaceSubscription(Ljava/lang/String;)V", 0, 14);
                // No-argument methods are bound with E_2 and a leading 0, matching their ()V
                // signatures.
                final E_2 openAdd = new E_2(0, this.activity.getViewModel(), MainViewModel.class, "openAdd", "openAdd()V", 0, 23);
                final E_2 askClearAll = new E_2(0, this.activity.getViewModel(), MainViewModel.class, "askClearAll", "askClearAll()V", 0, 24);
                final E_2 dismissClearAll = new E_2(0, this.activity.getViewModel(), MainViewModel.class, "dismissClearAll", "dismissClearAll()V", 0, 25);
                final MainActivity activity = this.activity;
                VpnUiHelpers.subscriptionsScreen(subscriptions, subscriptionsUpdating, clearAllRequested, connectStyle, setConnectStyle, action3, action7, removeSource, editedId, editOpen, editText, editSubscription, replaceSubscription, openAdd, askClearAll, dismissClearAll, new E_2(0, activity.getViewModel(), MainViewModel.class, "clearAll", "clearAll()V", 0, 7), new DebugMenuAction(activity, 1), (AppTheme)this.themeState.getValue(), (D.s_2)o, 8, 0);
                ((D.s_2)o).t(false);
            }
            else if (((UiState)this.uiState.getValue()).screen == Screen.Exclusions) {
                ((D.s_2)o).Z(-533947388);
                // The app list and excluded set come from their own holders rather than from
                // UiState, while the tunnel mode still comes from UiState.
                final List apps = (List)this.subscriptionsState.getValue();
                final Set excluded = (Set)this.exclusionsState.getValue();
                // The view model's packageName is passed to the exclusions screen alongside the
                // app list.
                final MainViewModel viewModel = this.activity.getViewModel();
                final TunnelMode mode = ((UiState)this.uiState.getValue()).mode;
                final l0_2 setMode = new l0_2(1, this.activity.getViewModel(), MainViewModel.class, "setMode", "setMode(Lcom/zenmefen/vpn/core/TunnelMode;)V", 0, 1);
                final l0_2 toggleExcluded = new l0_2(1, this.activity.getViewModel(), MainViewModel.class, "toggleExcluded", "toggleExcluded(Ljava/lang/String;)V", 0, 2);
                final E_2 resetExcluded = new E_2(0, this.activity.getViewModel(), MainViewModel.class, "resetExcluded", "resetExcluded()V", 0, 8);
                final DebugMenuAction action2 = new DebugMenuAction(this.activity, 2);
                final l0_2 loadIcon = new l0_2(1, this.activity.getViewModel(), MainViewModel.class, "loadIcon", "loadIcon(Ljava/lang/String;)Landroid/graphics/Bitmap;", 0, 3);
                final AppTheme theme = (AppTheme)this.themeState.getValue();
                VpnUtils.exclusionsScreen(apps, excluded, viewModel.packageName, mode, setMode, toggleExcluded, resetExcluded, action2, loadIcon, theme, (D.s_2)o, 584);
                ((D.s_2)o).t(false);
            }
            else {
                ((D.s_2)o).Z(-533578302);
                // The home screen receives the whole UiState object rather than individual fields.
                final UiState state = (UiState)this.uiState.getValue();
                final TunnelState servers = (TunnelState)this.serversState.getValue();
                final E_2 openAdd = new E_2(0, this.activity.getViewModel(), MainViewModel.class, "openAdd", "openAdd()V", 0, 9);
                final E_2 openExclusions = new E_2(0, this.activity.getViewModel(), MainViewModel.class, "openExclusions", "openExclusions()V", 0, 10);
                final l0_2 select = new l0_2(1, this.activity.getViewModel(), MainViewModel.class, "select", "select(Lcom/zenmefen/vpn/core/ServerItem;)V", 0, 4);
                final E_2 selectAuto = new E_2(0, this.activity.getViewModel(), MainViewModel.class, "selectAuto", "selectAuto()V", 0, 11);
                final E_2 serversOpened = new E_2(0, this.activity.getViewModel(), MainViewModel.class, "serversOpened", "serversOpened()V", 0, 12);
                final l0_2 openMenu = new l0_2(1, this.activity.getViewModel(), MainViewModel.class, "openMenu", "openMenu(Lcom/zenmefen/vpn/core/ServerItem;)V", 0, 6);
                final StateSetterRef viewModelAction = new StateSetterRef(this.activity.getViewModel());
                final l0_2 openUrl = new l0_2(1, this.activity, MainActivity.class, "openUrl", "openUrl(Ljava/lang/String;)V", 0, 7);
                final l0_2 openTelegramProxy = new l0_2(1, this.activity, MainActivity.class, "openTelegramProxy", "openTelegramProxy(Lcom/zenmefen/vpn/core/TelegramProxy;)V", 0, 8);
                final l0_2 selectHomeTab = new l0_2(1, this.activity.getViewModel(), MainViewModel.class, "selectHomeTab", "selectHomeTab(Lcom/zenmefen/vpn/core/HomeTab;)V", 0, 9);
                final l0_2 setMode = new l0_2(1, this.activity.getViewModel(), MainViewModel.class, "setMode", "setMode(Lcom/zenmefen/vpn/core/TunnelMode;)V", 0, 10);
                final E_2 openSubscriptions = new E_2(0, this.activity.getViewModel(), MainViewModel.class, "openSubscriptions", "openSubscriptions()V", 0, 13);
                final l0_2 setConnectStyle = new l0_2(1, this.activity.getViewModel(), MainViewModel.class, "setConnectStyle", "setConnectStyle(I)V", 0, 11);
                // Besides the loading and theme callbacks, this is the only callback built on a
                // state holder: it takes the activity and serversState cast to g0_2.
                final ActivityUpdateLambda tunnelStateAction = new ActivityUpdateLambda(this.activity, (g0_2)this.serversState, 0);
                final DebugMenuAction action4 = new DebugMenuAction(this.activity, 4);
                final DebugMenuAction action5 = new DebugMenuAction(this.activity, 5);
                final DebugMenuAction action6 = new DebugMenuAction(this.activity, 6);
                // Remembered callback, recreated when the state object changes
                ((D.s_2)o).Z(-709895615);
                // If g returns true for loadingState, or P() yields the sentinel, a new
                // FlagUpdateLambda (variant 0) is built and passed to l0. Otherwise the value P()
                // returned is used as-is, so the same callback object carries over between runs
                // while that check stays false.
                final boolean loadingChanged = ((D.s_2)o).g((Object)this.loadingState);
                Object loadingAction = ((D.s_2)o).P();
                if (loadingChanged || loadingAction == empty) {
                    loadingAction = new FlagUpdateLambda(this.loadingState, 0);
                    ((D.s_2)o).l0(loadingAction);
                }
                ((D.s_2)o).t(false);
                // Bundles eighteen callbacks by position, so their order must match the
                // ScreenCallbacks constructor; the loading callback is cast to y2.a_2 here.
                final ScreenCallbacks screenCallbacks = new ScreenCallbacks(tunnelStateAction, openAdd, openExclusions, select, openMenu, action4, viewModelAction, openUrl, openTelegramProxy, selectHomeTab, setMode, openSubscriptions, action5, action6, setConnectStyle, (y2.a_2)loadingAction, selectAuto, serversOpened);
                final AppTheme theme = (AppTheme)this.themeState.getValue();
                ((D.s_2)o).Z(-709891434);
                // Same reuse check as the loading callback, this time on themeState, yielding a
                // StateUpdateLambda (variant 0) that is cast to y2.c_2 when passed on.
                final boolean themeChanged = ((D.s_2)o).g((Object)this.themeState);
                Object themeSetter = ((D.s_2)o).P();
                if (themeChanged || themeSetter == empty) {
                    themeSetter = new StateUpdateLambda(this.themeState, 0);
                    ((D.s_2)o).l0(themeSetter);
                }
                ((D.s_2)o).t(false);
                // Only the size of the excluded set reaches the home screen; for example, three
                // excluded apps pass 3.
                final int size = ((Set)this.exclusionsState.getValue()).size();
                VpnUiHelpers.homeScreen(state, servers, this.windowSizeClass, screenCallbacks, theme, (y2.c_2)themeSetter, size, (D.s_2)o, 72);
                ((D.s_2)o).t(false);
            }
            ((D.s_2)o).Z(-709886795);
            // The dialog blocks come after the screen switch and are checked independently, so
            // several can be added in the same run, always in this order: add, item menu, edit,
            // confirm, update, loading, import.
            if (((UiState)this.uiState.getValue()).addDialogOpen) {
                final boolean addInProgress = ((UiState)this.uiState.getValue()).addInProgress;
                final String addError = ((UiState)this.uiState.getValue()).addError;
                // Three PickerLauncherLambda variants, 0 to 2, all bound to the activity, go to
                // the add dialog.
                final PickerLauncherLambda addAction0 = new PickerLauncherLambda(this.activity, 0);
                final PickerLauncherLambda addAction1 = new PickerLauncherLambda(this.activity, 1);
                final PickerLauncherLambda addAction2 = new PickerLauncherLambda(this.activity, 2);
                // Built with 2, matching the two String parameters of MainViewModel.add.
                final StringPairForwarder add = new StringPairForwarder(2, this.activity.getViewModel(), MainViewModel.class, "add", "add(Ljava/lang/String;Ljava/lang/String;)V", 0, 0);
                final MainViewModel viewModel = this.activity.getViewModel();
                AppUtils.addDialog(addInProgress, addError, addAction0, addAction1, addAction2, add, new E_2(0, viewModel, MainViewModel.class, "closeAdd", "closeAdd()V", 0, 14), new DebugMenuAction(this.activity, 8), (D.s_2)o, 0);
            }
            ((D.s_2)o).t(false);
            // Each dialog item is read once into a local, so the null check and the dialog call
            // see the same value.
            final DialogItem menuItem = ((UiState)this.uiState.getValue()).menuItem;
            ((D.s_2)o).Z(-709855236);
            if (menuItem != null) {
                final ItemActionLambda itemAction0 = new ItemActionLambda(this.activity, menuItem, 0);
                final ItemActionLambda itemAction1 = new ItemActionLambda(this.activity, menuItem, 1);
                final MainViewModel viewModel = this.activity.getViewModel();
                // The menu, edit and confirm dialogs all close through
                // MainViewModel.dismissDialogs, each with its own reference object.
                VpnUtils.itemMenuDialog(menuItem, itemAction0, itemAction1, new E_2(0, viewModel, MainViewModel.class, "dismissDialogs", "dismissDialogs()V", 0, 15), (D.s_2)o, 8);
            }
            ((D.s_2)o).t(false);
            final DialogItem editItem = ((UiState)this.uiState.getValue()).editItem;
            ((D.s_2)o).Z(-709848216);
            if (editItem != null) {
                final F0_2 editAction = new F0_2(this.activity, 10, editItem);
                final MainViewModel viewModel = this.activity.getViewModel();
                VpnUtils.itemEditDialog(editItem, editAction, new E_2(0, viewModel, MainViewModel.class, "dismissDialogs", "dismissDialogs()V", 0, 16), (D.s_2)o, 8);
            }
            ((D.s_2)o).t(false);
            final DialogItem confirmItem = ((UiState)this.uiState.getValue()).confirmItem;
            ((D.s_2)o).Z(-709841818);
            if (confirmItem != null) {
                // Variant 2 goes to the confirm dialog, while variants 0 and 1 go to the menu
                // dialog; each is bound to the item it serves.
                final ItemActionLambda itemAction2 = new ItemActionLambda(this.activity, confirmItem, 2);
                final MainViewModel viewModel = this.activity.getViewModel();
                VpnUtils.itemConfirmDialog(confirmItem, itemAction2, new E_2(0, viewModel, MainViewModel.class, "dismissDialogs", "dismissDialogs()V", 0, 17), (D.s_2)o, 8);
            }
            ((D.s_2)o).t(false);
            // Progress and the downloaded flag are read only when an update is present.
            final UpdateInfo update = ((UiState)this.uiState.getValue()).update;
            ((D.s_2)o).Z(-709835546);
            if (update != null) {
                final int updateProgress = ((UiState)this.uiState.getValue()).updateProgress;
                final boolean updateDownloaded = ((UiState)this.uiState.getValue()).updateDownloaded;
                final E_2 startUpdate = new E_2(0, this.activity.getViewModel(), MainViewModel.class, "startUpdate", "startUpdate()V", 0, 18);
                final E_2 installUpdate = new E_2(0, this.activity.getViewModel(), MainViewModel.class, "installUpdate", "installUpdate()V", 0, 19);
                final MainViewModel viewModel = this.activity.getViewModel();
                AppUtils.updateDialog(update, updateProgress, updateDownloaded, startUpdate, installUpdate, new E_2(0, viewModel, MainViewModel.class, "dismissUpdate", "dismissUpdate()V", 0, 20), (D.s_2)o, 0);
            }
            ((D.s_2)o).t(false);
            ((D.s_2)o).Z(-709828751);
            // The cast unboxes the holder's value, so the holder must contain a non-null Boolean
            // or this line throws NullPointerException.
            if ((boolean)this.loadingState.getValue()) {
                ((D.s_2)o).Z(-709827294);
                // Same reuse check on loadingState, but it builds FlagUpdateLambda variant 1,
                // which becomes ProxyInfoDialog's only callback.
                final boolean loadingChanged = ((D.s_2)o).g((Object)this.loadingState);
                Object dismissLoading = ((D.s_2)o).P();
                if (loadingChanged || dismissLoading == empty) {
                    dismissLoading = new FlagUpdateLambda(this.loadingState, 1);
                    ((D.s_2)o).l0(dismissLoading);
                }
                ((D.s_2)o).t(false);
                AppUtils.ProxyInfoDialog((y2.a_2)dismissLoading, (D.s_2)o, 0);
            }
            ((D.s_2)o).t(false);
            // A non-null pendingImport adds the import dialog, with confirmImport and cancelImport
            // bound to the view model.
            final A0.m_2 pendingImport = ((UiState)this.uiState.getValue()).pendingImport;
            if (pendingImport != null) {
                final E_2 confirmImport = new E_2(0, this.activity.getViewModel(), MainViewModel.class, "confirmImport", "confirmImport()V", 0, 21);
                final MainViewModel viewModel = this.activity.getViewModel();
                VpnUtils.importDialog(pendingImport, confirmImport, new E_2(0, viewModel, MainViewModel.class, "cancelImport", "cancelImport()V", 0, 22), (D.s_2)o, 0);
            }
        }
        // The same unit value is returned from both the skip path and the full path.
        return k2.k_2.a;
    }
}
