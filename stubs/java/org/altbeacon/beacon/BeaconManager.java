/* Stand-in for the AltBeacon library (Bluetooth beacons, a device; not served here): only the members this app calls. */
package org.altbeacon.beacon;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Ranges beacons for the consumers bound to it. There is no radio here: ranging finds nothing by
 * itself; a beacon is in range when {@link #placeBeacon} places it.
 */
public class BeaconManager {

    private static final BeaconManager instance = new BeaconManager();

    private final List<BeaconConsumer> consumers = new ArrayList<BeaconConsumer>();
    private final List<Region> rangedRegions = new ArrayList<Region>();
    private RangeNotifier rangeNotifier;

    private BeaconManager() {
    }

    /**
     * The one manager of the application. The context is not touched (callers pass an activity
     * from a field initializer, before it has a base context).
     */
    public static BeaconManager getInstanceForApplication(Context context) {
        return instance;
    }

    /**
     * Whether Bluetooth is on.
     *
     * @throws RuntimeException when the device has no Bluetooth
     */
    public boolean checkAvailability() {
        // Unlike AltBeacon, which throws BleNotAvailableException here, this stub throws a plain
        // RuntimeException.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            throw new RuntimeException("Bluetooth LE not supported by this device");
        }
        return adapter.isEnabled();
    }

    /** A scanning option set before binding (HomeActivity passes false); it changes nothing here. */
    public void a(boolean option) {
    }

    /** Binds: the consumer's onBeaconServiceConnect() follows on the main thread. */
    public void bind(final BeaconConsumer consumer) {
        if (consumers.contains(consumer)) {
            return;
        }
        consumers.add(consumer);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (consumers.contains(consumer)) {
                    consumer.onBeaconServiceConnect();
                }
            }
        });
    }

    /** Unbinds; ranging stops when the last consumer is gone. */
    public void unbind(BeaconConsumer consumer) {
        consumers.remove(consumer);
        if (consumers.isEmpty()) {
            rangedRegions.clear();
            rangeNotifier = null;
        }
    }

    /** Whether the consumer is bound. */
    public boolean isBound(BeaconConsumer consumer) {
        return consumers.contains(consumer);
    }

    /** Background mode (slower scans on a device); it changes nothing here. */
    public void setBackgroundMode(boolean backgroundMode) {
    }

    /** The notifier told of the beacons in range. */
    public void setRangeNotifier(RangeNotifier rangeNotifier) {
        this.rangeNotifier = rangeNotifier;
    }

    /**
     * Starts ranging the beacons of a region.
     *
     * @throws RemoteException when nothing is bound to the beacon service
     */
    public void startRangingBeaconsInRegion(Region region) throws RemoteException {
        if (consumers.isEmpty()) {
            throw new RemoteException("The BeaconManager is not bound to the service");
        }
        if (!rangedRegions.contains(region)) {
            rangedRegions.add(region);
        }
    }

    /**
     * The device side, for a run or a test: the Bluetooth radio now hears one beacon (major, minor) at this
     * distance in metres. Each region being ranged that the beacon matches is reported to the range notifier,
     * on the calling thread.
     */
    public void placeBeacon(String major, String minor, double distance) {
        Beacon beacon = new Beacon(Identifier.parse(major), Identifier.parse(minor), distance);
        for (Region region : new ArrayList<Region>(rangedRegions)) {
            // Unlike AltBeacon, which reports every ranged region each scan cycle even with no
            // beacons, this reports only matching regions, with the one placed beacon.
            if (rangeNotifier != null && region.matches(beacon)) {
                rangeNotifier.didRangeBeaconsInRegion(Collections.singletonList(beacon), region);
            }
        }
    }
}
