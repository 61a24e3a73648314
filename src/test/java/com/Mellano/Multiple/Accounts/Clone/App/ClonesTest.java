package com.Mellano.Multiple.Accounts.Clone.App;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.Mellano.Multiple.Accounts.Clone.App.dualspace.model.AppInfo;
import com.Mellano.Multiple.Accounts.Clone.App.settings.AppSettings;
import com.Mellano.Multiple.Accounts.Clone.App.settings.VirtualAppManager;
import com.Mellano.Multiple.Accounts.Clone.App.ui.AppUninstallReceiver;
import com.Mellano.Multiple.Accounts.Clone.App.ui.DragGridView;
import com.Mellano.Multiple.Accounts.Clone.App.util.ObjectFileReader;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Clones on the home screen: adding through the selector, installing a recommended tile, starting
 * a clone, dragging to reorder or delete, and the device's package broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class ClonesTest {
    private static final String CHAT = "com.example.chat", SOCIAL = "com.example.social"; // recommended
    private static final String NOTES = "com.example.notes", MAPS = "com.example.maps", MUSIC = "com.example.music";

    /**
     * Kept so a test can destroy the current activity before reopen() builds a new one.
     */
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void server() {
        // Set before the first test, so starts that never call recommend() get no recommendations.
        AppHarness.noServer();
    }

    @Before
    public void setUp() {
        AppSettings.markFirstOpenGuideShown();
    }

    @After
    public void tearDown() {
        // Undoes any useServer() from recommend(); clearProcess then waits for background work
        // before nulling singletons.
        AppHarness.noServer();
        AppHarness.clearProcess();
    }

    /** Puts the apps on the device (the cloned ones also in the virtual space) and opens the home screen. */
    private MainActivity open(List<String> device, String... cloned) throws InterruptedException {
        for (String pkg : device) {
            AppHarness.installDeviceApp(pkg);
        }
        for (String pkg : cloned) {
            // The app goes on the device first, then VirtualCore installs it from that entry's
            // sourceDir with flags 0.
            VirtualCore.get().installPackage(AppHarness.installDeviceApp(pkg).applicationInfo.sourceDir, 0);
        }
        return reopen();
    }

    private MainActivity reopen() throws InterruptedException {
        // Dropping the app list manager makes the new activity rebuild it from the device and the
        // saved file, which is how these tests imitate a restart.
        AppHarness.rescanDevice();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private void recommend() throws Exception {
        AppHarness.useServer();
        // Written into the server's own copy of its data after it has started; the file holds a
        // JSON array of the two packages.
        Files.writeString(new File(AppHarness.data, "recommend.json").toPath(), "[\"" + CHAT + "\", \"" + SOCIAL + "\"]");
        VirtualAppManager.getInstance().fetchRecommend();
        // The list field is read by reflection; waiting for it to fill lets the fetch finish on
        // its background thread first.
        AppHarness.waitFor("recommendations", () -> !((List<?>) ReflectionHelpers.getField(VirtualAppManager.getInstance(), "recommendedPackages")).isEmpty());
    }

    private static DragGridView grid(MainActivity a) {
        // Each ViewPager page is a DragGridView, looked up in the pager adapter by the current
        // item index.
        return (DragGridView) a.pagerAdapter.pageViews.get(a.viewPager.getCurrentItem());
    }

    /** What the current page shows: package names, "+" for the add tile. */
    private static List<String> tiles(MainActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter shown = grid(a).getAdapter();
        return names(IntStream.range(0, shown.getCount()).mapToObj(i -> (AppInfo) shown.getItem(i)));
    }

    private static List<String> names(Stream<AppInfo> apps) {
        return apps.map(i -> i.isAddItem ? "+" : i.packageInfo.packageName).collect(Collectors.toList());
    }

    private static View tap(MainActivity a, int position) {
        DragGridView grid = grid(a);
        // getChildAt takes an index among visible children, so the adapter position is shifted by
        // the first visible position.
        View tile = grid.getChildAt(position - grid.getFirstVisiblePosition());
        // Fires the grid's item click listener directly, without touch events; the item id passed
        // is 0.
        grid.performItemClick(tile, position, 0);
        return tile;
    }

    private static void touch(DragGridView grid, int action, float rawX, float rawY) {
        int[] at = new int[2];
        grid.getLocationOnScreen(at);
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, rawX, rawY, 0);
        // The event is made with screen coordinates and then shifted by the grid's screen
        // position, so getX/getY are grid-relative while the raw coordinates stay on screen.
        event.offsetLocation(-at[0], -at[1]);
        grid.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the tile at from and drags it to the tile at to, or to the delete bar when to is -1. */
    private static void drag(MainActivity a, int from, int to) {
        DragGridView grid = grid(a);
        int[] start = centre(grid.getChildAt(from - grid.getFirstVisiblePosition()));
        touch(grid, MotionEvent.ACTION_DOWN, start[0], start[1]);
        // One second of looper time passes the long-press timeout, so the grid enters drag mode
        // before the move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // For a delete, the finger stays in the same column and goes to y=5, near the top of the
        // screen.
        int[] end = to < 0 ? new int[]{start[0], 5} : centre(grid.getChildAt(to - grid.getFirstVisiblePosition()));
        touch(grid, MotionEvent.ACTION_MOVE, end[0], end[1]);
        touch(grid, MotionEvent.ACTION_UP, end[0], end[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // low in the tile: the delete zone reaches into the top row here
        return new int[]{at[0] + view.getWidth() / 2, at[1] + view.getHeight() * 3 / 4};
    }

    private static List<String> saved() {
        // Reads the list the app serialised to its files, mapping each snapshot to its name.
        Object read = ObjectFileReader.readObjectFromFile(RuntimeEnvironment.getApplication(), "va_pkg_info_serial.cfg");
        return ((List<?>) read).stream().map(o -> ((AppInfo.AppInfoSnapshot) o).name).collect(Collectors.toList());
    }

    private static List<String> selectable() {
        shadowOf(Looper.getMainLooper()).idle();
        return names(VirtualAppManager.getInstance().getSortedApps().stream());
    }

    @Test
    public void addClonesThroughSelector() throws Exception {
        MainActivity a = open(List.of(NOTES, MAPS, MUSIC, SOCIAL));
        recommend();
        // SOCIAL is the only recommended package on the device, so it is the only recommended
        // tile; CHAT gets none.
        assertEquals(List.of(SOCIAL, "+"), tiles(a));
        assertEquals(Boolean.TRUE, tap(a, 1).getTag(R.id.plus_sign_tag));
        assertTrue(a.appSelectDialog.isShowing());
        GridView rows = a.appSelectDialog.findViewById(R.id.gv_apps);
        // Rows load asynchronously; the four device apps with no clone are NOTES, MAPS, MUSIC and
        // SOCIAL.
        AppHarness.waitFor("selector rows", () -> rows.getChildCount() == 4);
        List<String> offered = names(IntStream.range(0, 4).mapToObj(i -> (AppInfo) rows.getAdapter().getItem(i)));
        assertEquals(SOCIAL, offered.get(0)); // recommended first
        rows.getChildAt(1).performClick();
        rows.getChildAt(2).performClick();
        a.appSelectDialog.findViewById(R.id.btn_confirm).performClick();
        AppHarness.waitFor("dialog closed", () -> !a.appSelectDialog.isShowing());
        // New clones go ahead of the recommended tile and the add tile, in the order they were
        // offered.
        assertEquals(List.of(offered.get(1), offered.get(2), SOCIAL, "+"), tiles(a));
        assertTrue(VirtualCore.get().isAppInstalled(offered.get(1)) && VirtualCore.get().isAppInstalled(offered.get(2)));
        // Position 3 is now the add tile; only two rows remain once two of the four apps are
        // cloned.
        tap(a, 3); // what is cloned is no longer offered
        AppHarness.waitFor("selector rows", () -> rows.getChildCount() == 2);
    }

    @Test
    public void tapOnRecommendedTileInstallsIt() throws Exception {
        MainActivity a = open(List.of(CHAT, SOCIAL));
        recommend();
        assertEquals(List.of(CHAT, SOCIAL, "+"), tiles(a));
        View tile = tap(a, 1);
        // "social" is the label installDeviceApp derives from the text after the package's last
        // dot.
        assertEquals(a.getString(R.string.app_installing, "social"), a.openTipsText.getText().toString());
        AppHarness.waitFor("installed", () -> VirtualCore.get().isAppInstalled(SOCIAL) && !a.busy);
        assertEquals(View.VISIBLE, tile.findViewById(R.id.iv_recommend).getVisibility());
        // The tile captured before the install still carries its recommend mark; the installed app
        // moves ahead of the still-recommended CHAT.
        assertEquals(List.of(SOCIAL, CHAT, "+"), tiles(a));
        assertEquals(View.GONE, a.openTipsView.getVisibility());
        // an app gone from the device cannot be added
        shadowOf(a.getPackageManager()).deletePackage(CHAT);
        // Position 1 now holds CHAT's recommended tile, whose app was just removed from the
        // device.
        tap(a, 1);
        AppHarness.waitFor("failure toast", () -> a.getString(R.string.app_install_failed, "chat").equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(VirtualCore.get().isAppInstalled(CHAT));
    }

    @Test
    public void tapOnCloneStartsItOnceAtATime() throws Exception {
        MainActivity a = open(List.of(), NOTES, MAPS);
        List<String> shown = tiles(a);
        // Positions are taken from the shown order rather than assumed from install order.
        int notes = shown.indexOf(NOTES), maps = shown.indexOf(MAPS);
        tap(a, notes);
        assertEquals(a.getString(R.string.app_start, "notes"), a.openTipsText.getText().toString());
        assertEquals(View.VISIBLE, a.openTipsView.getVisibility());
        assertNotNull(a.circleIcon.getAnimation());
        // The busy flag makes this tap a no-op, which the single started activity below confirms.
        tap(a, maps); // ignored while notes starts
        AppHarness.waitFor("started", () -> !a.busy);
        // getNextStartedActivity removes the intent it returns, so the null check that follows
        // proves exactly one start.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NOTES, started.getComponent().getPackageName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(View.GONE, a.openTipsView.getVisibility());
        // a clone the virtual space lost cannot start
        VirtualCore.get().uninstallPackage(MAPS);
        tap(a, maps);
        assertEquals(a.getString(R.string.app_start_failed, "maps"), a.openTipsText.getText().toString());
        assertFalse(a.busy);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The result is not checked; the test only needs this call for a missing package to return
        // without throwing.
        com.Mellano.Multiple.Accounts.Clone.App.virtual.VirtualAppManager.getInstance().launchApp(MAPS, null);
    }

    @Test
    public void dragReordersAndOrderSurvivesRestart() throws Exception {
        MainActivity a = open(List.of(), NOTES, MAPS, MUSIC);
        List<String> before = tiles(a);
        drag(a, 0, 2);
        // Moving index 0 onto index 2 shifts the two tiles after it one place left.
        List<String> after = List.of(before.get(1), before.get(2), before.get(0), "+");
        assertEquals(after, tiles(a));
        controller.pause().stop().destroy();
        // The manager is rebuilt on reopen, so the order here can only come from what was saved.
        assertEquals(after, tiles(reopen()));
    }

    @Test
    public void dragOntoDeleteBarRemovesAndRecommendedStaysOut() throws Exception {
        MainActivity a = open(List.of(CHAT, SOCIAL), NOTES);
        recommend();
        // The clone comes first, then the recommended tiles in recommend.json order, then the add
        // tile.
        assertEquals(List.of(NOTES, CHAT, SOCIAL, "+"), tiles(a));
        drag(a, 0, -1);
        assertEquals(a.getString(R.string.app_deleted, "notes"), ShadowToast.getTextOfLatestToast());
        assertFalse(VirtualCore.get().isAppInstalled(NOTES));
        assertEquals(List.of(CHAT, SOCIAL, "+"), tiles(a));
        // Dragging a recommended tile to the delete bar hides it without any install; the reopen
        // below shows this lasts across restarts.
        drag(a, 0, -1);
        assertEquals(List.of(SOCIAL, "+"), tiles(a));
        controller.pause().stop().destroy();
        a = reopen();
        recommend();
        assertEquals(List.of(SOCIAL, "+"), tiles(a));
    }

    @Test
    public void devicePackageBroadcastsReachTheLists() throws Exception {
        MainActivity a = open(List.of(MAPS), NOTES);
        // Pausing is where the test expects the list to have reached the saved file.
        controller.pause().resume();
        assertTrue(saved().contains(NOTES));
        // Robolectric registers manifest receivers with their actions only (robolectric#4001): add
        // the manifest's <data android:scheme="package"/> as the device has it.
        shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof AppUninstallReceiver).forEach(w -> w.intentFilter.addDataScheme("package"));
        // Put on the device before the broadcast, so the app can find it when it reacts.
        AppHarness.installDeviceApp(MUSIC);
        a.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + MUSIC)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(selectable().contains(MUSIC));
        shadowOf(a.getPackageManager()).deletePackage(NOTES);
        shadowOf(a.getPackageManager()).deletePackage(MAPS);
        // NOTES is a clone and MAPS is only on the device, so one broadcast clears a tile and the
        // other empties an entry from the selectable list.
        a.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + NOTES)));
        a.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + MAPS)));
        assertEquals(List.of("+"), tiles(a));
        assertEquals(List.of(MUSIC), selectable());
        assertFalse(saved().contains(NOTES));
    }

    @Test
    public void movesAndDeletesOnSecondPageUseItsPositions() throws Exception {
        // Eleven clones fill the first page with nine tiles; the second holds the last two and the
        // add tile.
        MainActivity a = open(List.of(), IntStream.range(0, 11).mapToObj(i -> "com.example.app" + i).toArray(String[]::new));
        List<String> all = names(VirtualAppManager.getInstance().getAppList().stream());
        a.viewPager.setCurrentItem(1, false);
        List<String> second = tiles(a);
        assertEquals(List.of(all.get(9), all.get(10), "+"), second);
        drag(a, 0, 2); // onto "+": nothing moves
        assertEquals(second, tiles(a));
        // Positions 0 and 1 are local to the second page; they must map to app9 and app10, not to
        // the first page's first two apps.
        drag(a, 0, 1);
        assertEquals(List.of(second.get(1), second.get(0), "+"), tiles(a));
        // After the swap, position 0 holds second.get(1), which is the one deleted.
        drag(a, 0, -1);
        assertFalse(VirtualCore.get().isAppInstalled(second.get(1)));
        assertEquals(List.of(second.get(0), "+"), tiles(a));
        a.viewPager.setCurrentItem(0, false);
        // The first page keeps its nine apps unchanged, so no second-page move or delete touched
        // it.
        assertEquals(all.subList(0, 9), tiles(a));
    }
}
