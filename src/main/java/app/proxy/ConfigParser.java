package app.proxy;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import util.HashUtils;

public abstract class ConfigParser {
   // Interface keys that mark an AmneziaWG config
   public static final Set<String> interfaceKeys = SetsKt.setOf("jc", "jmin", "jmax", "s1", "s2", "s3", "s4", "h1", "h2", "h3", "h4", "i1", "i2", "i3", "i4", "i5");
   // Script hooks, never accepted
   public static final Set<String> forbiddenKeys = SetsKt.setOf("preup", "postup", "predown", "postdown");
   // Display names of known servers by host:port
   public static final Map<String, String> endpointNames = MapsKt.mapOf(
         new Pair<>("203.0.113.1:51820", "\ud83c\uddf7\ud83c\uddfa Москва 1 · AmneziaWG"),
         new Pair<>("203.0.113.2:443", "\ud83c\uddf7\ud83c\uddfa Москва 3 · AmneziaWG"),
         new Pair<>("203.0.113.3:51820", "\ud83c\uddf7\ud83c\uddfa Москва 2 · AmneziaWG"),
         new Pair<>("203.0.113.4:443", "\ud83c\uddf7\ud83c\uddfa Москва 4 · AmneziaWG"),
         new Pair<>("203.0.113.5:51821", "\ud83c\uddf7\ud83c\uddfa Москва 5 · AmneziaWG"),
         new Pair<>("203.0.113.6:51832", "\ud83c\uddf7\ud83c\uddfa Москва 6 · AmneziaWG"),
         new Pair<>("203.0.113.3:51825", "\ud83c\udde9\ud83c\uddea Германия · AmneziaWG (через Москву 2)"),
         new Pair<>("203.0.113.3:51822", "\ud83c\uddf3\ud83c\uddf1 Нидерланды 1 · AmneziaWG (через Москву 2)"));
   // Display names of known servers by host
   public static final Map<String, String> hostNames = MapsKt.mapOf(
         new Pair<>("203.0.113.1", "\ud83c\uddf7\ud83c\uddfa Москва 1"),
         new Pair<>("203.0.113.2", "\ud83c\uddf7\ud83c\uddfa Москва 3"),
         new Pair<>("203.0.113.3", "\ud83c\uddf7\ud83c\uddfa Москва 2"),
         new Pair<>("203.0.113.4", "\ud83c\uddf7\ud83c\uddfa Москва 4"),
         new Pair<>("203.0.113.5", "\ud83c\uddf7\ud83c\uddfa Москва 5"),
         new Pair<>("203.0.113.6", "\ud83c\uddf7\ud83c\uddfa Москва 6"),
         new Pair<>("203.0.113.7", "\ud83c\uddf3\ud83c\uddf1 Нидерланды"),
         new Pair<>("203.0.113.8", "\ud83c\udde9\ud83c\uddea Германия"));

   // Parses awg://, amneziawg:// and vpn:// links; the part after '#' is the name
   public static AwgProfile parseLink(String line) {
      String prefix = StringsKt.substringBefore(line, "://", "").toLowerCase(Locale.ROOT);
      if (!prefix.equals("awg") && !prefix.equals("amneziawg") && !prefix.equals("vpn")) {
         return null;
      }
      String rest = StringsKt.substringAfter(line, "://", line);
      // raw drops the fragment, while rest keeps it so the name can be read later.
      String raw = StringsKt.substringBefore(rest, '#', rest);
      String conf = null;
      if (prefix.equals("vpn")) {
         // URL-safe Base64: either a plain config or zlib data after a 4-byte header
         decode:
         {
            byte[] bytes;
            try {
               // Expects the URL-safe alphabet without padding. Malformed input throws
               // IllegalArgumentException, which leaves conf null.
               bytes = Base64.decode(StringsKt.trim((CharSequence) raw).toString(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            } catch (IllegalArgumentException e) {
               break decode;
            }

            // Caps the decoded data at 128 KiB before any text check or inflation.
            if (bytes.length > 131072) {
               break decode;
            }

            String text = new String(bytes, Charsets.UTF_8);
            // A payload that already reads as a config, matched case-insensitively, is used as is
            // and skips inflation.
            if (StringsKt.contains(text, "[Interface]", true)) {
               conf = text;
               break decode;
            }

            Inflater inflater = new Inflater();
            try {
               // Inflates from offset 4, skipping the header. Errors on short or corrupt input
               // land in the catch below and leave conf null.
               inflater.setInput(bytes, 4, bytes.length - 4);
               ByteArrayOutputStream out = new ByteArrayOutputStream();
               byte[] buf = new byte[8192];

               while (!inflater.finished()) {
                  int count = inflater.inflate(buf);
                  // A zero-byte read that wants more input or a dictionary means the stream is
                  // truncated. Stopping here avoids looping forever; the partial output is still
                  // tried as JSON.
                  if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                     break;
                  }

                  out.write(buf, 0, count);
                  // Caps the inflated output at 256 KiB; going over abandons the link with conf
                  // still null.
                  if (out.size() > 262144) {
                     break decode;
                  }
               }

               // The inflated text must be a JSON object with a "containers" array, otherwise the
               // link yields nothing.
               JSONArray arr = new JSONObject(new String(out.toByteArray(), Charsets.UTF_8)).optJSONArray("containers");
               if (arr == null) {
                  break decode;
               }

               int length = arr.length();
               for (int i = 0; i < length; i++) {
                  JSONObject container = arr.optJSONObject(i);
                  if (container == null) {
                     continue;
                  }
                  // Within each container "awg" is tried before "wireguard". The first config that
                  // contains an [Interface] header, in container order, wins.
                  for (String protocolKey : CollectionsKt.listOf("awg", "wireguard")) {
                     JSONObject protocolObject = container.optJSONObject(protocolKey);
                     // last_config is itself a JSON document stored as a string; optString gives
                     // "" when the key is absent.
                     String lastConfig = protocolObject != null ? protocolObject.optString("last_config") : null;
                     if (lastConfig == null) {
                        lastConfig = "";
                     }

                     if (lastConfig.length() > 0) {
                        String config = new JSONObject(lastConfig).optString("config");
                        if (StringsKt.contains(config, "[Interface]", true)) {
                           conf = config;
                           break decode;
                        }
                     }
                  }
               }
            } catch (Exception e) {
               // Not a usable export
            } finally {
               // Runs on every exit, including the labeled breaks, so the inflater's native memory
               // is always released.
               inflater.end();
            }
         }
      } else {
         // For awg and amneziawg links, a null result from the decoder means the link is rejected
         // below.
         conf = LinkDecoder.decodeConfig(raw);
      }

      if (conf == null) {
         return null;
      }

      // With no '#', the fragment is "", so the name is blank and is derived from the endpoint
      // instead.
      String name = LinkDecoder.decodeName(StringsKt.substringAfter(rest, '#', ""));
      if (StringsKt.isBlank(name)) {
         // No name in the link: look the endpoint up among the known servers
         Matcher matcher = Pattern.compile("(?im)^\\s*Endpoint\\s*=\\s*([^\\s:]+)(?::(\\d+))?").matcher(conf);
         String host = null;
         String port = "";
         if (matcher.find()) {
            host = matcher.group(1);
            String group = matcher.group(2);
            port = group != null ? group : "";
         }

         String knownName = null;
         // The host:port table needs a port; without one, only the host table is consulted.
         if (host != null && port.length() > 0) {
            knownName = endpointNames.get(host + ":" + port);
         }

         if (knownName != null) {
            name = knownName;
         } else {
            String hostName = host != null ? hostNames.get(host) : null;
            // A known host gets its label plus the protocol suffix; an unknown or missing host
            // gets the bare protocol name.
            name = hostName != null ? hostName + " · AmneziaWG" : "AmneziaWG";
         }
      }

      return parseConfig(conf, name);
   }

   public static AwgProfile parseConfig(String conf, String fallbackName) {
      // The trimmed text is what gets validated, stored as rawConfig and hashed into the key.
      String normalized = StringsKt.trim((CharSequence) conf).toString();
      // Any validation message means null, and the message is dropped; callers that need the
      // reason call validate themselves.
      if (validate(normalized) != null) {
         return null;
      }

      ArrayList<Pair<String, Map<String, String>>> peers = new ArrayList<>();
      for (Pair<String, Map<String, String>> section : parseSections(normalized)) {
         if (Objects.equals(section.getFirst(), "peer")) {
            peers.add(section);
         }
      }

      // validate has already required at least one peer with a non-blank endpoint, so first()
      // finds a peer. Only the first peer's endpoint is kept.
      String endpoint = CollectionsKt.first(peers).getSecond().get("endpoint");

      // Control characters are dropped from the display name
      StringBuilder builder = new StringBuilder();
      int length = fallbackName.length();
      for (int i = 0; i < length; i++) {
         char ch = fallbackName.charAt(i);
         if (!Character.isISOControl(ch)) {
            builder.append(ch);
         }
      }

      // Trims, then keeps at most 60 characters. Example: a name of only control characters or
      // spaces ends up empty and becomes the default label.
      String trimmed = StringsKt.take(StringsKt.trim((CharSequence) builder.toString()).toString(), 60);
      String name = trimmed.length() == 0 ? "AmneziaWG" : trimmed;
      // The hash covers the whole normalized text, so identical configs get the same key and thus
      // the same id.
      String key = HashUtils.sha256ShortHex(normalized);

      Pair<String, Map<String, String>> interfaceSection = null;
      // Takes the first interface section, the same one validate checked.
      for (Pair<String, Map<String, String>> section : parseSections(normalized)) {
         if (Objects.equals(section.getFirst(), "interface")) {
            interfaceSection = section;
            break;
         }
      }

      boolean hasAmneziaParams = false;
      if (interfaceSection != null) {
         // The presence of any single listed key sets the flag; values are not looked at here.
         for (String interfaceKey : interfaceSection.getSecond().keySet()) {
            if (interfaceKeys.contains(interfaceKey)) {
               hasAmneziaParams = true;
               break;
            }
         }
      }

      // Source starts empty; AwgProfile.copy can assign one later.
      return new AwgProfile(name, endpoint, normalized, key, hasAmneziaParams, "");
   }

   // Splits an INI-style config into sections with lower-cased names and keys;
   // the first value of a repeated key wins
   public static ArrayList<Pair<String, Map<String, String>>> parseSections(String conf) {
      ArrayList<Pair<String, Map<String, String>>> sections = new ArrayList<>();
      for (String rawLine : StringsKt.lines(conf)) {
         // Everything after the first '#' on a line is discarded as a comment. Example:
         // "PrivateKey = abc # x" becomes "PrivateKey = abc".
         String line = StringsKt.trim((CharSequence) StringsKt.substringBefore(rawLine, '#', rawLine)).toString();
         if (line.length() == 0) {
            continue;
         }

         // Each bracketed line opens a new entry, so repeated [Peer] headers become separate
         // sections.
         if (StringsKt.startsWith(line, "[", false) && line.endsWith("]")) {
            String sectionName = StringsKt.trim((CharSequence) line.substring(1, line.length() - 1)).toString().toLowerCase(Locale.ROOT);
            sections.add(new Pair<>(sectionName, new HashMap<>()));
            continue;
         }

         int separator = StringsKt.indexOf(line, '=', 0, false);
         // Splits at the first '=', so Base64 padding survives: "PublicKey = ab=" gives key
         // "publickey" and value "ab=". Lines before any header, and lines with an empty key or no
         // '=', are ignored.
         if (separator > 0 && !sections.isEmpty()) {
            Map<String, String> values = CollectionsKt.last(sections).getSecond();
            String key = StringsKt.trim((CharSequence) line.substring(0, separator)).toString().toLowerCase(Locale.ROOT);
            String value = StringsKt.trim((CharSequence) line.substring(separator + 1)).toString();
            // Keeps the first value when a key repeats in the same section.
            values.putIfAbsent(key, value);
         }
      }

      return sections;
   }

   // Returns an error message, or null when the config is acceptable
   public static String validate(String conf) {
      // The size cap is checked before any parsing.
      if (conf.length() > 65536) {
         return "Конфиг слишком большой";
      }

      ArrayList<Pair<String, Map<String, String>>> sections = parseSections(conf);
      Map<String, String> iface = null;
      for (Pair<String, Map<String, String>> section : sections) {
         if (Objects.equals(section.getFirst(), "interface")) {
            iface = section.getSecond();
            break;
         }
      }

      if (iface == null) {
         return "Нет секции [Interface]";
      }

      ArrayList<Map<String, String>> peerKeys = new ArrayList<>();
      for (Pair<String, Map<String, String>> section : sections) {
         if (Objects.equals(section.getFirst(), "peer")) {
            peerKeys.add(section.getSecond());
         }
      }

      if (peerKeys.isEmpty()) {
         return "Нет секции [Peer]";
      }

      // Scans every section, peers and unknown ones included, for script hooks.
      for (Pair<String, Map<String, String>> section : sections) {
         for (String key : section.getSecond().keySet()) {
            if (forbiddenKeys.contains(key)) {
               return "Скрипты (" + key + ") в конфиге запрещены из соображений безопасности";
            }
         }
      }

      String privateKey = iface.get("privatekey");
      if (privateKey == null || StringsKt.isBlank(privateKey)) {
         return "Нет PrivateKey";
      }

      String address = iface.get("address");
      if (address == null || StringsKt.isBlank(address)) {
         return "Нет Address";
      }

      // Each peer needs both a public key and an endpoint; the first peer missing either decides
      // the message.
      for (Map<String, String> peer : peerKeys) {
         String publicKey = peer.get("publickey");
         if (publicKey == null || StringsKt.isBlank(publicKey)) {
            return "У пира нет PublicKey";
         }

         String peerEndpoint = peer.get("endpoint");
         if (peerEndpoint == null || StringsKt.isBlank(peerEndpoint)) {
            return "У пира нет Endpoint";
         }
      }

      for (String param : CollectionsKt.listOf("jc", "jmin", "jmax", "s1", "s2", "s3", "s4")) {
         String value = iface.get(param);
         // toIntOrNull accepts "-5" but rejects "5.0" and values outside the int range.
         if (value != null && StringsKt.toIntOrNull(value) == null) {
            return "Параметр " + param + " должен быть числом";
         }
      }

      for (String param : CollectionsKt.listOf("h1", "h2", "h3", "h4")) {
         String value = iface.get(param);
         if (value == null) {
            continue;
         }
         // Accepts plain digits or one digit range such as "100-200"; signs and spaces are
         // rejected.
         Pattern pattern = Pattern.compile("\\d+(-\\d+)?");
         if (!pattern.matcher(value).matches()) {
            return "Параметр " + param + " должен быть числом или диапазоном";
         }
      }

      // null means every check passed.
      return null;
   }
}
