// Stand-in for the AmneziaWG tunnel library (org.amnezia.awg), which is not served: only what AwgEngine calls.
// It reads the [Interface]/[Peer] text and refuses what it can't read: a line outside a section or without '=',
// an unknown section or key, a missing or malformed PrivateKey/PublicKey.
package org.amnezia.awg.config;

import android.util.Base64;

import org.amnezia.awg.config.BadConfigException.Location;
import org.amnezia.awg.config.BadConfigException.Reason;
import org.amnezia.awg.config.BadConfigException.Section;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Config {
    private static final List<String> INTERFACE_KEYS = Arrays.asList(
            "privatekey", "address", "dns", "mtu", "listenport", "jc", "jmin", "jmax",
            "s1", "s2", "s3", "s4", "h1", "h2", "h3", "h4", "i1", "i2", "i3", "i4", "i5",
            "headerprotectionkey", "contentpaddingaddition", "rekeyaftertime", "rekeytimeout", "rejectaftertime",
            "keepalivetimeout", "maxhandshakeattempts", "randomtrailers", "disablecookies",
            "excludedapplications", "includedapplications");
    private static final List<String> PEER_KEYS = Arrays.asList(
            "publickey", "presharedkey", "endpoint", "allowedips", "persistentkeepalive");

    /** Keys in lower case, as read. */
    private final Map<String, String> iface;
    private final List<Map<String, String>> peers;

    private Config(Map<String, String> iface, List<Map<String, String>> peers) {
        this.iface = iface;
        this.peers = peers;
    }

    /**
     * Gives a map of raw strings, where the library's getInterface gives an Interface object.
     */
    public Map<String, String> getInterface() {
        return iface;
    }

    public List<Map<String, String>> getPeers() {
        return peers;
    }

    public static Config parse(InputStream stream) throws IOException, BadConfigException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
        Map<String, String> iface = null;
        List<Map<String, String>> peers = new ArrayList<>();
        Map<String, String> section = null;
        Section where = Section.CONFIG;
        String line;
        while ((line = reader.readLine()) != null) {
            String s = line.split("#", 2)[0].trim();
            if (s.isEmpty()) continue;
            if (s.startsWith("[")) {
                if (s.equalsIgnoreCase("[Interface]")) {
                    if (iface != null) throw new BadConfigException(Section.INTERFACE, Location.TOP_LEVEL, Reason.SYNTAX_ERROR, "second [Interface]");
                    iface = section = new LinkedHashMap<>();
                    where = Section.INTERFACE;
                } else if (s.equalsIgnoreCase("[Peer]")) {
                    section = new LinkedHashMap<>();
                    peers.add(section);
                    where = Section.PEER;
                } else {
                    throw new BadConfigException(Section.CONFIG, Location.TOP_LEVEL, Reason.UNKNOWN_SECTION, s);
                }
                continue;
            }
            int eq = s.indexOf('=');
            if (section == null || eq < 0) throw new BadConfigException(where, Location.TOP_LEVEL, Reason.SYNTAX_ERROR, s);
            String key = s.substring(0, eq).trim().toLowerCase(Locale.ROOT);
            List<String> known = where == Section.INTERFACE ? INTERFACE_KEYS : PEER_KEYS;
            if (!known.contains(key)) throw new BadConfigException(where, Location.TOP_LEVEL, Reason.UNKNOWN_ATTRIBUTE, key);
            // Only the keys are checked. Values such as Address, Endpoint, MTU or the Jc, S and H
            // numbers are kept as raw text, whereas the library parses each one and throws on a
            // malformed value.
            section.put(key, s.substring(eq + 1).trim());
        }
        if (iface == null) throw new BadConfigException(Section.INTERFACE, Location.TOP_LEVEL, Reason.MISSING_ATTRIBUTE, "[Interface]");
        checkKey(Section.INTERFACE, Location.PRIVATE_KEY, iface.get("privatekey"), true);
        for (Map<String, String> peer : peers) {
            checkKey(Section.PEER, Location.PUBLIC_KEY, peer.get("publickey"), true);
            checkKey(Section.PEER, Location.PRE_SHARED_KEY, peer.get("presharedkey"), false);
        }
        return new Config(iface, peers);
    }

    /** A key is 32 bytes in base64. */
    private static void checkKey(Section section, Location location, String value, boolean required) throws BadConfigException {
        if (value == null) {
            if (required) throw new BadConfigException(section, location, Reason.MISSING_ATTRIBUTE, null);
            return;
        }
        byte[] bytes;
        try {
            bytes = Base64.decode(value, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            bytes = null;
        }
        if (bytes == null || bytes.length != 32) throw new BadConfigException(section, location, Reason.INVALID_KEY, null);
    }
}
