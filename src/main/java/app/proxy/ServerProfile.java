/*
 * Holds one parsed server link as immutable public fields and decides whether the Xray core can
 * run it. getUuid() works through checks chosen by the protocol kind and returns a reason text, or
 * null when the profile is usable. isSecure() and getId() both build on that result, so the reason
 * also appears inside the id. getHost() makes a key from the protocol name plus either `key` or
 * host, port and name. The constructor that takes a `defaults` mask swaps chosen arguments for
 * fixed defaults before it calls the full constructor, and copy$default rebuilds a profile with a
 * new name, disabled flag or source.
 */
package app.proxy;

import java.util.Locale;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Разобранная ссылка на сервер для ядра Xray.
 */
public final class ServerProfile implements ServerItem {
    /**
     * Transport names are compared after lowercasing, so every entry here must be lowercase; a
     * value such as "quic" is not in the set and makes getUuid() report it.
     */
    public static final Set<String> SUPPORTED_TRANSPORTS = SetsKt.setOf("tcp", "raw", "ws", "grpc", "xhttp", "splithttp", "httpupgrade", "kcp", "mkcp");

    public final ProxyProtocol kind;

    public final String name;
    public final String host;
    public final int port;
    public final String transport, security, sni, path, hostHeader;
    public final String alpn, serviceName, uuid, flow, fingerprint;
    public final String publicKey, shortId, spx, mode, extra;
    public final String mldsa65Verify;
    public final String obfs, obfsPassword;
    public final String user, secret, method;
    public final boolean allowInsecure;           // небезопасный TLS, ядром не поддерживается
    public final int version;
    public final String headerType, seed, key;    // непустой key заменяет хост, порт и имя в getHost()
    public final boolean disabled;                // выключенный профиль: isEnabled() == false
    /**
     * The constructor that takes a defaults mask always sets this to an empty string; only the
     * full constructor or copy$default give it another value.
     */
    public final String source;

    // Установленные биты defaults подставляют значения по умолчанию вместо переданных аргументов.
    public ServerProfile(String name, String host, int port, String uuid, String flow, String sni, String publicKey,
                         String shortId, String fingerprint, String transport, String security, String mldsa65Verify,
                         ProxyProtocol kind, String secret, String method, int version, String path, String hostHeader,
                         String serviceName, String mode, String alpn, boolean allowInsecure, String obfs,
                         String obfsPassword, String user, String extra, String spx, String headerType, String seed,
                         String key, int defaults) {
        // Each set bit swaps one argument for its default, mostly an empty string, with "chrome"
        // for fingerprint, "tcp" for transport, "none" for security, 0 for version and false for
        // allowInsecure. For example, defaults = 0x400 | 0x800 ignores the transport and security
        // arguments and stores "tcp" and "none". No bit affects name, host, port, kind or key.
        // disabled is always false and source is always "".
        this(name, host, port, (defaults & 0x8) != 0 ? "" : uuid, (defaults & 0x10) != 0 ? "" : flow,
                (defaults & 0x20) != 0 ? "" : sni, (defaults & 0x40) != 0 ? "" : publicKey,
                (defaults & 0x80) != 0 ? "" : shortId, (defaults & 0x100) != 0 ? "chrome" : fingerprint, false,
                (defaults & 0x400) != 0 ? "tcp" : transport, (defaults & 0x800) != 0 ? "none" : security,
                (defaults & 0x1000) != 0 ? "" : mldsa65Verify, kind,
                (defaults & 0x4000) != 0 ? "" : secret, (0x8000 & defaults) != 0 ? "" : method,
                (0x10000 & defaults) != 0 ? 0 : version, (0x20000 & defaults) != 0 ? "" : path,
                (0x40000 & defaults) != 0 ? "" : hostHeader, (0x80000 & defaults) != 0 ? "" : serviceName,
                (0x100000 & defaults) != 0 ? "" : mode, (0x200000 & defaults) != 0 ? "" : alpn,
                (0x400000 & defaults) != 0 ? false : allowInsecure, (0x800000 & defaults) != 0 ? "" : obfs,
                (0x1000000 & defaults) != 0 ? "" : obfsPassword, (0x2000000 & defaults) != 0 ? "" : user,
                (0x4000000 & defaults) != 0 ? "" : extra, (0x8000000 & defaults) != 0 ? "" : spx,
                (0x10000000 & defaults) != 0 ? "" : headerType, (defaults & 0x20000000) != 0 ? "" : seed, key, "");
    }

    /**
     * Stores every argument as given, with no checks. getUuid(), getHost() and hashCode()
     * dereference the string fields, so callers are expected to pass non-null strings.
     */
    public ServerProfile(String name, String host, int port, String uuid, String flow, String sni, String publicKey,
                         String shortId, String fingerprint, boolean disabled, String transport, String security,
                         String mldsa65Verify, ProxyProtocol kind, String secret, String method, int version,
                         String path, String hostHeader, String serviceName, String mode, String alpn,
                         boolean allowInsecure, String obfs, String obfsPassword, String user, String extra, String spx,
                         String headerType, String seed, String key, String source) {
        this.name = name;
        this.host = host;
        this.port = port;
        this.uuid = uuid;
        this.flow = flow;
        this.sni = sni;
        this.publicKey = publicKey;
        this.shortId = shortId;
        this.fingerprint = fingerprint;
        this.disabled = disabled;
        this.transport = transport;
        this.security = security;
        this.mldsa65Verify = mldsa65Verify;
        this.kind = kind;
        this.secret = secret;
        this.method = method;
        this.version = version;
        this.path = path;
        this.hostHeader = hostHeader;
        this.serviceName = serviceName;
        this.mode = mode;
        this.alpn = alpn;
        this.allowInsecure = allowInsecure;
        this.obfs = obfs;
        this.obfsPassword = obfsPassword;
        this.user = user;
        this.extra = extra;
        this.spx = spx;
        this.headerType = headerType;
        this.seed = seed;
        this.key = key;
        this.source = source;
    }

    /**
     * Bit 1 of mask keeps the old name, bit 512 keeps the old disabled flag, and the sign bit
     * (Integer.MIN_VALUE) keeps the old source. Every other field is always copied from profile.
     * For example, mask = 1 | Integer.MIN_VALUE gives a copy that differs only in disabled.
     */
    public static ServerProfile copy$default(ServerProfile profile, String name, boolean disabled, String source, int mask) {
        return new ServerProfile((mask & 1) != 0 ? profile.name : name, profile.host, profile.port, profile.uuid, profile.flow, profile.sni, profile.publicKey, profile.shortId, profile.fingerprint, (mask & 512) != 0 ? profile.disabled : disabled, profile.transport, profile.security, profile.mldsa65Verify, profile.kind, profile.secret, profile.method, profile.version, profile.path, profile.hostHeader, profile.serviceName, profile.mode, profile.alpn, profile.allowInsecure, profile.obfs, profile.obfsPassword, profile.user, profile.extra, profile.spx, profile.headerType, profile.seed, profile.key, (mask & Integer.MIN_VALUE) != 0 ? profile.source : source);
    }

    @Override
    public final VpnProtocol getTransport() {
        // Always Xray, whatever the proxy kind.
        return VpnProtocol.Xray;
    }

    @Override
    public final boolean isEnabled() {
        return !this.disabled;
    }

    @Override
    public final String getId() {
        // A disabled profile has an empty id. Otherwise the id is "host:port", with " · " and the
        // reason text added when getUuid() finds a problem, e.g. "a.b:443 · Trojan требует TLS".
        if (this.disabled) {
            return "";
        }
        return getUuid() == null ? this.host + ":" + this.port : this.host + ":" + this.port + " · " + getUuid();
    }

    // Причина, по которой профиль не поддерживается, или null.
    @Override
    public final String getUuid() {
        // Locale.ROOT keeps the lowercasing independent of the device language, so "TLS" always
        // becomes "tls" and never picks up locale-specific letters.
        Locale locale = Locale.ROOT;
        String lowerTransport = this.transport.toLowerCase(locale);
        String lowerSecurity = this.security.toLowerCase(locale);
        ProxyProtocol proxyProtocol = this.kind;
        int ordinal = proxyProtocol.ordinal();
        String insecureTls = "небезопасный TLS (allowInsecure) не поддерживается ядром Xray 26";
        if (ordinal != 0 && ordinal != 1 && ordinal != 2) {
            if (ordinal != 3) {
                if (ordinal == 5) {
                    if (this.secret.length() == 0) {
                        return "в ссылке нет пароля";
                    }
                    if (this.allowInsecure) {
                        return insecureTls;
                    }
                    if (this.obfs.length() > 0) {
                        return "обфускация Hysteria2 (salamander) пока не поддерживается";
                    }
                }
            } else {
                // This compares the raw transport field with case, unlike the lowercased value
                // used for ordinals 0 to 2, so "Plugin" is not caught here.
                if (Intrinsics.areEqual(this.transport, "plugin")) {
                    return "плагины Shadowsocks не поддерживаются";
                }
                if (this.secret.length() == 0 || this.method.length() == 0) {
                    return "в ссылке нет ключа или шифра";
                }
            }
        } else {
            // The checks run in a fixed order and the first failure wins. For example, transport
            // "WS", security "TLS", allowInsecure false and a non-empty uuid on ordinal 0 pass
            // every check here, provided the kind is not Trojan with "none", and the method
            // returns null.
            if (!SUPPORTED_TRANSPORTS.contains(lowerTransport)) {
                return "транспорт " + lowerTransport + " не поддерживается";
            }
            if (this.allowInsecure) {
                return insecureTls;
            }
            if (proxyProtocol == ProxyProtocol.Vless && lowerSecurity.equals("none")) {
                return "VLESS без TLS и Reality не поддерживается ядром Xray 26";
            }
            // A reality security value fails unless the kind is Vless and publicKey is not empty.
            if (lowerSecurity.equals("reality") && (proxyProtocol != ProxyProtocol.Vless || this.publicKey.length() == 0)) {
                return "Reality без публичного ключа";
            }
            // Only reality, tls and none get past this point, so any other security value is
            // reported by name.
            if (!lowerSecurity.equals("reality") && !lowerSecurity.equals("tls") && !lowerSecurity.equals("none")) {
                return "защита " + lowerSecurity + " не поддерживается";
            }
            if (proxyProtocol == ProxyProtocol.Trojan && lowerSecurity.equals("none")) {
                return "Trojan требует TLS";
            }
            int kindOrdinal = proxyProtocol.ordinal();
            // For ordinals 0 and 1 the key is uuid, and for ordinal 2 it is secret. An empty value
            // gives the missing-key reason.
            if (kindOrdinal != 0 && kindOrdinal != 1 ? kindOrdinal == 2 && this.secret.length() == 0 : this.uuid.length() == 0) {
                return "в ссылке нет ключа";
            }
        }
        return null;
    }

    @Override
    public final boolean isSecure() {
        // True only when getUuid() finds no problem. Each call runs the full check again.
        return getUuid() == null;
    }

    @Override
    public final String getHost() {
        String key = this.key;
        if (key.length() > 0) {
            // A non-empty key replaces host, port and name. For example, kind Vless with key "k1"
            // gives "vless:k1", while an empty key gives something like "vless:a.b:443:Home".
            String kindName = this.kind.name().toLowerCase(Locale.ROOT);
            return kindName + ":" + key;
        }
        String kindName = this.kind.name().toLowerCase(Locale.ROOT);
        return kindName + ":" + this.host + ":" + this.port + ":" + this.name;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ServerProfile)) {
            return false;
        }
        ServerProfile other = (ServerProfile) o;
        // Compares all 32 fields, including disabled and source, so two copies of one server that
        // differ only in its enabled state are not equal.
        return Intrinsics.areEqual(this.name, other.name)
                && Intrinsics.areEqual(this.host, other.host)
                && this.port == other.port
                && Intrinsics.areEqual(this.uuid, other.uuid)
                && Intrinsics.areEqual(this.flow, other.flow)
                && Intrinsics.areEqual(this.sni, other.sni)
                && Intrinsics.areEqual(this.publicKey, other.publicKey)
                && Intrinsics.areEqual(this.shortId, other.shortId)
                && Intrinsics.areEqual(this.fingerprint, other.fingerprint)
                && this.disabled == other.disabled
                && Intrinsics.areEqual(this.transport, other.transport)
                && Intrinsics.areEqual(this.security, other.security)
                && Intrinsics.areEqual(this.mldsa65Verify, other.mldsa65Verify)
                && this.kind == other.kind
                && Intrinsics.areEqual(this.secret, other.secret)
                && Intrinsics.areEqual(this.method, other.method)
                && this.version == other.version
                && Intrinsics.areEqual(this.path, other.path)
                && Intrinsics.areEqual(this.hostHeader, other.hostHeader)
                && Intrinsics.areEqual(this.serviceName, other.serviceName)
                && Intrinsics.areEqual(this.mode, other.mode)
                && Intrinsics.areEqual(this.alpn, other.alpn)
                && this.allowInsecure == other.allowInsecure
                && Intrinsics.areEqual(this.obfs, other.obfs)
                && Intrinsics.areEqual(this.obfsPassword, other.obfsPassword)
                && Intrinsics.areEqual(this.user, other.user)
                && Intrinsics.areEqual(this.extra, other.extra)
                && Intrinsics.areEqual(this.spx, other.spx)
                && Intrinsics.areEqual(this.headerType, other.headerType)
                && Intrinsics.areEqual(this.seed, other.seed)
                && Intrinsics.areEqual(this.key, other.key)
                && Intrinsics.areEqual(this.source, other.source);
    }

    @Override
    public final int hashCode() {
        // Mixes the same 32 fields in the same order as equals with the usual multiply-by-31 step,
        // which keeps equal profiles at equal hash codes; int overflow during the mixing is
        // expected.
        int result = this.name.hashCode() * 31;
        result = (this.host.hashCode() + result) * 31;
        result = (Integer.hashCode(this.port) + result) * 31;
        result = (this.uuid.hashCode() + result) * 31;
        result = (this.flow.hashCode() + result) * 31;
        result = (this.sni.hashCode() + result) * 31;
        result = (this.publicKey.hashCode() + result) * 31;
        result = (this.shortId.hashCode() + result) * 31;
        result = (this.fingerprint.hashCode() + result) * 31;
        result = (result + Boolean.hashCode(this.disabled)) * 31;
        result = (this.transport.hashCode() + result) * 31;
        result = (this.security.hashCode() + result) * 31;
        result = (this.mldsa65Verify.hashCode() + result) * 31;
        result = (this.kind.hashCode() + result) * 31;
        result = (this.secret.hashCode() + result) * 31;
        result = (this.method.hashCode() + result) * 31;
        result = (Integer.hashCode(this.version) + result) * 31;
        result = (this.path.hashCode() + result) * 31;
        result = (this.hostHeader.hashCode() + result) * 31;
        result = (this.serviceName.hashCode() + result) * 31;
        result = (this.mode.hashCode() + result) * 31;
        result = (this.alpn.hashCode() + result) * 31;
        result = (result + Boolean.hashCode(this.allowInsecure)) * 31;
        result = (this.obfs.hashCode() + result) * 31;
        result = (this.obfsPassword.hashCode() + result) * 31;
        result = (this.user.hashCode() + result) * 31;
        result = (this.extra.hashCode() + result) * 31;
        result = (this.spx.hashCode() + result) * 31;
        result = (this.headerType.hashCode() + result) * 31;
        result = (this.seed.hashCode() + result) * 31;
        result = (this.key.hashCode() + result) * 31;
        return this.source.hashCode() + result;
    }

    @Override
    public final String toString() {
        // Shows only the protocol label and the name, so uuid, secret and the other key fields
        // never appear in logs.
        return "ServerProfile(" + this.kind.label + ", " + this.name + ")";
    }
}
