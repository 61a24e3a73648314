/*
 * Derives a lasting device identifier and detects x86 ABIs. The identifier is a hash of the
 * telephony device id plus the Wi-Fi and Bluetooth MACs, with a digit string built from
 * build-field lengths standing in for any missing piece. The result is computed once, stored under
 * "pre_uid" through PrefHelper and kept in a static field, so later calls and later launches reuse
 * it.
 */
package com.Mellano.Multiple.Accounts.Clone.App.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.Mellano.Multiple.Accounts.Clone.App.application.SuperBoostApplication;
import com.Mellano.Multiple.Accounts.Clone.App.util.pref.PrefHelper;
import com.ludashi.framework.utils.HashUtil;
import com.ludashi.framework.utils.SystemPropUtils;
import com.ludashi.framework.utils.device.BluetoothMacUtils;
import com.ludashi.framework.utils.device.LocalMacUtils;
import com.ludashi.framework.utils.log.LogUtil;

@SuppressLint("DefaultLocale")
public class DeviceIdentity {
    private static int sLen = -1;
    private static final String TAG = DeviceIdentity.class.getSimpleName() + ":casey";


    /**
     * Never returns null. A missing telephony manager, a null id or any exception all give "",
     * because deviceId is still "" when the call throws.
     */
    private static String proIdentification() {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) SuperBoostApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            if (null == tm) {
                return "";
            }
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            return deviceId;
        }
        if (null == deviceId) {
            return "";
        }
        return deviceId;
    }

    /**
     * Each of 13 build fields adds one digit, its length mod 10, so a value of length 12 adds "2".
     * The result is always 13 digits.
     */
    private static String getUUIDProm() {
        StringBuilder sb = new StringBuilder();
        sb.append(Build.BOARD.length() % 10);
        sb.append(Build.BRAND.length() % 10);
        String cpuAbi = Build.CPU_ABI;

        sb.append(cpuAbi.length() % 10);
        sb.append(Build.DEVICE.length() % 10);
        sb.append(Build.DISPLAY.length() % 10);
        sb.append(Build.HOST.length() % 10);
        sb.append(Build.ID.length() % 10);

        sb.append(Build.MANUFACTURER.length() % 10);
        sb.append(Build.MODEL.length() % 10);

        sb.append(Build.PRODUCT.length() % 10);
        sb.append(Build.TAGS.length() % 10);
        sb.append(Build.TYPE.length() % 10);
        sb.append(Build.USER.length() % 10);
        return sb.toString();
    }

    private static String sCachedUid = null;

    public static String getDeviceUid() {
        if(TextUtils.isEmpty(sCachedUid)) {
            sCachedUid = PrefHelper.getString("pre_uid", "");
            if(TextUtils.isEmpty(sCachedUid)) {
                String localMac = LocalMacUtils.getLocalMac();
                String blueMac = BluetoothMacUtils.getBluetoothMac();
                String proIdentification = proIdentification();
                if (TextUtils.isEmpty(proIdentification)) {
                    proIdentification = getUUIDProm();
                }

                // Each empty part is replaced by the 13-digit build string, so uidMake is never
                // empty.
                String uidMake = proIdentification + (TextUtils.isEmpty(localMac) ? getUUIDProm() : localMac) + (TextUtils.isEmpty(blueMac) ? getUUIDProm() : blueMac);
                if (!TextUtils.isEmpty(uidMake)) {
                    sCachedUid = HashUtil.hash(uidMake);
                } else {
                    sCachedUid = uidMake;
                }

                // Persisting the hash lets later launches read it back, so the id stays stable
                // even if a MAC or device id becomes unavailable.
                PrefHelper.putString("pre_uid", sCachedUid);
            }
        }

        return sCachedUid;
    }

    public static boolean isX86Abi() {
        try {
            final String cpuAbi = SystemPropUtils.get("ro.product.cpu.abi", "");
            // "x86" covers both x86 and x86_64 ABIs. Any failure to read the property gives false.
            if (cpuAbi.contains("x86")) {
                return true;
            }
            if (cpuAbi.contains("x32")) {
                return true;
            }
        } catch (Throwable e) {
            LogUtil.warn(TAG, e.getMessage());
        }
        return false;
    }
}
