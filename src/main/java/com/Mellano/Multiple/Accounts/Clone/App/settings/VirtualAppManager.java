/*
 * Singleton that keeps the ordered app list shown to the user, built from launchable user apps on
 * the device and an order saved in a private file. appsByPackage holds every candidate app, and
 * appList holds the displayed order, which ends in an add placeholder. recommendedPackages and
 * deletedRecommendApps track server recommendations. Changes funnel through updateList, which
 * strips the placeholder, merges, re-adds the placeholder and notifies the listener. The runnable
 * tasks in this package do the install, uninstall, move and fetch work on these package-private
 * fields. saveToDisk writes the order that the constructor restores.
 */
package com.Mellano.Multiple.Accounts.Clone.App.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.Mellano.Multiple.Accounts.Clone.App.application.SuperBoostApplication;
import com.Mellano.Multiple.Accounts.Clone.App.dualspace.model.AppInfo;
import com.Mellano.Multiple.Accounts.Clone.App.dualspace.model.AppInfo.AppInfoSnapshot;
import com.Mellano.Multiple.Accounts.Clone.App.util.ListDeduplicator;
import com.Mellano.Multiple.Accounts.Clone.App.util.ObjectFileReader;
import com.lody.virtual.GmsSupport;
import com.lody.virtual.client.core.VirtualCore;
import com.ludashi.framework.utils.PackageUtils;
import com.ludashi.framework.utils.ThreadUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VirtualAppManager {
    /**
     * The instance is published with double-checked locking. volatile makes the fully built
     * manager visible to other threads.
     */
    private static volatile VirtualAppManager instance =null;
    private Context context;
    /**
     * Holds every launchable user app found at startup or through addPackage, keyed by package
     * name. It is the source for recommendations and for getSortedApps.
     */
    private Map<String, AppInfo> appsByPackage;
    /**
     * This is the displayed order. After updateList or loadSavedState, its last entry is the
     * isAddItem placeholder. The tasks in this package read and change it directly.
     */
    ArrayList<AppInfo> appList;
    /**
     * Reused result list for getSortedApps. Each call clears and refills it, so every caller gets
     * the same instance back.
     */
    private ArrayList<AppInfo> sortedApps;
    AppListListener listener;
    /**
     * Package names the user removed after they were recommended, used as a set with the name as
     * both key and value. It is loaded from AppSettings and written back by saveCache.
     */
    HashMap deletedRecommendApps = null;
    /**
     * Holds the latest server recommendations. ParseRecommendTask clears and refills it.
     */
    ArrayList<String> recommendedPackages;
    public String filterText = "";

    public static VirtualAppManager getInstance() {
        if (instance == null) {
            synchronized (VirtualAppManager.class) {
                if (instance == null) {
                    instance = new VirtualAppManager();
                }
            }
        }
        return instance;
    }
    /**
     * Runs once, on the first getInstance call. It queries the package manager and reads the saved
     * file on whichever thread makes that call.
     */
    private VirtualAppManager() {
        this.context = SuperBoostApplication.getAppContext();
        this.appsByPackage = new HashMap();
        this.appList = new ArrayList<>();
        this.sortedApps = new ArrayList<>();
        this.recommendedPackages = new ArrayList<>();
        loadInstalledApps();
    }

    /**
     * Collects packages that have a launcher activity and keeps those that are neither system nor
     * updated system apps, are not this app, and are not in GmsSupport.GOOGLE. Each one is wrapped
     * in an AppInfo together with whether VirtualCore already has it installed, and the saved
     * order is then restored.
     */
    private void loadInstalledApps() {
        int flags;
        PackageManager manager = this.context.getPackageManager();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // A package with several launcher activities appears here more than once. The later put
        // replaces the earlier entry, so each package is stored once.
        List<ResolveInfo> apps = manager.queryIntentActivities(launcherIntent, 0);
        for (int i = 0; i < apps.size(); i++) {
            String packageName = apps.get(i).activityInfo.packageName;
            PackageInfo info;
            try {
                info = manager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // A package that can no longer be found between the query and this lookup is
                // skipped.
                continue;
            }
            flags = info.applicationInfo.flags;
            // skip system and updated system apps, this app itself and Google services
            if ((flags & ApplicationInfo.FLAG_SYSTEM) == 0 && (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 && !TextUtils.equals(info.packageName, SuperBoostApplication.getAppContext().getPackageName())) {
                if (!GmsSupport.GOOGLE.contains(info.packageName)) {
                    this.appsByPackage.put(info.packageName, new AppInfo(info, VirtualCore.get().isAppInstalled(info.packageName)));
                }
            }
        }
        loadSavedState();
    }

    /**
     * Rebuilds appList in saved order from the stored snapshots. It keeps only names that are
     * valid packages, are still in appsByPackage, and are either flagged isDefault in the snapshot
     * or installed in the virtual space. The isDefault flag is copied into isRecommended.
     */
    private void loadSavedState() {
        List<AppInfoSnapshot> snapshots = null;
        Object read = ObjectFileReader.readObjectFromFile(this.context, "va_pkg_info_serial.cfg");
        // Anything other than a non-empty list whose first element is a snapshot leaves the
        // restored order empty. That includes a missing or unreadable file.
        if (read instanceof List && !((List) read).isEmpty() && ((List) read).get(0) instanceof AppInfoSnapshot) {
            snapshots = (ArrayList) read;
        }
        if (snapshots != null) {
            for (int i = 0; i < snapshots.size(); i++) {
                String currentName = snapshots.get(i).name;
                boolean currentIsRecommend = snapshots.get(i).isDefault;
                if (!PackageUtils.isValidPackage(currentName) || !this.appsByPackage.keySet().contains(currentName)) {
                    continue;
                }
                if (currentIsRecommend || VirtualCore.get().isAppInstalled(currentName)) {
                    AppInfo appInfo = this.appsByPackage.get(currentName);
                    appInfo.isRecommended = currentIsRecommend;
                    if (appInfo != null) {
                        appList.add(appInfo);
                    }
                }
            }
        }

        // apps installed in the virtual space but missing from the saved order go to the end
        Map<String,AppInfo> unlisted = new HashMap<>();
        // For example, with map {a,b,c} and saved order [b], a and c remain here. Only those with
        // isSystem set are appended, in HashMap iteration order.
        unlisted.putAll(this.appsByPackage);
        for (int i = 0; i < appList.size(); i++) {

            unlisted.remove(appList.get(i).packageInfo.packageName);
        }
        for (Map.Entry<String, AppInfo> entry : unlisted.entrySet()) {
            if (entry.getValue().isSystem){
                appList.add(entry.getValue());
            }
        }
        // A missing stored map becomes an empty one, so ParseRecommendTask can always look names
        // up in it.
        deletedRecommendApps = AppSettings.getDeletedRecommendApps();
        if (deletedRecommendApps == null) {
            deletedRecommendApps = new HashMap();
        }
        ensureAddPlaceholder();
    }

    /**
     * Refreshes the recommendation entries. With no recommendations it only re-runs updateList.
     * Otherwise it removes the entries that are recommended but not installed, then appends every
     * recommended package known in appsByPackage that is not installed, marking each one
     * isRecommended. Names missing from the map are skipped.
     */
    final synchronized void refreshRecommended() {
        if (this.recommendedPackages.size() == 0) {
            updateList(null, false, false);
            return;
        }
        ArrayList<AppInfo> matchedApps = new ArrayList();
        for (AppInfo info : appList) {
            if (!info.isSystem && info.isRecommended) {
                matchedApps.add(info);
            }
        }
        if (matchedApps.size() > 0) {
            appList.removeAll(matchedApps);
        }
        ArrayList<AppInfo> list = new ArrayList<AppInfo>();
        for (String packageName : recommendedPackages) {
            AppInfo appInfo = appsByPackage.get(packageName);
            if (appInfo != null && !appInfo.isSystem){
                appInfo.isRecommended = true;
                list.add(appInfo);
            }
        }
        // For example, appList [X installed, R1 recommended, +] with recommendedPackages [R2]
        // first loses R1, giving [X, +]. updateList then strips the +, appends R2 and restores the
        // +, giving [X, R2, +].
        updateList(list, false, false);
    }

    /**
     * Every change to appList goes through here. It optionally clears the list, drops a trailing
     * placeholder, appends apps, and with isadd re-sorts so that isSystem entries come first. It
     * then re-adds the placeholder at the end, runs ListDeduplicator.deduplicateKeepLast, and
     * posts ListenerNotifier.
     */
    public final synchronized void updateList(List<AppInfo> apps, boolean clear, boolean isadd) {
        if (clear) {
            appList.clear();
        }
        // The placeholder has to come off before appending, or new apps would land after it.
        // ensureAddPlaceholder puts it back as the last entry.
        removeTrailingPlaceholder(appList);
                if (apps != null) {
                    appList.addAll(apps);
                    if (isadd) {
                        // appList keeps its identity, and only its contents are replaced by the
                        // sorted copy. The comparator is stable, so order within each group is
                        // preserved.
                        ArrayList<AppInfo> newList = new ArrayList<>(appList);
                        Collections.sort(newList, new InstalledFirstComparator(this));
                        appList.clear();
                        appList.addAll(newList);
                    }
                }
        ensureAddPlaceholder();
        ListDeduplicator.deduplicateKeepLast(appList);
        ThreadUtil.runOnUiThread(new ListenerNotifier(this));
    }

    /**
     * Drops the package from appsByPackage. If it is shown in appList, it clears that entry's
     * isSystem flag, removes the first match and refreshes through updateList. Nothing is
     * persisted here.
     */
    public final void removeApp(String packageName) {
        forgetPackage(packageName);
        AppInfo shown = null;
        for (AppInfo appInfo : appList) {
            if (TextUtils.equals(appInfo.packageInfo.packageName, packageName)) {
                appInfo.isSystem = false;
                shown = appInfo;
                break;
            }
        }
        if (shown != null) {
            removeEntry(shown);
            updateList(null, false, false);
        }
    }

    /**
     * Removes the entry by equals, and a null argument is ignored. Callers must run updateList
     * afterwards to restore the placeholder and notify the listener.
     */
    synchronized void removeEntry(AppInfo appInfo) {
        if (appInfo != null) {
            appList.remove(appInfo);
        }
    }

    private synchronized void forgetPackage(String packageName) {
        if (packageName != null) {
            appsByPackage.remove(packageName);
        }
    }

    /**
     * Adds a newly seen package to appsByPackage using the same filters as loadInstalledApps, but
     * always marked as not installed in the virtual space. appList is left unchanged, and a name
     * the package manager cannot find returns silently.
     */
    public final synchronized void addPackage(String pkg) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && (info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 && !TextUtils.equals(info.packageName, SuperBoostApplication.getAppContext().getPackageName())) {
            if (!GmsSupport.GOOGLE.contains(info.packageName)) {
                this.appsByPackage.put(info.packageName, new AppInfo(info, false));
            }
        }
    }
    /**
     * Only one listener is held, so a new one replaces the old one.
     */
    public final void setListener(AppListListener appListListener) {
        this.listener = appListListener;
    }

    /**
     * The listener is cleared only when the argument is the one currently registered, so an older
     * listener cannot detach a newer one.
     */
    public final void removeListener(AppListListener appListListener) {
        if (appListListener == this.listener) {
            this.listener = null;
        }
    }
    /**
     * Removes the last element only if it is the placeholder. Null or empty lists are left alone.
     */
    private synchronized void removeTrailingPlaceholder(ArrayList<AppInfo> collectedApps) {
        if (collectedApps == null || collectedApps.size() == 0) {
            return;
        }
        AppInfo value = collectedApps.get(collectedApps.size() - 1);
        if (value.isAddItem) {
            collectedApps.remove(value);
        }

    }

    // the "add" entry is always kept as the last item of the list
    private void ensureAddPlaceholder() {
        // Adds a fresh placeholder when the list is empty or ends in a real app. It is given an
        // empty PackageInfo so that code reading packageInfo.packageName, such as saveToDisk,
        // finds a non-null object.
        if (this.appList.isEmpty() || !this.appList.get(this.appList.size() - 1).isAddItem) {
            AppInfo appInfo = new AppInfo();
            appInfo.isAddItem = true;
            appInfo.packageInfo = new PackageInfo();
            this.appList.add(appInfo);
        }

    }
    /**
     * Returns the live list rather than a copy, so changes made by the caller act on the manager
     * directly.
     */
    public final List<AppInfo> getAppList() {
        return this.appList;
    }

    /**
     * Sorts a copy without the placeholder using StatusComparator. updateList is called with clear
     * set, so it rebuilds appList from the copy and re-adds the placeholder.
     */
    public final synchronized void sortInstalledFirst() {
        ArrayList<AppInfo> list = new ArrayList<>(appList);
        removeTrailingPlaceholder(list);
                Collections.sort(list, new StatusComparator(this));
                updateList(list, true, false);


    }

    /**
     * Builds the pick list from appsByPackage: every app without isSystem, with its selection
     * reset. Recommended packages come first and the rest follow, each group in HashMap iteration
     * order.
     */
    public final List<AppInfo> getSortedApps() {

        ArrayList<AppInfo> recommended = new ArrayList<>();
        ArrayList<AppInfo> normal = new ArrayList<>();
        for (AppInfo appInfo : this.appsByPackage.values()) {
            if (!appInfo.isSystem){
                appInfo.selected = false;
                if (this.recommendedPackages.contains(appInfo.packageInfo.packageName))
                    recommended.add(appInfo);
                else normal.add(appInfo);
            }
        }
        sortedApps.clear();
        sortedApps.addAll(recommended);sortedApps.addAll(normal);
        return sortedApps;
    }
    /**
     * InstallTask runs in the background, and its result is applied later through
     * InstallFinishTask.
     */
    public final void installApps(List<AppInfo> appList) {
        ThreadUtil.runInBackground(new InstallTask(this, appList));
    }

    /**
     * An index outside the list also counts as a placeholder. For a list of 3 entries, indices -1
     * and 3 both return true.
     */
    public final boolean isPlaceholder(int index) {
        if (index >= 0) {
            if (index < this.appList.size()) {
                return this.appList.get(index).isAddItem;
            }
        }
        return true;
    }

    /**
     * Returns null for an out-of-range index, and UninstallTask does nothing in that case.
     */
    public final AppInfo getApp(int i) {
        if (i < 0 || i >= this.appList.size()) {
            return null;
        }
        return this.appList.get(i);
    }

    /**
     * The uninstall runs as UninstallTask posted to the UI thread, not on a background thread.
     */
    public final void uninstallAt(int position) {
        ThreadUtil.runOnUiThread(new UninstallTask(this, position));
    }

    /**
     * MoveTask does not check the indices, so both must be valid appList positions when it runs.
     */
    public final void moveApp(int from, int to) {
        ThreadUtil.runOnUiThread(new MoveTask(this, from, to));
    }

    /**
     * Writes one AppInfoSnapshot per appList entry, placeholder included, as a serialized list to
     * the private file that loadSavedState reads, replacing the old contents. Exceptions while
     * writing are printed and swallowed, and only an Error is rethrown.
     */
    public final synchronized void saveToDisk() {
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        List<AppInfoSnapshot> snapshots = new ArrayList();
                for (int i = 0; i < this.appList.size(); i++) {
                    AppInfo appInfo = this.appList.get(i);
                    snapshots.add(new AppInfoSnapshot(appInfo.packageInfo.packageName, appInfo.isSystem, appInfo.isRecommended));
                }
                try {
                    try {
                        fileOutputStream = this.context.openFileOutput("va_pkg_info_serial.cfg", Context.MODE_PRIVATE);
                        objectOutputStream = new ObjectOutputStream(fileOutputStream);
                        objectOutputStream.writeObject(snapshots);
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            }
                        }
                        if (objectOutputStream != null) {
                            try {
                                objectOutputStream.close();
                            } catch (IOException ioException2) {
                                ioException2.printStackTrace();
                            }
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException ioException3) {
                                ioException3.printStackTrace();
                            }
                        }
                        if (objectOutputStream != null) {
                            try {
                                objectOutputStream.close();
                            } catch (IOException ioException4) {
                                ioException4.printStackTrace();
                                return;
                            }
                        }
                        return;
                    }
                } catch (Throwable th) {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException ioException5) {
                            ioException5.printStackTrace();
                        }
                    }
                    if (objectOutputStream != null) {
                        try {
                            objectOutputStream.close();
                        } catch (IOException ioException6) {
                            ioException6.printStackTrace();
                        }
                    }
                    throw th;
        }
    }

    /**
     * Persists deletedRecommendApps through AppSettings. saveToDisk does not include this map, so
     * both calls are needed to store the full state.
     */
    public final void saveCache() {
        AppSettings.saveDeletedRecommendApps(deletedRecommendApps);
    }

    /**
     * Results reach appList later, through ParseRecommendTask and then refreshRecommended.
     */
    public final void fetchRecommend() {
        ThreadUtil.runInBackground(new FetchRecommendTask(this));
    }
    /**
     * onChanged follows a completed install. onAppsUpdated receives the live appList after each
     * updateList.
     */
    public interface AppListListener {
        void onChanged();

        void onAppsUpdated(List<AppInfo> apps);
    }


}
