/*
 * Robolectric tests that drive the real home activity, AdManager, SuperBoostService and the
 * settings. The server is cut off before the class and again after each test. Each test starts
 * with the first-open guide marked shown and the install dated 30 days back, so neither the guide
 * nor a new-user period blocks ads unless the test changes it. Results are read from the stored
 * show times, the child counts of the two banner containers, the statistics queue and the slots'
 * preloaded ads, the last two by reflection. Preloaded ads are aged by backdating their loadedTime
 * field.
 */
package com.Mellano.Multiple.Accounts.Clone.App;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import com.Mellano.Multiple.Accounts.Clone.App.ad.AdConfig;
import com.Mellano.Multiple.Accounts.Clone.App.ad.AdManager;
import com.Mellano.Multiple.Accounts.Clone.App.ad.AdmobAd;
import com.Mellano.Multiple.Accounts.Clone.App.ad.AppnextAd;
import com.Mellano.Multiple.Accounts.Clone.App.service.SuperBoostService;
import com.Mellano.Multiple.Accounts.Clone.App.settings.AppSettings;
import com.Mellano.Multiple.Accounts.Clone.App.util.pref.PrefHelper;
import com.Mellano.Multiple.Accounts.Clone.App.util.statistics.NormalStatisticsTask;
import com.Mellano.Multiple.Accounts.Clone.App.util.statistics.StatisticsManager;
import com.lody.virtual.client.core.VirtualCore;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ads: the home insert and banner, preloads with their fallback and freshness, the clone-open
 * and screen-on inserts and the ad config from the server. Statistics are read from the app's own
 * queue: with no server they stay there.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The action is the same for every AdMob insert slot, so the unit id appended as extra tells
     * the slots apart.
     */
    private static final String SHOW = "ad_result/admob_main_insert_show/";

    @BeforeClass
    public static void noServer() {
        AppHarness.noServer();
    }

    @Before
    public void setUp() {
        AppSettings.markFirstOpenGuideShown();
        // Thirty days is past both the hour-based home cooldown and the day-based screen-on avoid
        // time.
        installedAgo(TimeUnit.DAYS.toMillis(30));
    }

    @After
    public void tearDown() {
        AppHarness.noServer();
        AppHarness.clearProcess();
    }

    private static void installedAgo(long millis) {
        // Writes the install time straight into the install records' file, so the install appears
        // to have happened millis ago.
        PrefHelper.putLong("sp_app_install_time", System.currentTimeMillis() - millis, "sp_app_file");
    }

    /** type/action/extra of each statistic the app has queued. */
    private static List<String> sent() {
        List<String> out = new ArrayList<>();
        // Reads the manager's private tasks list; each entry must be a NormalStatisticsTask, or
        // the cast fails the test.
        for (Object o : (List<?>) ReflectionHelpers.getField(StatisticsManager.getInstance(), "tasks")) {
            NormalStatisticsTask t = (NormalStatisticsTask) o;
            out.add(t.getType() + "/" + t.getAction() + "/" + t.getExtra());
        }
        return out;
    }

    private static ActivityController<MainActivity> open() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the main-looper tasks that setup posted before the test asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static int banner(MainActivity home, int id) {
        return ((ViewGroup) home.findViewById(id)).getChildCount();
    }

    /** The preloaded ad an insert slot of AdManager holds, or null. */
    private static Object loaded(String network, String slot) {
        // network is the AdManager map field, admobInserts or appnextInserts; loadedAd stays null
        // until a preload succeeds.
        Object ad = ((Map<?, ?>) ReflectionHelpers.getField(AdManager.getInstance(), network)).get(slot);
        return ReflectionHelpers.getField(ad, "loadedAd");
    }

    private static void age(Object loaded, long minutes) {
        // Backdates the preload so the freshness checks treat the ad as that many minutes old.
        ReflectionHelpers.setField(loaded, "loadedTime", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutes));
    }

    private static void broadcast(Intent intent) throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeScreenShowsInsertAndBanner() throws Exception {
        MainActivity home = open().get();
        // With default settings the AdMob main insert shows at open, its time is stored within the
        // last minute, and only the AdMob banner container is filled.
        assertTrue(sent().contains(SHOW + AdConfig.AdMobUnitIds.mainInsertUnitId));
        assertTrue(System.currentTimeMillis() - AppSettings.getMainInsertAdTime() < 60000);
        assertEquals(1, banner(home, R.id.main_ad_banner));
        assertEquals(0, banner(home, R.id.appnext_banner));
    }

    @Test
    public void homeInsertKeptOffBySwitchCooldownIntervalAndAdLock() throws Exception {
        // Insert switched off: no show time is stored, but the banner still appears.
        AppSettings.setMainInsertAdEnabled(false);
        MainActivity home = open().destroy().get();
        assertEquals(0, AppSettings.getMainInsertAdTime());
        assertEquals(1, banner(home, R.id.main_ad_banner));

        AppSettings.setMainInsertAdEnabled(true);
        // Nine hours after install is still inside the new-user period, which holds back the
        // banner as well as the insert.
        installedAgo(TimeUnit.HOURS.toMillis(9));
        home = open().destroy().get();
        assertEquals(0, AppSettings.getMainInsertAdTime());
        assertEquals(0, banner(home, R.id.main_ad_banner));

        // At 11 hours the new-user period is over, but a show 4 minutes ago is still inside the
        // interval, so the stored time is unchanged.
        installedAgo(TimeUnit.HOURS.toMillis(11));
        long shown = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(4);
        AppSettings.saveMainInsertAdTime(shown);
        open().destroy();
        assertEquals(shown, AppSettings.getMainInsertAdTime());

        AppSettings.saveMainInsertAdTime(0);
        // With the guide flag cleared, this open shows no insert and no banner and queues no AdMob
        // show statistic.
        PrefHelper.putBoolean("key_first_open_show_guide", false);
        home = open().get();
        assertEquals(0, AppSettings.getMainInsertAdTime());
        assertEquals(0, banner(home, R.id.main_ad_banner));
        assertFalse(sent().contains(SHOW + AdConfig.AdMobUnitIds.mainInsertUnitId));
    }

    @Test
    public void bannerFollowsItsSource() throws Exception {
        // Source 3 is Appnext, so the banner goes into the Appnext container instead of the AdMob
        // one.
        AppSettings.saveMainBannerSource(3);
        MainActivity home = open().destroy().get();
        assertEquals(0, banner(home, R.id.main_ad_banner));
        assertEquals(1, banner(home, R.id.appnext_banner));

        // A disabled banner leaves both containers empty.
        AppSettings.setMainBannerEnabled(false);
        home = open().get();
        assertEquals(0, banner(home, R.id.main_ad_banner) + banner(home, R.id.appnext_banner));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void resumePreloadsEnabledInsertsAndFailedPreloadFallsBackAndShows() throws Exception {
        MainActivity home = open().get();
        List<String> sent = sent();
        // Resume preloads the main and splash inserts from AdMob; the screen-on insert is off here
        // and does not even start loading.
        assertTrue(sent.contains("ad_preload_result/admob_main_insert_done/" + AdConfig.AdMobUnitIds.mainInsertUnitId));
        assertTrue(sent.contains("ad_preload_result/admob_main_insert_done/" + AdConfig.AdMobUnitIds.vappSplashUnitId));
        assertFalse(sent.contains("ad_preload_result/admob_main_insert_loading/" + AdConfig.AdMobUnitIds.bgScreenUnitId));

        // An empty unit id is expected to make this preload fail. The ad is placed in the map
        // first, and load is called with triggerFallback, so the Appnext slot with the same name
        // is loaded instead.
        AdmobAd failing = new AdmobAd(AdConfig.AdType.INSERT, "", AdConfig.SlotNames.mainInsert);
        ((Map<String, Object>) ReflectionHelpers.getField(AdManager.getInstance(), "admobInserts")).put(AdConfig.SlotNames.mainInsert, failing);
        failing.load(home, true);
        AppHarness.waitFor("appnext fallback", () -> loaded("appnextInserts", AdConfig.SlotNames.mainInsert) != null);
        Object fallback = ReflectionHelpers.getField(loaded("appnextInserts", AdConfig.SlotNames.mainInsert), "interstitial");
        // Clearing the show time lets the next open show an insert. The AdMob slot is empty, so
        // the Appnext fallback ad is shown after the show delay and AdMob makes no direct load.
        AppSettings.saveMainInsertAdTime(0);
        open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue((Boolean) ReflectionHelpers.getField(fallback, "shown"));
        assertFalse(sent().contains("ad_result/admob_main_insert_loading/"));

        // The reverse case: a failing Appnext preload fills the AdMob slot. With the source set to
        // 3, showInsert reaches AdMob through 5 - source, and Appnext makes no direct load.
        new AppnextAd(AdConfig.AdType.INSERT, "", AdConfig.SlotNames.bgScreenOnInsert).load(home, true);
        AppHarness.waitFor("admob fallback", () -> loaded("admobInserts", AdConfig.SlotNames.bgScreenOnInsert) != null);
        AppSettings.saveBgScreenOnInsertAdSource(3);
        AdManager.getInstance().showBgScreenOnInsert(home);
        assertTrue(sent().contains(SHOW + AdConfig.AdMobUnitIds.bgScreenUnitId));
        assertFalse(sent().contains("ad_result/appnext_main_insert_loading/" + AdConfig.AppnextPlacementIds.appnextBgScreenPlacement));
    }

    @Test
    public void staleAdIsReloadedNotShown() throws Exception {
        // Main insert from Appnext and shown just now, so the open does not show it but still
        // preloads both slots.
        AppSettings.saveMainInsertAdSource(3);
        AppSettings.saveMainInsertAdTime(System.currentTimeMillis());
        MainActivity home = open().get();
        Object admob = loaded("admobInserts", AdConfig.SlotNames.vappSplashInsert);
        Object appnext = loaded("appnextInserts", AdConfig.SlotNames.mainInsert);
        // Both ads are 45 minutes old. The AdMob splash ad counts as stale and is reloaded instead
        // of shown, while the Appnext main ad is still fresh and is shown.
        age(admob, 45);
        age(appnext, 45);
        AdManager.getInstance().showVappSplashInsert(home);
        AdManager.getInstance().showInsertAd(home);
        List<String> sent = sent();
        assertTrue(sent.contains("ad_result/admob_main_insert_loading/" + AdConfig.AdMobUnitIds.vappSplashUnitId));
        assertTrue(sent.contains("ad_result/appnext_main_insert_show/" + AdConfig.AppnextPlacementIds.appnextMainInsertPlacement));
        assertFalse(sent.contains("ad_result/appnext_main_insert_loading/" + AdConfig.AppnextPlacementIds.appnextMainInsertPlacement));
        // The direct load puts a new ad object in the AdMob slot.
        AppHarness.waitFor("admob reload", () -> {
            Object now = loaded("admobInserts", AdConfig.SlotNames.vappSplashInsert);
            return now != null && now != admob;
        });

        // Each fresh ad asked for twice within the show delay is shown once.
        AdManager.getInstance().showVappSplashInsert(home);
        AdManager.getInstance().showVappSplashInsert(home);
        AdManager.getInstance().showInsertAd(home);
        // Moves past the show delay; after the Appnext ad is shown, its slot preloads a
        // replacement.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppHarness.waitFor("appnext preload after its show", () -> {
            Object now = loaded("appnextInserts", AdConfig.SlotNames.mainInsert);
            return now != null && now != appnext;
        });
        // At 61 minutes the Appnext ad is stale too, so the next show loads it directly.
        age(loaded("appnextInserts", AdConfig.SlotNames.mainInsert), 61);
        AdManager.getInstance().showInsertAd(home);
        assertTrue(sent().contains("ad_result/appnext_main_insert_loading/" + AdConfig.AppnextPlacementIds.appnextMainInsertPlacement));
    }

    @Test
    public void cloneOpenShowsSplashInsertOnceAndFinishesHome() throws Exception {
        // A device app cloned into VirtualCore becomes the first cell of the home grid.
        String pkg = "com.example.chat";
        AppHarness.installDeviceApp(pkg);
        VirtualCore.get().installPackage("/data/app/" + pkg + "/base.apk", 0);
        AppHarness.rescanDevice();
        // The splash was shown just now, so the first open of the clone falls inside the interval.
        AppSettings.saveVappSplashInsertAdTime(System.currentTimeMillis());
        MainActivity home = open().get();
        GridView grid = (GridView) ((ViewGroup) home.findViewById(R.id.view_pager)).getChildAt(0);

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The tap keeps the package pending until the clone's resume broadcast clears it.
        assertEquals(pkg, home.pendingPackage);
        AppHarness.waitFor("resume broadcast", () -> home.pendingPackage == null);
        assertFalse(home.isFinishing());
        // With no package pending, a resume broadcast shows nothing even with the interval
        // cleared.
        AppSettings.saveVappSplashInsertAdTime(0);
        broadcast(new Intent(MainActivity.onResumeAction).putExtra("pkg_name", pkg));
        assertFalse(home.isFinishing());
        assertFalse(sent().contains(SHOW + AdConfig.AdMobUnitIds.vappSplashUnitId));

        // A second tap, now past the interval, shows the splash insert and finishes home.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AppHarness.waitFor("home finishing", home::isFinishing);
        assertTrue(sent().contains(SHOW + AdConfig.AdMobUnitIds.vappSplashUnitId));
        assertTrue(AppSettings.getVappSplashInsertAdTime() > 0);
    }

    @Test
    public void screenOnInsertWhenEnabledPastNewUserDaysAndInterval() throws Exception {
        // Creating the service registers the screen-on receiver.
        Robolectric.buildService(SuperBoostService.class).create();
        // At 12 hours, the first broadcast finds the insert switched off, and the second is still
        // under the day-based avoid time.
        installedAgo(TimeUnit.HOURS.toMillis(12));
        MainActivity home = open().get();
        Intent screenOn = new Intent(Intent.ACTION_SCREEN_ON);
        broadcast(screenOn);
        AppSettings.setBgScreenOnInsertAdEnabled(true);
        broadcast(screenOn);
        assertEquals(0, AppSettings.getBgScreenOnInsertAdTime());
        assertFalse(home.isFinishing());

        // At two days the insert shows, its time is stored and home is told to finish.
        installedAgo(TimeUnit.DAYS.toMillis(2));
        broadcast(screenOn);
        assertTrue(sent().contains(SHOW + AdConfig.AdMobUnitIds.bgScreenUnitId));
        long shown = AppSettings.getBgScreenOnInsertAdTime();
        assertTrue(shown > 0);
        assertTrue(home.isFinishing());

        // Straight after a show, the interval blocks the next screen-on and the stored time stays
        // the same.
        broadcast(screenOn);
        assertEquals(shown, AppSettings.getBgScreenOnInsertAdTime());
    }

    @Test
    public void adConfigFromServerChangesWhatShows() throws Exception {
        AppHarness.settle(); // the start's own requests went to no server
        AppHarness.useServer();
        // The harness answers the module from this file; finally puts the original bytes back for
        // later tests.
        File file = new File(AppHarness.data, "modules/adConfig.json");
        byte[] original = Files.readAllBytes(file.toPath());
        try {
            Files.write(file.toPath(), "{\"main_insert_enable\": false, \"main_banner_source\": 3}".getBytes());
            // Set locally and left out of the answer, so it must stay false.
            AppSettings.setVappSplashInsertAdEnabled(false);
            AdManager.requestAdConfig();
            // The answer is applied asynchronously, so the test waits for the banner source to
            // change before opening home.
            AppHarness.waitFor("ad config", () -> AppSettings.getMainBannerSource() == 3);
            MainActivity home = open().get();
            assertEquals(0, AppSettings.getMainInsertAdTime());
            assertEquals(0, banner(home, R.id.main_ad_banner));
            assertEquals(1, banner(home, R.id.appnext_banner));
            assertFalse(AppSettings.isVappSplashInsertAdEnabled());
        } finally {
            Files.write(file.toPath(), original);
        }
    }
}
