/* Stand-in for the AltBeacon library (Bluetooth beacons, a device; not served here): only the members this app calls. */
package org.altbeacon.beacon;

/**
 * A beacon heard by the device: its major and minor, and how far away it is.
 */
public class Beacon {

    private final Identifier major;
    private final Identifier minor;
    private final double distance;

    /** A beacon as the Bluetooth radio reports it (see {@link BeaconManager#placeBeacon}). */
    Beacon(Identifier major, Identifier minor, double distance) {
        this.major = major;
        this.minor = minor;
        this.distance = distance;
    }

    /** The major. */
    public Identifier getId2() {
        return major;
    }

    /** The minor. */
    public Identifier getId3() {
        return minor;
    }

    /** Distance in metres. */
    public double getDistance() {
        return distance;
    }

    @Override
    public String toString() {
        return "Beacon{major=" + major + ", minor=" + minor + ", distance=" + distance + "}";
    }
}
