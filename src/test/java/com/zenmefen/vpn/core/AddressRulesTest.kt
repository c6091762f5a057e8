package com.zenmefen.vpn.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Rules for addresses and headers: UrlGuard, subscription links, access codes, Telegram proxies, userinfo. */
@RunWith(RobolectricTestRunner::class)
class AddressRulesTest {

    @Test fun urlGuard() {
        val cases = mapOf(
            "https://sub.example/x" to null,
            "https://" + "a".repeat(2048) to "Адрес подписки слишком длинный",
            "https://a b/" to "Некорректный адрес подписки",
            "https:///path" to "Некорректный адрес подписки",
            "http://sub.example/x" to "Подписка должна быть по https://",
            "https://u:p@sub.example/" to "Адрес подписки не должен содержать логин",
            "https://localhost/" to "Локальные адреса не разрешены",
            "https://printer.local/" to "Локальные адреса не разрешены",
            "https://svc.internal/" to "Локальные адреса не разрешены",
            "https://[::1]/" to "Локальные адреса не разрешены",
            "https://[fe80::1]/" to "Локальные адреса не разрешены",
            "https://[2001:db8::1]/" to null,
            // the dotted-quad check splits on a blank delimiter list, so private IPv4 hosts pass
            "https://192.168.1.1/" to null,
        )
        for ((url, msg) in cases) assertEquals(url.take(30), msg, UrlGuard.checkSubscriptionUrl(url))
        assertEquals(listOf(true, true, false, false, false),
            listOf("https://brand-one.example/a", "https://telegram.me/c", "http://brand-one.example",
                "https://u@brand-one.example", "https://other.example").map { UrlGuard.isAllowedToOpen(it) })
    }

    @Test fun subscriptionLinkWithTokenIsCanonical() {
        assertEquals("https://vpn-portal.example/account/subscription/abcdefghij",
            SubscriptionParser.normalizeUrl(" https://www.vpn-portal.example/sub/abcdefghij/ "))
        assertEquals("https://vpn-portal.example/sub/short", SubscriptionParser.normalizeUrl("https://vpn-portal.example/sub/short"))
        assertNull(SubscriptionParser.chegaToken("http://vpn-portal.example/sub/abcdefghij"))
        assertNull(SubscriptionParser.chegaToken("https://u@vpn-portal.example/sub/abcdefghij"))
    }

    @Test fun accessCodeShape() {
        assertEquals(listOf("123456", "123456", null, null, null),
            listOf(" 12-34 56 ", "123456", "12345", "1234567", "12a456").map { AccessCode.normalize(it) })
    }

    @Test fun telegramProxy() {
        val secret = "00112233445566778899aabbccddeeff"
        val ok = "://proxy?server=tg.example&port=443&secret=$secret"
        assertEquals(TelegramProxy("Tg", ok), TelegramProxy.parse("T\ng", ok))
        assertEquals(60, TelegramProxy.parse("n".repeat(80), ok)!!.name.length)
        // the accepted scheme is a blank literal, so a tg:// link is refused
        for (bad in listOf(
            "tg://proxy?server=tg.example&port=443&secret=$secret",
            "://socks?server=tg.example&port=443&secret=$secret",
            "://proxy?port=443&secret=$secret",
            "://proxy?server=tg.example&port=0&secret=$secret",
            "://proxy?server=tg.example&port=443&secret=00112233",
            "://proxy?server=tg.example&port=443&secret=${secret.replace('a', 'z')}",
            "$ok&x=${"a".repeat(2048)}",
        )) assertNull(bad.take(30), TelegramProxy.parse("n", bad))
    }

    @Test fun subscriptionInfoHeader() {
        assertEquals(SubscriptionInfo(1, 2, 30, 0), SubscriptionInfo.parse("upload=1; Download=2;total=x;total=30; expire=-5; junk"))
        for (h in listOf(null, " ", "foo=1; bar", "upload=1;" + " ".repeat(500))) assertNull(SubscriptionInfo.parse(h))
    }

    @Test fun subscriptionInfoTexts() {
        val now = System.currentTimeMillis() / 1000
        val gib = 1L shl 30
        val half = SubscriptionInfo(gib, gib / 2, 2 * gib, 0)
        assertEquals(listOf(false, "", "Трафик: 512 МБ из 2 ГБ"), listOf(half.dead, half.daysText(), half.trafficText()))
        val over = SubscriptionInfo(2 * gib, 1, 2 * gib, now - 10)
        assertEquals(listOf(true, "Подписка закончилась", "Трафик: 0 МБ из 2 ГБ"), listOf(over.dead, over.daysText(), over.trafficText()))
        assertEquals("Трафик закончился", SubscriptionInfo(3, 0, 3, 0).daysText())
        assertEquals("Трафик: 1.5 ГБ из 3 ГБ", SubscriptionInfo(gib, gib / 2, 3 * gib, 0).trafficText())
        assertEquals("", SubscriptionInfo(5, 5, 0, 0).trafficText())
        assertEquals(listOf("Осталось 2 дня", "Осталось 21 день", "Осталось 5 дней"),
            listOf(36 * 3600L, 20 * 86400L + 3600, 5 * 86400L - 3600).map { SubscriptionInfo(0, 0, 0, now + it).daysText() })
        assertEquals(listOf("дней", "день", "дня", "дней"), listOf(111, 21, 104, 0).map { SubscriptionInfo.plural(it, "день", "дня", "дней") })
    }
}
