/*
 * Immutable value holding one parsed tunnel profile and exposing it as a ServerItem. The
 * constructor sets the six public fields once, and copy derives a variant that differs only in
 * name or source. The interface methods report a fixed protocol and a supported, secure status,
 * and build the id from the key. Equality and hashing both use all six fields, so the two stay
 * consistent.
 */
package app.proxy;

import java.util.Objects;

public final class AwgProfile implements ServerItem {
   public final String name;
   public final String endpoint;
   public final String rawConfig;
   /**
    * When empty, getId falls back to endpoint plus name; ConfigParser.parseConfig fills it from a
    * hash of the normalized config text.
    */
   public final String key;
   /**
    * True when the first interface section has any key from ConfigParser.interfaceKeys.
    */
   public final boolean hasAmneziaParams;
   /**
    * ConfigParser.parseConfig always sets this to an empty string; copy is the way to set another
    * value.
    */
   public final String source;

   public AwgProfile(String name, String endpoint, String rawConfig, String key, boolean hasAmneziaParams, String source) {
      this.name = name;
      this.endpoint = endpoint;
      this.rawConfig = rawConfig;
      this.key = key;
      this.hasAmneziaParams = hasAmneziaParams;
      this.source = source;
   }

   // Bit 0x1 of mask keeps the profile's name, bit 0x20 its source
   public static AwgProfile copy(AwgProfile profile, String name, String source, int mask) {
      // Example: mask 0x21 keeps both the old name and the old source, so the result equals the
      // input. Mask 0 takes both arguments, and mask 0x20 takes only the new name.
      String newName = (mask & 1) != 0 ? profile.name : name;
      String newSource = (mask & 0x20) != 0 ? profile.source : source;
      return new AwgProfile(newName, profile.endpoint, profile.rawConfig, profile.key, profile.hasAmneziaParams, newSource);
   }

   @Override
   public final boolean isSupported() {
      return true;
   }

   @Override
   public final String getId() {
      // Example: key "ab12" gives "awg:ab12". An empty key with endpoint "h:443" and name "N"
      // gives "awg:h:443:N".
      String id = this.key.length() == 0 ? this.endpoint + ":" + this.name : this.key;
      return "awg:" + id;
   }

   @Override
   public final String getDescription() {
      return null;
   }

   @Override
   public final String getName() {
      return this.name;
   }

   @Override
   public final boolean isSecure() {
      return true;
   }

   @Override
   public final boolean equals(Object other) {
      // Checks the same six fields, in the same order, that hashCode mixes, so equal profiles get
      // equal hashes.
      if (this == other) {
         return true;
      } else if (!(other instanceof AwgProfile)) {
         return false;
      } else {
         AwgProfile profile = (AwgProfile) other;
         if (!Objects.equals(this.name, profile.name)) {
            return false;
         } else if (!Objects.equals(this.endpoint, profile.endpoint)) {
            return false;
         } else if (!Objects.equals(this.rawConfig, profile.rawConfig)) {
            return false;
         } else if (!Objects.equals(this.key, profile.key)) {
            return false;
         } else if (this.hasAmneziaParams != profile.hasAmneziaParams) {
            return false;
         } else {
            return Objects.equals(this.source, profile.source);
         }
      }
   }

   @Override
   public final VpnProtocol getProtocol() {
      return VpnProtocol.AmneziaWg;
   }

   @Override
   public final String getEndpoint() {
      return this.endpoint;
   }

   @Override
   public final int hashCode() {
      int result = this.name.hashCode();
      result = result * 31 + this.endpoint.hashCode();
      result = result * 31 + this.rawConfig.hashCode();
      result = result * 31 + this.key.hashCode();
      result = result * 31 + Boolean.hashCode(this.hasAmneziaParams);
      return result * 31 + this.source.hashCode();
   }

   @Override
   public final String toString() {
      // Prints only name and endpoint and leaves out rawConfig, which validate requires to hold a
      // PrivateKey.
      return "AwgProfile(" + this.name + ", " + this.endpoint + ")";
   }
}
