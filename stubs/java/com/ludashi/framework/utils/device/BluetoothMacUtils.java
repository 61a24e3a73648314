// Stand-in for the outside helper library com.ludashi.framework.utils, written for this project.
package com.ludashi.framework.utils.device;

import android.bluetooth.BluetoothAdapter;

public final class BluetoothMacUtils {
    private BluetoothMacUtils() {
    }

    /** Default adapter's address, or "" when unavailable. */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getBluetoothMac() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            String address = adapter != null ? adapter.getAddress() : null;
            return address != null ? address : "";
        } catch (Throwable t) {
            return "";
        }
    }
}
