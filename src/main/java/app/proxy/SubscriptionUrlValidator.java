/*
 * Checks run from cheapest to costliest: length, parse, scheme, user info, host presence, named
 * local hosts, then address literals. Each failing step returns its own message, and the first
 * failure wins. Ordinary host names fall through to null, so only literal addresses are tested
 * against private ranges, and no lookup is made for names.
 */
package app.proxy;

import java.net.InetAddress;
import java.net.URI;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

// Проверка адреса подписки: только https, без логина, без локальных и частных
// адресов. Возвращает текст ошибки или null, если адрес допустим.
public abstract class SubscriptionUrlValidator {
    public static final Set allowedHosts = l2.x_2.Q(new String[]{"beta.example", "www.beta.example", "alpha.example", "www.alpha.example", "t.me", "telegram.me"});

    public static String validateSubscriptionUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        // Length is checked before parsing: 2048 characters pass and 2049 fail.
        if (url.length() > 2048) {
            return "Адрес подписки слишком длинный";
        }
        URI uri;
        try {
            uri = new URI(H2.j_2.T0(url).toString());
        } catch (Exception e) {
            return "Некорректный адрес подписки";
        }
        if (!"https".equalsIgnoreCase(uri.getScheme())) {
            return "Подписка должна быть по https://";
        }
        String rawUserInfo = uri.getRawUserInfo();
        if (rawUserInfo != null && rawUserInfo.length() != 0) {
            return "Адрес подписки не должен содержать логин";
        }
        String host = uri.getHost();
        // getHost is null when the authority is not a valid server name, for example a host
        // containing an underscore.
        if (host == null) {
            return "Некорректный адрес подписки";
        }
        String lowerHost = host.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerHost, "toLowerCase(...)");
        // Matched by name only: 'printer.local' and 'localhost' fail, but 'local.example' passes.
        if (lowerHost.equals("localhost") || lowerHost.endsWith(".localhost") || lowerHost.endsWith(".local") || lowerHost.endsWith(".internal")) {
            return "Локальные адреса не разрешены";
        }
        if (H2.j_2.z0(lowerHost, ':')) {
            // IPv6-литерал в квадратных скобках
            Object byName;
            try {
                byName = InetAddress.getByName(H2.j_2.U0(lowerHost, '[', ']'));
            } catch (Throwable e) {
                byName = j0.c_2.u(e);
            }
            if (byName instanceof k2.f_2) {
                byName = null;
            }
            InetAddress inetAddress = (InetAddress) byName;
            // Accepted only when the address parsed and is none of any-local, loopback,
            // link-local, site-local or multicast. '[::1]' is loopback and fails, and a null
            // address falls through to the error.
            if (inetAddress != null && ((!inetAddress.isAnyLocalAddress()) && (!inetAddress.isLoopbackAddress()) && (!inetAddress.isLinkLocalAddress()) && (!inetAddress.isSiteLocalAddress()) && !inetAddress.isMulticastAddress())) {
                return null;
            }
            return "Локальные адреса не разрешены";
        } else {
            List parts = H2.j_2.L0(lowerHost, new char[]{'.'});
            // Only four-part hosts can be IPv4 literals. 'a.b.c.d' has four parts but a
            // non-numeric one, so the loop returns null and it is accepted as a name.
            if (parts.size() == 4) {
                if (!parts.isEmpty()) {
                    // не IPv4-адрес, если хоть одна часть не число 0..255
                    for (String part : (List<String>) parts) {
                        E2.d_2 octetRange = new E2.d_2(0, 255, 1);
                        Integer octet = H2.q_2.q0(part);
                        if (octet == null || !octetRange.a(octet.intValue())) {
                            return null;
                        }
                    }
                }
                int first = Integer.parseInt((String) parts.get(0));
                int second = Integer.parseInt((String) parts.get(1));
                if (first == 127 || first == 10 || first == 0 || first >= 224 || ((first == 100 && 64 <= second && second < 128) || ((first == 169 && second == 254) || ((first == 172 && 16 <= second && second < 32) || ((first == 192 && second == 168) || (first == 198 && 18 <= second && second < 20)))))) {
                    return "Локальные адреса не разрешены";
                }
            }
            return null;
        }
    }
}
