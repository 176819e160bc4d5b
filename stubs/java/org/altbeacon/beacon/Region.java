/* Stand-in for the AltBeacon library (Bluetooth beacons, a device; not served here): only the members this app calls. */
package org.altbeacon.beacon;

/**
 * The beacons to range: those matching its major and minor (null matches any). Every beacon this
 * stand-in hears is taken to carry the region's UUID.
 */
public class Region {

    private final String uniqueId;
    private final Identifier uuid;
    private final Identifier major;
    private final Identifier minor;

    /**
     * Unlike AltBeacon, there is no equals by uniqueId, so regions compare by identity.
     */
    public Region(String uniqueId, Identifier uuid, Identifier major, Identifier minor) {
        this.uniqueId = uniqueId;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
    }

    boolean matches(Beacon beacon) {
        return matches(major, beacon.getId2()) && matches(minor, beacon.getId3());
    }

    private static boolean matches(Identifier wanted, Identifier actual) {
        return wanted == null
                || (actual != null && wanted.toString().equalsIgnoreCase(actual.toString()));
    }

    @Override
    public String toString() {
        return "Region{" + uniqueId + ": uuid=" + uuid + ", major=" + major + ", minor=" + minor + "}";
    }
}
