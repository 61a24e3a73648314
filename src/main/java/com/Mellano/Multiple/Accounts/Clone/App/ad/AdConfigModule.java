/*
 * Applies the stats server's ad config answer to AppSettings. The HTTP client asks for the module
 * named by getModuleName, sending the body from getModuleData, and passes the answer to onResult.
 * Each read passes the currently stored value as the default, so a missing key writes back what is
 * already there. The three interval reads default to AdConfig.DEFAULT_INTERVAL when no interval
 * has been stored yet.
 */
package com.Mellano.Multiple.Accounts.Clone.App.ad;

import com.Mellano.Multiple.Accounts.Clone.App.net.HttpModule;
import com.Mellano.Multiple.Accounts.Clone.App.settings.AppSettings;

import org.json.JSONObject;

/**
 * The ad config module of the stats server. Each value the server sends is stored; a value it
 * leaves out keeps the stored one.
 */
final class AdConfigModule implements HttpModule {
    @Override
    public String getModuleName() {
        return "adConfig";
    }

    @Override
    public JSONObject getModuleData() {
        // The request for this module carries an empty JSON object, so the module name alone says
        // what is asked for.
        return new JSONObject();
    }

    @Override
    public boolean onResult(boolean result, JSONObject data) {
        // Only a null answer is rejected, and it leaves every setting as it was; the result flag
        // is not read, so a non-null answer is applied whatever it says.
        if (data == null) {
            return false;
        }
        // optBoolean also falls back to the default when the value cannot be read as a boolean:
        // "true" or "false" as text are accepted, but "yes" keeps the stored flag.
        AppSettings.setMainInsertAdEnabled(data.optBoolean("main_insert_enable", AppSettings.isMainInsertAdEnabled()));
        AppSettings.saveMainInsertAdSource(data.optInt("main_insert_source", AppSettings.getMainInsertAdSource()));
        // Intervals are in minutes: with no key and nothing stored, 5 is written.
        AppSettings.saveMainInsertAdInterval(data.optInt("main_insert_interval", AppSettings.getMainInsertAdInterval(AdConfig.DEFAULT_INTERVAL)));
        AppSettings.setVappSplashInsertAdEnabled(data.optBoolean("vapp_splash_insert_enable", AppSettings.isVappSplashInsertAdEnabled()));
        AppSettings.saveVappSplashInsertAdSource(data.optInt("vapp_splash_insert_source", AppSettings.getVappSplashInsertAdSource()));
        AppSettings.saveVappSplashInsertAdInterval(data.optInt("vapp_splash_insert_interval", AppSettings.getVappSplashInsertAdInterval(AdConfig.DEFAULT_INTERVAL)));
        AppSettings.setBgScreenOnInsertAdEnabled(data.optBoolean("bg_screen_on_insert_enable", AppSettings.isBgScreenOnInsertAdEnabled()));
        AppSettings.saveBgScreenOnInsertAdSource(data.optInt("bg_screen_on_insert_source", AppSettings.getBgScreenOnInsertAdSource()));
        AppSettings.saveBgScreenOnInsertAdInterval(data.optInt("bg_screen_on_insert_interval", AppSettings.getBgScreenOnInsertAdInterval(AdConfig.DEFAULT_INTERVAL)));
        AppSettings.setMainBannerEnabled(data.optBoolean("main_banner_enable", AppSettings.isMainBannerEnabled()));
        AppSettings.saveMainBannerSource(data.optInt("main_banner_source", AppSettings.getMainBannerSource()));
        // New-user avoid time is in hours (AdManager.isInCooldown); the screen-on avoid time on
        // the next line is in days (ScreenOnReceiver).
        AppSettings.saveNewUserAdAvoidTime(data.optInt("new_user_ad_avoid_time", AppSettings.getNewUserAdAvoidTime()));
        AppSettings.saveBgInsertAvoidNewUserTime(data.optInt("bg_insert_avoid_newuser_time", AppSettings.getBgInsertAvoidNewUserTime()));
        AppSettings.setFiveStarIntervalDay(data.optInt("five_star_interval_day", AppSettings.getFiveStarIntervalDay()));
        // Returns true even when the answer held none of these keys.
        return true;
    }
}
