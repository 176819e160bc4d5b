/* Stand-in for the AltBeacon library (Bluetooth beacons, a device; not served here): only the members this app calls. */
package org.altbeacon.beacon;

/**
 * One part of a beacon's identity (its UUID, major or minor), kept as written.
 */
public class Identifier {

    private final String value;

    private Identifier(String value) {
        this.value = value;
    }

    /**
     * @throws IllegalArgumentException when there is no value
     */
    public static Identifier parse(String value) {
        if (value == null || value.trim().length() == 0) {
            throw new IllegalArgumentException("Identifier has no value");
        }
        return new Identifier(value.trim());
    }

    @Override
    public String toString() {
        return value;
    }
}
