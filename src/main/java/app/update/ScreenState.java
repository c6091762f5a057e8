/*
 * Immutable snapshot of what a screen shows: connection phase, protocol, route, server rows,
 * selected server, IP, download and upload text, selected-app count, a subscription flag and a
 * hint. It has value semantics: equals and hashCode cover all eleven fields, so two snapshots with
 * the same content compare equal and hash alike.
 */
package app.update;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ScreenState {
    public final ConnectionState connection;
    public final Protocol protocol;
    public final Route route;
    /**
     * Stored as passed, not copied; equality depends on ServerRow.equals for each element.
     */
    public final List<ServerRow> servers;
    /**
     * Nullable, like ip, download, upload and hint; equals treats two nulls as equal and hashCode
     * counts a null as 0.
     */
    public final String selectedServerId;
    public final String ip;
    public final String download;
    public final String upload;
    public final int selectedApps;
    public final boolean hasSubscription;
    public final String hint;

    public ScreenState(ConnectionState connection, Protocol protocol, Route route,
                       ArrayList<ServerRow> servers, String selectedServerId,
                       String ip, String download, String upload, int selectedApps, boolean hasSubscription, String hint) {
        this.connection = connection;
        this.protocol = protocol;
        this.route = route;
        this.servers = servers;
        this.selectedServerId = selectedServerId;
        this.ip = ip;
        this.download = download;
        this.upload = upload;
        this.selectedApps = selectedApps;
        this.hasSubscription = hasSubscription;
        this.hint = hint;
    }

    public final ConnectionState getConnection() {
        return this.connection;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else {
            if (!(object instanceof ScreenState)) {
                return false;
            } else {
                ScreenState other = (ScreenState)object;
                // connection, protocol and route are compared by identity; the other reference
                // fields go through the null-safe areEqual.
                if (this.connection != other.connection) {
                    return false;
                } else if (this.protocol != other.protocol) {
                    return false;
                } else if (this.route != other.route) {
                    return false;
                } else if (!Intrinsics.areEqual(this.servers, other.servers)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.selectedServerId, other.selectedServerId)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.ip, other.ip)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.download, other.download)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.upload, other.upload)) {
                    return false;
                } else if (this.selectedApps != other.selectedApps) {
                    return false;
                } else if (this.hasSubscription != other.hasSubscription) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.hint, other.hint);
                }
            }
        }
    }

    @Override
    public final int hashCode() {
        // Folds fields in declaration order: each step adds a field's hash to the running value
        // and multiplies by 31. connection, protocol, route and servers are dereferenced directly,
        // so hashCode throws NullPointerException if any of those four is null.
        int result = this.connection.hashCode() * 31;
        int protocolHash = (this.protocol.hashCode() + result) * 31;
        int routeHash = (this.route.hashCode() + protocolHash) * 31;
        int serversHash = (this.servers.hashCode() + routeHash) * 31;
        int selectedHash = (serversHash + (this.selectedServerId == null ? 0 : this.selectedServerId.hashCode())) * 31;
        int ipHash = (selectedHash + (this.ip == null ? 0 : this.ip.hashCode())) * 31;
        int downloadHash = (ipHash + (this.download == null ? 0 : this.download.hashCode())) * 31;
        int uploadHash = (downloadHash + (this.upload == null ? 0 : this.upload.hashCode())) * 31;
        int flagsHash = D.m_2.c(w.F_2.c(this.selectedApps, uploadHash, 31), 31, this.hasSubscription);
        // The hint's hash, 0 when null, is added last with no trailing multiply.
        return flagsHash + (this.hint != null ? this.hint.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The printed label is ChegaScreenState, not the class name.
        return "ChegaScreenState(connection=" + this.connection + ", protocol=" + this.protocol + ", route=" + this.route + ", servers=" + this.servers + ", selectedServerId=" + this.selectedServerId + ", ip=" + this.ip + ", download=" + "" + this.download + "" + ", upload=" + this.upload + ", selectedApps=" + this.selectedApps + ", hasSubscription=" + this.hasSubscription + ", hint=" + this.hint + ')';
    }
}
