package com.Mellano.Multiple.Accounts.Clone.App.ad;

/**
 * Ad types, slot names and placeholder ids. A slot's name is shared by both networks'
 * slots for one place, so a failed preload can find the other network's slot.
 */
public final class AdConfig {
    /**
     * Minutes between two inserts of one place when the server gave no interval.
     */
    public static final int DEFAULT_INTERVAL = 5;

    public enum AdType {
        BANNER, INSERT
    }

    public interface SlotNames {
        String mainInsert = "main_insert";
        String vappSplashInsert = "vapp_splash_insert";
        String bgScreenOnInsert = "bg_screen_on_insert";
        String mainBanner = "main_banner";
    }

    public interface AdMobUnitIds {
        String mainInsertUnitId = "admob-main-insert";
        String vappSplashUnitId = "admob-vapp-splash-insert";
        String bgScreenUnitId = "admob-bg-screen-on-insert";
        String mainBannerUnitId = "admob-main-banner";
    }

    public interface AppnextPlacementIds {
        String appnextMainInsertPlacement = "appnext-main-insert";
        String appnextVappSplashPlacement = "appnext-vapp-splash-insert";
        String appnextBgScreenPlacement = "appnext-bg-screen-on-insert";
        String appnextMainBannerPlacement = "appnext-main-banner";
    }
}
