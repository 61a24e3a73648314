/*
 * Describes one installed app for the clone screens: its package info, label and display flags.
 * The icon and APK path are fetched again from PackageManager by package name each time they are
 * asked for. The nested snapshot is a serializable record of a package name and two flags.
 */
package com.Mellano.Multiple.Accounts.Clone.App.dualspace.model;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.Mellano.Multiple.Accounts.Clone.App.application.SuperBoostApplication;

import java.io.Serializable;

/**
 * 应用信息
 */
public final class AppInfo {

    /**
     * 是否是系统应用
     */
    public boolean isSystem;

    /**
     * 应用的包信息
     */
    public PackageInfo packageInfo;

    /**
     * 本地化的应用名
     */
    public String label;

    /**
     * 是否选中
     */
    public boolean selected;

    /**
     * 是否是隐藏应用
     */
    public boolean isHidden;

    /**
     * 作为item添加到分身应用文件夹中的'+'
     */
    public boolean isAddItem;

    /**
     * 是否是推荐应用
     */
    public boolean isRecommended;

    /**
     * Leaves packageInfo null, so loadIcon and getSourcePath must not be called on such an
     * instance.
     */
    public AppInfo() {

    }

    public AppInfo(PackageInfo info, boolean isSystem) {
        this.packageInfo = info;
        this.isSystem = isSystem;
        this.isHidden = false;
        this.isAddItem = false;
        this.isRecommended = false;
        PackageManager pm = SuperBoostApplication.getInstance().getPackageManager();
        // Requires info.applicationInfo to be non-null. The label is loaded once here and never
        // refreshed.
        label = info.applicationInfo.loadLabel(pm).toString();

    }

    /**
     * 获取应用图标
     */
    public final Drawable loadIcon() {
        Drawable icon = null;
        PackageManager pm = SuperBoostApplication.getInstance().getPackageManager();
        try {
            // Looks the package up again instead of using the stored packageInfo, so a package
            // removed since then makes this return null after printing the stack trace.
            PackageInfo info = pm.getPackageInfo(packageInfo.packageName, 0);
            icon = info.applicationInfo.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    public final String getSourcePath() {
        PackageManager pm = SuperBoostApplication.getInstance().getPackageManager();
        String sourceDir = null;
        try {
            PackageInfo info = pm.getPackageInfo(packageInfo.packageName, 0);
            // sourceDir is the path of the installed base APK; the result is null when the package
            // is not found.
            sourceDir = info.applicationInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sourceDir;
    }

    public static final class AppInfoSnapshot implements Serializable {
        /**
         * installed is stored as isChecked and packageName as name.
         */
        public AppInfoSnapshot(String packageName, boolean installed, boolean isDefault) {
            this.name = packageName;
            this.isChecked = installed;
            this.isDefault = isDefault;
        }

        /**
         * 包名
         */
        public String name;

        /**
         * 是否安装
         */
        public boolean isChecked;

        /**
         * 是否默认安装
         */
        public boolean isDefault;
    }
}
