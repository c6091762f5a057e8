package app.proxy;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.Regex;

public abstract class ServerFilter {
   // Relay servers: LTE, bridges ("мост") and routes through another server ("через")
   public static final Regex excludePattern = new Regex("(?i)(\\bLTE\\b|мост|bridge|через\\s)");

   // Keeps secure servers of the given protocol. Relays are dropped unless the
   // selected server is a relay itself or nothing else would remain.
   public static ArrayList<ServerItem> filterServers(List<? extends ServerItem> servers, VpnProtocol protocol, ServerItem selected) {
      ArrayList<ServerItem> secureForProtocol = new ArrayList<>();
      for (ServerItem item : servers) {
         if (item.isSecure() && item.getProtocol() == protocol) {
            secureForProtocol.add(item);
         }
      }

      // A selected relay of this protocol keeps all relays in the result, so the current choice is
      // never filtered out of its own list.
      if (selected != null && selected.getProtocol() == protocol) {
         if (excludePattern.containsMatchIn(selected.getName())) {
            return secureForProtocol;
         }
      }

      ArrayList<ServerItem> direct = new ArrayList<>();
      for (ServerItem item : secureForProtocol) {
         if (!excludePattern.containsMatchIn(item.getName())) {
            direct.add(item);
         }
      }

      // When every secure server is a relay, all of them are returned; the result is empty only if
      // no secure server of this protocol exists.
      return !direct.isEmpty() ? direct : secureForProtocol;
   }
}
