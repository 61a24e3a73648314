/*
 * Robolectric tests that open MainActivity and check the start screen: the paged app grid with its
 * indicator dots, the first-run guide dialog, the rating dialog and the x86 toast. Each test sets
 * its preconditions first, through AppSettings, AppHarness, PrefHelper or the package manager
 * shadow, and then builds the activity with Robolectric's ActivityController. The results are read
 * from the activity's fields, from ShadowDialog and ShadowToast, and from intents recorded on the
 * application shadow. The class runs with no server, set once before all tests. After every test
 * the system property overrides are reset and AppHarness.clearProcess runs.
 */
package com.Mellano.Multiple.Accounts.Clone.App;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.Mellano.Multiple.Accounts.Clone.App.feedback.FeedbackActivity;
import com.Mellano.Multiple.Accounts.Clone.App.settings.AppSettings;
import com.lody.virtual.client.core.VirtualCore;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1, 2, 10 and 17: the start and home screen, the first-run guide, the rating dialog and the
 * x86 warning, with the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Runs once before any test, so every test in the class uses AppHarness.noServer.
     */
    @BeforeClass
    public static void offline() {
        AppHarness.noServer();
    }

    @After
    public void tearDown() {
        // Drops the ro.product.cpu.abi override that the x86 test sets, so the next test reads the
        // default value.
        ShadowSystemProperties.reset();
        AppHarness.clearProcess();
    }

    private static MainActivity open() throws InterruptedException {
        // setup() takes the activity through create, start and resume. The wait then blocks until
        // the pager holds at least one page, in case pages are added after setup returns, so
        // callers can read pagerAdapter and pageIndicator at once.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppHarness.waitFor("layout", () -> controller.get().viewPager.getChildCount() > 0);
        return controller.get();
    }

    @Test
    public void startShowsPagedGridEndingInPlusTile() throws Exception {
        // Marking the guide as shown keeps the first-run dialog away, so the check that no dialog
        // was shown, further down, holds.
        AppSettings.markFirstOpenGuideShown();
        // Each app is installed on the device and also cloned into VirtualCore from its base.apk
        // path. Nine clones plus the trailing plus tile make ten tiles.
        for (int i = 0; i < 9; i++) {
            AppHarness.installDeviceApp("com.example.app" + i);
            assertTrue(VirtualCore.get().installPackage("/data/app/com.example.app" + i + "/base.apk", 0).isSuccess);
        }
        AppHarness.rescanDevice();
        MainActivity activity = open();

        // Worked count: 9 clones plus 1 plus tile make 10 tiles. The first page holds 9 (checked
        // below), which leaves 1 for the second page, so there are 2 pages and 2 indicator dots.
        assertEquals(2, activity.pagerAdapter.getCount());
        assertEquals(2, activity.pageIndicator.getChildCount());
        assertTrue(activity.pageIndicator.getChildAt(0).isSelected());
        assertFalse(activity.pageIndicator.getChildAt(1).isSelected());
        GridView firstPage = (GridView) activity.pagerAdapter.pageViews.get(0);
        assertEquals(9, firstPage.getAdapter().getCount());
        // Moving the pager must move the selected state onto the second dot.
        activity.viewPager.setCurrentItem(1);
        assertTrue(activity.pageIndicator.getChildAt(1).isSelected());
        // The second page's view is read only after waiting until it exists and has laid out its
        // single child, because it may not be built until the pager reaches it.
        AppHarness.waitFor("second page", () -> activity.pagerAdapter.pageViews.get(1) != null
                && ((GridView) activity.pagerAdapter.pageViews.get(1)).getChildCount() == 1);
        View plus = ((GridView) activity.pagerAdapter.pageViews.get(1)).getChildAt(0);
        // The plus tile is recognised by its R.id.plus_sign_tag tag. assertSame requires the tag
        // to be the Boolean.TRUE instance itself.
        assertSame(Boolean.TRUE, plus.getTag(R.id.plus_sign_tag));
        assertNull(ShadowDialog.getLatestDialog());

        // a tap outside the floating content closes the home screen
        long now = System.currentTimeMillis();
        // Both the down and the up event go to the root at (1, 1), so the activity receives a
        // complete tap.
        activity.frameRoot.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.frameRoot.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstRunGuideShowsOnceAndPlacesTheAddTileGuide() throws Exception {
        // The guide is not marked as shown here, so the first open puts up the guide dialog, keeps
        // the main content hidden and sets the ad lock.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        assertEquals(View.GONE, activity.mainContent.getVisibility());
        assertTrue(AppSettings.isAdLocked());

        // Pressing the button closes the guide and reveals the content. The add-tile tips then
        // appear, after the wait, and a tap hides them.
        guide.findViewById(R.id.btn_i_know).performClick();
        assertFalse(guide.isShowing());
        assertEquals(View.VISIBLE, activity.mainContent.getVisibility());
        AppHarness.waitFor("guide tips", () -> activity.addFlagGuideTips.getVisibility() == View.VISIBLE);
        activity.addFlagGuideTips.performClick();
        assertEquals(View.GONE, activity.addFlagGuideTips.getVisibility());

        // The reset clears the recorded latest dialog, so the null check only sees the second
        // launch. The null proves that the guide shows only once.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backOnTheGuideAlsoShowsTheContent() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog guide = ShadowDialog.getLatestDialog();
        // Back is sent as a down and up pair to the dialog. It is expected to have the same effect
        // as the button, including the tips appearing.
        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(guide.isShowing());
        assertEquals(View.VISIBLE, activity.mainContent.getVisibility());
        AppHarness.waitFor("guide tips", () -> activity.addFlagGuideTips.getVisibility() == View.VISIBLE);
    }

    /**
     * Sets the three conditions the rating dialog needs: the guide already shown, the
     * com.android.vending package installed, and the experienced-dual flag set. The rule test
     * removes them one at a time.
     */
    private static void rateable() {
        AppSettings.markFirstOpenGuideShown();
        AppHarness.installDeviceApp("com.android.vending");
        AppSettings.markExperiencedDual();
    }

    @Test
    public void fiveStarsSubmitOpensTheStoreListing() throws Exception {
        rateable();
        MainActivity activity = open();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());

        // With five stars the button keeps the plain submit label and cancel is hidden. Submit
        // then opens the store and records the five-star submission.
        rating.findViewById(R.id.iv_star_5).performClick();
        TextView submit = rating.findViewById(R.id.tv_submit);
        assertEquals(activity.getString(R.string.submit), submit.getText().toString());
        assertEquals(View.GONE, rating.findViewById(R.id.tv_cancel).getVisibility());
        submit.performClick();

        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The market link carries this app's package id, and the intent is pinned to the store
        // package.
        assertEquals("market://details?id=com.Mellano.Multiple.Accounts.Clone.App", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
        assertFalse(rating.isShowing());
        assertTrue(AppSettings.isFiveStarSubmitted());
    }

    @Test
    public void fewerStarsOfferFeedbackOrCancel() throws Exception {
        rateable();
        MainActivity activity = open();
        Dialog rating = ShadowDialog.getLatestDialog();
        // With three stars cancel stays visible. Submit leads to FeedbackActivity, and the
        // five-star flag stays false.
        rating.findViewById(R.id.iv_star_3).performClick();
        assertEquals(View.VISIBLE, rating.findViewById(R.id.tv_cancel).getVisibility());
        rating.findViewById(R.id.tv_submit).performClick();

        Intent feedback = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertFalse(rating.isShowing());
        assertFalse(AppSettings.isFiveStarSubmitted());
    }

    /** Opens and closes the home screen; true when it put up the rating dialog. */
    private static boolean ratingShownOnOpen() {
        // Reads the activity's ratingDialog field rather than ShadowDialog, so dialogs from
        // earlier opens do not count. Destroying the activity lets the next call start a new one.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        boolean shown = controller.get().ratingDialog != null;
        controller.pause().stop().destroy();
        return shown;
    }

    @Test
    public void ratingNeedsEveryConditionAndTheAdLockBlocksIt() throws Exception {
        // The guide is not marked as shown, so the first open shows the guide and its ad lock
        // blocks the rating. The check after it shows that the lock is cleared again, so the
        // second open shows the rating. The third open falls within the interval since that
        // showing.
        AppSettings.markExperiencedDual();
        AppHarness.installDeviceApp("com.android.vending");
        assertFalse("the guide's ad lock", ratingShownOnOpen());
        assertFalse(AppSettings.isAdLocked());
        assertTrue(ratingShownOnOpen());
        assertFalse("within the interval", ratingShownOnOpen());

        // A last-show time of 0 puts the previous showing far in the past, so the interval no
        // longer blocks. Each case after this removes exactly one other condition.
        com.Mellano.Multiple.Accounts.Clone.App.util.pref.PrefHelper.putLong("key_last_show_five_star_time", 0L);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.android.vending");
        assertFalse("no store", ratingShownOnOpen());
        AppHarness.installDeviceApp("com.android.vending");
        // Clears the experienced-dual flag by writing its preference key directly.
        com.Mellano.Multiple.Accounts.Clone.App.util.pref.PrefHelper.putBoolean("key_experienced_dual", false);
        assertFalse("no clone launched yet", ratingShownOnOpen());
        AppSettings.markExperiencedDual();
        AppSettings.markFiveStarSubmitted();
        assertFalse("already submitted", ratingShownOnOpen());
    }

    @Test
    public void x86DevicesGetTheUnsupportedToast() throws Exception {
        AppSettings.markFirstOpenGuideShown();
        // On the default abi no toast appears. The same open with the abi set to x86_64 shows the
        // unsupported message.
        open();
        assertNull(ShadowToast.getTextOfLatestToast());

        ShadowSystemProperties.override("ro.product.cpu.abi", "x86_64");
        MainActivity activity = open();
        assertEquals(activity.getString(R.string.x86_unsupport), ShadowToast.getTextOfLatestToast());
    }
}
