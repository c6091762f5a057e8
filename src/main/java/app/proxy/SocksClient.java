/*
 * Learns the public IP address seen through a SOCKS5 proxy. fetchIpViaProxy opens a TCP socket to
 * port 10808, calls socksConnect to authenticate with a username and password and to open a tunnel
 * to the target host on port 80, then sends a plain HTTP GET and checks that the body looks like
 * an address. socksConnect does every fixed-size read with readFully, so a stream that ends early
 * becomes an IOException. ipCheckHosts lists two hosts that answer with the caller's address as
 * plain text.
 */
package app.proxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

public abstract class SocksClient {
    public static final List<String> ipCheckHosts = l2.l_2.l0(new String[]{"api.ipify.org", "icanhazip.com"});

    // SOCKS5 handshake with username/password authentication, then a CONNECT to host:port.
    public static void socksConnect(Socket socket, StringPair credentials, String host, int port) throws IOException {
        OutputStream outputStream = socket.getOutputStream();

        InputStream inputStream = socket.getInputStream();

        outputStream.write(new byte[]{});

        outputStream.flush();

        byte[] authReply = new byte[2];

        SocksClient.readFully(inputStream, authReply);

        // The server must reply with version 5 and method 2, username/password; any other method
        // choice aborts with an exception.
        if (authReply[0] != 5 || authReply[1] != 2) {
            throw new IllegalArgumentException("socks auth");
        }

        byte[] userBytes = credentials.username.getBytes(H2.a_2.a);

        byte[] passwordBytes = credentials.password.getBytes(H2.a_2.a);

        // Sub-negotiation: version 1, username length, username, password length, password. Each
        // length fits in one byte, so each credential must be at most 255 bytes in the charset
        // H2.a_2.a.
        byte[] concat = l2.j_2.d0(l2.j_2.d0(l2.j_2.d0(new byte[]{1, (byte) userBytes.length}, userBytes), new byte[]{(byte) passwordBytes.length}), passwordBytes);

        outputStream.write(concat);

        outputStream.flush();

        byte[] loginReply = new byte[2];

        SocksClient.readFully(inputStream, loginReply);

        // Only the status byte is checked; a nonzero value means the proxy rejected the
        // credentials.
        if (loginReply[1] != 0) {
            throw new IllegalArgumentException("socks login");
        }

        byte[] hostBytes = host.getBytes(H2.a_2.a);

        // After the request header bytes come the host bytes and then the port as two big-endian
        // bytes, so port 80 gives 0x00, 0x50.
        byte[] concat2 = l2.j_2.d0(l2.j_2.d0(new byte[]{}, hostBytes), new byte[]{(byte) (port >> 8), (byte) port});

        outputStream.write(concat2);

        outputStream.flush();

        // The fixed part of the reply is version, status, reserved byte and address type; status 0
        // means the tunnel is open.
        byte[] connectReply = new byte[4];

        SocksClient.readFully(inputStream, connectReply);

        if (connectReply[1] != 0) {
            throw new IllegalArgumentException("socks connect");
        }

        // Skip the bound address and port: IPv4, IPv6 or a length-prefixed domain.
        int addressType = connectReply[3];
        int remaining;
        if (addressType == 1) {
            // IPv4: 4 address bytes plus 2 port bytes.
            remaining = 6;
        } else if (addressType == 4) {
            // IPv6: 16 address bytes plus 2 port bytes.
            remaining = 18;
        } else {
            byte[] domainLength = new byte[1];
            SocksClient.readFully(inputStream, domainLength);
            // The length byte is read as unsigned and the 2 port bytes follow the name, so a
            // length of 11 gives 13 bytes to skip.
            remaining = (domainLength[0] & 0xff) + 2;
        }

        // Draining the bound address leaves the stream at the first tunneled byte, so the HTTP
        // response read later starts at its status line.
        SocksClient.readFully(inputStream, new byte[remaining]);
    }

    /**
     * Loops because one read may return fewer bytes than requested; a negative result before the
     * buffer is full means the peer closed the stream early.
     */
    public static void readFully(InputStream is, byte[] buffer) throws IOException {
        int off = 0;
        while (off < buffer.length) {
            int result = is.read(buffer, off, buffer.length - off);
            if (result < 0) {
                throw new IOException("eof");
            }

            off += result;
        }
    }

    public static String fetchIpViaProxy(String host, StringPair credentials) throws IOException {
        Socket socket = new Socket();
        Throwable failure = null;
        try {
            try {
                // The 7-second timeout applies to each blocking read; connect has its own 3-second
                // limit.
                socket.setSoTimeout(7000);
                socket.connect(new InetSocketAddress("", 10808), 3000);
                SocksClient.socksConnect(socket, credentials, host, 80);
                OutputStream outputStream = socket.getOutputStream();
                // "Connection: close" asks the server to end the stream after the response, which
                // is what ends the read loop below.
                byte[] bytes = ("GET / HTTP/1.1\r\nHost: " + host + "\r\n" + "User-Agent: curl/8\r\n" + "Accept: text/plain\r\n" + "Connection: close\r\n\r\n").getBytes(H2.a_2.a);

                outputStream.write(bytes);

                outputStream.flush();

                ByteArrayOutputStream response = new ByteArrayOutputStream();

                byte[] buffer = new byte[1024];

                // Reading stops at end of stream or once at least 4096 bytes are collected; the
                // last read can add up to 1024 bytes, so at most 5119 bytes are kept.
                while (response.size() < 4096) {
                    int read = socket.getInputStream().read(buffer);
                    if (read < 0) {
                        break;
                    }

                    response.write(buffer, 0, read);
                }

                String text = response.toString(H2.a_2.b.name());

                // A response that fails both 200 status-line checks yields null rather than an
                // exception.
                if (!H2.r_2.x0(text, "HTTP/1.1 200", false) && !H2.r_2.x0(text, "HTTP/1.0 200", false)) {
                    return null;
                }
                String body = H2.j_2.T0(H2.j_2.N0(text, "\r\n\r\n", "")).toString();
                int length = body.length();
                if (!(7 <= length && length < 46)) {
                    return null;
                }
                // Only digits, hex letters, dots and colons, as in an IPv4 or IPv6 address.
                for (int i = 0; i < body.length(); i++) {
                    char ch = body.charAt(i);
                    if (!Character.isDigit(ch) && !H2.j_2.z0("abcdefABCDEF.:", ch)) {
                        return null;
                    }
                }
                return body;
            } catch (Throwable e) {
                // The failure is recorded so the finally block passes it to j0.e_2.x along with
                // the socket; the exception still propagates to the caller.
                failure = e;
                throw e;
            }
        } finally {
            // Runs on every exit, both returns and exceptions; on a normal return, including a
            // null result, failure is still null here.
            j0.e_2.x(socket, failure);
        }
    }
}
