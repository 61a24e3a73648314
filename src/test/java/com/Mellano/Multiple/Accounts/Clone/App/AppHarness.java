package com.Mellano.Multiple.Accounts.Clone.App;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.Mellano.Multiple.Accounts.Clone.App.update.UpdateManager;
import com.ludashi.framework.utils.ThreadUtil;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers doing the host's part: device apps in Robolectric's package manager, the server
 * stand-in on a free port (one per test JVM, with its own copy of the data files), waiting for
 * background work, and clearing the app's singletons between tests (one JVM runs every test).
 */
final class AppHarness {
    static final String SETTING = "app.server";
    /** Nothing listens here, so every request fails at once. */
    static final String NO_SERVER = "http://127.0.0.1:9";

    private static Process server;
    static File data;
    static File out;

    private AppHarness() {
    }

    /** Starts the server stand-in once and points the app at it. */
    static synchronized void useServer() throws Exception {
        if (server == null) {
            Path dir = Files.createTempDirectory("server");
            data = dir.resolve("data").toFile();
            out = dir.resolve("received").toFile();
            Path from = new File("stubs/server/data").toPath();
            try (Stream<Path> files = Files.walk(from)) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    Files.copy(p, data.toPath().resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            server = new ProcessBuilder("python3", "stubs/server/server.py", "--port", "0",
                    "--data", data.getPath(), "--out", out.getPath()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            String line = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)).readLine();
            System.setProperty("server.base", "http://" + line.substring(line.lastIndexOf(' ') + 1));
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        }
        System.setProperty(SETTING, System.getProperty("server.base"));
    }

    static void noServer() {
        System.setProperty(SETTING, NO_SERVER);
    }

    /** The JSON lines the server wrote to one of its out files. */
    static List<JSONObject> received(String name) throws Exception {
        List<JSONObject> lines = new ArrayList<>();
        File file = new File(out, name);
        if (file.exists()) {
            for (String line : Files.readAllLines(file.toPath())) {
                lines.add(new JSONObject(line));
            }
        }
        return lines;
    }

    /** Puts an app with a launcher activity on the device. */
    static PackageInfo installDeviceApp(String pkg) {
        ShadowPackageManager device = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = "/data/app/" + pkg + "/base.apk";
        info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
        device.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        device.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        device.addIntentFilterForActivity(main, filter);
        return info;
    }

    /** Lets the app list be built anew from the device, as on a new start of the process. */
    static void rescanDevice() throws InterruptedException {
        settle();
        ReflectionHelpers.setStaticField(APP_LIST, "instance", null);
    }

    /**
     * Waits until the start's background task has passed the singletons it takes and no
     * background work runs, so that none is cleared under a task that still uses it.
     */
    static void settle() throws InterruptedException {
        ThreadPoolExecutor background = ReflectionHelpers.getStaticField(ThreadUtil.class, "BACKGROUND");
        waitFor("background work", () -> ReflectionHelpers.getStaticField(UpdateManager.class, "instance") != null
                && background.getActiveCount() == 0);
    }

    private static final Class<?> APP_LIST = com.Mellano.Multiple.Accounts.Clone.App.settings.VirtualAppManager.class;

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Clears the app's singletons and in-memory flags so the next test starts like a new process. */
    static void clearProcess() {
        try {
            settle();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        Class<?>[] singletons = {
                APP_LIST,
                com.Mellano.Multiple.Accounts.Clone.App.ad.AdManager.class,
                com.Mellano.Multiple.Accounts.Clone.App.util.statistics.StatisticsManager.class,
                UpdateManager.class,
                com.Mellano.Multiple.Accounts.Clone.App.report.ReportScheduler.class,
        };
        for (Class<?> type : singletons) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        com.Mellano.Multiple.Accounts.Clone.App.settings.AppSettings.setAdLocked(false);
        ReflectionHelpers.setStaticField(com.Mellano.Multiple.Accounts.Clone.App.feedback.FeedbackActivity.class, "lastMessage", null);
    }
}
