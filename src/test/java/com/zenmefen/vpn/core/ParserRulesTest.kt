package com.zenmefen.vpn.core

import java.io.ByteArrayOutputStream
import java.util.Base64
import java.util.zip.Deflater
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Rules the add/list jobs rest on: link forms, AmneziaWG configs and links, subscription text. */
@RunWith(RobolectricTestRunner::class)
class ParserRulesTest {
    private fun b64(s: String) = Base64.getUrlEncoder().withoutPadding().encodeToString(s.toByteArray())
    private fun p(link: String) = LinkParser.parse(link)!!

    private val conf = """
        [Interface]
        PrivateKey = cHJpdmF0ZQ==  # comment
        Address = 10.8.0.2/32
        Jc = 4
        H1 = 100-200
        [ PEER ]
        PublicKey = cHVibGlj
        Endpoint = awg.example:51820
    """.trimIndent()

    @Test fun linkForms() {
        val vmess = JSONObject().put("add", "vm.example").put("port", "443").put("id", "uid").put("ps", "VM")
            .put("net", "ws").put("tls", "tls").put("path", "/p").put("host", "h.example").toString()
        val vm = p("vmess://" + b64(vmess))
        // name, uuid and sni read blank JSON keys: host for the name, no uuid, Host header for sni
        assertEquals(listOf(ProxyKind.Vmess, "vm.example", 443, "", "h.example", "ws", "tls", "/p", "auto"),
            listOf(vm.kind, vm.name, vm.port, vm.uuid, vm.sni, vm.transport, vm.security, vm.path, vm.method))
        assertEquals("в ссылке нет ключа", vm.unsupportedReason)

        val ss = p("ss://" + b64("aes-256-gcm:pw") + "@ss.example:8388#S%201")
        assertEquals(listOf(ProxyKind.Shadowsocks, "S 1", "aes-256-gcm", "pw", 8388, null),
            listOf(ss.kind, ss.name, ss.method, ss.secret, ss.port, ss.unsupportedReason))
        val legacy = p("ss://" + b64("chacha20-ietf-poly1305:pw@old.example:8389"))
        assertEquals(listOf("old.example", "old.example", 8389, "pw"), listOf(legacy.name, legacy.host, legacy.port, legacy.secret))
        assertEquals("плагины Shadowsocks не поддерживаются",
            p("ss://" + b64("aes-256-gcm:pw") + "@ss.example:8388?plugin=obfs").unsupportedReason)

        val socks = p("socks://alice:pw@sx.example")
        assertEquals(listOf(ProxyKind.Socks, 1080, "alice", "pw", null), listOf(socks.kind, socks.port, socks.user, socks.secret, socks.unsupportedReason))

        val tr = p("trojan://pw@tr.example")
        assertEquals(listOf(443, "tls", "pw", null), listOf(tr.port, tr.security, tr.secret, tr.unsupportedReason))
        assertEquals("Trojan требует TLS", p("trojan://pw@tr.example?security=none").unsupportedReason)

        assertEquals("небезопасный TLS (allowInsecure) не поддерживается ядром Xray 26",
            p("hysteria2://pw@hy.example?insecure=1").unsupportedReason)
        assertEquals("в ссылке нет пароля", p("hy2://@hy.example:8443").unsupportedReason)

        assertEquals("VLESS без TLS и Reality не поддерживается ядром Xray 26", p("vless://u@v.example").unsupportedReason)
        assertEquals("транспорт quic не поддерживается", p("vless://u@v.example?type=quic").unsupportedReason)
        // the query is split on a blank delimiter list: everything after the first '=' is one value
        assertEquals("защита tls&type=ws не поддерживается", p("vless://u@v.example?security=TLS&type=ws").unsupportedReason)
    }

    @Test fun linkRefusals() {
        for (bad in listOf(
            "vless://v.example:443", "vless://u@v.example:70000", "vless://u@bad host:443",
            "vless://u@v.example#" + "x".repeat(8200), "vmess://" + b64("""{"add":"h","port":"x"}"""),
            "ss://" + b64("aes-256-gcm:pw") + "@ss.example", "http://v.example", "v.example",
        )) assertNull(bad.take(40), LinkParser.parse(bad))
        assertEquals(listOf(true, false, false),
            listOf("VLESS://x", "hy2://x", "https://x").map { LinkParser.isProxyLink(it) })
    }

    @Test fun awgValidateRefusals() {
        assertNull(AwgParser.validate(conf))
        val cases = mapOf(
            "x".repeat(AwgParser.MAX_CONF + 1) to "Конфиг слишком большой",
            conf.replace("[Interface]", "[Other]") to "Нет секции [Interface]",
            conf.replace("[ PEER ]", "[Other]") to "Нет секции [Peer]",
            conf.replace("Jc = 4", "PreDown = x") to "Скрипты (predown) в конфиге запрещены из соображений безопасности",
            conf.replace("PrivateKey = cHJpdmF0ZQ==", "PrivateKey =") to "Нет PrivateKey",
            conf.replace("Address", "#Address") to "Нет Address",
            conf.replace("PublicKey", "Key") to "У пира нет PublicKey",
            conf.replace("Endpoint", "EndPt") to "У пира нет Endpoint",
            conf.replace("Jc = 4", "Jc = abc") to "Параметр jc должен быть числом",
            conf.replace("100-200", "100-") to "Параметр h1 должен быть числом или диапазоном",
        )
        for ((c, msg) in cases) assertEquals(msg, AwgParser.validate(c))
        assertNull(AwgParser.parse(conf.replace("Endpoint", "EndPt"), "x"))
    }

    @Test fun awgLinks() {
        val a = AwgParser.fromLink("awg://" + b64(conf) + "#Home%201")!!
        // sha8 is blank, so the id falls back to endpoint:name
        assertEquals(listOf("Home 1", "awg.example:51820", "", true, "AmneziaWG", "awg:awg.example:51820:Home 1"),
            listOf(a.name, a.endpoint, a.key, a.isAmnezia, a.badge, a.id))
        val wg = conf.replace("Jc = 4\n", "").replace("H1 = 100-200\n", "").replace("awg.example", "203.0.113.1")
        val plain = AwgParser.fromLink("AmneziaWG://" + b64(wg))!!
        assertEquals(listOf("🇷🇺 Москва 1 · AmneziaWG", false, "WireGuard"), listOf(plain.name, plain.isAmnezia, plain.badge))
        assertEquals("awg.example:51820", AwgParser.fromLink("vpn://" + b64(conf))!!.endpoint)
        // Amnezia form: 4 header bytes + zlib(json) with the .conf in containers[].awg.last_config
        val json = JSONObject().put("containers", JSONArray().put(JSONObject().put("awg",
            JSONObject().put("last_config", JSONObject().put("config", conf).toString())))).toString()
        val out = ByteArrayOutputStream().apply { write(byteArrayOf(0, 0, 0, 1)) }
        Deflater().run { setInput(json.toByteArray()); finish(); val b = ByteArray(4096); while (!finished()) out.write(b, 0, deflate(b)) }
        assertEquals("AmneziaWG", AwgParser.fromLink("vpn://" + Base64.getUrlEncoder().encodeToString(out.toByteArray()))!!.name)
        assertNull(AwgParser.fromLink("wg://" + b64(conf)))
        assertNull(AwgParser.fromLink("vpn://" + b64("not a config")))
    }

    @Test fun subscriptionTextLimits() {
        val many = (1..205).joinToString("\n") { "trojan://pw@h$it.example:443" }
        assertEquals(SubscriptionParser.MAX_SERVERS, SubscriptionParser.parseText(many).size)
        val mixed = "trojan://pw@a.example\ngarbage\ntrojan://pw@a.example\nawg://${b64(conf)}#W\n"
        val items = SubscriptionParser.parseText(Base64.getEncoder().encodeToString(mixed.toByteArray()))
        assertEquals(listOf("trojan:a.example:443:a.example", "awg:awg.example:51820:W"), items.map { it.id })
        assertEquals(emptyList<ServerItem>(), SubscriptionParser.parseText("nothing"))
    }
}
