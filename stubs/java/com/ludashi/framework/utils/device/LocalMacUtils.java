// Stand-in for the outside helper library com.ludashi.framework.utils, written for this project.
package com.ludashi.framework.utils.device;

import java.net.NetworkInterface;

public final class LocalMacUtils {
    private LocalMacUtils() {
    }

    /** Hardware address of "wlan0" as "aa:bb:..", or "" when unavailable. */
    public static String getLocalMac() {
        try {
            NetworkInterface nif = NetworkInterface.getByName("wlan0");
            byte[] mac = nif != null ? nif.getHardwareAddress() : null;
            if (mac == null || mac.length == 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Throwable t) {
            return "";
        }
    }
}
