/*
 * Static accessors that read and write named preference keys through PrefHelper's two-argument
 * forms, with no file name given. They cover deleted recommended apps, the five-star prompt, the
 * update popup, the first-open guide, and per-placement ad settings. The ad settings hold a time,
 * a source, an interval and an enable flag for the main, vapp-splash and background screen-on
 * placements, plus the main banner. Each getter supplies its own fallback for a key that has never
 * been written; the long getters supply none. The one value held in memory instead of in
 * preferences is adLocked.
 */
package com.Mellano.Multiple.Accounts.Clone.App.settings;

import com.Mellano.Multiple.Accounts.Clone.App.util.pref.PrefHelper;

import java.util.HashMap;

public final class AppSettings
{

    /**
     * Lives only in this static field, so it is false again on every process start and is not
     * shared between processes.
     */
    private static boolean adLocked = false;

    public AppSettings()
    {
    }

    /**
     * The whole map is stored under one key and read back with PrefHelper.getMap, which gets no
     * default from here.
     */
    public static void saveDeletedRecommendApps(HashMap hashmap)
    {
        PrefHelper.putMap("local_del_recommend_apps", hashmap);
    }

    public static HashMap getDeletedRecommendApps()
    {
        return PrefHelper.getMap("local_del_recommend_apps");
    }

    public static void markExperiencedDual()
    {
        PrefHelper.putBoolean("key_experienced_dual", true);
    }

    public static boolean isExperiencedDual()
    {
        return PrefHelper.getBoolean("key_experienced_dual", false);
    }

    /**
     * Clamps non-positive values to 1: 0 or -3 is stored as 1, while 14 is stored as 14.
     */
    public static void setFiveStarIntervalDay(int i)
    {
        if (i <= 0)
            i = 1;
        PrefHelper.putInt("key_five_star_interval_day", i);
    }

    public static int getFiveStarIntervalDay()
    {
        // Falls back to 7 when no interval has been saved.
        return PrefHelper.getInt("key_five_star_interval_day", 7);
    }

    public static void markFiveStarSubmitted()
    {
        // The mark and the check use the identical key string, so changing it in one place alone
        // would lose the stored flag.
        PrefHelper.putBoolean("key_five_start_sumbit", true);
    }

    public static boolean isFiveStarSubmitted()
    {
        return PrefHelper.getBoolean("key_five_start_sumbit", false);
    }

    /**
     * Reads the clock itself, unlike the ad-time setters, which store whatever time the caller
     * passes in.
     */
    public static void saveLastFiveStarShowTime()
    {
        PrefHelper.putLong("key_last_show_five_star_time", System.currentTimeMillis());
    }

    public static long getLastFiveStarShowTime()
    {
        // No default is passed, so an unsaved time comes back as whatever PrefHelper.getLong
        // returns for a missing key.
        return PrefHelper.getLong("key_last_show_five_star_time");
    }

    public static void saveLastPopUpdateTime()
    {
        PrefHelper.putLong("key_last_pop_update_time", System.currentTimeMillis());
    }

    public static long getLastPopUpdateTime()
    {
        return PrefHelper.getLong("key_last_pop_update_time");
    }

    public static void markFirstOpenGuideShown()
    {
        PrefHelper.putBoolean("key_first_open_show_guide", true);
    }

    public static boolean isFirstOpenGuideShown()
    {
        return PrefHelper.getBoolean("key_first_open_show_guide", false);
    }

    public static void setAdLocked(boolean flag)
    {
        adLocked = flag;
    }

    public static boolean isAdLocked()
    {
        return adLocked;
    }

    /**
     * The caller supplies the timestamp. The matching getter passes no default.
     */
    public static void saveMainInsertAdTime(long l)
    {
        PrefHelper.putLong("key_main_insert_ad_time", l);
    }

    public static long getMainInsertAdTime()
    {
        return PrefHelper.getLong("key_main_insert_ad_time");
    }

    public static void saveVappSplashInsertAdTime(long l)
    {
        PrefHelper.putLong("key_vapp_splash_insert_ad_time", l);
    }

    public static long getVappSplashInsertAdTime()
    {
        return PrefHelper.getLong("key_vapp_splash_insert_ad_time");
    }

    public static void saveBgScreenOnInsertAdTime(long l)
    {
        PrefHelper.putLong("key_bg_screen_on_insert_ad_time", l);
    }

    public static long getBgScreenOnInsertAdTime()
    {
        return PrefHelper.getLong("key_bg_screen_on_insert_ad_time");
    }

    public static void saveMainInsertAdSource(int i)
    {
        PrefHelper.putInt("key_main_insertad_source", i);
    }

    public static int getMainInsertAdSource()
    {
        // The main insert, vapp-splash insert, background screen-on insert and main banner source
        // getters all fall back to 2.
        return PrefHelper.getInt("key_main_insertad_source", 2);
    }

    public static void saveVappSplashInsertAdSource(int i)
    {
        PrefHelper.putInt("key_vapp_splash_insertad_source", i);
    }

    public static int getVappSplashInsertAdSource()
    {
        return PrefHelper.getInt("key_vapp_splash_insertad_source", 2);
    }

    public static void saveBgScreenOnInsertAdSource(int i)
    {
        PrefHelper.putInt("key_bg_screen_on_insertad_source", i);
    }

    public static int getBgScreenOnInsertAdSource()
    {
        return PrefHelper.getInt("key_bg_screen_on_insertad_source", 2);
    }

    public static void saveMainInsertAdInterval(int i)
    {
        PrefHelper.putInt("key_main_insertad_interval", i);
    }

    /**
     * The interval getters take their fallback from the caller, so different call sites can get
     * different values when nothing is stored.
     */
    public static int getMainInsertAdInterval(int defaultInterval)
    {
        return PrefHelper.getInt("key_main_insertad_interval", defaultInterval);
    }

    public static void saveVappSplashInsertAdInterval(int i)
    {
        PrefHelper.putInt("key_vapp_splash_insertad_interval", i);
    }

    public static int getVappSplashInsertAdInterval(int defaultInterval)
    {
        return PrefHelper.getInt("key_vapp_splash_insertad_interval", defaultInterval);
    }

    public static void saveBgScreenOnInsertAdInterval(int i)
    {
        PrefHelper.putInt("key_bg_screen_on_insertad_interval", i);
    }

    public static int getBgScreenOnInsertAdInterval(int defaultInterval)
    {
        return PrefHelper.getInt("key_bg_screen_on_insertad_interval", defaultInterval);
    }

    public static void saveMainBannerSource(int i)
    {
        PrefHelper.putInt("key_main_banner_source", i);
    }

    public static int getMainBannerSource()
    {
        return PrefHelper.getInt("key_main_banner_source", 2);
    }

    public static void setMainInsertAdEnabled(boolean flag)
    {
        PrefHelper.putBoolean("key_main_insertad_enable", flag);
    }

    public static boolean isMainInsertAdEnabled()
    {
        // The main insert, vapp-splash insert and main banner flags default to enabled; the
        // background screen-on insert defaults to disabled.
        return PrefHelper.getBoolean("key_main_insertad_enable", true);
    }

    public static void setVappSplashInsertAdEnabled(boolean flag)
    {
        PrefHelper.putBoolean("key_vapp_splash_insertad_enable", flag);
    }

    public static boolean isVappSplashInsertAdEnabled()
    {
        return PrefHelper.getBoolean("key_vapp_splash_insertad_enable", true);
    }

    public static void setBgScreenOnInsertAdEnabled(boolean flag)
    {
        PrefHelper.putBoolean("key_bg_screen_on_insertad_enable", flag);
    }

    public static boolean isBgScreenOnInsertAdEnabled()
    {
        return PrefHelper.getBoolean("key_bg_screen_on_insertad_enable", false);
    }

    public static void setMainBannerEnabled(boolean flag)
    {
        PrefHelper.putBoolean("key_main_banner_enable", flag);
    }

    public static boolean isMainBannerEnabled()
    {
        return PrefHelper.getBoolean("key_main_banner_enable", true);
    }

    public static void saveNewUserAdAvoidTime(int i)
    {
        PrefHelper.putInt("key_new_user_ad_avoid_time", i);
    }

    public static int getNewUserAdAvoidTime()
    {
        // Falls back to 10 when unset. The background-insert counterpart below falls back to 1.
        return PrefHelper.getInt("key_new_user_ad_avoid_time", 10);
    }

    public static void saveBgInsertAvoidNewUserTime(int i)
    {
        PrefHelper.putInt("key_bg_insert_avoid_newuser_time", i);
    }

    public static int getBgInsertAvoidNewUserTime()
    {
        return PrefHelper.getInt("key_bg_insert_avoid_newuser_time", 1);
    }
}
