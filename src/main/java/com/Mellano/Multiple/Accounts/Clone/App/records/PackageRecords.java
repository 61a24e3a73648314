package com.Mellano.Multiple.Accounts.Clone.App.records;

import android.content.Context;

import com.Mellano.Multiple.Accounts.Clone.App.application.SuperBoostApplication;
import com.Mellano.Multiple.Accounts.Clone.App.dualspace.model.AppInfo.AppInfoSnapshot;
import com.Mellano.Multiple.Accounts.Clone.App.util.ObjectFileReader;

import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The per-package records that the home grid saves in va_pkg_info_serial.cfg. A package removed
 * from the device is dropped from them, so the saved order no longer names it.
 */
public final class PackageRecords {
    private static final String FILE = "va_pkg_info_serial.cfg";

    private static ArrayList<AppInfoSnapshot> records = new ArrayList<>();

    public static synchronized void load() {
        Object read = ObjectFileReader.readObjectFromFile(SuperBoostApplication.getAppContext(), FILE);
        records = read instanceof List ? new ArrayList<>((List<AppInfoSnapshot>) read) : new ArrayList<AppInfoSnapshot>();
    }

    /**
     * Writes the records back only when one of them named the package.
     */
    public static synchronized void remove(String pkg) {
        boolean removed = false;
        for (Iterator<AppInfoSnapshot> it = records.iterator(); it.hasNext(); ) {
            if (pkg.equals(it.next().name)) {
                it.remove();
                removed = true;
            }
        }
        if (removed) {
            try (ObjectOutputStream out = new ObjectOutputStream(
                    SuperBoostApplication.getAppContext().openFileOutput(FILE, Context.MODE_PRIVATE))) {
                out.writeObject(records);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
