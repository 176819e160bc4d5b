/* Stand-in for the AltBeacon library (Bluetooth beacons, a device; not served here): only the members this app calls. */
package org.altbeacon.beacon;

/**
 * What binds to the {@link BeaconManager}.
 */
public interface BeaconConsumer {

    /** The beacon service is ready: ranging may start. */
    void onBeaconServiceConnect();
}
