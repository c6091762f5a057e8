/*
 * Finds the public exit IP by sending a plain HTTP GET to an IP echo host, either directly or
 * through a local SOCKS5 proxy. fetch tries the hosts in order and keeps the first non-null
 * answer. request opens the socket, runs handshake when a proxy is given, then reads the reply and
 * keeps only a body that looks like a bare address. readFully serves the handshake's fixed-length
 * replies.
 */
package com.zenmefen.vpn.core

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.Socket

/**
 * Узнаёт внешний IP: plain-HTTP GET к IP-эхо сервису,
 * напрямую или через локальный socks5.
 * Ответ принимается, только если это похоже на голый IP.
 */
object ExitIp {

    // хосты опрашиваются по порядку до первого удачного ответа
    private val hosts = listOf("api.ipify.org", "icanhazip.com")

    /**
     * Any exception, such as a timeout, a refused connection or a failed require, becomes null, so
     * the next host is tried; all failing gives null.
     */
    fun fetch(socks: LocalSocks?): String? =
        hosts.firstNotNullOfOrNull { runCatching { request(it, socks) }.getOrNull() }

    private fun request(host: String, socks: LocalSocks?): String? = Socket().use { s ->
        s.soTimeout = 7000
        if (socks == null) {
            s.connect(InetSocketAddress(host, 80), 7000)
        } else {
            s.connect(InetSocketAddress("", socks.port), 3000)
            handshake(s, socks, host)
        }
        // Connection: close makes the server end the stream, so the loop below stops at EOF.
        val req = "GET / HTTP/1.1\r\nHost: $host\r\nUser-Agent: curl/8\r\n" +
            "Accept: text/plain\r\nConnection: close\r\n\r\n"
        s.getOutputStream().apply { write(req.toByteArray()); flush() }
        val buf = ByteArrayOutputStream()
        val tmp = ByteArray(1024)
        // The check runs before each read, so with 1024-byte reads the buffer can reach 5119
        // bytes.
        while (buf.size() < 4096) {
            val n = s.getInputStream().read(tmp)
            if (n < 0) break
            buf.write(tmp, 0, n)
        }
        val text = buf.toString(Charsets.US_ASCII.name())
        // Only a 200 status line passes; redirects and errors give null.
        if (!text.startsWith("HTTP/1.1 200") && !text.startsWith("HTTP/1.0 200")) return@use null
        val body = text.substringAfter("\r\n\r\n", "").trim()
        body.takeIf { it.length in 7..45 && it.all { c -> c.isDigit() || c in "abcdefABCDEF.:" } }
    }

    // SOCKS5 handshake с логином/паролем и CONNECT по имени хоста.
    private fun handshake(s: Socket, socks: LocalSocks, host: String) {
        val o = s.getOutputStream()
        val i = s.getInputStream()
        o.write(byteArrayOf()); o.flush()
        val sel = ByteArray(2); readFully(i, sel)
        // The server must answer version 5 and choose method 2, username/password, or require
        // throws.
        require(sel[0] == 5.toByte() && sel[1] == 2.toByte()) { "socks auth" }
        val u = socks.user.toByteArray(); val p = socks.pass.toByteArray()
        // Username/password sub-negotiation: version 1, then user and password, each after a
        // one-byte length.
        o.write(byteArrayOf(1, u.size.toByte()) + u + byteArrayOf(p.size.toByte()) + p); o.flush()
        val ar = ByteArray(2); readFully(i, ar)
        require(ar[1] == 0.toByte()) { "socks login" }
        val h = host.toByteArray()
        o.write(byteArrayOf() + h + byteArrayOf()); o.flush()
        val r = ByteArray(4); readFully(i, r)
        require(r[1] == 0.toByte()) { "socks connect" }
        // Remaining bytes are the bound address plus a 2-byte port: IPv4 4+2=6, IPv6 16+2=18,
        // domain one length byte then length+2.
        val skip = when (r[3].toInt()) {
            1 -> 6; 4 -> 18
            else -> { val l = ByteArray(1); readFully(i, l); 2 + (l[0].toInt() and 0xFF) }
        }
        // Draining the bound address makes the HTTP reply start at its first byte.
        readFully(i, ByteArray(skip))
    }

    /**
     * Loops because read may return fewer bytes than asked; EOF before the array fills throws.
     */
    private fun readFully(i: InputStream, b: ByteArray) {
        var off = 0
        while (off < b.size) {
            val n = i.read(b, off, b.size - off)
            if (n < 0) throw IOException("eof")
            off += n
        }
    }
}
