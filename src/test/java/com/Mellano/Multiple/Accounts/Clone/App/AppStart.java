/*
 * Runs the app's start twice in one process and reports what the home screen shows, without
 * asserting anything: it seeds fake device apps, runs the one service the application queued,
 * then, for each open, builds MainActivity, lets queued main-thread work run for about three
 * seconds, prints the visible view tree and saves a PNG of the window with any showing dialog
 * drawn on top. The activity is torn down and the dialog shadow reset between opens, so the second
 * open starts from the same device and app state but a fresh screen.
 */
package com.Mellano.Multiple.Accounts.Clone.App;

import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, in Robolectric as the host, doing the host's part only: Robolectric creates
 * SuperBoostApplication from the manifest; this puts a few apps on the device, creates the
 * service the application started, opens the launcher activity twice (the first open and a later
 * one), lets the looper run, prints what the screen shows and saves target/home-N.png.
 * Run: mvn test -Dtest=AppStart [-Dapp.server=http://127.0.0.1:8080] [-Ddevice.apps=a.b,c.d]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The list is split on bare commas with no trimming, so "a.b, c.d" would install a package
        // named " c.d".
        for (String pkg : System.getProperty("device.apps", "com.example.chat,com.example.social,com.example.photos").split(",")) {
            AppHarness.installDeviceApp(pkg);
        }
        // Only the first queued service is taken; any others the application started stay unrun.
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null) {
            // asSubclass throws ClassCastException if the named class is not a Service.
            Class<? extends Service> type = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
            // Flags 0 and start id 1, as for a first start of the service.
            Robolectric.buildService(type, started).create().startCommand(0, 1);
        }
        for (int run = 1; run <= 2; run++) {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            // 30 rounds of 100 ms give background threads about three seconds of real time, and
            // each idle runs whatever they posted to the main looper meanwhile.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("== open " + run + ": home screen ==");
            View root = controller.get().getWindow().getDecorView();
            print(root, "");
            // The bitmap takes the decor view's laid-out size; createBitmap throws if either side
            // is zero.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== open " + run + ": dialog ==");
                View window = dialog.getWindow().getDecorView();
                print(window, "");
                // Centres the dialog over the screen: with a 1080x1920 root and a 900x600 dialog
                // window the canvas moves by (90, 660) before drawing.
                canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
            }
            File png = new File("target/home-" + run + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
            // Destroying the first activity and resetting the dialog shadow keeps the second open
            // from reporting the first open's dialog.
            controller.pause().stop().destroy();
            ShadowDialog.reset();
        }
    }

    /**
     * Walks the tree depth first, adding two spaces of indent per level; an INVISIBLE or GONE view
     * is skipped along with all its children.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = "";
        try {
            // getResourceEntryName throws a RuntimeException for ids that are not resource ids,
            // such as generated ones; such views then count as unnamed.
            name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (RuntimeException e) {
            name = "";
        }
        // Every TextView, buttons included, yields a non-empty string even with empty text (a
        // space and two quotes), so it is always printed.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!name.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + name + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
