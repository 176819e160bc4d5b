/* Stand-in for the AltBeacon library (Bluetooth beacons, a device; not served here): only the members this app calls. */
package org.altbeacon.beacon;

/**
 * A beacon heard by the device: its UUID, major and minor, and how far away it is.
 */
public class Beacon {

    final Identifier uuid;
    private final Identifier major;
    private final Identifier minor;
    private final double distance;

    /**
     * A beacon as the Bluetooth radio reports it (see {@link BeaconManager#onBeaconsInRange}).
     */
    public Beacon(Identifier uuid, Identifier major, Identifier minor, double distance) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.distance = distance;
    }

    /** The major. */
    public Identifier d() {
        return major;
    }

    /** The minor. */
    public Identifier e() {
        return minor;
    }

    /** Distance in metres. */
    public double h() {
        return distance;
    }

    @Override
    public String toString() {
        return "Beacon{uuid=" + uuid + ", major=" + major + ", minor=" + minor + ", distance=" + distance + "}";
    }
}
