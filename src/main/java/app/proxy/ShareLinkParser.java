/*
 * Turns a single proxy share link into a ServerProfile, or null when the link can't be used.
 * parseLink cleans the text, picks a parser by the lowercase scheme and turns any exception into
 * null. The socks, hysteria2, trojan and vless parsers and the URL form of vmess read host, port,
 * userInfo, name and query params through AppUtils.parseServerUrl, while shadowsocks and vmess
 * JSON are split by hand. Each parser fills missing params with fixed defaults, passes the display
 * name through sanitizeName and ends the profile with VpnUtils.sha256ShortHex of the link text it
 * was given. The helpers keep no state.
 */
package app.proxy;

import android.util.Base64;

import app.util.AppUtils;
import app.util.VpnUtils;
import chars.RangeUtils;
import kotlin.collections.CollectionsKt;
import core.HttpHeader;
import kotlin.jvm.internal.Intrinsics;
import model.ServerEntry;
import kotlin.text.Charsets;
import text.NumberParsing;
import text.StringExtensions;
import text.StringUtils;

import java.net.URLDecoder;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ShareLinkParser {
    /**
     * Scheme names checked by hasKnownScheme; the switch in parseLink handles the same eight
     * names, including the hy2 and socks aliases, so adding a protocol means updating both.
     */
    public static final List protocols = CollectionsKt.listOf(new String[]{"vless", "vmess", "trojan", "ss", "socks5", "socks", "hysteria2", "hy2"});

    /**
     * Drops every ISO control character, trims, and falls back to fallbackHost when the result is
     * blank or raw is null; the chosen text, fallback included, is cut to its first 60 characters.
     * Example: "\tHome\n" gives "Home", and "  " gives the host.
     */
    public static final String sanitizeName(String raw, String fallbackHost) {
        Intrinsics.checkNotNullParameter(fallbackHost, "fallbackHost");

        if (raw == null) {
            raw = "";
        }
        StringBuilder result = new StringBuilder();
        for (char c : raw.toCharArray()) {
            if (!Character.isISOControl(c)) {
                result.append(c);
            }
        }

        String filtered = result.toString();
        Intrinsics.checkNotNullExpressionValue(filtered, "toString(...)");
        String trimmedName = StringUtils.trim(filtered).toString();
        return StringUtils.take(!StringExtensions.isBlank(trimmedName) ? trimmedName : fallbackHost, 60);
    }

    /**
     * Decodes percent escapes as UTF-8 while leaving '+' as a literal plus, so "a+b%20c" becomes
     * "a+b c"; if decoding throws, for example on a malformed escape, the input comes back
     * unchanged.
     */
    public static final String urlDecode(String str) {
        try {
            // Keep literal '+' characters instead of turning them into spaces
            return URLDecoder.decode(StringExtensions.replace(str, "+", "%2B"), "UTF-8");
        } catch (Exception unused) {
            return str;
        }
    }

    /**
     * Returns the decoded text as UTF-8, or null when the input can't be decoded or decodes to
     * nothing. The URL-safe attempt runs first on the trimmed text with CR and LF removed; only an
     * IllegalArgumentException from it leads to the standard-alphabet retry, which works on the
     * trimmed text. A URL-safe decode that succeeds but yields no bytes returns null without a
     * retry.
     */
    public static final String base64Decode(String str) {
        Intrinsics.checkNotNullParameter(str, "s");

        String value = null;
        try {
            String raw = StringUtils.trim(str).toString();
            String cleanedNoLineBreaks = StringExtensions.replace(StringExtensions.replace(raw, "\r", ""), "\n", "");
            byte[] urlSafeNoWrapBytes = Base64.decode(cleanedNoLineBreaks, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            Intrinsics.checkNotNullExpressionValue(urlSafeNoWrapBytes, "decode(...)");
            String utf8 = new String(urlSafeNoWrapBytes, Charsets.UTF_8);
            if (utf8.length() > 0) {
                value = utf8;
            }
        } catch (IllegalArgumentException unused) {
            // Fall back to the standard Base64 alphabet
            try {
                byte[] defaultBytes = Base64.decode(StringUtils.trim(str).toString(), Base64.DEFAULT);
                Intrinsics.checkNotNullExpressionValue(defaultBytes, "decode(...)");
                String utf82 = new String(defaultBytes, Charsets.UTF_8);
                if (utf82.length() > 0) {
                    value = utf82;
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        return value;
    }

    public static final boolean hasKnownScheme(String str) {
        Collection protocolListCollection = protocols;
        if ((protocolListCollection instanceof Collection) && protocolListCollection.isEmpty()) {
            return false;
        }
        for (Object item : protocolListCollection) {
            if (StringExtensions.startsWith(str, ((String) item) + "://", true)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Entry point for one link. Surrounding whitespace and a leading U+FEFF byte-order mark are
     * removed, and links over 8192 characters are refused. The scheme is the text before the first
     * "://", or empty when there is none, which falls to the default case and returns null.
     */
    public static final ServerProfile parseLink(String raw) {
        Intrinsics.checkNotNullParameter(raw, "raw");

        String trimmedRaw = StringUtils.trimStart(StringUtils.trim(raw).toString(), (char) 65279);
        if (trimmedRaw.length() > 8192) {
            return null;
        }
        String scheme = StringUtils.substringBefore(trimmedRaw, "://", "");
        Locale locale = Locale.ROOT;
        // Locale.ROOT keeps the match independent of the device locale, where Turkish casing rules
        // would turn "HYSTERIA2" into a string that matches no case.
        String schemeLowerCase = scheme.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(schemeLowerCase, "toLowerCase(...)");
        try {
            // Parsers get the cleaned text, so the hash stored in each profile is taken over it
            // rather than over raw.
            switch (schemeLowerCase) {
                case "hy2":
                case "hysteria2":
                    return parseHysteria2(trimmedRaw);
                case "socks":
                case "socks5":
                    return parseSocks(trimmedRaw);
                case "ss":
                    return parseShadowsocks(trimmedRaw);
                case "trojan":
                    return parseTrojan(trimmedRaw);
                case "vless":
                    return parseVless(trimmedRaw);
                case "vmess":
                    return parseVmess(trimmedRaw);
                default:
                    return null;
            }
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Reads a hysteria2 or hy2 link and returns null only when parseServerUrl yields nothing. Port
     * defaults to 443, sni, obfs, obfs-password and alpn to empty strings, and the transport and
     * security slots are fixed to "hysteria" and "tls". The URL userInfo goes into the same
     * constructor slot where parseSocks puts the password.
     */
    public static final ServerProfile parseHysteria2(String str) {
        ServerProfile serverProfile;
        ServerEntry serverEntryParseServerUrl = AppUtils.parseServerUrl(str);
        if (serverEntryParseServerUrl == null) {
            serverProfile = null;
        } else {
            String strSanitizeName = sanitizeName((String) serverEntryParseServerUrl.name, (String) serverEntryParseServerUrl.host);
            Integer num = (Integer) serverEntryParseServerUrl.port;
            int iIntValue = num != null ? num.intValue() : 443;
            Map map = (Map) serverEntryParseServerUrl.params;
            String sni = (String) map.get("sni");
            if (sni == null) {
                sni = "";
            }
            ProxyProtocol proxyProtocol = ProxyProtocol.Hysteria2;
            String insecure = (String) map.get("insecure");
            // insecure wins over allowInsecure here, the reverse of the order parseTrojan and
            // parseVless use.
            String insecureValue = insecure == null ? (String) map.get("allowInsecure") : insecure;
            boolean allowInsecure = isTrue(insecureValue);
            String obfs = (String) map.get("obfs");
            if (obfs == null) {
                obfs = "";
            }
            String obfsPassword = (String) map.get("obfs-password");
            if (obfsPassword == null) {
                obfsPassword = "";
            }
            String alpn = (String) map.get("alpn");
            // The trailing mask marks which constructor arguments take their default values
            serverProfile = new ServerProfile(strSanitizeName, (String) serverEntryParseServerUrl.host, iIntValue, null, null, sni, null, null, null, "hysteria", "tls", null, proxyProtocol, (String) serverEntryParseServerUrl.userInfo, null, 0, null, null, null, null, alpn == null ? "" : alpn, allowInsecure, obfs, obfsPassword, null, null, null, null, null, VpnUtils.sha256ShortHex(str), -1105226792);
        }
        return serverProfile;
    }

    public static final ServerProfile parseSocks(String str) {
        String strReplaceFirst = Pattern.compile("^socks://", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(str).replaceFirst("socks5://");
        Intrinsics.checkNotNullExpressionValue(strReplaceFirst, "replaceFirst(...)");
        ServerEntry serverEntryParseServerUrl = AppUtils.parseServerUrl(strReplaceFirst);
        if (serverEntryParseServerUrl == null) {
            return null;
        }
        String userName = (String) serverEntryParseServerUrl.userInfo;
        String password = "";
        // Plain credentials split at the first ':', so "alice:pa:ss" gives user "alice" and
        // password "pa:ss".
        if (StringUtils.contains(userName, ':')) {
            password = StringUtils.substringAfter(userName, ':', userName);
            userName = StringUtils.substringBefore(userName, ':');
        } else if (userName.length() > 0) {
            // Credentials may be Base64-encoded as "user:pass"
            String strBase64Decode = base64Decode(userName);
            // If decoding fails or the decoded text has no ':', the raw userInfo stays as the user
            // name and the password stays empty.
            if (strBase64Decode != null && StringUtils.contains(strBase64Decode, ':')) {
                userName = StringUtils.substringBefore(strBase64Decode, ':');
                password = StringUtils.substringAfter(strBase64Decode, ':', strBase64Decode);
            }
        }
        String strSanitizeName = sanitizeName((String) serverEntryParseServerUrl.name, (String) serverEntryParseServerUrl.host);
        Integer num = (Integer) serverEntryParseServerUrl.port;
        int iIntValue = num != null ? num.intValue() : 1080;
        // The user name goes in a slot of its own near the end, apart from the password.
        return new ServerProfile(strSanitizeName, (String) serverEntryParseServerUrl.host, iIntValue, null, null, null, null, null, null, null, null, null, ProxyProtocol.Socks, password, null, 0, null, null, null, null, null, false, null, null, userName, null, null, null, null, VpnUtils.sha256ShortHex(str), -1107320840);
    }

    /**
     * Parses ss links by hand in either layout and returns null whenever credentials, host or port
     * can't be recovered. The host must pass isValidHost and the port must lie in 1..65535. Only
     * whether a plugin query param exists is kept, turning the transport into "plugin" instead of
     * "tcp"; its value isn't stored.
     */
    public static final ServerProfile parseShadowsocks(String str) {
        String body = str.substring(5);
        Intrinsics.checkNotNullExpressionValue(body, "substring(...)");
        String fragment = StringUtils.substringAfter(body, '#', "");
        String withoutFragment = StringUtils.substringBefore(body, '#');
        String query = StringUtils.substringAfter(withoutFragment, '?', "");
        String mainPart = StringUtils.trimEnd(StringUtils.substringBefore(withoutFragment, '?'), '/');
        String method;
        int iIntValue;
        String password;
        String host;
        if (StringUtils.contains(mainPart, '@')) {
            // SIP002 form: userinfo@host:port
            String userInfo = StringUtils.substringBeforeLast(mainPart, '@', mainPart);
            String hostPort = StringUtils.substringAfterLast(mainPart, '@', mainPart);
            String credentials;
            if (StringUtils.contains(userInfo, ':')) {
                credentials = urlDecode(userInfo);
            } else {
                credentials = base64Decode(userInfo);
                if (credentials == null) {
                    return null;
                }
            }
            // The method ends at the first ':', so a password may itself contain ':'; with no ':'
            // at all the password is empty.
            method = StringUtils.substringBefore(credentials, ':');
            password = StringUtils.substringAfter(credentials, ':', "");
            HttpHeader httpHeader = AppUtils.parseHostPort(hostPort);
            if (httpHeader == null) {
                return null;
            }
            host = (String) httpHeader.first;
            Integer num = (Integer) httpHeader.second;
            if (num == null) {
                return null;
            }
            iIntValue = num;
        } else {
            // Legacy form: Base64 of method:password@host:port
            String strBase64Decode = base64Decode(mainPart);
            if (strBase64Decode == null) {
                return null;
            }
            method = StringUtils.substringBefore(strBase64Decode, ':');
            String rest = StringUtils.substringAfter(strBase64Decode, ':', "");
            // Inside the decoded text the password runs to the last '@' and the host part follows
            // it; with no '@' both take the whole remainder.
            password = StringUtils.substringBeforeLast(rest, '@', rest);
            HttpHeader httpHeader2 = AppUtils.parseHostPort(StringUtils.substringAfterLast(rest, '@', rest));
            if (httpHeader2 == null) {
                return null;
            }
            host = (String) httpHeader2.first;
            Integer num2 = (Integer) httpHeader2.second;
            if (num2 == null) {
                return null;
            }
            iIntValue = num2;
        }
        // The fragment is URL-decoded before sanitizing, so "My%20Node" becomes "My Node"; without
        // a fragment the host is the name.
        String strSanitizeName = sanitizeName(fragment.length() != 0 ? urlDecode(fragment) : "", host);
        if (isValidHost(host) && 1 <= iIntValue && iIntValue < 65536) {
            String plugin = (String) AppUtils.parseQuery(query).get("plugin");
            // The method is stored lowercased, so "AES-256-GCM" and "aes-256-gcm" give the same
            // profile value.
            String methodLowerCase = method.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(methodLowerCase, "toLowerCase(...)");
            return new ServerProfile(strSanitizeName, host, iIntValue, null, null, null, null, null, null, plugin != null ? "plugin" : "tcp", null, null, ProxyProtocol.Shadowsocks, password, methodLowerCase, 0, null, null, null, null, null, false, null, null, null, null, null, null, null, VpnUtils.sha256ShortHex(str), -1073800200);
        }
        return null;
    }

    /**
     * Reads trojan links; a missing or empty userInfo makes the link invalid. Port defaults to 443
     * and security to "tls". The type param is lowercased as given, so "type=" yields an empty
     * transport rather than "tcp".
     */
    public static final ServerProfile parseTrojan(String str) {
        String fingerprint;
        ServerProfile serverProfile;
        ServerEntry serverEntryParseServerUrl = AppUtils.parseServerUrl(str);
        if (serverEntryParseServerUrl == null || ((String) serverEntryParseServerUrl.userInfo).length() == 0) {
            serverProfile = null;
        } else {
            String strSanitizeName = sanitizeName((String) serverEntryParseServerUrl.name, (String) serverEntryParseServerUrl.host);
            Integer num = (Integer) serverEntryParseServerUrl.port;
            int iIntValue = num != null ? num.intValue() : 443;
            Map map = (Map) serverEntryParseServerUrl.params;
            String sni = (String) map.get("sni");
            if (sni == null) {
                String peer = (String) map.get("peer");
                sni = peer != null ? peer : "";
            }
            String type = "tcp";
            // A missing or blank fp param leaves the fingerprint at "chrome".
            String fp = "chrome";
            String fpParam = (String) map.get("fp");
            if (fpParam != null) {
                if (!StringExtensions.isBlank(fpParam)) {
                    fp = fpParam;
                }
                fingerprint = fp;
            } else {
                fingerprint = "chrome";
            }
            String typeParam = (String) map.get("type");
            if (typeParam != null) {
                type = typeParam;
            }
            Locale locale = Locale.ROOT;
            String typeLowerCase = type.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(typeLowerCase, "toLowerCase(...)");
            String security = (String) map.get("security");
            if (security == null) {
                security = "tls";
            }
            String securityLowerCase = security.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(securityLowerCase, "toLowerCase(...)");
            ProxyProtocol proxyProtocol = ProxyProtocol.Trojan;
            String path = (String) map.get("path");
            if (path == null) {
                path = "";
            }
            String host = (String) map.get("host");
            if (host == null) {
                host = "";
            }
            String serviceName = (String) map.get("serviceName");
            if (serviceName == null) {
                serviceName = "";
            }
            String alpn = (String) map.get("alpn");
            // allowInsecure is consulted before insecure; isTrue accepts only "1" or "true" in any
            // case.
            String insecure = (String) map.get("allowInsecure");
            if (insecure == null) {
                insecure = (String) map.get("insecure");
            }
            boolean allowInsecure = isTrue(insecure);
            String flow = (String) map.get("flow");
            serverProfile = new ServerProfile(strSanitizeName, (String) serverEntryParseServerUrl.host, iIntValue, null, flow == null ? "" : flow, sni, null, null, fingerprint, typeLowerCase, securityLowerCase, null, proxyProtocol, (String) serverEntryParseServerUrl.userInfo, null, 0, path, host, serviceName, null, alpn == null ? "" : alpn, allowInsecure, null, null, null, null, null, null, null, VpnUtils.sha256ShortHex(str), -1080978744);
        }
        return serverProfile;
    }

    /**
     * Reads vless links, requiring a non-empty userInfo, which lands in the fourth constructor
     * slot rather than the password slot used by trojan. Unlike trojan, security defaults to
     * "none". Apart from type, security and fp, each missing param becomes an empty string.
     */
    public static final ServerProfile parseVless(String str) {
        String fingerprint;
        ServerProfile serverProfile;
        if (!StringExtensions.startsWith(str, "vless://", true)) {
            return null;
        }
        ServerEntry serverEntryParseServerUrl = AppUtils.parseServerUrl(str);
        if (serverEntryParseServerUrl == null || ((String) serverEntryParseServerUrl.userInfo).length() == 0) {
            serverProfile = null;
        } else {
            Map map = (Map) serverEntryParseServerUrl.params;
            String type = (String) map.get("type");
            if (type == null) {
                type = "tcp";
            }
            String typeLowerCase = type.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(typeLowerCase, "toLowerCase(...)");
            String shortId = (String) map.get("sid");
            if (shortId == null) {
                shortId = "";
            }
            // The short id must be hexadecimal
            for (int i = 0; i < shortId.length(); i++) {
                char cCharAt = shortId.charAt(i);
                if (!Character.isDigit(cCharAt)) {
                    char cLowerCase = Character.toLowerCase(cCharAt);
                    // Any character outside 0-9 and a-f, in either case, rejects the whole link:
                    // "0a1F" passes, while "0x1f" returns null at 'x'. An empty sid passes.
                    if ('a' > cLowerCase || cLowerCase >= 'g') {
                        return null;
                    }
                }
            }
            String strSanitizeName = sanitizeName((String) serverEntryParseServerUrl.name, (String) serverEntryParseServerUrl.host);
            Integer num = (Integer) serverEntryParseServerUrl.port;
            int iIntValue = num != null ? num.intValue() : 443;
            String flow = (String) map.get("flow");
            if (flow == null) {
                flow = "";
            }
            String sni = (String) map.get("sni");
            if (sni == null) {
                String peer = (String) map.get("peer");
                sni = peer != null ? peer : "";
            }
            String publicKey = (String) map.get("pbk");
            if (publicKey == null) {
                publicKey = "";
            }
            String security = "none";
            String fp = "chrome";
            String fpParam = (String) map.get("fp");
            if (fpParam != null) {
                if (!StringExtensions.isBlank(fpParam)) {
                    fp = fpParam;
                }
                fingerprint = fp;
            } else {
                fingerprint = "chrome";
            }
            if (typeLowerCase.equals("http")) {
                typeLowerCase = "tcp";
            }
            String securityParam = (String) map.get("security");
            if (securityParam != null) {
                security = securityParam;
            }
            Locale locale = Locale.ROOT;
            String securityLowerCase = security.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(securityLowerCase, "toLowerCase(...)");
            String mldsa65Verify = (String) map.get("pqv");
            if (mldsa65Verify == null) {
                mldsa65Verify = "";
            }
            ProxyProtocol proxyProtocol = ProxyProtocol.Vless;
            String path = (String) map.get("path");
            if (path == null) {
                path = "";
            }
            String host = (String) map.get("host");
            if (host == null) {
                host = "";
            }
            String serviceName = (String) map.get("serviceName");
            if (serviceName == null) {
                serviceName = "";
            }
            String mode = (String) map.get("mode");
            if (mode == null) {
                mode = "";
            }
            String alpn = (String) map.get("alpn");
            if (alpn == null) {
                alpn = "";
            }
            String insecure = (String) map.get("allowInsecure");
            if (insecure == null) {
                insecure = (String) map.get("insecure");
            }
            boolean allowInsecure = isTrue(insecure);
            String extra = (String) map.get("extra");
            if (extra == null) {
                extra = "";
            }
            String spx = (String) map.get("spx");
            String headerType = (String) map.get("headerType");
            String seed = (String) map.get("seed");
            return new ServerProfile(strSanitizeName, (String) serverEntryParseServerUrl.host, iIntValue, (String) serverEntryParseServerUrl.userInfo, flow, sni, publicKey, shortId, fingerprint, typeLowerCase, securityLowerCase, mldsa65Verify, proxyProtocol, null, null, 0, path, host, serviceName, mode, alpn, allowInsecure, null, null, null, extra, spx == null ? "" : spx, headerType == null ? "" : headerType, seed == null ? "" : seed, VpnUtils.sha256ShortHex(str), -2088648192);
        }
        return serverProfile;
    }

    public static final ServerProfile parseVmess(String str) throws JSONException {
        String strSubstring = str.substring(8);
        Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
        String strBase64Decode = base64Decode(StringUtils.trim(StringUtils.substringBefore(strSubstring, '#')).toString());
        ProxyProtocol proxyProtocol = ProxyProtocol.Vmess;
        if (strBase64Decode != null) {
            // A JSON payload starts with '{' after leading whitespace
            int start = 0;
            while (start < strBase64Decode.length() && RangeUtils.isWhitespace(strBase64Decode.charAt(start))) {
                start++;
            }
            if (StringExtensions.startsWith(strBase64Decode.substring(start), "{", false)) {
                // Malformed JSON throws JSONException out of this method; parseLink converts it to
                // null.
                JSONObject jSONObject = new JSONObject(strBase64Decode);
                String address = jSONObject.optString("add");
                String portText = jSONObject.optString("port");
                Intrinsics.checkNotNullExpressionValue(portText, "optString(...)");
                // The port may be a JSON string or number, since optString renders either as text;
                // anything toIntOrNull can't read rejects the link.
                Integer intOrNull = NumberParsing.toIntOrNull(portText);
                if (intOrNull == null) {
                    return null;
                }
                int iIntValue = intOrNull.intValue();
                Intrinsics.checkNotNull(address);
                if (!isValidHost(address) || 1 > iIntValue || iIntValue >= 65536) {
                    return null;
                }
                String net = jSONObject.optString("net", "tcp");
                Intrinsics.checkNotNullExpressionValue(net, "optString(...)");
                Locale locale = Locale.ROOT;
                String lowerCase = net.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                // A present but empty net still means tcp, since optString's default only covers a
                // missing key.
                String network = lowerCase.length() != 0 ? lowerCase : "tcp";
                String tls = jSONObject.optString("tls");
                Intrinsics.checkNotNullExpressionValue(tls, "optString(...)");
                String tlsLowerCase = tls.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(tlsLowerCase, "toLowerCase(...)");
                String type = jSONObject.optString("type");
                String pathValue = jSONObject.optString("path");
                String strSanitizeName = sanitizeName(jSONObject.optString("ps"), address);
                String uuid = jSONObject.optString("id");
                String sni = jSONObject.optString("sni");
                if (sni.length() == 0) {
                    sni = jSONObject.optString("host");
                }
                String fingerprint = jSONObject.optString("fp");
                if (fingerprint.length() == 0) {
                    fingerprint = "chrome";
                }
                // Any tls value other than "tls", including empty, maps to "none".
                String security = tlsLowerCase.equals("tls") ? "tls" : "none";
                String cipher = jSONObject.optString("scy");
                if (cipher.length() == 0) {
                    cipher = "auto";
                }
                String aidText = jSONObject.optString("aid");
                Intrinsics.checkNotNullExpressionValue(aidText, "optString(...)");
                Integer alterId = NumberParsing.toIntOrNull(aidText);
                // A missing or non-numeric aid gives 0.
                int alterIdValue = alterId != null ? alterId.intValue() : 0;
                // For gRPC the "path" field carries the service name
                String path = network.equals("grpc") ? "" : pathValue;
                String serviceName = network.equals("grpc") ? pathValue : "";
                // Example: net "grpc" with path "svc" and type "multi" gives path "", serviceName
                // "svc" and mode "multi"; for other networks path stays and mode is empty.
                String mode = network.equals("grpc") && Intrinsics.areEqual(type, "multi") ? "multi" : "";
                // The host field serves both as sni fallback and as the stored host; allowInsecure
                // is always false for vmess.
                return new ServerProfile(strSanitizeName, address, iIntValue, uuid, null, sni, null, null, fingerprint, network, security, null, proxyProtocol, null, cipher, alterIdValue, path, jSONObject.optString("host"), serviceName, mode, jSONObject.optString("alpn"), false, null, null, null, null, null, null, null, VpnUtils.sha256ShortHex(str), -1077914928);
            }
        }
        // URL form: parsed much like vless, but with encryption defaulting to "auto" and security
        // to "none"; sni has no peer fallback here.
        ServerEntry serverEntryParseServerUrl = AppUtils.parseServerUrl(str);
        if (serverEntryParseServerUrl == null) {
            return null;
        }
        String userInfo = (String) serverEntryParseServerUrl.userInfo;
        // An empty userInfo means no id, so the link is refused.
        if (userInfo.length() == 0) {
            return null;
        }
        Map map = (Map) serverEntryParseServerUrl.params;
        String type = (String) map.get("type");
        if (type == null) {
            type = "tcp";
        }
        Locale locale = Locale.ROOT;
        String typeLowerCase = type.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(typeLowerCase, "toLowerCase(...)");
        String strSanitizeName = sanitizeName((String) serverEntryParseServerUrl.name, (String) serverEntryParseServerUrl.host);
        Integer num = (Integer) serverEntryParseServerUrl.port;
        int iIntValue = num != null ? num.intValue() : 443;
        String sni = (String) map.get("sni");
        if (sni == null) {
            sni = "";
        }
        String fingerprint = (String) map.get("fp");
        if (fingerprint == null || StringExtensions.isBlank(fingerprint)) {
            fingerprint = "chrome";
        }
        String security = (String) map.get("security");
        if (security == null) {
            security = "none";
        }
        String securityLowerCase = security.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(securityLowerCase, "toLowerCase(...)");
        String encryption = (String) map.get("encryption");
        if (encryption == null) {
            encryption = "auto";
        }
        String path = (String) map.get("path");
        if (path == null) {
            path = "";
        }
        String host = (String) map.get("host");
        if (host == null) {
            host = "";
        }
        String serviceName = (String) map.get("serviceName");
        if (serviceName == null) {
            serviceName = "";
        }
        String alpn = (String) map.get("alpn");
        if (alpn == null) {
            alpn = "";
        }
        return new ServerProfile(strSanitizeName, (String) serverEntryParseServerUrl.host, iIntValue, userInfo, null, sni, null, null, fingerprint, typeLowerCase, securityLowerCase, null, proxyProtocol, null, encryption, 0, path, host, serviceName, null, alpn, false, null, null, null, null, null, null, null, VpnUtils.sha256ShortHex(str), -1076800816);
    }

    /**
     * True only for exactly "1" or for "true" in any letter case; "yes" or "on" give false.
     */
    public static final boolean isTrue(String str) {
        return Intrinsics.areEqual(str, "1") || StringExtensions.equalsIgnoreCase(str, "true");
    }

    /**
     * Accepts 1 to 255 characters, each a Unicode letter or digit or one of '.', '-', ':' and '_'.
     * ':' lets bare IPv6 literals through, but bracketed ones such as "[::1]" fail on '['; "a b"
     * fails on the space.
     */
    public static final boolean isValidHost(String host) {
        if (host.length() <= 0 || host.length() > 255) {
            return false;
        }
        for (char cCharAt : host.toCharArray()) {
            if (!Character.isLetterOrDigit(cCharAt) && cCharAt != '.' && cCharAt != '-' && cCharAt != ':' && cCharAt != '_') {
                return false;
            }
        }
        return true;
    }
}
