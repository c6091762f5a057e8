package com.zenmefen.vpn;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import com.zenmefen.vpn.core.AppLog;
import com.zenmefen.vpn.core.HomeTab;
import com.zenmefen.vpn.core.QrDecoder;
import com.zenmefen.vpn.core.ServerItem;
import com.zenmefen.vpn.core.TelegramProxy;
import com.zenmefen.vpn.core.UrlGuard;
import com.zenmefen.vpn.ui.MainViewModel;
import com.zenmefen.vpn.vpn.ChegaVpnService;
import com.zenmefen.vpn.vpn.VpnStatus;
import com.zenmefen.vpn.widget.WidgetToggle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Hosts the Compose UI, handles widget and deep-link intents, and starts or stops the VPN service.
 */
public final class MainActivity extends ComponentActivity {
    // Pending callbacks of the add dialog: the picked file's text, and a QR code's text.
    public Function1<String, Unit> fileCallback;
    public Function1<String, Unit> qrCallback;
    public final ViewModelLazy<MainViewModel> viewModel;
    /** The public address shown on the main card; StartedStateCollector fills it. */
    public final MutableState<String> ip = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
    public final ActivityResultLauncher<Intent> vpnLauncher;
    public final ActivityResultLauncher<String> notificationLauncher;
    public final ActivityResultLauncher<String> importLauncher;
    public final ActivityResultLauncher<ScanOptions> scanLauncher;
    public final ActivityResultLauncher<String> imageLauncher;

    /**
     * Every launcher is built during construction, before onCreate: VPN consent, the notification
     * permission, a file to import, a camera scan and an image to decode a QR code from.
     */
    public MainActivity() {
        this.viewModel = new ViewModelLazy<>(JvmClassMappingKt.getKotlinClass(MainViewModel.class), this::getViewModelStore,
                this::getDefaultViewModelProviderFactory, this::getDefaultViewModelCreationExtras);
        this.vpnLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Only RESULT_OK goes on to start the service; with no selected server nothing happens.
            if (result.getResultCode() == RESULT_OK) {
                ServerItem server = getVm().getUi().getValue().getSelected();
                if (server != null) {
                    ChegaVpnService.Companion.start(this, server.getId());
                }
            } else {
                getVm().toast("Разрешение VPN не выдано");
            }
        });
        this.notificationLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> connectVpn());
        this.importLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
            // A null Uri means nothing was picked, so no import is started.
            if (uri != null) {
                deliverText(uri, false);
            }
        });
        this.scanLauncher = registerForActivityResult(new ScanContract(), scan -> {
            // Contents longer than 1 MiB are ignored; with no callback registered, the text is dropped.
            String contents = scan.getContents();
            if (contents != null && contents.length() <= 0x100000 && qrCallback != null) {
                qrCallback.invoke(contents);
            }
        });
        this.imageLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
            if (uri != null) {
                deliverText(uri, true);
            }
        });
    }

    /**
     * A connect attempt happens only when the status is neither Connected nor Connecting, and it
     * needs a selected, enabled server; those two statuses stop the VPN.
     */
    public final void onConnectClick(VpnStatus status) {
        if (!(status instanceof VpnStatus.Connected) && !(status instanceof VpnStatus.Connecting)) {
            ServerItem server = getVm().getUi().getValue().getSelected();
            if (server != null && server.getEnabled()) {
                // On API 33 and above, a missing POST_NOTIFICATIONS grant launches a permission
                // request instead of connecting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                    notificationLauncher.launch("android.permission.POST_NOTIFICATIONS");
                } else {
                    connectVpn();
                }
            } else {
                getVm().toast("Выберите сервер");
            }
        } else {
            ChegaVpnService.Companion.stop(this);
        }
    }

    // Opens only links UrlGuard allows: https, an allowed host, no user info
    public final void openUrl(String url) {
        if (!UrlGuard.INSTANCE.isAllowedToOpen(url)) {
            getVm().toast("Ссылка не разрешена");
            return;
        }
        view(url);
    }

    // The proxy link goes to whatever app handles it (Telegram)
    public final void openTelegramProxy(TelegramProxy proxy) {
        view(proxy.getLink());
    }

    private void view(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Throwable e) {
            getVm().toast("Не удалось открыть ссылку");
        }
    }

    public final void goBack() {
        getVm().back();
    }

    public final void openExclusions() {
        getVm().openExclusions();
    }

    public final void openSubscriptions() {
        getVm().openSubscriptions();
    }

    public final void onSelect(ServerItem server) {
        getVm().select(server);
    }

    public final void onTabSelect(HomeTab tab) {
        getVm().selectHomeTab(tab);
    }

    public final void onPickFile(Function1<String, Unit> callback) {
        fileCallback = callback;
        importLauncher.launch("*/*");
    }

    public final void onScanQr(Function1<String, Unit> callback) {
        qrCallback = callback;
        scanLauncher.launch(new ScanOptions().setDesiredBarcodeFormats(ScanOptions.QR_CODE)
                .setPrompt("Наведите камеру на QR-код"));
    }

    public final void onPickQrImage(Function1<String, Unit> callback) {
        qrCallback = callback;
        imageLauncher.launch("image/*");
    }

    public final void showVersion() {
        getVm().toast(getString(R.string.app_name) + " " + BuildConfig.VERSION_NAME + ", сборка " + BuildConfig.BUILD_DATE);
    }

    public final void copyLog() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name) + " журнал", AppLog.INSTANCE.text()));
        getVm().toast("Журнал скопирован: вставьте его в сообщение");
    }

    // Reads the file (or decodes the QR image) off the main thread, then hands the text, null on
    // failure, to the pending callback on the main thread.
    private void deliverText(Uri uri, boolean qrImage) {
        launch(Dispatchers.getIO(), (scope, continuation) -> {
            String text;
            try {
                text = qrImage ? QrDecoder.INSTANCE.decode(this, uri) : readUriText(this, uri);
            } catch (Exception e) {
                text = null;
            }
            String result = text;
            runOnUiThread(() -> {
                Function1<String, Unit> callback = qrImage ? qrCallback : fileCallback;
                if (callback != null) {
                    callback.invoke(result);
                }
            });
            return Unit.INSTANCE;
        });
    }

    private void launch(kotlin.coroutines.CoroutineContext context, Function2<CoroutineScope, Continuation<? super Unit>, Object> block) {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), context, CoroutineStart.DEFAULT, block);
    }

    // Returns null when the content is larger than 1 MiB
    public static final String readUriText(MainActivity activity, Uri uri) throws IOException {
        // A null stream from the resolver makes this return null.
        try (InputStream stream = activity.getContentResolver().openInputStream(uri)) {
            if (stream == null) {
                return null;
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            do {
                // Data is read in 8192-byte chunks. Content of exactly 1048576 bytes is returned,
                // but once the buffer grows past that, reading stops and null is returned.
                int read = stream.read(chunk);
                if (read < 0) {
                    return buffer.toString(StandardCharsets.UTF_8.name());
                }
                buffer.write(chunk, 0, read);
            } while (buffer.size() <= 1048576);
            return null;
        }
    }

    public final MainViewModel getVm() {
        return this.viewModel.getValue();
    }

    public final void handleIntent(Intent intent) {
        if (Objects.equals(intent != null ? intent.getAction() : null, "com.zenmefen.vpn.WIDGET_TOGGLE")) {
            intent.setAction(null);
            // A missing or mismatched widget_token makes the widget request do nothing.
            if (!Objects.equals(intent.getStringExtra("widget_token"), WidgetToggle.widgetToken(this))) {
                return;
            }
            // This uses the same status split as onConnectClick: other statuses wait for a ready
            // ui state and connect (ConnectDelayCheck), while connected or connecting stop the VPN.
            VpnStatus status = getVm().getVpnStatus().getValue();
            if (!(status instanceof VpnStatus.Connected) && !(status instanceof VpnStatus.Connecting)) {
                launch(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> ConnectDelayCheckKt.ConnectDelayCheck(this, continuation));
            } else {
                ChegaVpnService.Companion.stop(this);
            }
            return;
        }
        if (intent != null) {
            Uri data = intent.getData();
            // Only VIEW intents whose scheme is chegavpn in any letter case reach the view model.
            if (data != null && Objects.equals(intent.getAction(), Intent.ACTION_VIEW) && "chegavpn".equalsIgnoreCase(data.getScheme())) {
                this.getVm().handleDeepLink(data.toString());
                // Clearing the data keeps the same deep link from being handled twice.
                intent.setData(null);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        // Only a fresh start reads the launch intent. A saved bundle means the activity is being
        // recreated.
        if (bundle == null) {
            this.handleIntent(this.getIntent());
        }
        // Each reconnect signal of the view model asks for the VPN again.
        launch(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> getVm().getReconnect().collect(new OnCreateRequestVpnCollector(this), continuation));
        launch(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> StartedStateCollectorKt.StartedStateCollector(this, continuation));
        // UI mode type 4 is a television
        boolean isTelevision = (this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
        MainScreenContentKt.setMainContent(this, isTelevision);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the newest intent before it is handled.
        this.setIntent(intent);
        this.handleIntent(intent);
    }

    /** Does nothing while the tunnel is switching servers; otherwise asks for the VPN. */
    public final void connectVpn() {
        if (getVm().getUi().getValue().getSwitching()) {
            return;
        }
        requestVpn();
    }

    public final void requestVpn() {
        ServerItem server = getVm().getUi().getValue().getSelected();
        if (server != null && server.getEnabled()) {
            // VpnService.prepare returns null once the user has consented; otherwise its consent
            // intent is launched.
            Intent intent = VpnService.prepare(this);
            if (intent != null) {
                vpnLauncher.launch(intent);
            } else {
                ChegaVpnService.Companion.start(this, server.getId());
            }
        }
    }
}
