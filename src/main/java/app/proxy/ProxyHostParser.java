/*
 * Reads the `telegramProxyHosts` object from a JSON string and turns it into a map from short
 * labels to proxy host names. Each entry is kept only if its key passes hostLabelPattern and its
 * value passes fullHostPattern, so malformed pairs are dropped silently. Whole-input problems such
 * as null JSON, a missing object or a parse error all give null, not an empty map.
 */
package app.proxy;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import kotlin.collections.EmptyMap;
import kotlin.collections.MapsKt;
import kotlin.text.Regex;

/** Разбор хостов Telegram-прокси из поля `telegramProxyHosts`. */
public abstract class ProxyHostParser {
    /**
     * Kotlin Regex.matches needs the whole string to match, so the host must be exactly one 1 to
     * 63 character label of lowercase letters, digits and inner hyphens, followed by the fixed
     * domain suffix; uppercase hosts are rejected.
     */
    public static final Regex fullHostPattern = new Regex("[a-z0-9]([a-z0-9-]{0,61}[a-z0-9])?\\.vpnservice\\.example");
    public static final Regex hostLabelPattern = new Regex("[a-z0-9-]{1,32}");

    public static Map parseTelegramProxyHosts(String json) {
        Map result = null;
        try {
            JSONObject hosts;
            if (json != null) {
                hosts = new JSONObject(json).optJSONObject("telegramProxyHosts");
            } else {
                hosts = null;
            }
            if (hosts != null) {
                Iterator<String> keys = hosts.keys();
                if (keys != null) {
                    Map<String, String> map = new LinkedHashMap<>();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // optString gives an empty string for a non-string or missing value, which
                        // then fails fullHostPattern and is skipped.
                        String host = hosts.optString(key);
                        // пары, не прошедшие проверку шаблонами, пропускаются
                        if (hostLabelPattern.matches(key) && fullHostPattern.matches(host)) {
                            map.put(key, host);
                        }
                    }
                    int size = map.size();
                    // With no valid pairs the result is the shared empty map, with one pair a
                    // singleton map, and otherwise the LinkedHashMap, which keeps the JSON key
                    // order.
                    result = size != 0 ? size != 1 ? map : MapsKt.toSingletonMap(map) : EmptyMap.INSTANCE;
                }
            }
        } catch (Exception e) {
            // при ошибке разбора возвращается null
        }
        return result;
    }
}
