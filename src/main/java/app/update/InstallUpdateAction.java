package app.update;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;

import app.model.AppLog;
import app.proxy.AppUpdater;

import com.zenmefen.vpn.core.UpdateReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Streams the APK into a PackageInstaller session and commits it. Then it writes the outcome into
 * uiState whether the install started or failed.
 */
public final class InstallUpdateAction extends r2.i_2 implements y2.e_2 {
    public final File apkFile;
    public final Application application;
    public final MainViewModel viewModel;
    public InstallUpdateAction(Application application, File apk, MainViewModel mainViewModel, p2.d_2 continuation) {
        super(2, continuation);
        this.application = application;
        this.apkFile = apk;
        this.viewModel = mainViewModel;
    }
    @Override
    public final Object j(Object scope, Object continuation) {
        InstallUpdateAction installUpdateAction = (InstallUpdateAction) m((I2.B_2) scope, (p2.d_2) continuation);
        k2.k_2 unit = k2.k_2.a;
        installUpdateAction.q(unit);
        return unit;
    }

    @Override
    public final p2.d_2 m(Object scope, p2.d_2 continuation) {
        return new InstallUpdateAction(this.application, this.apkFile, this.viewModel, continuation);
    }
    @Override
    public final Object q(Object result) {
        j0.c_2.L(result);
        List sources = AppUpdater.sources;
        Context context = this.application;
        File apk = this.apkFile;
        boolean installed = false;
        try {
            PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
            // Mode 1 is a full install, and the session is limited to this app's own package.
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(1);
            params.setAppPackageName(context.getPackageName());
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 31) {
                V.F_2.n(params);
            }
            int sessionId = packageInstaller.createSession(params);
            try (PackageInstaller.Session session = packageInstaller.openSession(sessionId)) {
                try (FileInputStream input = new FileInputStream(apk);
                     OutputStream output = session.openWrite("update.apk", 0L, apk.length())) {
                    j0.c_2.t(input, output, 8192);
                    // fsync makes the copied bytes durable before commit.
                    session.fsync(output);
                }
                // The request code is sessionId, so each session gets its own PendingIntent.
                Intent intent = new Intent(context, UpdateReceiver.class).setPackage(context.getPackageName());
                // FLAG_MUTABLE on Android 12+, always FLAG_UPDATE_CURRENT
                session.commit(PendingIntent.getBroadcast(context, sessionId, intent,
                        (sdkInt >= 31 ? 33554432 : 0) | 0x8000000).getIntentSender());
            }
            // Reached only when create, copy and commit all ran without throwing. Any exception
            // skips it, gets logged, and leaves installed false.
            installed = true;
        } catch (Exception e) {
            AppLog.instance.log("Update", "Установка", e);
        }
        L2.N_2 stateFlow = this.viewModel.uiState;
        UiState uiState;
        // Compare-and-set retry. Mask 0x7AFFFEFF changes only three fields: the message, the
        // pending update and the failure flag. The pending update is kept only on failure, and the
        // failure flag is set to !installed.
        do {
            uiState = (UiState) stateFlow.getValue();
        } while (!stateFlow.i(uiState, UiState.copy(uiState, null, null, null, null, null, false, false, null, installed ? "Подтвердите установку обновления" : "Не удалось установить: журнал можно скопировать при ошибке", false, null, null, null, null, null, null, null, null, null, false, null, false, false, false, installed ? null : uiState.update, 0, !installed, false, null, false, 2063597311)));
        return k2.k_2.a;
    }
}
