package app.chega.tunnel;

import android.content.pm.PackageManager;
import android.net.VpnService;

import java.io.IOException;

import org.json.JSONException;

import app.proxy.ServerItem;

/**
 Бэкенд туннеля для своего типа профилей: запуск, остановка и счётчик трафика.
 */
public interface TunnelBackend {

    /** Бэкенд доступен в этой сборке. */
    boolean isSupported();

    /** Умеет ли этот бэкенд поднимать туннель для этого профиля. */
    boolean accepts(ServerItem profile);

    /** Поднять туннель. */
    void start(VpnService service, TunnelConfig cfg) throws PackageManager.NameNotFoundException, IOException, JSONException;

    /** Остановить туннель. */
    void stop();

    /** Накопленный за сессию счётчик байт или null, если считать нечего. */
    TransferBytes getTransferBytes();
}
