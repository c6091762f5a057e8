/*
 * Measures how long an HTTPS GET through a SOCKS tunnel takes to return a 200 status line. probe
 * connects a plain socket to a fixed local port and has SocksClient negotiate a tunnel to the
 * target host on port 443 using the stored pair. It then layers TLS with host-name checking over
 * that same socket, sends one request and reads only the first response line. A timeout maps to
 * FailedResult; other errors and non-200 replies map to NoResult.
 */
package app.update

import app.proxy.FailedResult
import app.proxy.MillisValue
import app.proxy.NoResult
import app.proxy.PingResult
import app.proxy.SocksClient
import app.proxy.StringPair
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.net.URL
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

class SocksProbe(
    private val socksProxy: StringPair,
    private val targetUrl: URL,
) {
    /** Открывает HTTPS-запрос через локальный SOCKS-порт и меряет время до ответа 200. */
    fun probe(): PingResult {
        // Timing starts before the local connect, so the result covers the connect, the SOCKS
        // negotiation, the TLS handshake and the first response line.
        val startTime = System.nanoTime()
        return try {
            Socket().use { socket ->
                socket.soTimeout = 4000
                socket.connect(InetSocketAddress("127.0.0.1", 10808), 4000)
                val t = targetUrl.host
                SocksClient.connect(socket, socksProxy, t, 443)
                val sslSocketFactory: SSLSocketFactory = SSLSocketFactory.getDefault() as SSLSocketFactory

                (sslSocketFactory.createSocket(socket, targetUrl.host, 443, true) as SSLSocket).use { sslSocket ->

                    val sslParameters = sslSocket.sslParameters
                    // With "HTTPS" set, the handshake checks that the server certificate matches
                    // the host name, which a layered socket does not check by default.
                    sslParameters.endpointIdentificationAlgorithm = "HTTPS"
                    sslSocket.sslParameters = sslParameters
                    sslSocket.startHandshake()

                    val host = targetUrl.host
                    val outputStream = sslSocket.getOutputStream()
                    // An empty path is sent as "/", so a URL with only a host requests "GET /
                    // HTTP/1.1". The file part keeps any query string.
                    val probeBytes = ("GET " + targetUrl.file.ifEmpty { "/" } + " HTTP/1.1\r\nHost: " + host +
                        "\r\nConnection: close\r\n\r\n").toByteArray(Charsets.US_ASCII)
                    outputStream.write(probeBytes)
                    sslSocket.outputStream.flush()

                    val readLine = BufferedReader(InputStreamReader(sslSocket.inputStream, Charsets.UTF_8), 8192).readLine()
                    // Only a 200 status on HTTP/1.1 or HTTP/1.0 counts as success. A redirect, any
                    // other code, or a stream that closes with no line gives NoResult.
                    if (readLine != null && readLine.startsWith("HTTP/1.1 200 ", false) ||
                        readLine != null && readLine.startsWith("HTTP/1.0 200 ", false)
                    ) {
                        // Nanoseconds are cut to whole milliseconds, and anything under 1 ms is
                        // raised to 1. For example, 850000 ns gives 0, which is reported as 1, so
                        // a success never reports 0.
                        val elapsedMs = ((System.nanoTime() - startTime) / 1000000).toInt()
                        MillisValue(if (elapsedMs < 1) 1 else elapsedMs)
                    } else {
                        NoResult
                    }
                }
            }
        } catch (e: SocketTimeoutException) {
            // SocketTimeoutException is also an Exception, so its catch must come first for a
            // timeout to be told apart.
            FailedResult
        } catch (e2: Exception) {
            NoResult
        }
    }
}
