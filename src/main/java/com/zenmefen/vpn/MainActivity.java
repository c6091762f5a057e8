package com.zenmefen.vpn;

import A0.m_2;

import D.y_2;

import H2.j_2;

import L.b_2;

import L2.N_2;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.lifecycle.Q_2;

import b.l_2;
import b.n_2;
import b.o_2;
import b.p_2;
import b.q_2;
import b.t_2;

import com.zenmefen.vpn.vpn.ChegaVpnService;

import compose.ContentLayout;

import app.chega.tunnel.ConnectingState;
import app.chega.tunnel.ConnectionState;
import app.chega.tunnel.DisconnectedState;

import f.a_2;

import filters.ServerFilters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import k2.g_2;

import l0.c0_2;

import l2.k_2;

import app.main.ConnectDelayCheck;
import app.main.MainScreenContent;
import app.main.ResultHandler;
import app.main.ResumeServiceCoroutine;
import app.main.ServiceBindWaiter;
import app.main.StartedStateCollector;

import servers.ProtocolTab;
import app.proxy.ServerItem;
import app.proxy.SettingsStore;
import app.proxy.SubscriptionUrlValidator;

import util.CommonUtils;
import app.util.VpnUtils;

import app.update.MainViewModel;
import viewmodel.UiState;

import y2.c_2;

import z2.h_2;
import z2.s_2;

/**
 * Hosts the Compose UI, handles widget and deep-link intents, and starts or stops the VPN service.
 */
public final class MainActivity extends n_2 {
    public static final int DEFAULT_FLAG;
    public c_2 permissionCallback;
    public c_2 stateCallback;
    public final y_2 viewModel;
    public final m_2 vpnLauncher;
    public final m_2 notificationLauncher;
    public final m_2 importLauncher;
    public final m_2 filePickerLauncher;
    public final m_2 linkLauncher;

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * Every launcher is built during construction, before onCreate, and each ResultHandler index
     * from 0 to 4 selects its own branch.
     */
    public MainActivity() {
        l_2 producer = new l_2(this, 4);
        this.viewModel = new y_2(s_2.a(MainViewModel.class), new l_2(this, 5), producer, new l_2(this, 6));
        this.vpnLauncher = j(new a_2(2), new ResultHandler(this, 0));
        this.notificationLauncher = j(new a_2(1), new ResultHandler(this, 1));
        this.importLauncher = j(new a_2(0), new ResultHandler(this, 2));
        this.filePickerLauncher = j(new a_2(3), new ResultHandler(this, 3));
        this.linkLauncher = j(new a_2(0), new ResultHandler(this, 4));
    }

    /**
     * A connect attempt happens only when the state is neither DisconnectedState nor
     * ConnectingState, and it needs a selected, enabled server; every other state stops the VPN.
     */
    public static final void handleToggle(MainActivity activity, ConnectionState state) {
        activity.getClass();
        if (!(state instanceof DisconnectedState) && !(state instanceof ConnectingState)) {
            ServerItem server = ((UiState) activity.getViewModel().uiState.i.getValue()).findSelected();
            if (server != null && server.isEnabled()) {
                // On API 33 and above, a POST_NOTIFICATIONS check that does not return 0 launches
                // a permission request instead of connecting.
                if (Build.VERSION.SDK_INT >= 33 && d0.c_2.n(activity, "android.permission.POST_NOTIFICATIONS") != 0) {
                    activity.notificationLauncher.B("android.permission.POST_NOTIFICATIONS");
                } else {
                    activity.connectVpn();
                }
            } else {
                activity.getViewModel().showMessage("Выберите сервер");
            }
        } else {
            int initTrigger = ChegaVpnService.INIT_TRIGGER;
            VpnUtils.stopVpn(activity);
        }
    }

    // Opens only https links to allowed hosts that carry no user info
    public static final void openUrl(MainActivity activity, String url) {
        activity.getClass();
        Set allowedHosts = SubscriptionUrlValidator.allowedHosts;
        h_2.e(url, "url");
        rejected: {
            try {
                URI uri = new URI(j_2.T0(url).toString());
                // The scheme comparison ignores case, so HTTPS also passes.
                if (!"https".equalsIgnoreCase(uri.getScheme())) {
                    break rejected;
                }
                Iterable hosts = (Iterable)SubscriptionUrlValidator.allowedHosts;
                String host = uri.getHost();
                String lowerHost;
                if (host != null) {
                    // Locale.ROOT keeps the allow-list match independent of the device locale,
                    // such as the Turkish dotted i.
                    lowerHost = host.toLowerCase(Locale.ROOT);
                    h_2.d(lowerHost, "toLowerCase(...)");
                } else {
                    lowerHost = null;
                }
                if (!k_2.q0(hosts, lowerHost)) {
                    break rejected;
                }
                // Links carrying user info, as in user@host, are refused even when the host is
                // allowed.
                if (uri.getRawUserInfo() != null) {
                    break rejected;
                }
            } catch (Exception e) {
                // Any parse or check exception rejects the link with the same message.
                break rejected;
            }
            Object result;
            try {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                result = k2.k_2.a;
            } catch (Throwable e) {
                result = CommonUtils.createFailure(e);
            }
            if (g_2.a(result) != null) {
                activity.getViewModel().showMessage("Не удалось открыть ссылку");
            }
            return;
        }
        activity.getViewModel().showMessage("Ссылка не разрешена");
    }

    // Returns null when the content is larger than 1 MiB
    public static final String readUriText(MainActivity activity, Uri uri) throws IOException {
        // A null stream from the resolver makes this return null.
        InputStream stream = activity.getContentResolver().openInputStream(uri);
        String text = null;
        if (stream != null) {
            tooLarge: {
                done: {
                    try {
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        byte[] chunk = new byte[8192];
                        do {
                            // Data is read in 8192-byte chunks. Content of exactly 1048576 bytes
                            // is returned, but once the buffer grows past that, reading stops and
                            // null is returned.
                            int read = stream.read(chunk);
                            if (read < 0) {
                                text = buffer.toString(H2.a_2.a.name());
                                break done;
                            }
                            buffer.write(chunk, 0, read);
                        } while (buffer.size() <= 1048576);
                        break tooLarge;
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            VpnUtils.closeFinally(stream, e);
                        }
                    }
                }
                // Every exit path closes the stream exactly once.
                VpnUtils.closeFinally(stream, null);
                return text;
            }
            VpnUtils.closeFinally(stream, null);
        }

        return text;
    }

    public final MainViewModel getViewModel() {
        return (MainViewModel)this.viewModel.getValue();
    }

    public final void handleIntent(Intent intent) {
        if (h_2.a(intent != null ? intent.getAction() : null, "com.zenmefen.vpn.WIDGET_TOGGLE")) {
            intent.setAction(null);
            // A missing or mismatched widget_token makes the widget request do nothing.
            if (!h_2.a(intent.getStringExtra("widget_token"), CommonUtils.widgetToken(this))) {
                return;
            }
            // This uses the same state split as handleToggle: other states run ConnectDelayCheck,
            // while disconnected or connecting stop the VPN.
            if (!(getViewModel().connectionState.i.getValue() instanceof DisconnectedState) && !(getViewModel().connectionState.i.getValue() instanceof ConnectingState)) {
                I2.E_2.s(Q_2.g(this), null, null, new ConnectDelayCheck(this, null), 3);
            } else {
                int initTrigger = ChegaVpnService.INIT_TRIGGER;
                VpnUtils.stopVpn(this);
            }
            return;
        }
        if (intent != null) {
            Uri data = intent.getData();
            // Only VIEW intents whose scheme is chegavpn in any letter case reach the view model.
            if (data != null && h_2.a(intent.getAction(), "android.intent.action.VIEW") && "chegavpn".equalsIgnoreCase(data.getScheme())) {
                this.getViewModel().handleDeepLink(data.toString());
                // Clearing the data keeps the same deep link from being handled twice.
                intent.setData(null);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The status bar uses zero scrims and the navigation bar uses o_2.a and o_2.b. Both read
        // darkness through isDarkMode.
        int defaultScrim = o_2.a;
        c_2 isDarkMode = b.I_2.k;
        b.J_2 statusBarStyle = new b.J_2(0, 0, isDarkMode);
        int lightScrim = o_2.a;
        int darkScrim = o_2.b;
        b.J_2 navigationBarStyle = new b.J_2(lightScrim, darkScrim, isDarkMode);
        View decorView = this.getWindow().getDecorView();
        h_2.d(decorView, "window.decorView");
        Resources resources = decorView.getResources();
        h_2.d(resources, "view.resources");
        boolean statusBarDark = (Boolean)isDarkMode.k(resources);
        Resources navigationResources = decorView.getResources();
        h_2.d(navigationResources, "view.resources");
        boolean navigationBarDark = (Boolean)isDarkMode.k(navigationResources);
        int sdk = Build.VERSION.SDK_INT;
        p_2 edgeToEdge;
        // An implementation is chosen for API 30 and above, 29, 28, and anything older.
        if (sdk >= 30) {
            edgeToEdge = new t_2();
        } else if (sdk >= 29) {
            edgeToEdge = new b.s_2();
        } else if (sdk >= 28) {
            edgeToEdge = new q_2();
        } else {
            edgeToEdge = new p_2();
        }
        Window window = this.getWindow();
        h_2.d(window, "window");
        edgeToEdge.b(statusBarStyle, navigationBarStyle, window, decorView, statusBarDark, navigationBarDark);
        Window window1 = this.getWindow();
        h_2.d(window1, "window");
        edgeToEdge.a(window1);
        // Window attributes are changed on API 28 and above, with a separate helper on 30 and
        // above.
        if (sdk >= 30) {
            Window window2 = this.getWindow();
            WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            T0.c_2.t(attributes);
            window2.setAttributes(attributes);
        } else if (sdk >= 28) {
            Window window2 = this.getWindow();
            WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            T0.c_2.l(attributes);
            window2.setAttributes(attributes);
        }
        // Only a fresh start reads the launch intent. A saved bundle means the activity is being
        // recreated.
        if (bundle == null) {
            this.handleIntent(this.getIntent());
        }
        I2.E_2.s(Q_2.g(this), null, null, new ServiceBindWaiter(this, null), 3);
        I2.E_2.s(Q_2.g(this), null, null, new StartedStateCollector(this, null), 3);
        // UI mode type 4 is a television
        boolean isTelevision = (this.getResources().getConfiguration().uiMode & 0xF) == 4;
        b_2 content = new b_2(448063397, new MainScreenContent(this, isTelevision, 1), true);
        ViewGroup.LayoutParams layoutParams = ContentLayout.DEFAULT_PARAMS;
        // When the content root already holds a c0_2, only its content is replaced and no view is
        // added.
        View childAt = ((ViewGroup)this.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        c0_2 existingView;
        if (childAt instanceof c0_2) {
            existingView = (c0_2)childAt;
        } else {
            existingView = null;
        }
        if (existingView != null) {
            existingView.setParentCompositionContext(null);
            existingView.setContent(content);
            return;
        }

        c0_2 composeView = new c0_2(this);
        composeView.setParentCompositionContext(null);
        composeView.setContent(content);
        View decorView1 = this.getWindow().getDecorView();
        // Each decor view lookup is filled only when it is empty, before setContentView runs.
        if (Q_2.e(decorView1) == null) {
            Q_2.l(decorView1, this);
        }

        if (Q_2.f(decorView1) == null) {
            decorView1.setTag(2131034209, this);
        }

        if (a.a_2.t(decorView1) == null) {
            a.a_2.I(decorView1, this);
        }

        this.setContentView((View)composeView, ContentLayout.DEFAULT_PARAMS);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        h_2.e(intent, "intent");
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the newest intent before it is handled.
        this.setIntent(intent);
        this.handleIntent(intent);
    }

    // Syncs tab, selected server and option from the settings into the UI state
    @Override
    public final void onResume() {
        super.onResume();
        MainViewModel viewModel = this.getViewModel();
        SettingsStore settings = viewModel.repository.settings;
        N_2 stateFlow;
        Object current;
        UiState updated;
        // Repeats until stateFlow.i(current, updated) returns true, rebuilding the update from a
        // fresh value on each pass.
        do {
            stateFlow = viewModel.mutableUiState;
            Object value;
            current = value = stateFlow.getValue();
            UiState state = (UiState) value;
            ProtocolTab tab = settings.getTab();
            boolean optionEnabled = settings.isOptionEnabled();
            String savedId = settings.getSelectedId();
            String optionValue = settings.getOptionValue();
            h_2.e(state, "s");
            h_2.e(tab, "tab");
            // A saved Telegram tab is shown as Vless.
            if (tab == ProtocolTab.Telegram) {
                tab = ProtocolTab.Vless;
            }
            List servers = state.servers;
            Iterator iterator = servers.iterator();
            Object found;
            ServerItem server;
            // First choice is the server whose host equals the saved id and matches the tab.
            do {
                if (!iterator.hasNext()) {
                    found = null;
                    break;
                }
                found = iterator.next();
                server = (ServerItem) found;
            } while (!h_2.a(server.getHost(), savedId) || !ServerFilters.matchesTab(tab, server));
            ServerItem matched = (ServerItem) found;
            String selectedId = state.selectedId;
            String resolvedId;
            if (matched == null || (resolvedId = matched.getHost()) == null) {
                fallback: {
                    notFound: {
                        // Second choice is the current selectedId, if a server with that host
                        // still matches the tab.
                        if (selectedId != null && !servers.isEmpty()) {
                            Iterator selectedIterator = servers.iterator();
                            ServerItem candidate;
                            do {
                                if (!selectedIterator.hasNext()) {
                                    break notFound;
                                }
                                candidate = (ServerItem) selectedIterator.next();
                            } while (!h_2.a(candidate.getHost(), selectedId) || !ServerFilters.matchesTab(tab, candidate));
                            resolvedId = selectedId;
                            break fallback;
                        }
                    }
                    resolvedId = null;
                }
                // Last choice is the first enabled server matching the tab, or null when there is
                // none.
                if (resolvedId == null) {
                    Iterator enabledIterator = servers.iterator();
                    Object enabled;
                    ServerItem candidate;
                    do {
                        if (!enabledIterator.hasNext()) {
                            enabled = null;
                            break;
                        }
                        enabled = enabledIterator.next();
                        candidate = (ServerItem) enabled;
                    } while (!candidate.isEnabled() || !ServerFilters.matchesTab(tab, candidate));
                    ServerItem firstEnabled = (ServerItem) enabled;
                    if (firstEnabled != null) {
                        resolvedId = firstEnabled.getHost();
                    } else {
                        resolvedId = null;
                    }
                }
            }
            String currentOption = state.optionValue;
            // The saved option value applies only when the option is enabled and a value is
            // stored; otherwise the current value is kept.
            if (!optionEnabled || optionValue == null) {
                optionValue = currentOption;
            }
            // When tab, option and selection are unchanged, the same state object is written back.
            if (tab == state.tab && optionEnabled == state.optionEnabled && h_2.a(resolvedId, selectedId) && h_2.a(optionValue, currentOption)) {
                updated = null;
            } else {
                updated = UiState.copy(state, null, resolvedId, null, null, tab, false, false, null, null, false, null, null, null, null,
                        null, null, null, null, null, false, null, false, false, false, null, 0, false, optionEnabled, optionValue, false,
                        1342177261);
            }
            if (updated == null) {
                updated = state;
            }
        } while (!stateFlow.i(current, updated));

        // A pending install goes ahead only once install permission is granted. Otherwise the flag
        // is cleared and a message is put into the UI state.
        if (viewModel.pendingInstall) {
            if (viewModel.getAppContext().getPackageManager().canRequestPackageInstalls()) {
                viewModel.installUpdate();
                return;
            } else {
                viewModel.pendingInstall = false;
                // Retries against the latest value until the message is stored.
                while(true) {
                    Object latest = stateFlow.getValue();
                    if (stateFlow.i(latest, UiState.copy((UiState)latest, null, null, null, null, null, false, false, null, "Без разрешения Android не даст установить обновление", false, null, null, null, null, null, null, null, null, null, false, null, false, false, false, null, 0, false, false, null, false, 2147483391))) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Does nothing while busy. With the option enabled a coroutine takes over; otherwise
     * prepareVpn runs.
     */
    public final void connectVpn() {
        if (((UiState) getViewModel().uiState.i.getValue()).busy) {
            return;
        }
        if (((UiState) getViewModel().uiState.i.getValue()).optionEnabled) {
            I2.E_2.s(Q_2.g(this), null, null, new ResumeServiceCoroutine(this, null), 3);
        } else {
            prepareVpn();
        }
    }

    public final void prepareVpn() {
        ServerItem server = ((UiState) getViewModel().uiState.i.getValue()).findSelected();
        if (server != null && server.isEnabled()) {
            // VpnService.prepare returns null once the user has consented; otherwise its consent
            // intent is launched.
            Intent intent = VpnService.prepare(this);
            if (intent != null) {
                vpnLauncher.B(intent);
            } else {
                // The selection is read again, and its host is what gets passed to startVpn.
                ServerItem selected = ((UiState) getViewModel().uiState.i.getValue()).findSelected();
                if (selected != null) {
                    int initTrigger = ChegaVpnService.INIT_TRIGGER;
                    VpnUtils.startVpn(this, selected.getHost());
                }
            }
        }
    }
}
