/*
 * Turns the device's default Bluetooth adapter on or off. It returns false when there is no
 * adapter, and otherwise returns the result of the enable or disable request.
 */
package com.pelvarel.venueiq.ui.utils;

import android.bluetooth.BluetoothAdapter;

public class BluetoothUtils {
    public static boolean setBluetoothEnabled(boolean enabled)
    {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        boolean isEnabled = bluetoothAdapter.isEnabled();
        if (enabled && !isEnabled) {
            return bluetoothAdapter.enable();
        }
        else if(!enabled && isEnabled) {
            return bluetoothAdapter.disable();
        }
        // Reached when the adapter already matches the requested state, so nothing is changed and
        // the call counts as a success.
        return true;
    }
}
