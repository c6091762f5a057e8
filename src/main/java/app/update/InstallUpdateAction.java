/*
 * Installs a downloaded APK as an update of this same package through a PackageInstaller session,
 * then records the outcome in the view model's uiState. The file is streamed into a new session,
 * flushed, and committed with a broadcast PendingIntent aimed at UpdateReceiver. Any exception
 * along the way is logged and turns the outcome into a failure. invoke discards invokeSuspend's
 * return and always hands back Unit.
 */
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

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class InstallUpdateAction extends SuspendLambda implements Function2 {
    public final File apkFile;
    public final Application application;
    public final MainViewModel viewModel;
    public InstallUpdateAction(Application application, File apk, MainViewModel mainViewModel, Continuation continuation) {
        super(2, continuation);
        this.application = application;
        this.apkFile = apk;
        this.viewModel = mainViewModel;
    }
    @Override
    public final Object invoke(Object scope, Object continuation) {
        InstallUpdateAction installUpdateAction = (InstallUpdateAction) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        installUpdateAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new InstallUpdateAction(this.application, this.apkFile, this.viewModel, continuation);
    }
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        List sources = AppUpdater.sources;
        Context context = this.application;
        File apk = this.apkFile;
        boolean installed = false;
        try {
            PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            // Setting the package name restricts the session to this app's own package, so an APK
            // for another package is not accepted.
            params.setAppPackageName(context.getPackageName());
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 31) {
                // This API 31+ step must stay before createSession, because the params are read
                // when the session is created.
                V.F_2.n(params);
            }
            int sessionId = packageInstaller.createSession(params);
            try (PackageInstaller.Session session = packageInstaller.openSession(sessionId)) {
                try (FileInputStream input = new FileInputStream(apk);
                     OutputStream output = session.openWrite("update.apk", 0L, apk.length())) {
                    ByteStreamsKt.copyTo(input, output, 8192);
                    // fsync forces the written bytes to storage before the streams close and the
                    // session is committed.
                    session.fsync(output);
                }
                Intent intent = new Intent(context, UpdateReceiver.class).setPackage(context.getPackageName());
                // FLAG_MUTABLE on Android 12+, always FLAG_UPDATE_CURRENT
                session.commit(PendingIntent.getBroadcast(context, sessionId, intent,
                        (sdkInt >= 31 ? PendingIntent.FLAG_MUTABLE : 0) | PendingIntent.FLAG_UPDATE_CURRENT).getIntentSender());
            }
            // installed only means commit returned without throwing; the user may still decline,
            // or the install may fail afterwards.
            installed = true;
        } catch (Exception e) {
            AppLog.instance.log("Update", "Установка", e);
        }
        MutableStateFlow stateFlow = this.viewModel.uiState;
        UiState uiState;
        // Retries until compareAndSet wins against the value just read, so a concurrent writer's
        // change is not overwritten. On success update becomes null and the flag after the 0
        // argument is false. On failure update is kept from the old state, that flag is true, and
        // the message points to the copyable log.
        do {
            uiState = (UiState) stateFlow.getValue();
        } while (!stateFlow.compareAndSet(uiState, UiState.copy(uiState, null, null, null, null, null, false, false, null, installed ? "Подтвердите установку обновления" : "Не удалось установить: журнал можно скопировать при ошибке", false, null, null, null, null, null, null, null, null, null, false, null, false, false, false, installed ? null : uiState.update, 0, !installed, false, null, false, 2063597311)));
        return Unit.INSTANCE;
    }
}
