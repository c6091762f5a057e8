/*
 * Holds an immutable snapshot of the widget's connection display: phase, chosen protocol, server
 * rows, text fields and flags. The constructor checks only headline and headInfo for null, so the
 * server, country and address strings may be null. statusTitle turns the flags and phase into a
 * single status line.
 */
package app.widget;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectionState {
    public final boolean connected;
    public final String countryName;
    public final String headInfo;
    public final String headline;
    public final boolean loading;
    public final boolean noServers;
    public final ConnectionPhase phase;
    public final Protocol protocol;
    public final boolean selecting;
    public final String serverAddress;
    public final String serverName;
    public final List servers;

    public ConnectionState(ConnectionPhase connectionPhase, boolean selecting, Protocol protocol, boolean connected, List servers, String headline, String headInfo, String serverName, String serverAddress, String countryName, boolean noServers, boolean loading) {
        // A null headline or headInfo throws here, before any field is assigned.
        Intrinsics.checkNotNullParameter(headline, "headline");
        Intrinsics.checkNotNullParameter(headInfo, "headInfo");
        this.phase = connectionPhase;
        this.selecting = selecting;
        this.protocol = protocol;
        this.connected = connected;
        this.servers = servers;
        this.headline = headline;
        this.headInfo = headInfo;
        this.serverName = serverName;
        this.serverAddress = serverAddress;
        this.countryName = countryName;
        this.noServers = noServers;
        this.loading = loading;
    }

    public final String statusTitle() {
        ConnectionPhase connectionPhase = this.phase;
        // The checks run in priority order, so the selecting flag wins over every phase except On:
        // selecting=true with phase Error still shows the selecting title. noServers is only
        // consulted once the phase has fallen through to Off.
        return this.selecting && connectionPhase != ConnectionPhase.On ? "Выбираю сервер…" : connectionPhase == ConnectionPhase.On ? "Подключено" : connectionPhase == ConnectionPhase.Connecting ? "Подключение…" : connectionPhase == ConnectionPhase.Disconnecting ? "Отключение…" : connectionPhase == ConnectionPhase.Error ? "Ошибка подключения" : this.noServers ? "Нет серверов" : "Не подключено";
    }
}
