package com.Mellano.Multiple.Accounts.Clone.App.ad;

import android.content.Context;

import com.Mellano.Multiple.Accounts.Clone.App.base.AppInstallTime;
import com.Mellano.Multiple.Accounts.Clone.App.net.HttpClient;
import com.Mellano.Multiple.Accounts.Clone.App.settings.AppSettings;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Holds the insert slots of both networks by slot name and picks the one of the source that the
 * settings name: 2 AdMob, 3 Appnext; the other is 5 - source.
 */
public final class AdManager {
    private static AdManager instance;

    private final HashMap<String, AdSlot> admobInserts = new HashMap<>();
    private final HashMap<String, AdSlot> appnextInserts = new HashMap<>();

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public static void init(Context context) {
        AdManager manager = getInstance();
        String[] slots = {AdConfig.SlotNames.mainInsert, AdConfig.SlotNames.vappSplashInsert, AdConfig.SlotNames.bgScreenOnInsert};
        for (String slot : slots) {
            manager.admobInserts.put(slot, new AdmobAd(AdConfig.AdType.INSERT, manager.toAdMobUnit(slot), slot));
            manager.appnextInserts.put(slot, new AppnextAd(AdConfig.AdType.INSERT, manager.toAppnextPlacement(slot), slot));
        }
    }

    /**
     * The new-user period: no ads for the new-user avoid time, in hours, after the install.
     */
    public boolean isInCooldown() {
        return System.currentTimeMillis() - AppInstallTime.getInstallTime()
                < TimeUnit.HOURS.toMillis(AppSettings.getNewUserAdAvoidTime());
    }

    private AdSlot insertSlot(int source, String slot) {
        if (source == 2) {
            return admobInserts.get(slot);
        }
        return source == 3 ? appnextInserts.get(slot) : null;
    }

    /**
     * Shows the configured network's preloaded insert, else the other network's preloaded one (a
     * failed preload loads it as fallback), else loads the configured network's directly.
     */
    private void showInsert(Context context, int source, String slot) {
        AdSlot ad = insertSlot(source, slot);
        if (ad != null && !ad.tryShow(context, true) && !insertSlot(5 - source, slot).tryShow(context, true)) {
            ad.tryShow(context, false);
        }
    }

    public void showInsertAd(Context context) {
        showInsert(context, AppSettings.getMainInsertAdSource(), AdConfig.SlotNames.mainInsert);
    }

    public void showVappSplashInsert(Context context) {
        showInsert(context, AppSettings.getVappSplashInsertAdSource(), AdConfig.SlotNames.vappSplashInsert);
    }

    public void showBgScreenOnInsert(Context context) {
        showInsert(context, AppSettings.getBgScreenOnInsertAdSource(), AdConfig.SlotNames.bgScreenOnInsert);
    }

    /**
     * A new banner slot of the configured source, or null for an unknown source.
     */
    public AdSlot getBannerAd() {
        switch (AppSettings.getMainBannerSource()) {
            case 2:
                return new AdmobAd(AdConfig.AdType.BANNER, AdConfig.AdMobUnitIds.mainBannerUnitId, AdConfig.SlotNames.mainBanner);
            case 3:
                return new AppnextAd(AdConfig.AdType.BANNER, AdConfig.AppnextPlacementIds.appnextMainBannerPlacement, AdConfig.SlotNames.mainBanner);
            default:
                return null;
        }
    }

    /**
     * Preloads each enabled insert from its configured source; a failed preload falls back to the
     * other network.
     */
    public void preloadAds(Context context) {
        preload(context, AppSettings.isMainInsertAdEnabled(), AppSettings.getMainInsertAdSource(), AdConfig.SlotNames.mainInsert);
        preload(context, AppSettings.isVappSplashInsertAdEnabled(), AppSettings.getVappSplashInsertAdSource(), AdConfig.SlotNames.vappSplashInsert);
        preload(context, AppSettings.isBgScreenOnInsertAdEnabled(), AppSettings.getBgScreenOnInsertAdSource(), AdConfig.SlotNames.bgScreenOnInsert);
    }

    private void preload(Context context, boolean enabled, int source, String slot) {
        AdSlot ad = insertSlot(source, slot);
        if (enabled && ad != null) {
            ad.load(context, true);
        }
    }

    public void markMainInsertShown() {
        AppSettings.saveMainInsertAdTime(System.currentTimeMillis());
    }

    public void markVappSplashInsertShown() {
        AppSettings.saveVappSplashInsertAdTime(System.currentTimeMillis());
    }

    public void markBgScreenOnInsertShown() {
        AppSettings.saveBgScreenOnInsertAdTime(System.currentTimeMillis());
    }

    /**
     * The Appnext placement of a slot, or null when the slot has none.
     */
    public String toAppnextPlacement(String slot) {
        if (AdConfig.SlotNames.mainInsert.equals(slot)) {
            return AdConfig.AppnextPlacementIds.appnextMainInsertPlacement;
        } else if (AdConfig.SlotNames.vappSplashInsert.equals(slot)) {
            return AdConfig.AppnextPlacementIds.appnextVappSplashPlacement;
        } else if (AdConfig.SlotNames.bgScreenOnInsert.equals(slot)) {
            return AdConfig.AppnextPlacementIds.appnextBgScreenPlacement;
        }
        return null;
    }

    /**
     * The AdMob unit of a slot, or null when the slot has none.
     */
    public String toAdMobUnit(String slot) {
        if (AdConfig.SlotNames.mainInsert.equals(slot)) {
            return AdConfig.AdMobUnitIds.mainInsertUnitId;
        } else if (AdConfig.SlotNames.vappSplashInsert.equals(slot)) {
            return AdConfig.AdMobUnitIds.vappSplashUnitId;
        } else if (AdConfig.SlotNames.bgScreenOnInsert.equals(slot)) {
            return AdConfig.AdMobUnitIds.bgScreenUnitId;
        }
        return null;
    }

    public void loadAppnextInsert(Context context, String placementId, String slot, boolean triggerFallback) {
        AdSlot ad = appnextInserts.get(slot);
        if (ad == null) {
            ad = new AppnextAd(AdConfig.AdType.INSERT, placementId, slot);
            appnextInserts.put(slot, ad);
        }
        ad.load(context, triggerFallback);
    }

    public void loadAdMobInsert(Context context, String unitId, String slot, boolean triggerFallback) {
        AdSlot ad = admobInserts.get(slot);
        if (ad == null) {
            ad = new AdmobAd(AdConfig.AdType.INSERT, unitId, slot);
            admobInserts.put(slot, ad);
        }
        ad.load(context, triggerFallback);
    }

    /**
     * Asks the stats server for the ad config; AdConfigModule stores what it answers.
     */
    public static void requestAdConfig() {
        HttpClient.getInstance().requestModule(new AdConfigModule());
    }
}
