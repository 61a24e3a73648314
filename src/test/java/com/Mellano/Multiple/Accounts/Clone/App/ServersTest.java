/*
 * Robolectric tests of the paths that talk to a server: feedback upload, update notes, recommended
 * apps, the statistics queue with its retry delays, the daily alive reports from
 * SuperBoostService, and crash capture and upload. Before the class runs, the files the app
 * fetches are written into AppHarness.data. What the app sent is read back through
 * AppHarness.received as JSON objects from feedback.jsonl, stats.jsonl or crash.jsonl and counted
 * with predicates. Tests switch between useServer and noServer, and one points the app at a local
 * HttpServer through the AppHarness.SETTING system property. Time rules are driven by idling the
 * main ShadowLooper and by rewriting PrefHelper timestamps. After each test the server is selected
 * again and AppHarness.clearProcess runs.
 */
package com.Mellano.Multiple.Accounts.Clone.App;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.Mellano.Multiple.Accounts.Clone.App.feedback.FeedbackActivity;
import com.Mellano.Multiple.Accounts.Clone.App.report.ReportScheduler;
import com.Mellano.Multiple.Accounts.Clone.App.service.SuperBoostService;
import com.Mellano.Multiple.Accounts.Clone.App.settings.AppSettings;
import com.Mellano.Multiple.Accounts.Clone.App.settings.VirtualAppManager;
import com.Mellano.Multiple.Accounts.Clone.App.update.UpdateManager;
import com.Mellano.Multiple.Accounts.Clone.App.util.CpuHelper;
import com.Mellano.Multiple.Accounts.Clone.App.util.crash.CrashHandler2;
import com.Mellano.Multiple.Accounts.Clone.App.util.pref.PrefHelper;
import com.Mellano.Multiple.Accounts.Clone.App.util.statistics.StatisticsManager;
import com.ludashi.framework.utils.DateUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        // update.json advertises version 9 with two note lines, and recommend.json lists two
        // packages. The update test calls this method again to restore both files after it
        // overwrites update.json.
        AppHarness.useServer();
        write("update.json", "{\"appver\": 9, \"update_info\": [\"Faster start\", \"Bug fixes\"]}");
        write("recommend.json", "[\"com.example.chat\", \"com.example.social\"]");
    }

    @After
    public void tearDown() throws Exception {
        AppHarness.useServer();
        AppHarness.clearProcess();
    }

    private static void write(String name, String text) throws Exception {
        // Writes UTF-8 text into the harness data folder, replacing any earlier file of that name.
        Files.write(new File(AppHarness.data, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static long count(String file, Predicate<JSONObject> match) {
        try {
            // Counts the received entries that match. Any exception becomes an AssertionError, so
            // the helper can be called inside the lambdas given to waitFor.
            return AppHarness.received(file).stream().filter(match).count();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static long stats(String type, String action, String ex1) {
        // Matches on type and action. A null ex1 accepts any ex1 value.
        return count("stats.jsonl", j -> type.equals(j.optString("type")) && action.equals(j.optString("action"))
                && (ex1 == null || ex1.equals(j.optString("ex1"))));
    }

    private static String unique(String prefix) {
        // Turns the current nanoTime into base 26 and replaces every digit with x, giving a marker
        // made only of letters. Example: 36 is "1a" in base 26 and becomes "xa". Entries left in
        // the received files by other runs then do not match.
        return prefix + Long.toString(System.nanoTime(), 26).replaceAll("[0-9]", "x");
    }

    private static MainActivity openMain() {
        // The guide is marked as shown so that its dialog does not cover what these tests check.
        AppSettings.markFirstOpenGuideShown();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void network(Integer type) {
        // null clears the active network, which reads as offline. Any other value installs a
        // connected network of that type.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type == null ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private FeedbackActivity send(FeedbackActivity screen, String message, int toast) throws Exception {
        ((EditText) screen.findViewById(R.id.editor)).setText(message);
        // The toast record is reset before the click, so the wait matches only a toast raised by
        // this send.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_send).performClick();
        AppHarness.waitFor(message, () -> app.getString(toast).equals(ShadowToast.getTextOfLatestToast()));
        return screen;
    }

    @Test
    public void feedbackIsSentOnceAndRefusedOffline() throws Exception {
        MainActivity main = openMain();
        // The more button starts FeedbackActivity. The same intent is used again for the second
        // screen.
        main.findViewById(R.id.dots_more).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        String message = unique("slow ");
        assertTrue(send(Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get(), message, R.string.feedback_suc).isFinishing());
        // Exactly one received entry carries the marker, so the first send reached the server
        // once.
        assertEquals(1, count("feedback.jsonl", j -> message.equals(j.optString("message"))));

        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        // The same text in upper case with spaces around it is refused as a duplicate. Spaces
        // alone count as empty. With no network the send fails, the sending tips are hidden and
        // the screen stays open.
        send(again, " " + message.toUpperCase() + " ", R.string.dupfeedback);
        send(again, "   ", R.string.empty_feedback);
        network(null);
        send(again, "offline " + message, R.string.network_send_error);
        assertEquals(View.GONE, again.findViewById(R.id.ll_sending_tips).getVisibility());
        assertFalse(again.isFinishing());
        // Still one entry contains the marker, so none of the later sends reached the server.
        assertEquals(1, count("feedback.jsonl", j -> j.optString("message").contains(message)));
    }

    @Test
    public void feedbackCountsOnlyErrnoZeroWithModuleErrnoAndFailedTextIsSentAgain() throws Exception {
        String[] answer = new String[1];
        // A local server on a free port answers any path with whatever answer[0] holds. The
        // one-element array lets the lambda see each new reply.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        // Points CpuHelper at a temporary cpuinfo whose Processor and Hardware values are empty.
        // The finally block restores /proc/cpuinfo.
        File cpuinfo = File.createTempFile("cpuinfo", null);
        Files.write(cpuinfo.toPath(), "Processor\t:\nHardware\t:\n".getBytes(StandardCharsets.UTF_8));
        ReflectionHelpers.setStaticField(CpuHelper.class, "cpuInfoPath", cpuinfo.getPath());
        try {
            System.setProperty(AppHarness.SETTING, "http://127.0.0.1:" + other.getAddress().getPort());
            String message = unique("retry ");
            // Single quotes become double quotes before each reply is served. Top-level errno 3
            // with a module errno 0 fails. errno 0 with no module errno also fails. errno 0 with
            // module errno 5 succeeds. The same text is accepted on the third try, so a failed
            // send does not count as a duplicate.
            String[] answers = {"{'errno':3,'modules':{'uploadUserFeedback':{'errno':0}}}",
                    "{'errno':0,'modules':{'uploadUserFeedback':{'msg':'ok'}}}", "{'errno':0,'modules':{'uploadUserFeedback':{'errno':5}}}"};
            for (int i = 0; i < answers.length; i++) {
                answer[0] = answers[i].replace('\'', '"');
                FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
                // Only the third reply finishes the screen. The raw reply string is the assertion
                // message.
                assertEquals(answers[i], i == 2, send(screen, message, i < 2 ? R.string.feedback_fail : R.string.feedback_suc).isFinishing());
            }
        } finally {
            ReflectionHelpers.setStaticField(CpuHelper.class, "cpuInfoPath", "/proc/cpuinfo");
            other.stop(0);
        }
    }

    private static void pressUpdate(MainActivity main) {
        // The update dialog keeps the main content hidden until the I-know button closes it.
        assertEquals(View.GONE, main.mainContent.getVisibility());
        main.updateDialog.findViewById(R.id.btn_i_know).performClick();
        assertFalse(main.updateDialog.isShowing());
        assertEquals(View.VISIBLE, main.mainContent.getVisibility());
    }

    @Test
    public void updateDialogShowsNotesOnceADayAndOpensStore() throws Exception {
        // Waits until UpdateManager holds the notes from update.json, so the first open can show
        // them.
        AppHarness.waitFor("update notes", () -> !UpdateManager.getInstance().getUpdateInfo().isEmpty());
        MainActivity main = openMain();
        // Each note line is followed by a newline, the last one included.
        assertEquals("Faster start\nBug fixes\n", ((TextView) main.updateDialog.findViewById(R.id.tv_desc)).getText().toString());
        pressUpdate(main);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        // A last showing 23 hours ago keeps the dialog away. 25 hours ago, set below, brings it
        // back.
        PrefHelper.putLong("key_last_pop_update_time", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(23));
        assertNull("within a day", openMain().updateDialog);

        // No store app: the web listing opens instead.
        PrefHelper.putLong("key_last_pop_update_time", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25));
        main = openMain();
        // Registers a browser for https views. checkActivities(true) makes Robolectric reject
        // intents that no activity resolves, so the market link fails and the web listing is
        // opened instead.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Web");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(app).checkActivities(true);
        pressUpdate(main);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());

        // Cancel closes the dialog and shows the content, and starts nothing.
        PrefHelper.putLong("key_last_pop_update_time", 0L);
        main = openMain();
        main.updateDialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(main.updateDialog.isShowing());
        assertEquals(View.VISIBLE, main.mainContent.getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Version 8 is no update, whatever its notes.
        PrefHelper.putLong("key_last_pop_update_time", 0L);
        // Version 8 is served with its own notes, and the wait reads latestVersion to know the
        // check finished. The finally block restores the version 9 files.
        write("update.json", "{\"appver\": 8, \"update_info\": [\"Old notes\"]}");
        try {
            UpdateManager.getInstance().checkForUpdate();
            AppHarness.waitFor("version 8", () -> (int) ReflectionHelpers.getField(UpdateManager.getInstance(), "latestVersion") == 8);
        } finally {
            server();
        }
        assertNull("version 8", openMain().updateDialog);
        // The old notes are not kept as update info.
        assertFalse(UpdateManager.getInstance().getUpdateInfo().contains("Old"));
    }

    private static void badges(View view, List<String> badged) {
        // Walks the view tree depth first and collects the app name of each tile whose recommend
        // badge is visible.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                badges(((ViewGroup) view).getChildAt(i), badged);
            }
        } else if (view.getId() == R.id.iv_recommend && view.getVisibility() == View.VISIBLE) {
            badged.add(((TextView) ((View) view.getParent()).findViewById(R.id.tv_appname)).getText().toString());
        }
    }

    private static String app(List<? extends com.Mellano.Multiple.Accounts.Clone.App.dualspace.model.AppInfo> apps, int i) {
        return apps.get(i).packageInfo.packageName;
    }

    @Test
    public void recommendedAppsShowFirstUntilRemoved() throws Exception {
        // Three device apps, of which recommend.json lists chat and social.
        for (String pkg : new String[]{"com.example.photos", "com.example.chat", "com.example.social"}) {
            AppHarness.installDeviceApp(pkg);
        }
        AppHarness.rescanDevice();
        VirtualAppManager.getInstance().fetchRecommend();
        AppHarness.waitFor("recommendations", () -> VirtualAppManager.getInstance().getAppList().size() == 3);
        AppSettings.markFirstOpenGuideShown();
        // Saving the last update showing as now keeps the update dialog away, given the one-day
        // rule checked above.
        AppSettings.saveLastPopUpdateTime();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // One second of looper time lets the grid's posted work finish before the badges are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> badged = new ArrayList<>();
        badges(controller.get().viewPager, badged);
        // Sorting makes the check independent of tile order. Photos, which is not recommended,
        // comes third in the sorted list.
        badged.sort(null);
        assertEquals(Arrays.asList("chat", "social"), badged);
        assertEquals("com.example.photos", app(VirtualAppManager.getInstance().getSortedApps(), 2));

        // The user removes the chat tile; on a later start chat is no longer recommended.
        VirtualAppManager.getInstance().uninstallAt(app(VirtualAppManager.getInstance().getAppList(), 0).equals("com.example.chat") ? 0 : 1);
        shadowOf(getMainLooper()).idle();
        controller.pause().stop().destroy();
        AppHarness.rescanDevice();
        VirtualAppManager.getInstance().fetchRecommend();
        // A non-empty recommendedPackages list shows that the second fetch finished.
        AppHarness.waitFor("recommendations again", () -> !((List<?>) ReflectionHelpers.getField(VirtualAppManager.getInstance(), "recommendedPackages")).isEmpty());
        // Two apps remain. Social comes first in both lists, and chat, once removed, is not listed
        // again.
        assertEquals(2, VirtualAppManager.getInstance().getAppList().size());
        assertEquals("com.example.social", app(VirtualAppManager.getInstance().getAppList(), 0));
        assertEquals("com.example.social", app(VirtualAppManager.getInstance().getSortedApps(), 0));
    }

    /** Waits until the queue's run ended and its next run is posted; gives the delay (runs shorter posts on the way). */
    private static long nextRetry(StatisticsManager manager) throws Exception {
        // Each pass waits until the queue is idle and a task is scheduled in the future. A gap
        // under one minute belongs to some other short post, so it is run and the wait repeats.
        // The first gap of one minute or more is returned.
        ShadowLooper main = shadowOf(getMainLooper());
        while (true) {
            AppHarness.waitFor("next run", () -> !(boolean) ReflectionHelpers.getField(manager, "running")
                    && main.getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis());
            long gap = main.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
            if (gap >= 60000) {
                return gap;
            }
            main.idleFor(Duration.ofMillis(gap));
        }
    }

    @Test
    public void statisticsReachServerOrAreRetriedLaterAndLater() throws Exception {
        // Waits until the start event's cached flag is true, so the queue is past its start-up
        // sending.
        AppHarness.waitFor("start event", () -> PrefHelper.getBoolean("sp_cache_report_prefix_app_new_install", false));
        StatisticsManager manager = StatisticsManager.getInstance();
        String id = unique("e");
        manager.sendStatisticsWithExtra("st_extra", id, "more");
        AppHarness.waitFor("event", () -> stats("st_extra", id, "more") == 1 && !(boolean) ReflectionHelpers.getField(manager, "running"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the queue's run after a success ends at once

        // With no server every send fails. The loop records 26 delays for minutes 5, 10, up to
        // 130, and expects them capped at 120. So the expected list runs 5 to 115, then 120 three
        // times.
        AppHarness.noServer();
        manager.sendStatistics("st_retry", id, true);
        List<Long> gaps = new ArrayList<>();
        List<Long> expected = new ArrayList<>();
        for (long minutes = 5; minutes <= 130; minutes += 5) {
            long gap = nextRetry(manager);
            // Dividing by 60000 truncates to whole minutes, which drops any sub-minute remainder
            // in the scheduled time.
            gaps.add(gap / 60000);
            expected.add(Math.min(minutes, 120));
            // On the last delay the event is still unsent. The server is turned back on, so idling
            // through this gap runs a retry that succeeds.
            if (minutes == 130) {
                assertFalse(PrefHelper.getBoolean("sp_cache_report_prefix_" + id, true));
                AppHarness.useServer();
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(gap));
        }
        assertEquals(expected, gaps);
        AppHarness.waitFor("sent at last", () -> PrefHelper.getBoolean("sp_cache_report_prefix_" + id, false));
        // Exactly one entry arrived despite all the retries.
        assertEquals(1, stats("st_retry", id, null));
    }

    @Test
    public void serviceSendsDailyAliveAndResendsFailedEvents() throws Exception {
        AppHarness.waitFor("start event", () -> PrefHelper.getBoolean("sp_cache_report_prefix_app_new_install", false));
        String today = DateUtils.formatDate(new Date());
        // Parses today's formatted date back as yyyy-MM-dd in the default time zone to get local
        // midnight. One millisecond earlier falls on yesterday's date.
        long midnight = new java.text.SimpleDateFormat("yyyy-MM-dd").parse(today).getTime();
        String yesterday = DateUtils.formatDate(new Date(midnight - 1));
        // A failed daily report stamped 20 hours before midnight falls on yesterday. The service
        // is then expected to send a catch-up alive report whose ex1 is yesterday's date.
        PrefHelper.putLong("sp_report_daily_notify_failed_timestamp", midnight - TimeUnit.HOURS.toMillis(20));
        String[] events = {"app_update", "app_new_install", "app_open"};
        // Clearing the three cached event flags sets up the check that the service sends them
        // again.
        for (String event : events) {
            PrefHelper.putBoolean("sp_cache_report_prefix_" + event, false);
        }
        // Baseline counts, so entries from earlier runs do not change the expected +1.
        long alive = stats("service_alive", "service", today);
        long catchUp = stats("service_alive", "service", yesterday);

        Robolectric.buildService(SuperBoostService.class).create();
        AppHarness.waitFor("yesterday's alive", () -> stats("service_alive", "service", yesterday) == catchUp + 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (String event : events) {
            AppHarness.waitFor(event, () -> PrefHelper.getBoolean("sp_cache_report_prefix_" + event, false));
        }
        // The timer's first run, 5 seconds after the start.
        AppHarness.waitFor("today's alive", () -> stats("service_alive", "service", today) == alive + 1
                && PrefHelper.getLong("sp_report_daily_notify_succ_timestamp") == midnight);
        // A successful daily report stores today's midnight and clears the failed timestamp to 0.
        assertEquals(0, PrefHelper.getLong("sp_report_daily_notify_failed_timestamp"));

        // isNewDay is false after today's success. Moving the success stamp to yesterday makes it
        // true.
        assertFalse(ReflectionHelpers.callStaticMethod(ReportScheduler.class, "isNewDay"));
        PrefHelper.putLong("sp_report_daily_notify_succ_timestamp", midnight - 1);
        assertTrue(ReflectionHelpers.callStaticMethod(ReportScheduler.class, "isNewDay"));
    }

    private static File crashFile(String name) {
        // Crash files live under superboost/crash in external storage.
        return new File(Environment.getExternalStorageDirectory(), "superboost/crash/" + name);
    }

    private static long crashes(String text) {
        return count("crash.jsonl", j -> j.optString("LOGCAT").contains(text));
    }

    @Test
    public void crashIsWrittenAndUploadedOnWifi() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // CrashHandler2 must be installed as the default uncaught exception handler.
        assertSame(CrashHandler2.getInstance(), handler);
        String marker = unique("engine failed ");
        SecurityManager before = System.getSecurityManager();
        // Every permission is allowed except exit, which throws. The handler's process exit then
        // surfaces here as a SecurityException, and the finally block puts the previous manager
        // back.
        System.setSecurityManager(new SecurityManager() { // stops only the exit
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException(marker));
            // Reached only if the handler returned without trying to exit.
            fail("no exit");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        String text = new String(Files.readAllBytes(crashFile("crash_report").toPath()), StandardCharsets.UTF_8);
        // The saved report starts with the fixed prefix followed by the exception's toString.
        assertTrue(text, text.startsWith("8===dualspace===java.lang.IllegalStateException: " + marker));

        network(ConnectivityManager.TYPE_WIFI);
        // On Wi-Fi, creating the service uploads the report. The crash_reported file then exists,
        // crash_report is gone and the day's count is 1.
        Robolectric.buildService(SuperBoostService.class).create();
        AppHarness.waitFor("crash upload", () -> crashFile("crash_reported").exists());
        assertEquals(1, crashes(marker));
        assertFalse(crashFile("crash_report").exists());
        assertEquals(1, PrefHelper.getInt("report_crash_count", 0));
    }

    private static void crash(String text) throws Exception {
        // Writes a report in the same prefixed format the handler uses.
        crashFile("").mkdirs();
        Files.write(crashFile("crash_report").toPath(), ("8===dualspace===" + text).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void crashUploadsNeedWifiAndStopAtTenADay() throws Exception {
        // Trace: with no Wi-Fi nothing is sent. On Wi-Fi a count of 10 today blocks the upload. A
        // count of 9 lets it through and raises the count to 10.
        long now = System.currentTimeMillis();
        String first = unique("first");
        crash(first);
        CrashHandler2.reportCrashes();
        assertEquals("mobile network", 0, crashes(first));
        network(ConnectivityManager.TYPE_WIFI);
        PrefHelper.putInt("report_crash_count", 10);
        PrefHelper.putLong("last_report_crash_time", now);
        CrashHandler2.reportCrashes();
        assertEquals("eleventh today", 0, crashes(first));
        PrefHelper.putInt("report_crash_count", 9);
        CrashHandler2.reportCrashes();
        assertEquals(1, crashes(first));
        assertEquals(10, PrefHelper.getInt("report_crash_count", 0));

        String second = unique("second");
        crash(second);
        // With the last report a day earlier the upload goes through and the count restarts at 1.
        // The same text sent again is not uploaded twice, and the report file is removed.
        PrefHelper.putLong("last_report_crash_time", now - TimeUnit.DAYS.toMillis(1));
        CrashHandler2.reportCrashes();
        assertEquals("next day", 1, crashes(second));
        assertEquals(1, PrefHelper.getInt("report_crash_count", 0));
        crash(second);
        CrashHandler2.reportCrashes();
        assertEquals("already reported", 1, crashes(second));
        assertFalse(crashFile("crash_report").exists());
    }
}
