// Plain stand-in for the virtual engine's core, written for this project.
// Here nothing is virtualised: "installing" records a device package in a text file in the
// app's files, and launching uses the device's own launcher intent for a recorded package.
package com.lody.virtual.client.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lody.virtual.remote.InstallResult;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class VirtualCore {

    private static final VirtualCore INSTANCE = new VirtualCore();
    private static final String RECORD_FILE = "virtual_apps.txt";
    private static final Pattern VAPP_PROCESS = Pattern.compile(".*:p\\d+.*");

    private final Map<String, UiCallback> uiCallbacks = new HashMap<>();
    private Context context;
    private CrashHandler crashHandler;

    private VirtualCore() {
    }

    public static VirtualCore get() {
        return INSTANCE;
    }

    public void startup(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public String getProcessName() {
        String name = Application.getProcessName();
        if (name == null && context != null) {
            name = context.getPackageName();
        }
        return name;
    }

    public boolean isMainProcess() {
        String name = getProcessName();
        return name != null && context != null && name.equals(context.getPackageName());
    }

    public boolean isServerProcess() {
        String name = getProcessName();
        return name != null && name.endsWith(":x");
    }

    public boolean isVAppProcess() {
        String name = getProcessName();
        return name != null && VAPP_PROCESS.matcher(name).matches();
    }

    public void setCrashHandler(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    public void initialize(VirtualInitializer initializer) {
        if (isMainProcess()) {
            initializer.onMainProcess();
        } else if (isServerProcess()) {
            initializer.onServerProcess();
        } else if (isVAppProcess()) {
            initializer.onVirtualProcess();
        } else {
            initializer.onChildProcess();
        }
    }

    public InstallResult installPackage(String apkPath, int flags) {
        InstallResult result = new InstallResult();
        if (apkPath == null || apkPath.isEmpty() || context == null) {
            return result;
        }
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (info.applicationInfo != null && apkPath.equals(info.applicationInfo.sourceDir)) {
                synchronized (this) {
                    Set<String> record = readRecord();
                    record.add(info.packageName);
                    writeRecord(record);
                }
                result.isSuccess = true;
                result.packageName = info.packageName;
                return result;
            }
        }
        return result;
    }

    public synchronized boolean isAppInstalled(String packageName) {
        return packageName != null && readRecord().contains(packageName);
    }

    public synchronized boolean uninstallPackage(String packageName) {
        Set<String> record = readRecord();
        if (packageName == null || !record.remove(packageName)) {
            return false;
        }
        writeRecord(record);
        return true;
    }

    public Intent getLaunchIntent(String packageName, int userId) {
        if (context == null || !isAppInstalled(packageName)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        return pm.getLaunchIntentForPackage(packageName);
    }

    public synchronized void setUiCallback(Intent intent, UiCallback callback) {
        uiCallbacks.put(keyOf(intent), callback);
    }

    /** For VActivityManager: the kept host context. */
    public Context getContext() {
        return context;
    }

    /** For VActivityManager: the UiCallback kept for this intent, if any. */
    public synchronized UiCallback uiCallbackFor(Intent intent) {
        return uiCallbacks.get(keyOf(intent));
    }

    private static String keyOf(Intent intent) {
        if (intent == null) {
            return "";
        }
        if (intent.getComponent() != null) {
            return intent.getComponent().getPackageName();
        }
        return String.valueOf(intent.getPackage());
    }

    private File recordFile() {
        return new File(context.getFilesDir(), RECORD_FILE);
    }

    private Set<String> readRecord() {
        Set<String> record = new LinkedHashSet<>();
        if (context == null) {
            return record;
        }
        File file = recordFile();
        if (!file.exists()) {
            return record;
        }
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String name = line.trim();
                if (!name.isEmpty()) {
                    record.add(name);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
        return record;
    }

    private void writeRecord(Set<String> record) {
        File file = recordFile();
        try {
            Files.write(file.toPath(), record, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    public static abstract class VirtualInitializer {

        public void onMainProcess() {
        }

        public void onVirtualProcess() {
        }

        public void onServerProcess() {
        }

        public void onChildProcess() {
        }
    }

    public static abstract class UiCallback {

        public abstract void onAppOpened(String packageName, int userId);
    }
}
