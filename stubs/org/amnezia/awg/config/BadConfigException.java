// Stand-in for the AmneziaWG tunnel library (org.amnezia.awg), which is not served: only what AwgEngine calls.
package org.amnezia.awg.config;

/** Thrown by Config.parse for a config it can't read: where it failed and why. */
public class BadConfigException extends Exception {
    public enum Section { CONFIG, INTERFACE, PEER }

    /**
     * These enums have far fewer locations and reasons than the library's, so code switching on
     * them sees only these.
     */
    public enum Location { TOP_LEVEL, PRIVATE_KEY, PUBLIC_KEY, PRE_SHARED_KEY }

    public enum Reason { SYNTAX_ERROR, UNKNOWN_SECTION, UNKNOWN_ATTRIBUTE, MISSING_ATTRIBUTE, INVALID_KEY }

    private final Section section;
    private final Location location;
    private final Reason reason;

    public BadConfigException(Section section, Location location, Reason reason, String text) {
        super(section + "/" + location + "/" + reason + (text == null ? "" : ": " + text));
        this.section = section;
        this.location = location;
        this.reason = reason;
    }

    public Section getSection() {
        return section;
    }

    public Location getLocation() {
        return location;
    }

    public Reason getReason() {
        return reason;
    }
}
