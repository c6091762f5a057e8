/*
 * Collects top-level helpers used across the app. Text parsers handle host:port strings, query
 * strings, server URLs and proxy links, and SharedPreferences hold widget server data, pings and a
 * random widget token. Compose functions build dialogs, a label, an image and a vertical lazy
 * list. Most of them fold per-argument checks into 3-bit slots of a dirty mask and compare it with
 * a constant to choose between composer.U() and the full body. They read stored objects through
 * composer.P() and rebuild them only on l_2.a or a reported key change, then hand composer.x() an
 * object of their arguments. Smaller pieces cover selection anchors, a modifier-chain search,
 * offset packing, binary search and stream copying.
 */
package app.util

import A.B0_2
import A.Y0_2
import A.Z_2
import A.k0_2
import A.l0_2
import A.q1_2
import A.s1_2
import A.y0_2
import D.D_2
import D.J0_2
import D.K_2
import D.b0_2
import D.e1_2
import D.g0_2
import D.l_2
import D.s0_2
import D.u
import D.u0_2
import D.x0_2
import E.F_2
import I0.I_2
import P.o_2
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.util.Base64
import androidx.compose.foundation.BorderModifierNodeElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.ui.ProxySettingsContent
import app.proxy.SettingsStore
import app.proxy.ShareLinkParser
import app.proxy.TelegramProxy
import app.proxy.UpdateInfo
import app.theme.Palette
import app.widget.WidgetServer
import b.E_2
import com.zenmefen.vpn.MainActivity
import i0.H_2
import i0.U_2
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Reader
import java.io.StringWriter
import java.security.SecureRandom
import k0.i0_2
import app.main.p_2
import l0.d0_2
import app.runtime.X_2
import app.runtime.Y_2
import app.runtime.p0_2
import app.update.m0
import o.L_2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.settings.c0_2
import q.B_2
import q.G_2
import q.n_2
import s.C_2
import s.z_2
import x0.k_2

// Splits "host:port" or "[v6]:port"; the port part is optional.
fun parseHostPort(hostPort: String): Pair<String, Int?>? {
    var host = hostPort
    val port: Int?
    if (host.startsWith("[")) {
        val close = host.indexOf(']')
        // A '[' with no ']' anywhere after it is rejected outright.
        if (close < 0) {
            return null
        }
        val inner = host.substring(1, close)
        val rest = host.substring(close + 1)
        if (rest.startsWith(":")) {
            // toIntOrNull gives null for empty or non-numeric text, so "[::1]:" and "[::1]:ab"
            // both fail. Zero, negative or too large numbers still pass here and are left for
            // callers such as parseServerUrl to range-check.
            port = rest.substring(1).toIntOrNull()
            if (port == null) {
                return null
            }
        } else {
            port = null
        }
        host = inner
    } else {
        // colon is whatever H2.j_2.G0 returns for ':'. A negative value makes the whole string a
        // bare host with no port.
        val colon = H2.j_2.G0(host, ':')
        if (colon >= 0) {
            val name = host.substring(0, colon)
            val portText = host.substring(colon + 1)
            // The port text is everything after colon. As in the bracketed branch, non-numeric
            // text returns null rather than falling back to no port.
            port = portText.toIntOrNull()
            if (port == null) {
                return null
            }
            host = name
        } else {
            port = null
        }
    }
    // Both branches end here, so a host that fails ShareLinkParser.isValidHost is rejected even
    // when its port parsed. The returned port may be null.
    return if (ShareLinkParser.isValidHost(host)) Pair(host, port) else null
}

/**
 * Returns true for exactly the seven Unicode punctuation categories tested below, so '_' and '-'
 * count. Symbols such as '+', '$' or '^' and a space return false.
 */
fun isPunctuation(codePoint: Int): Boolean {
    val type = Character.getType(codePoint)
    return type == Character.CONNECTOR_PUNCTUATION.toInt() || type == Character.DASH_PUNCTUATION.toInt() ||
        type == Character.END_PUNCTUATION.toInt() || type == Character.FINAL_QUOTE_PUNCTUATION.toInt() ||
        type == Character.INITIAL_QUOTE_PUNCTUATION.toInt() || type == Character.OTHER_PUNCTUATION.toInt() ||
        type == Character.START_PUNCTUATION.toInt()
}

/**
 * Builds a new i_2 around factory on every call; nothing is cached.
 */
fun fromFactory(factory: y2.a_2): i_2 {
    return i_2(factory)
}

/**
 * Returns a TelegramProxy only when every check below passes and null otherwise, including when
 * any step throws, because the whole body sits in a catch-all try. The link is stored unchanged;
 * only the display name and the id are trimmed.
 */
fun parseTelegramProxy(name: String, link: String, id: String): TelegramProxy? {
    var proxy: TelegramProxy? = null
    try {
        // Links longer than 2048 characters are refused before Uri.parse sees them.
        if (link.length > 2048) {
            return null
        }
        val uri = Uri.parse(link)
        // Only a URI whose host is "proxy" goes on; any other link falls through to the final
        // return of null.
        if (uri.scheme == "" && uri.host == "proxy") {
            var server = uri.getQueryParameter("server")
            var secret = ""
            // A missing server parameter is turned into an empty string so that the isBlank test
            // below rejects it.
            if (server == null) {
                server = ""
            }
            val portParam = uri.getQueryParameter("port")
            if (portParam != null) {
                // A port that is missing or not an integer ends the checks here with proxy still
                // null.
                val portNumber = portParam.toIntOrNull()
                if (portNumber != null) {
                    val port: Int = portNumber
                    val secretParam = uri.getQueryParameter("secret")
                    if (secretParam != null) {
                        secret = secretParam
                    }
                    // The server must be non-blank and at most 255 characters, and the port must
                    // lie in 1..65535; port=0 or port=70000 is rejected.
                    if (!server.isBlank() && server.length <= 255 && 1 <= port && port < 65536) {
                        val length = secret.length
                        // The secret must be 32 to 256 characters long. A missing secret stays
                        // empty, with length 0, and is rejected.
                        if (32 <= length && length < 257) {
                            // The secret has to be hexadecimal
                            for (ch in secret) {
                                if (!Character.isDigit(ch)) {
                                    val lower = Character.toLowerCase(ch)
                                    // Lowercasing first lets 'A'..'F' pass as well as 'a'..'f'.
                                    // Any other non-digit character returns proxy, which is still
                                    // null at this point.
                                    if ('a' > lower || lower >= 'g') {
                                        return proxy
                                    }
                                }
                            }
                            val builder = StringBuilder()
                            // ISO control characters are dropped from the name before it is cut to
                            // 60 characters, so a name made only of control characters yields an
                            // empty title.
                            for (ch in name) {
                                if (!Character.isISOControl(ch)) {
                                    builder.append(ch)
                                }
                            }
                            val cleaned = builder.toString()
                            val title = cleaned.take(60)
                            // The id is capped at 32 characters. The raw link is passed as both
                            // the second and the fourth constructor argument.
                            val label = id.take(32)
                            proxy = TelegramProxy(title, link, label, link)
                        }
                    }
                }
            }
        }
    } catch (e: Exception) {
    }
    // Reached on success, on any failed check that falls through, and after a swallowed exception;
    // only the success path sets proxy.
    return proxy
}

/**
 * An empty query returns an empty map without splitting. A LinkedHashMap keeps entries in the
 * order their keys first appear.
 */
fun parseQuery(query: String): Map<String, String> {
    if (query.length == 0) {
        return emptyMap()
    }
    val result = LinkedHashMap<String, String>()
    for (pair in query.split(*charArrayOf())) {
        val eq = pair.indexOf('=')
        // Only pairs with a non-empty key are kept: a pair without '=' (eq is -1) or starting with
        // '=' (eq is 0) is skipped. Key and value are each decoded through
        // ShareLinkParser.urlDecode.
        if (eq > 0) {
            val key = ShareLinkParser.urlDecode(pair.substring(0, eq))
            val value = pair.substring(eq + 1)
            // With putIfAbsent, when two pairs decode to the same key the first value is kept and
            // later ones are ignored.
            result.putIfAbsent(key, ShareLinkParser.urlDecode(value))
        }
    }
    return result
}

/**
 * Reads the pings JSON object from the chega_widget preferences, defaulting to "{}", and maps each
 * key to its int value. Any failure, such as malformed JSON or a value getInt cannot convert,
 * returns an empty map rather than a partial one.
 */
fun loadPings(context: Context): Map<String, Int> {
    return runCatching {
        val pings = JSONObject(context.applicationContext.getSharedPreferences("chega_widget", Context.MODE_PRIVATE)
            .getString("pings", "{}"))
        val keys = pings.keys()
        keys.asSequence().associateWith { pings.getInt(it) }
    }.getOrDefault(emptyMap())
}

/**
 * Copies the reader into a string in 8192-character chunks. The reader is left open for the caller
 * to close, and an IOException from read propagates.
 */
@Throws(IOException::class)
fun readText(reader: Reader): String {
    val writer = StringWriter()
    val buffer = CharArray(8192)
    var count = reader.read(buffer)
    // A read of zero characters keeps the loop going; only a negative count ends it.
    while (count >= 0) {
        writer.write(buffer, 0, count)
        count = reader.read(buffer)
    }
    return writer.toString()
}

fun composedStyle(modifier: o_2): o_2 {
    return P.a_2.b(modifier, B_2(3, 8))
}

/**
 * Writes every server into one JSON array string under "servers" and the write time in
 * milliseconds under "servers_at".
 */
@Throws(JSONException::class)
fun saveServers(context: Context, servers: ArrayList<WidgetServer>) {
    val array = JSONArray()
    for (server in servers) {
        array.put(JSONObject().put("", server.id).put("", server.name).put("", server.active))
    }
    // Both values go through one editor and apply() updates the in-memory preferences at once
    // while writing to disk in the background. A loadServers call in the same process therefore
    // sees the new list immediately.
    context.applicationContext.getSharedPreferences("chega_widget", Context.MODE_PRIVATE).edit().putString("servers", array.toString())
        .putLong("servers_at", System.currentTimeMillis()).apply()
}

/**
 * Rebuilds the list written by saveServers, defaulting to "[]" when nothing is stored. A missing
 * active flag reads as false through optBoolean, but a missing id or name makes getString throw.
 * Any exception returns an empty list instead of the entries parsed so far.
 */
fun loadServers(context: Context): List<WidgetServer> {
    return runCatching {
        val stored = context.applicationContext.getSharedPreferences("chega_widget", Context.MODE_PRIVATE).getString("servers", "[]")
        val array = JSONArray(stored)
        (0 until array.length()).map { index ->
            val item = array.getJSONObject(index)
            val id = item.getString("")
            val name = item.getString("")
            val active = item.optBoolean("")
            WidgetServer(id, name, active)
        }
    }.getOrDefault(emptyList())
}

/**
 * Returns null when the body is empty, when the host or port fails parseHostPort, or when the port
 * is outside 1..65535. Otherwise it builds a D.y_2 from user info, host, optional port, parsed
 * query and decoded fragment.
 */
fun parseServerUrl(url: String): D.y_2? {
    val body = H2.j_2.N0(url, "://", "")
    if (body.length == 0) {
        return null
    }
    val fragment = H2.j_2.M0(body, '#', "")
    val noFrag = H2.j_2.Q0(body, '#')
    val query = H2.j_2.M0(noFrag, '?', "")
    var authority = H2.j_2.Q0(noFrag, '?')
    // Everything from the first '/' onward is cut from the authority, so a path never reaches
    // parseHostPort.
    val cut = authority.indexOf('/')
    if (cut >= 0) {
        authority = authority.substring(0, cut)
    }
    val at = H2.j_2.G0(authority, '@')
    val userInfo: String
    if (at >= 0) {
        userInfo = ShareLinkParser.urlDecode(authority.substring(0, at))
    } else {
        userInfo = ""
    }
    // When at is -1, at + 1 is 0 and the whole authority becomes the host and port, with empty
    // user info. With authority "u@h:443" and at = 1, userInfo is decoded from "u" and hostport is
    // "h:443".
    val hostport = authority.substring(at + 1)
    val hostPort = parseHostPort(hostport)
    if (hostPort == null) {
        return null
    }
    val port = hostPort.second
    if (port != null) {
        // parseHostPort accepts any integer port, so the 1..65535 range is enforced here. A
        // missing port stays null and is allowed.
        if (1 > port || port >= 65536) {
            return null
        }
    }
    // The query goes through parseQuery. The fragment is decoded only when non-empty, so an absent
    // fragment and an empty one both give an empty string.
    return D.y_2(userInfo, hostPort.first, port, parseQuery(query),
        if (fragment.length != 0) ShareLinkParser.urlDecode(fragment) else "")
}

/**
 * Axis 1 feeds the four E0.a_2 readings of point to B2.a_2.a in the order j, h, i, g. Every other
 * axis value, including 0 and negatives, uses i, g, j, h.
 */
fun swap(point: Long, axis: Int): Long {
    return if (axis == 1) B2.a_2.a(E0.a_2.j(point), E0.a_2.h(point), E0.a_2.i(point), E0.a_2.g(point))
    else B2.a_2.a(E0.a_2.i(point), E0.a_2.g(point), E0.a_2.j(point), E0.a_2.h(point))
}

/**
 * The token extra comes from widgetToken, so building this intent can create and persist the token
 * on first use.
 */
fun widgetToggleIntent(context: Context): Intent {
    return Intent(context, MainActivity::class.java).setAction("com.zenmefen.vpn.WIDGET_TOGGLE")
        .putExtra("widget_token", widgetToken(context)).addFlags(805306368)
}

// Generated once and kept in its own preferences file
fun widgetToken(context: Context): String {
    val prefs: SharedPreferences = context.getSharedPreferences("chega_widget_auth", Context.MODE_PRIVATE)
    val token: String
    // Locking on MainActivity's class makes the read, create and store steps atomic within this
    // process, so two concurrent first calls cannot store different tokens. It does not coordinate
    // other processes.
    synchronized(MainActivity::class.java) {
        val stored = prefs.getString("token", null)
        if (stored == null) {
            // 24 bytes from SecureRandom are Base64-encoded into the token string.
            val bytes = ByteArray(24)
            SecureRandom().nextBytes(bytes)
            val created = Base64.encodeToString(bytes, 10)
            // commit() writes synchronously, so the token is persisted before it is returned.
            prefs.edit().putString("token", created).commit()
            // Returning from inside synchronized releases the lock as the block exits.
            return created
        }
        token = stored
    }
    return token
}

/**
 * Builds a dialog through a.a_2.b. It passes onDismiss and a content lambda that captures every
 * argument except changed, plus the Context and two string states kept across calls.
 */
fun addDialog(
    busy: Boolean,
    error: String,
    onPickFile: k1.o_2,
    onScanQr: k1.o_2,
    onPickQrImage: k1.o_2,
    onConfirm: p_2,
    onDismiss: E_2,
    onOpenCabinet: y2.a_2,
    composer: D.s_2,
    changed: Int,
) {
    composer.a0(1571687822)
    var dirty: Int
    // Each argument owns a 3-bit slot in changed, starting at bit 1 and moving 3 bits per
    // argument. When the caller left a slot at zero, it is set from a composer check to 4 when the
    // check is true, else 2. For onConfirm, the sixth argument, the slot mask is 0x70000 and the
    // values are 131072 and 65536.
    if ((changed and 0xe) == 0) {
        dirty = (if (composer.h(busy)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composer.g(error)) 32 else 16)
    }
    if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composer.i(onPickFile)) 256 else 128)
    }
    if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (composer.i(onScanQr)) 2048 else 1024)
    }
    if ((0xe000 and changed) == 0) {
        dirty = dirty or (if (composer.i(onPickQrImage)) 16384 else 8192)
    }
    if ((0x70000 and changed) == 0) {
        dirty = dirty or (if (composer.i(onConfirm)) 131072 else 65536)
    }
    if ((0x380000 and changed) == 0) {
        dirty = dirty or (if (composer.i(onDismiss)) 1048576 else 524288)
    }
    // onOpenCabinet fills the eighth slot, 0x1c00000, with 8388608 or 4194304.
    val allDirty = if ((0x1c00000 and changed) == 0) dirty or (if (composer.i(onOpenCabinet)) 8388608 else 4194304) else dirty
    // The test needs bit 0 clear and, in each of the eight slots, the 2-valued bit set and the top
    // bit clear; all slots at 2 give 0x492492 = 4793490. Only then, and if composer.G() is true,
    // is the body replaced by composer.U().
    if ((allDirty and 0x16db6db) == 4793490 && composer.G()) {
        composer.U()
    } else {
        // The Context is read before the states so the content lambda can capture it.
        val context = composer.m(AndroidCompositionLocals_androidKt.b) as Context
        composer.Z(1456255776)
        // Each string state is built with u.L only when composer.P() returns l_2.a. Otherwise the
        // value composer.P() returned is used as the state.
        var firstValue = composer.P()
        val empty = l_2.a
        val policy = b0_2.m
        if (firstValue === empty) {
            firstValue = u.L("", policy)
            composer.l0(firstValue)
        }
        val firstState = firstValue as g0_2
        composer.t(false)
        composer.Z(1456257312)
        var secondValue = composer.P()
        if (secondValue === empty) {
            secondValue = u.L("", policy)
            composer.l0(secondValue)
        }
        val secondState = secondValue as g0_2
        composer.t(false)
        // p1.b_2 receives secondState before firstState, so keep that order when adding fields.
        // The last argument shifts allDirty by 18 to move onDismiss's slot, 0x380000, down to bits
        // 1-3, since onDismiss is the first argument of a.a_2.b. It then ORs in 0x1b0 for the next
        // two slots.
        a.a_2.b(onDismiss, I0.y_2(true, true, I_2.Inherit, false, true),
            L.g_2.b(composer, -1683163241, p1.b_2(onOpenCabinet, error, secondState, firstState, onPickFile, context,
                onScanQr, onPickQrImage, onDismiss, busy, onConfirm)), composer,
            ((allDirty shr 18) and 0xe) or 0x1b0)
    }
    // The object stored in scope.d carries all arguments and the caller's original changed value,
    // not the computed dirty bits.
    val scope: x0_2? = composer.x()
    if (scope != null) {
        scope.d = p1.c_2(busy, error, onPickFile, onScanQr, onPickQrImage, onConfirm, onDismiss, onOpenCabinet, changed)
    }
}

/**
 * Two slots: modifier at 0xe, checked with composer.g, and onDraw at 0x70, checked with
 * composer.i. Mask 0x5b against 18 requires bit 0 clear and both slots at their 2 value with the
 * top bit clear.
 */
fun canvas(modifier: o_2, onDraw: y2.c_2, composer: D.s_2, changed: Int) {
    composer.a0(-932836462)
    val dirty: Int
    if ((changed and 0xe) == 0) {
        dirty = (if (composer.g(modifier)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if (((if ((changed and 0x70) == 0) dirty or (if (composer.i(onDraw)) 32 else 16) else dirty) and 0x5b) == 18 && composer.G()) {
        composer.U()
    } else {
        // The draw lambda is attached to modifier through androidx.compose.ui.draw.a_2.a, and the
        // combined modifier is the only thing passed to j1.c_2.j.
        j1.c_2.j(composer, androidx.compose.ui.draw.a_2.a(modifier, onDraw))
    }
    val scope: x0_2? = composer.x()
    if (scope != null) {
        // q1_2 takes changed first and the constant 5 before the two arguments.
        scope.d = q1_2(changed, 5, modifier, onDraw)
    }
}

/**
 * Draws text centered in a rounded, framed, clickable box whose alpha drops to 0.45 when disabled.
 * Bit 8 of defaults marks enabled as not supplied, and the body then forces it to true.
 */
fun ClickableLabel(text: String, onClick: y2.a_2, modifier: o_2, enabled: Boolean, composer: D.s_2, changed: Int, defaults: Int) {
    var isEnabled = enabled
    composer.a0(-186346081)
    var dirty: Int
    if ((changed and 0xe) == 0) {
        dirty = (if (composer.g(text)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composer.i(onClick)) 32 else 16)
    }
    if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composer.g(modifier)) 256 else 128)
    }
    // When enabled takes its default, its slot is set to 0xc00 directly, so composer.h is not
    // consulted and that slot always passes the skip test.
    val enabledDefault = defaults and 8
    if (enabledDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (composer.h(isEnabled)) 2048 else 1024)
    }
    // Four slots; 1170 is 0x492, every slot at its 2 value.
    if ((dirty and 0x16db) == 1170 && composer.G()) {
        composer.U()
    } else {
        // The default is resolved only inside the body; the composer.U() branch leaves isEnabled
        // as passed.
        if (enabledDefault != 0) {
            isEnabled = true
        }
        // The one shape from v.e_2.a(16) is shared by the clip, fill and border inside
        // framedSurface.
        val shape = v.e_2.a(16)
        val styled = d0.c_2.g(modifier, if (isEnabled) 1.0f else 0.45f).framedSurface(shape, Palette.fill, Palette.border)
        composer.Z(-1946735396)
        // The interaction source is created only when composer.P() returns l_2.a. Otherwise the
        // stored object is reused, so the clickable gets the same source each time.
        var sourceValue = composer.P()
        if (sourceValue === l_2.a) {
            sourceValue = p.l_2()
            composer.l0(sourceValue)
        }
        val interactionSource = sourceValue as p.l_2
        composer.t(false)
        // isEnabled and onClick go to androidx.compose.foundation.a_2.d with the styled modifier.
        // The outer b_2.g call then wraps that result with the arguments 14 and 10.
        val clickable = androidx.compose.foundation.layout.b_2.g(androidx.compose.foundation.a_2.d(styled, interactionSource,
            z.s_2.a(false, 0.0f, composer, 0, 7), isEnabled, null, onClick, 24), 14, 10)
        val center = P.b_2.l
        composer.Z(733328855)
        val measurePolicy: H_2 = n_2.c(center, false, composer)
        composer.Z(-1323940314)
        val compositeKey = composer.P
        val locals: s0_2 = composer.p()
        val factory = k0.i_2.b
        val content = U_2.h(clickable)
        // u.G() runs when composer.a_3 is not a D.d_2, before any node calls.
        if (composer.a_3 !is D.d_2) {
            u.G()
        }
        composer.c0()
        // When composer.O_3 is true the factory k0.i_2.b is passed to composer.o; otherwise
        // composer.o0() is called instead.
        if (composer.O_3) {
            composer.o(factory)
        } else {
            composer.o0()
        }
        u.U(composer, measurePolicy, k0.i_2.e)
        u.U(composer, locals, k0.i_2.d)
        val setCompositeKey = k0.i_2.f
        // The composite key is written only when O_3 is true or the stored value differs from
        // compositeKey.
        if (composer.O_3 || composer.P() != compositeKey) {
            D.m_2.o(compositeKey, composer, compositeKey, setCompositeKey)
        }
        D.m_2.p(0, content, J0_2(composer), composer, 2058660585)
        val textColor = Palette.text
        val weight = k_2.l
        // The text call's flags keep only text's slot from dirty (0xe) and add the constant
        // 0x30d80.
        s1_2.b(text, null, textColor, a.a_2.w(13), null, weight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
            (0xe and dirty) or 0x30d80, 0, 131026)
        D.m_2.s(composer, false, true, false, false)
    }
    val scope: x0_2? = composer.x()
    if (scope != null) {
        // The object stored in scope.d receives the resolved isEnabled along with the original
        // defaults bits.
        scope.d = o1.c_2(text, onClick, modifier, isEnabled, changed, defaults, 0)
    }
}

/**
 * No dirty mask is computed here, so the body runs on every call. Bits 8, 0x10, 0x20 and 0x40 of
 * defaults replace alignment, contentScale, alpha and colorFilter with P.b_2.l, i0.j_2.a, 1.0f and
 * null.
 */
fun image(
    painter: Y.b_2,
    modifier: o_2,
    alignment: P.g_2?,
    contentScale: i0.i_2?,
    alpha: Float,
    colorFilter: V.j_2?,
    composer: D.s_2,
    changed: Int,
    defaults: Int,
) {
    var imageAlpha = alpha
    composer.a0(1142754848)
    val resolvedAlignment: P.g_2?
    if ((defaults and 8) != 0) {
        resolvedAlignment = P.b_2.l
    } else {
        resolvedAlignment = alignment
    }
    val resolvedScale: i0.i_2?
    if ((defaults and 0x10) != 0) {
        resolvedScale = i0.j_2.a
    } else {
        resolvedScale = contentScale
    }
    if ((defaults and 0x20) != 0) {
        imageAlpha = 1.0f
    }
    val resolvedFilter: V.j_2?
    if ((defaults and 0x40) != 0) {
        resolvedFilter = null
    } else {
        resolvedFilter = colorFilter
    }
    // modifier is combined with P.l_2.b and passed through B2.a_2.o before the painter is
    // attached, and the resolved values, not the raw arguments, are used.
    val painted = androidx.compose.ui.draw.a_2.d(B2.a_2.o(modifier.e(P.l_2.b)), painter, resolvedAlignment, resolvedScale,
        imageAlpha, resolvedFilter)
    val measurePolicy = X_2.a
    composer.Z(544976794)
    val compositeKey = composer.P
    val materialized = P.a_2.c(composer, painted)
    val locals: s0_2 = composer.p()
    val factory = k0.i_2.b
    composer.Z(1405779621)
    if (composer.a_3 !is D.d_2) {
        u.G()
    }
    composer.c0()
    if (composer.O_3) {
        // Here the factory is wrapped in B0_2(factory, 2) before composer.o, whereas
        // ClickableLabel passes k0.i_2.b directly.
        composer.o(B0_2(factory, 2))
    } else {
        composer.o0()
    }
    u.U(composer, measurePolicy, k0.i_2.e)
    u.U(composer, locals, k0.i_2.d)
    // Besides the measure policy and the locals, the modifier materialized by P.a_2.c is set
    // through u.U with k0.i_2.c.
    u.U(composer, materialized, k0.i_2.c)
    val setCompositeKey = k0.i_2.f
    if (composer.O_3 || composer.P() != compositeKey) {
        D.m_2.o(compositeKey, composer, compositeKey, setCompositeKey)
    }
    composer.t(true)
    composer.t(false)
    composer.t(false)
    val scope: x0_2? = composer.x()
    if (scope != null) {
        // The object stored in scope.d gets the resolved alignment, scale, alpha and filter
        // together with the original defaults bits.
        scope.d = Y_2(painter, modifier, resolvedAlignment, resolvedScale, imageAlpha, resolvedFilter, changed, defaults)
    }
}

/**
 * Four slots masked with 0x16db against 1170, as in ClickableLabel. itemProvider is wrapped by u.Q
 * into a g0_2, and only that holder reaches the content lambda s.q_2, which saveableStateProvider
 * hosts.
 */
fun lazyLayout(itemProvider: N2.j_2, modifier: o_2, state: m0, measure: y2.e_2, composer: D.s_2, changed: Int) {
    composer.a0(2002163445)
    var dirty: Int
    if ((changed and 0xe) == 0) {
        dirty = (if (composer.i(itemProvider)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composer.g(modifier)) 32 else 16)
    }
    if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composer.g(state)) 256 else 128)
    }
    if (((if ((changed and 0x1c00) == 0) dirty or (if (composer.i(measure)) 2048 else 1024) else dirty) and 0x16db) == 1170 && composer.G()) {
        composer.U()
    } else {
        val latestProvider: g0_2 = u.Q(itemProvider, composer)
        saveableStateProvider(L.g_2.b(composer, -1488997347, s.q_2(state, modifier, measure, latestProvider, 0)), composer, 6)
    }
    val scope: x0_2? = composer.x()
    if (scope != null) {
        // A.p_2 takes the constant 3 after changed.
        scope.d = A.p_2(itemProvider, modifier, state, measure, changed, 3)
    }
}

/**
 * Builds a fixed vertical list on top of lazyLayout. It derives an item provider, a measure policy
 * and a chain of state, semantics, beyond-bounds, overscroll and gesture modifiers. The cached
 * pieces are rebuilt only on first use or when one of their keys reports a change.
 */
fun lazyList(
    modifier: o_2,
    state: r.y_2,
    padding: G_2,
    reverse: Boolean,
    fling: o.r_2,
    scrollEnabled: Boolean,
    beyondBounds: Int,
    horizontalAlignment: P.c_2,
    arrangement: q.g_2,
    verticalAlignment: P.f_2?,
    horizontalArrangement: q.e_2?,
    content: y2.c_2,
    composer: D.s_2,
    changed: Int,
    changed1: Int,
) {
    var beyondBoundsCount = beyondBounds
    composer.a0(620764179)
    var dirty: Int
    if ((changed and 0xe) == 0) {
        dirty = (if (composer.g(modifier)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composer.g(state)) 32 else 16)
    }
    if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composer.g(padding)) 256 else 128)
    }
    if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (composer.h(reverse)) 2048 else 1024)
    }
    if ((0xe000 and changed) == 0) {
        // Slots follow position, not parameter order: slot 5 (0xe000) is checked against the
        // constant true, fling fills slot 6 and scrollEnabled slot 7. Slot 8 is forced to 0xc00000
        // without a check, so beyondBounds never affects the mask.
        dirty = dirty or (if (composer.h(true)) 16384 else 8192)
    }
    if ((0x70000 and changed) == 0) {
        dirty = dirty or (if (composer.g(fling)) 131072 else 65536)
    }
    var dirtyHigh = (if ((changed and 0x380000) == 0) dirty or (if (composer.h(scrollEnabled)) 1048576 else 524288) else dirty) or 0xc00000
    if ((changed and 0xe000000) == 0) {
        dirtyHigh = dirtyHigh or (if (composer.g(horizontalAlignment)) 67108864 else 33554432)
    }
    val dirtyAll = if ((changed and 0x70000000) == 0) dirtyHigh or (if (composer.g(arrangement)) 536870912 else 268435456) else dirtyHigh
    // In the second word, 0x36 presets the first two slots without checks, and content takes the
    // third slot, 0x380.
    val dirtyBase = changed1 or 0x36
    val dirty1 = if ((changed1 and 0x380) == 0) dirtyBase or (if (composer.i(content)) 256 else 128) else dirtyBase
    val restartVerticalAlignment: P.f_2?
    val restartHorizontalArrangement: q.e_2?
    if ((dirtyAll and 0x5b6db6db) == 306783378 && (dirty1 and 0x2db) == 146 && composer.G()) {
        composer.U()
        // On this branch verticalAlignment and horizontalArrangement are forwarded unchanged to
        // scope.d. The body branch sets them to null and beyondBoundsCount to 0 at its end.
        restartVerticalAlignment = verticalAlignment
        restartHorizontalArrangement = horizontalArrangement
    } else {
        composer.Z(-343736148)
        val latestContent: g0_2 = u.Q(content, composer)
        composer.Z(1157296644)
        val stateChanged = composer.g(state)
        var providerValue = composer.P()
        val empty = l_2.a
        // The provider is rebuilt only on first use or when composer.g(state) reports a change.
        // Content reaches it only through latestContent, so a new content lambda alone does not
        // rebuild it.
        if (stateChanged || providerValue === empty) {
            val intervals = r.b_2()
            // Both fields of intervals start from u.K(Int.MAX_VALUE).
            intervals.a = u.K(Int.MAX_VALUE)
            intervals.b = u.K(Int.MAX_VALUE)
            val contentFactory = r.l_2(latestContent, 0)
            val structural = b0_2.l
            val stateClass: Class<e1_2> = e1_2::class.java
            val contentState = K_2(structural, contentFactory)
            val providerFactory = D.q_2(contentState, state, intervals, 6)
            val providerState = K_2(structural, providerFactory)
            providerValue = N2.j_2(0, 1, stateClass, providerState, "value", "getValue()Ljava/lang/Object;")
            composer.l0(providerValue)
        }
        composer.t(false)
        val itemProvider = providerValue as N2.j_2
        composer.t(false)
        composer.Z(596174919)
        // Orientation is fixed: isVertical is always true and the orientation passed on is
        // Vertical.
        val isVertical = true
        composer.Z(511388516)
        val semanticStateChanged = composer.g(state) or composer.g(isVertical)
        var semanticStateValue = composer.P()
        if (semanticStateChanged || semanticStateValue === empty) {
            semanticStateValue = r.c_2(state)
            composer.l0(semanticStateValue)
        }
        composer.t(false)
        val semanticState = semanticStateValue as r.c_2
        composer.t(false)
        composer.Z(773894976)
        composer.Z(-492369756)
        // A holder wrapping u.z(composer) is stored once, and its i field is assigned to state.x
        // on every call that runs the body.
        var scopeHolder = composer.P()
        if (scopeHolder === empty) {
            val createdScope = u.z(composer)
            val holder = D_2(createdScope)
            composer.l0(holder)
            scopeHolder = holder
        }
        composer.t(false)
        val stateScope: I2.B_2 = (scopeHolder as D_2).i
        composer.t(false)
        state.x = stateScope
        composer.Z(183156450)
        val policyKeys = arrayOf<Any?>(state, padding, reverse, isVertical, horizontalAlignment, null, null, arrangement)
        composer.Z(-568225417)
        var policyInvalid = false
        // The loop bound 8 must match the length of policyKeys. Every key is checked with
        // composer.g even after one reports a change, because the infix or does not short-circuit.
        for (index in 0 until 8) {
            policyInvalid = policyInvalid or composer.g(policyKeys[index])
        }
        var policyValue = composer.P()
        if (policyInvalid || policyValue === empty) {
            // itemProvider is not one of the keys; it only changes when state does, and state is
            // the first key.
            val policy = r.o_2(state, padding, reverse, itemProvider, arrangement, null, 0, horizontalAlignment, null)
            composer.l0(policy)
            policyValue = policy
        }
        composer.t(false)
        val measurePolicy = policyValue as y2.e_2
        composer.t(false)
        val overscroll: p0_2 = L_2.h(composer)
        val orientation = o.Y_2.Vertical
        // state.n and state.o are chained onto modifier first, ahead of semantics, beyond-bounds,
        // overscroll and gestures.
        val stateModifier = modifier.e(state.n).e(state.o)
        composer.Z(1070136913)
        composer.Z(773894976)
        composer.Z(-492369756)
        // A second holder, separate from the one whose scope goes to state.x, supplies the scope
        // handed to the scroll semantics actions.
        var semanticsHolder = composer.P()
        if (semanticsHolder === empty) {
            val createdScope = u.z(composer)
            val holder = D_2(createdScope)
            composer.l0(holder)
            semanticsHolder = holder
        }
        composer.t(false)
        val semanticsScope: I2.B_2 = (semanticsHolder as D_2).i
        composer.t(false)
        val semanticsKeys = arrayOfNulls<Any>(4)
        semanticsKeys[0] = itemProvider
        semanticsKeys[1] = semanticState
        semanticsKeys[2] = orientation
        semanticsKeys[3] = scrollEnabled
        composer.Z(-568225417)
        var semanticsInvalid = false
        for (index in 0 until 4) {
            semanticsInvalid = semanticsInvalid or composer.g(semanticsKeys[index])
        }
        var semanticsValue = composer.P()
        if (semanticsInvalid || semanticsValue === empty) {
            val indexForKey = y0_2(itemProvider, 2)
            val scrollAxisRange = q0.g_2(z_2(semanticState, 0), z_2(semanticState, 1), reverse)
            // scrollBy and scrollToIndex are built only when scrollEnabled is true, and null is
            // passed otherwise. Because scrollEnabled is one of the semantics keys, toggling it
            // rebuilds this value.
            val scrollBy = if (scrollEnabled) p1.I_2(true, semanticsScope as N2.e_2, semanticState) else null
            val scrollToIndex = if (scrollEnabled) Z_2(itemProvider, semanticsScope as N2.e_2, semanticState, 13) else null
            // semanticState.b chooses between q0.b_2(-1, 1) and q0.b_2(1, -1).
            val collectionInfo = if (semanticState.b) q0.b_2(-1, 1) else q0.b_2(1, -1)
            semanticsValue = q0.j_2.a(P.l_2.b, false, s.y_2(indexForKey, true, scrollAxisRange, scrollBy, scrollToIndex, collectionInfo))
            composer.l0(semanticsValue)
        }
        composer.t(false)
        val semanticsModifier = stateModifier.e(semanticsValue as o_2)
        composer.t(false)
        var chained = semanticsModifier.e(n.B_2.c)
        composer.Z(-1877443446)
        val beyondKey: Int = 0
        composer.Z(511388516)
        val stateChangedAgain = composer.g(state)
        // Besides the constant beyondKey, only state is checked before r.d_2 is reused.
        val beyondInvalid = composer.g(beyondKey) or stateChangedAgain
        var beyondValue = composer.P()
        if (beyondInvalid || beyondValue === empty) {
            beyondValue = r.d_2(state, 0)
            composer.l0(beyondValue)
        }
        composer.t(false)
        val beyondBoundsState = beyondValue as r.d_2
        composer.t(false)
        val layoutDirection = composer.m(d0_2.k) as E0.l_2
        // The t(false) after the if below runs on both branches, so the calls made around this Z
        // do not depend on scrollEnabled.
        composer.Z(1331498025)
        // The beyond-bounds modifier is added only when scrolling is enabled. Its five keys
        // include state.q, reverse, the layout direction and the orientation.
        if (scrollEnabled) {
            val modifierKeys = arrayOfNulls<Any>(5)
            modifierKeys[0] = beyondBoundsState
            val beyondBoundsInfo: f0.h_2 = state.q
            modifierKeys[1] = beyondBoundsInfo
            modifierKeys[2] = reverse
            modifierKeys[3] = layoutDirection
            modifierKeys[4] = orientation
            composer.Z(-568225417)
            var modifierInvalid = false
            for (index in 0 until 5) {
                modifierInvalid = modifierInvalid or composer.g(modifierKeys[index])
            }
            var beyondModifier = composer.P()
            if (modifierInvalid || beyondModifier === empty) {
                beyondModifier = s.l_2(beyondBoundsState, beyondBoundsInfo, reverse, layoutDirection, orientation)
                composer.l0(beyondModifier)
            }
            composer.t(false)
            chained = chained.e(beyondModifier as o_2)
        }
        composer.t(false)
        // Overscroll from L_2.h(composer) is applied last, before the gesture modifier wraps the
        // chain.
        val withOverscroll = chained.e(overscroll.b())
        composer.m(d0_2.k)
        // The gesture modifier receives !reverse, and lazyLayout gets state.w, not state, as its
        // third argument.
        lazyLayout(itemProvider, androidx.compose.foundation.gestures.a_2.b(withOverscroll, state, orientation, overscroll,
            scrollEnabled, !reverse, fling, state.e), state.w, measurePolicy, composer, 0)
        restartVerticalAlignment = null
        restartHorizontalArrangement = null
        beyondBoundsCount = 0
    }
    val scope: x0_2? = composer.x()
    if (scope != null) {
        // Records the caller's arguments, except that after the body ran the two alignment entries
        // are null and beyondBoundsCount is 0.
        scope.d = r.m_2(modifier, state, padding, reverse, fling, scrollEnabled, beyondBoundsCount, horizontalAlignment,
            arrangement, restartVerticalAlignment, restartHorizontalArrangement, content, changed, changed1)
    }
}

/**
 * One slot for content: mask 0xb against 2 requires bit 0 clear, bit 1 set and bit 3 clear.
 */
fun saveableStateProvider(content: L.b_2, composer: D.s_2, changed: Int) {
    composer.a0(674185128)
    if (((if ((changed and 0xe) == 0) (if (composer.i(content)) 4 else 2) or changed else changed) and 0xb) == 2 && composer.G()) {
        composer.U()
    } else {
        val inputs = arrayOfNulls<Any>(1)
        // The registry read from M.m_2.a is the single input passed to B2.a_2.L0. It is passed
        // alongside A1.n_2, which combines s.D_2.j with C_2(registry, 1), and C0.b_2(29,
        // registry).
        val registryLocal: u0_2 = M.m_2.a
        val registry = composer.m(registryLocal) as M.k_2
        inputs[0] = registry
        val save = s.D_2.j
        val restore = C_2(registry, 1)
        val holder = B2.a_2.L0(inputs, A1.n_2(save, 4, restore), C0.b_2(29, registry), composer, 4) as s.E_2
        // The holder is supplied through registryLocal.a(holder), and content is wrapped in
        // A.C_2(holder, 12, content) so the content lambda receives the same holder.
        u.a(registryLocal.a(holder), L.g_2.b(composer, 1863926504, A.C_2(holder, 12, content)), composer, 56)
    }
    val scope: x0_2? = composer.x()
    if (scope != null) {
        scope.d = I0.w_2(changed, 7, content)
    }
}

/**
 * Shows a proxy settings dialog whose three states come from SettingsStore preferences. It also
 * passes a platform version flag and a validity check of the direct DNS text.
 */
fun ProxyInfoDialog(onClose: y2.a_2, composer: D.s_2, changed: Int) {
    composer.a0(1078533414)
    val dirty: Int
    if ((changed and 0xe) == 0) {
        dirty = (if (composer.i(onClose)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((dirty and 0xb) == 2 && composer.G()) {
        composer.U()
    } else {
        val context = composer.m(AndroidCompositionLocals_androidKt.b) as Context
        composer.Z(-1285983201)
        val contextChanged = composer.g(context)
        var storeValue = composer.P()
        val empty = l_2.a
        // A new SettingsStore is built whenever composer.g(context) reports a different Context.
        if (contextChanged || storeValue === empty) {
            storeValue = SettingsStore(context)
            composer.l0(storeValue)
        }
        val store = storeValue as SettingsStore
        composer.t(false)
        val httpProxySupported: Boolean
        // HTTP proxy support is true only on Android 10 (Build.VERSION_CODES.Q, API 29) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            httpProxySupported = true
        } else {
            httpProxySupported = false
        }
        composer.Z(-1285979550)
        var httpProxyValue = composer.P()
        val policy = b0_2.m
        // Each state reads its preference only when first created, and later calls reuse the
        // stored state. Preference changes made elsewhere are not picked up here.
        if (httpProxyValue === empty) {
            httpProxyValue = u.L(store.prefs.getBoolean("vpn_http_proxy", false), policy)
            composer.l0(httpProxyValue)
        }
        val httpProxyState = httpProxyValue as g0_2
        composer.t(false)
        composer.Z(-1285977540)
        var modeValue = composer.P()
        if (modeValue === empty) {
            modeValue = u.L(ProxySettingsContent.readMode(store.prefs.getString("", null)), policy)
            composer.l0(modeValue)
        }
        val modeState = modeValue as g0_2
        composer.t(false)
        composer.Z(-1285975617)
        var directDnsValue = composer.P()
        if (directDnsValue === empty) {
            directDnsValue = u.L(ProxySettingsContent.readDirectDns(store.prefs.getString("direct_dns", null)), policy)
            composer.l0(directDnsValue)
        }
        val directDnsState = directDnsValue as g0_2
        composer.t(false)
        // The check reads directDnsState.value again on every call that runs the body, so it
        // follows the current text.
        val parts = (directDnsState.value as String).trim().split(*charArrayOf())
        // Only a canonical dotted IPv4 address outside 0.x and 127.x counts as valid
        val validDirectDns: Boolean = run {
            if (parts.size == 4) {
                if (!parts.isEmpty()) {
                    for (part in parts) {
                        val number = part.toIntOrNull()
                        // number.toString() == part rejects leading zeros and signs: "010" parses
                        // to 10 but prints as "10", and "+8" prints as "8", so both fail. Negative
                        // numbers fail the 0..255 range.
                        if (number != null && number in 0..255 && number.toString() == part) {
                            continue
                        }
                        return@run false
                    }
                }
                if (!listOf("0", "127").contains(parts[0])) {
                    return@run true
                }
            }
            false
        }
        // The flags keep onClose's slot (dirty and 0xe) and add the constant 0x1b0c30.
        // validDirectDns and httpProxySupported go to both the p1.C_2 and the l0_2 lambdas.
        A.q_2.a(onClose, L.g_2.b(composer, -33125410, p1.C_2(validDirectDns, store, httpProxySupported, onClose,
            httpProxyState, modeState, directDnsState)), null,
            L.g_2.b(composer, -1875601124, p1.D_2(onClose, 0)), null, p1.h_2.c,
            L.g_2.b(composer, 1803136249, l0_2(httpProxySupported, validDirectDns, httpProxyState, modeState, directDnsState, 1)),
            null, 0L, 0L, 0L, 0L, 0.0f, null, composer,
            (dirty and 0xe) or 0x1b0c30, 0, 16276)
    }
    val scope: x0_2? = composer.x()
    if (scope != null) {
        scope.d = I0.w_2(changed, 4, onClose)
    }
}

/**
 * Finds the first i0_2 reachable from node.E.e and builds a q0.l_2 from that modifier's i field,
 * mergingEnabled, node and node.n(). Both lookups use !!, so a node without such a modifier, or
 * with a null node.n(), throws NullPointerException.
 */
fun createSemanticsNode(node: androidx.compose.ui.node.a_2, mergingEnabled: Boolean): q0.l_2 {
    val first = node.E.e
    val mask = first.l and 8
    var found: P.n_2? = null
    // Bit 8 of the first element's l field gates the whole search; when it is clear, found stays
    // null.
    if (mask != 0) {
        var head: P.n_2? = first
        outer@ while (head != null) {
            // Heads are walked along n_3, and a head is searched only when bit 8 of its own k is
            // set. The walk stops after the first head whose l lacks bit 8.
            if ((head.k and 8) != 0) {
                var candidate: P.n_2? = head
                var stack: F.h_2? = null
                while (candidate != null) {
                    // The first i0_2 met ends both loops at once through the outer label.
                    if (candidate is i0_2) {
                        found = candidate
                        break@outer
                    }
                    if ((candidate.k and 8) != 0 && candidate is k0.m_2) {
                        var child: P.n_2? = candidate.w
                        var count = 0
                        // Children are visited from w along n_3, and only those with bit 8 of k
                        // count. The first match replaces candidate; once a second appears, the
                        // held child and every later match are pushed onto a stack created on
                        // demand with room for 16. With matches A, B and C, A becomes candidate,
                        // then at B the stack receives A and B, and later C.
                        while (child != null) {
                            if ((child.k and 8) != 0) {
                                if (++count == 1) {
                                    candidate = child
                                } else {
                                    if (stack == null) {
                                        stack = F.h_2(arrayOfNulls<P.n_2>(16))
                                    }
                                    if (candidate != null) {
                                        stack.b(candidate)
                                        candidate = null
                                    }
                                    stack.b(child)
                                }
                            }
                            child = child.n_3
                        }
                        // With exactly one match the loop continues straight into that child
                        // without touching the stack.
                        if (count == 1) {
                            continue
                        }
                    }
                    // Otherwise the next candidate comes from k0.f_2.f(stack), and the inner loop
                    // ends when that gives null.
                    candidate = k0.f_2.f(stack)
                }
            }
            if ((head.l and 8) == 0) {
                break
            }
            head = head.n_3
        }
    }
    val semanticsModifier = found!! as i0_2
    val outerNode = (semanticsModifier as P.n_2).i
    val config = node.n()!!
    return q0.l_2(outerNode, mergingEnabled, node, config)
}

/**
 * Packs start into the high 32 bits and end into the low 32: start 3, end 7 gives
 * 0x0000000300000007. Only negative values are refused, with an IllegalArgumentException; start
 * greater than end is accepted.
 */
fun packTextRange(start: Int, end: Int): Long {
    if (start < 0) {
        val message = "start cannot be negative. [start: $start, end: $end]"
        throw IllegalArgumentException(message.toString())
    }
    if (end < 0) {
        val message = "end cannot be negative. [start: $start, end: $end]"
        throw IllegalArgumentException(message.toString())
    }
    // The same layout, high half then low half, is what anchorFor and updateAnchor take apart with
    // shr 32 and the 0xffffffffL mask.
    return (end.toLong() and 0xffffffffL) or (start.toLong() shl 32)
}

/**
 * Shows update info with progress and two action callbacks in fixed colors. The six arguments fill
 * slots 0xe through 0x70000, and mask 0x5b6db against 74898 (0x12492) requires each slot at its 2
 * value.
 */
fun updateDialog(
    info: UpdateInfo,
    progress: Int,
    downloading: Boolean,
    onUpdate: y2.a_2,
    onInstall: y2.a_2,
    onDismiss: y2.a_2,
    composer: D.s_2,
    changed: Int,
) {
    composer.a0(1886311670)
    var dirty: Int
    if ((changed and 0xe) == 0) {
        dirty = (if (composer.g(info)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composer.e(progress)) 32 else 16)
    }
    if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composer.h(downloading)) 256 else 128)
    }
    if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (composer.i(onUpdate)) 2048 else 1024)
    }
    if ((0xe000 and changed) == 0) {
        dirty = dirty or (if (composer.i(onInstall)) 16384 else 8192)
    }
    if ((changed and 0x70000) == 0) {
        dirty = dirty or (if (composer.i(onDismiss)) 131072 else 65536)
    }
    if ((0x5b6db and dirty) == 74898 && composer.G()) {
        composer.U()
    } else {
        val containerColor = V.D_2.c(4279244578L)
        val titleColor = V.r_2.c
        val textColor = V.D_2.c(4293060848L)
        composer.Z(-243326279)
        // The dismiss lambda is rebuilt on first use or when info's slot is exactly 4 or
        // onDismiss's slot is exactly 131072 (4 shifted left by 15). Other slot values reuse the
        // stored lambda.
        val invalid = (if ((dirty and 0xe) == 4) 1 else 0) or (if ((dirty and 0x70000) != 131072) 0 else 1)
        var dismissValue = composer.P()
        if (invalid != 0 || dismissValue === l_2.a) {
            dismissValue = S.c_2(info, 20, onDismiss)
            composer.l0(dismissValue)
        }
        val dismiss = dismissValue as y2.a_2
        composer.t(false)
        // The first argument is the cached dismiss wrapper, not onDismiss itself, while the A.C_2
        // lambda still gets onDismiss directly. o1.a_2 receives downloading, both callbacks and
        // progress.
        A.q_2.a(dismiss, L.g_2.b(composer, 1732044094, o1.a_2(downloading, onInstall, onUpdate, progress, 1)), null,
            L.g_2.b(composer, -2136368704, A.C_2(info, 9, onDismiss)), null, L.g_2.b(composer, -1709814206, D.r_2(9, info)),
            L.g_2.b(composer, 650946691, I0.w_2(progress, 5, info)), null, containerColor, 0L, titleColor, textColor, 0.0f,
            null, composer, 102435888, 54, 12948)
    }
    val scope: x0_2? = composer.x()
    if (scope != null) {
        scope.d = c0_2(info, progress, downloading, onUpdate, onInstall, onDismiss, changed)
    }
}

/**
 * Both anchors use the same crossed flag, which is true only when info.f() returns 1, and the
 * result stores that flag too.
 */
fun adjustSelection(layout: T.o_2, adjustment: y.e_2): y.j_2 {
    val info = layout.d as F_2
    val crossed: Boolean
    if (info.f() == 1) {
        crossed = true
    } else {
        crossed = false
    }
    return y.j_2(anchorFor(info, crossed, true, adjustment), anchorFor(info, crossed, false, adjustment), crossed)
}

/**
 * Returns the index of the last element whose a is at most offset, assuming items is sorted by a.
 * With a values 0, 5 and 10, offset 7 gives 1, offset 12 gives 2 and offset -1 gives 0. An empty
 * list (k = 0) also returns 0, which is not a valid index there.
 */
fun binarySearchIndex(offset: Int, items: F.h_2): Int {
    var high = items.k - 1
    var low = 0
    while (low < high) {
        val mid = (high - low) / 2 + low
        val array = items.i
        val value = (array[mid] as s.f_2).a
        if (value != offset) {
            if (value >= offset) {
                high = mid - 1
                continue
            }
            // After a smaller mid, low moves past it, and if that next element is already beyond
            // offset, mid is the answer and the loop stops. mid is always below high here, so
            // array[low] stays inside the list.
            low = mid + 1
            if (offset >= (array[low] as s.f_2).a) {
                continue
            }
        }
        low = mid
        break
    }
    return low
}

fun textFieldColors(composer: D.s_2): Y0_2 {
    composer.Z(-2068719286)
    val baseColor = V.r_2.c
    val colors = k0_2.c(baseColor, baseColor, 0L, baseColor, V.D_2.c(2583691263L), V.D_2.b(1157627903), 0L, 0L, composer,
        2147477244)
    composer.t(false)
    return colors
}

/**
 * Chooses the anchor for the handle selected by layout.b. The previous anchor is kept only when
 * its c is 1 and the handle offset equals info.d. fallbackAnchor is used when c differs from 1,
 * when the handle moved to another line, or when it moved in the checked direction onto an end of
 * the textLayout.n range. Every other move anchors directly at the new offset through info.a.
 */
fun updateAnchor(layout: T.o_2, info: F_2, previous: y.i_2): y.i_2 {
    var anchor = previous
    val defaultFlag = true
    val isStart = layout.b
    val endOffset = info.c
    val startOffset = info.b
    val offset: Int
    // isStart picks which of info.b and info.c is the moving offset, and the other one becomes
    // otherOffset.
    if (isStart) {
        offset = startOffset
    } else {
        offset = endOffset
    }
    val currentLine = j1.c_2.z(r1.k_2(offset, 1, info))
    val otherOffset = if (isStart) endOffset else startOffset
    val fallbackAnchor = j1.c_2.z(y.l_2(info, offset, otherOffset, layout, currentLine))
    // Any c other than 1L discards the previous anchor in favor of fallbackAnchor.
    if (1L != anchor.c) {
        anchor = fallbackAnchor.value as y.i_2
    } else {
        val previousOffset = info.d
        if (offset != previousOffset) {
            val textLayout = info.e as s0.w_2
            val previousLine = textLayout.f(previousOffset)
            // Moving to a line other than the one holding info.d also uses fallbackAnchor.
            if ((currentLine.value as Number).toInt() != previousLine) {
                anchor = fallbackAnchor.value as y.i_2
            } else {
                val anchorOffset = anchor.b
                val range = textLayout.n(anchorOffset)
                // Without crossing, the start handle must move to a lower offset and the end
                // handle to a higher one; when info.f() is 1 the comparisons swap. A
                // previousOffset of -1 also counts as such a move.
                if (previousOffset == -1 || offset != previousOffset &&
                    (if ((if (info.f() != 1) false else defaultFlag) xor isStart) offset < previousOffset else offset > previousOffset)) {
                    // range is read as two 32-bit halves. An anchor on neither half's offset is
                    // moved to offset, while one sitting on either end falls back.
                    if (anchorOffset != (range shr 32).toInt() && anchorOffset != (0xffffffffL and range).toInt()) {
                        anchor = info.a(offset)
                    } else {
                        anchor = fallbackAnchor.value as y.i_2
                    }
                } else {
                    anchor = info.a(offset)
                }
            }
        }
    }
    return anchor
}

/**
 * Unpacks the range that adjustment.a returns for the handle's offset. It takes the high 32 bits
 * when crossed xor isStart is true and the low 32 bits otherwise. Uncrossed, the start handle
 * takes the high half and the end handle the low half; crossing swaps them.
 */
fun anchorFor(info: F_2, crossed: Boolean, isStart: Boolean, adjustment: y.e_2): y.i_2 {
    val range = adjustment.a(info, if (isStart) info.b else info.c)
    val offset: Long
    if (crossed xor isStart) {
        offset = range shr 32
    } else {
        offset = 0xffffffffL and range
    }
    return info.a(offset.toInt())
}

/**
 * Keeps the anchor's c and takes the direction from the text layout at offset, so only position
 * and direction change.
 */
fun anchorAtOffset(anchor: y.i_2, info: F_2, offset: Int): y.i_2 {
    val direction: D0.h_2 = (info.e as s0.w_2).a(offset)
    val selectableId = anchor.c
    return y.i_2(direction, offset, selectableId)
}

/**
 * Returns a Boolean state that starts false and is created once. The p.g_2 effect built from
 * interactionSource and that state is rebuilt when either check reports a change. u.e receives
 * interactionSource alongside it.
 */
fun collectInteractionState(interactionSource: p.l_2, composer: D.s_2, changed: Int): g0_2 {
    composer.Z(-1805515472)
    composer.Z(-492369756)
    var stateValue = composer.P()
    val empty = l_2.a
    if (stateValue === empty) {
        stateValue = u.L(false, b0_2.m)
        composer.l0(stateValue)
    }
    composer.t(false)
    val state = stateValue as g0_2
    composer.Z(2084875410)
    val invalid = composer.g(interactionSource) or composer.g(state)
    var effectValue = composer.P()
    if (invalid || effectValue === empty) {
        effectValue = p.g_2(interactionSource, state, null)
        composer.l0(effectValue)
    }
    val effect = effectValue as y2.e_2
    composer.t(false)
    u.e(composer, interactionSource, effect)
    composer.t(false)
    return state
}

/**
 * Orders null before any value: compareValues(null, 5) is -1 and compareValues(5, null) is 1. The
 * identity check also returns 0 when both are null, before the null tests.
 */
fun compareValues(first: Comparable<Any>?, second: Comparable<Any>?): Int {
    if (first === second) {
        return 0
    }
    if (first == null) {
        return -1
    }
    if (second == null) {
        return 1
    }
    return first.compareTo(second)
}

/**
 * Returns the number of bytes copied and neither flushes nor closes either stream. bufferSize must
 * be at least 1, because a zero-length read returns 0 rather than -1 and the loop would not end. A
 * negative size throws NegativeArraySizeException.
 */
@Throws(IOException::class)
fun copyStream(input: InputStream, output: OutputStream, bufferSize: Int): Long {
    val buffer = ByteArray(bufferSize)
    var read = input.read(buffer)
    var total = 0L
    while (read >= 0) {
        output.write(buffer, 0, read)
        // total is a Long, so copies past 2 GiB do not overflow the count.
        total += read.toLong()
        read = input.read(buffer)
    }
    return total
}

// 1 = bold, 2 = italic, 3 = both
fun fontSynthesisFlags(weight: k_2, style: Int): Int {
    // bold is set when weight.i compares at or above the i of k_2.j, and italic comes from
    // x0.i_2.a(style, 1). A weight equal to the threshold with italic set returns 3, and one below
    // it without italic returns 0.
    val threshold = k_2.j
    val comparison = weight.i.compareTo(threshold.i)
    var flags = 0
    val bold: Int
    if (comparison >= 0) {
        bold = 1
    } else {
        bold = 0
    }
    val italic = x0.i_2.a(style, 1)
    if (italic && bold != 0) {
        flags = 3
    } else if (bold != 0) {
        flags = 1
    } else if (italic) {
        flags = 2
    }
    return flags
}

/**
 * Casts the result of type.a() to Class, so any other result throws ClassCastException.
 */
fun getJavaClass(type: z2.d_2): Class<*> {
    return type.a() as Class<*>
}

// Maps primitive classes to their boxed counterparts
fun F2.b_2.getJavaObjectType(): Class<*> {
    // Non-primitive classes come back as they are. Among the primitives, void maps to
    // java.lang.Void alongside the eight value types.
    var javaType: Class<*> = (this as z2.c_2).a()
    if (!javaType.isPrimitive) {
        return javaType
    }
    when (javaType.name) {
        "double" -> javaType = java.lang.Double::class.java
        "int" -> javaType = java.lang.Integer::class.java
        "byte" -> javaType = java.lang.Byte::class.java
        "char" -> javaType = java.lang.Character::class.java
        "long" -> javaType = java.lang.Long::class.java
        "void" -> javaType = java.lang.Void::class.java
        "boolean" -> javaType = java.lang.Boolean::class.java
        "float" -> javaType = java.lang.Float::class.java
        "short" -> javaType = java.lang.Short::class.java
        else -> {
        }
    }
    return javaType
}

/**
 * Uses the same walk as createSemanticsNode but accepts only an i0_2 whose Y() returns true, and
 * returns null instead of throwing when none is found. Because of the else-if, the children of an
 * i0_2 are never searched, whatever Y() returns.
 */
fun findActiveSemanticsModifier(node: androidx.compose.ui.node.a_2): i0_2? {
    val first = node.E.e
    val mask = first.l and 8
    var found: P.n_2? = null
    if (mask != 0) {
        var head: P.n_2? = first
        outer@ while (head != null) {
            if ((head.k and 8) != 0) {
                var candidate: P.n_2? = head
                var stack: F.h_2? = null
                while (candidate != null) {
                    if (candidate is i0_2) {
                        // An i0_2 with Y() false is passed over, and the search goes on with the
                        // next candidate from the stack.
                        if (candidate.Y()) {
                            found = candidate
                            break@outer
                        }
                    } else if ((candidate.k and 8) != 0 && candidate is k0.m_2) {
                        var child: P.n_2? = candidate.w
                        var count = 0
                        while (child != null) {
                            if ((child.k and 8) != 0) {
                                if (++count == 1) {
                                    candidate = child
                                } else {
                                    if (stack == null) {
                                        stack = F.h_2(arrayOfNulls<P.n_2>(16))
                                    }
                                    if (candidate != null) {
                                        stack.b(candidate)
                                        candidate = null
                                    }
                                    stack.b(child)
                                }
                            }
                            child = child.n_3
                        }
                        if (count == 1) {
                            continue
                        }
                    }
                    candidate = k0.f_2.f(stack)
                }
            }
            if ((head.l and 8) == 0) {
                break
            }
            head = head.n_3
        }
    }
    return found as i0_2?
}

// Clips to the shape, fills it and draws a 1-wide border
fun o_2.framedSurface(shape: V.K_2, fill: V.n_2, border: V.n_2): o_2 {
    // The same shape goes to the clip, the background and the border, so all three follow one
    // outline. The border is chained after the clipped background.
    return androidx.compose.foundation.a_2.a(B2.a_2.n(this, shape), fill, shape, 4)
        .e(BorderModifierNodeElement(1, border, shape))
}
