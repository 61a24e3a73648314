/*
 * Builds a launcher-style home screen: a pager of app grids fed by the settings VirtualAppManager
 * on a blurred copy of the system wallpaper, plus first-run, update, rating and ad checks run once
 * in onCreate. Click, drag and animation work goes to small listener classes that hold this
 * activity and write its package-private fields, mainly busy, pendingPackage and the dialog
 * references. A broadcast receiver registered in onCreate watches for a cloned app resuming and
 * for a screen-on ad action, and may finish this activity. List changes arrive through the
 * AppListListener callbacks and again on onRestart.
 */
package com.Mellano.Multiple.Accounts.Clone.App;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Mellano.Multiple.Accounts.Clone.App.ad.AdConfig;
import com.Mellano.Multiple.Accounts.Clone.App.ad.AdManager;
import com.Mellano.Multiple.Accounts.Clone.App.ad.AdSlot;
import com.Mellano.Multiple.Accounts.Clone.App.base.BaseActivity;
import com.Mellano.Multiple.Accounts.Clone.App.dualspace.adapter.LauncherPagerAdapter;
import com.Mellano.Multiple.Accounts.Clone.App.dualspace.custom.AnimFrameLayout;
import com.Mellano.Multiple.Accounts.Clone.App.dualspace.custom.AppSelectDialog;
import com.Mellano.Multiple.Accounts.Clone.App.dualspace.custom.DotsIndicator;
import com.Mellano.Multiple.Accounts.Clone.App.dualspace.custom.PageIndicaor;
import com.Mellano.Multiple.Accounts.Clone.App.dualspace.model.AppInfo;
import com.Mellano.Multiple.Accounts.Clone.App.report.ReportScheduler;
import com.Mellano.Multiple.Accounts.Clone.App.settings.AppSettings;
import com.Mellano.Multiple.Accounts.Clone.App.settings.VirtualAppManager;
import com.Mellano.Multiple.Accounts.Clone.App.ui.DragGridView;
import com.Mellano.Multiple.Accounts.Clone.App.ui.FiveStarDialog;
import com.Mellano.Multiple.Accounts.Clone.App.ui.UpdateAgreementDialog;
import com.Mellano.Multiple.Accounts.Clone.App.update.UpdateManager;
import com.Mellano.Multiple.Accounts.Clone.App.util.BlurUtils;
import com.Mellano.Multiple.Accounts.Clone.App.util.DeviceIdentity;
import com.Mellano.Multiple.Accounts.Clone.App.util.inject.InjectView;
import com.Mellano.Multiple.Accounts.Clone.App.util.statistics.StatisticsManager;
import com.ludashi.framework.utils.PackageUtils;
import com.ludashi.framework.utils.ScreenUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Home screen for the cloned apps. The first-run guide, the update dialog, the rating dialog and
 * the insert and banner ads are checked in that order. Whichever shows first sets the ad lock,
 * and the flag blocks the ones after it. onDestroy clears the flag.
 */
public class MainActivity extends BaseActivity implements VirtualAppManager.AppListListener {

    /**
     * These are the two actions added to the receiver's filter in onCreate and compared in
     * DualAppOnResumeReceiver.
     */
    public static String onResumeAction = "dual_app_onresume_action";
    public static String screenOnInsertAction = "bg_screen_on_insert_action";

    /**
     * An inner, non-static class, so it can read pendingPackage and call finish on this activity.
     */
    public class DualAppOnResumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(onResumeAction)) {
                String packageName = intent.getStringExtra("pkg_name");
                // Only the package last launched from the grid counts. A resume of any other clone
                // just clears pendingPackage.
                if (packageName != null && packageName.equals(pendingPackage)) {
                    boolean shouldFinish = false;
                    if (AdManager.getInstance().isInCooldown()) {
                        // 冷却期中，不显示插页
                    } else {
                        // VApp 打开时，插页广告开关开启
                        if (AppSettings.isVappSplashInsertAdEnabled()) {
                            // Elapsed time since the last vapp insert. With an interval setting of
                            // 5 minutes, it must reach 300000 ms.
                            long interval = System.currentTimeMillis() - AppSettings.getVappSplashInsertAdTime();
                            // 当前时间距离上次播放时间大于 n 分钟
                            if (interval >= TimeUnit.MINUTES.toMillis(AppSettings.getVappSplashInsertAdInterval(AdConfig.DEFAULT_INTERVAL))) {
                                // 显示 vapp 打开时插页
                                AdManager.getInstance().showVappSplashInsert(MainActivity.this);
                                // The home screen closes only when the insert was actually
                                // requested.
                                shouldFinish = true;
                            }
                        }
                    }
                    if (shouldFinish) {
                        finish();
                    }
                }
                // Cleared after every onResumeAction broadcast, matched or not, so only the first
                // resume after a launch can trigger the insert.
                pendingPackage = null;
            }
            // A separate if, not an else: a screenOnInsertAction broadcast always finishes the
            // activity.
            if (intent.getAction().equals(screenOnInsertAction)) {
                finish();
            }
        }
    }

    /**
     * These injected views are used right after setContentView in onCreate, so they must be bound
     * by then.
     */
    @InjectView(viewId = R.id.indicator)
    PageIndicaor pageIndicator;
    @InjectView(viewId = R.id.frame_root)
    AnimFrameLayout frameRoot;
    @InjectView(viewId = R.id.view_pager)
    ViewPager viewPager;

    @InjectView(viewId = R.id.rl_del_view)
    View delView;
    @InjectView(viewId = R.id.iv_delete)
    ImageView deleteIcon;

    @InjectView(viewId = R.id.ll_open_tips)
    View openTipsView;
    @InjectView(viewId = R.id.iv_circle)
    ImageView circleIcon;
    @InjectView(viewId = R.id.tv_open_tips)
    TextView openTipsText;

    @InjectView(viewId = R.id.ll_main_content)
    View mainContent;
    @InjectView(viewId = R.id.iv_addflag_guide_top)
    View addFlagGuideTop;
    @InjectView(viewId = R.id.rl_addflag_guide_bottom)
    View addFlagGuideBottom;
    @InjectView(viewId = R.id.rl_add_flag_guide_tips)
    View addFlagGuideTips;
    /**
     * banner 广告
     */
    @InjectView(viewId = R.id.main_ad_banner)
    View mainAdBanner;
    @InjectView(viewId = R.id.appnext_banner)
    View appnextBanner;

    @InjectView(viewId = R.id.dots_more)
    private ImageView dotsMoreButton;

    LauncherPagerAdapter pagerAdapter;
    /**
     * Created lazily by AppItemClickListener and reused for every open; onChanged dismisses it
     * while it shows.
     */
    AppSelectDialog appSelectDialog;
    /**
     * updateDialog is built with type 0 and introDialog with type 1, as passed to the constructor
     * in onCreate.
     */
    UpdateAgreementDialog updateDialog, introDialog;
    FiveStarDialog ratingDialog;
    /**
     * Package of the clone last launched from the grid, set by AppItemClickListener and cleared by
     * the resume receiver.
     */
    String pendingPackage;
    /**
     * True while a launch or install is in flight, and it blocks further grid taps. onResume, the
     * launch callback and onAppInstalled reset it.
     */
    boolean busy = false;
    /**
     * Set when the intro guide shows, so the update dialog is skipped in the same create.
     */
    private boolean guideShown = false;
    /**
     * Screen positions of the two guide views before translation, filled on the first
     * GuidePositionRunnable run; an x of 0 means not measured.
     */
    int[] addFlagTopLocation = new int[2];
    int[] addFlagBottomLocation = new int[2];
    private AdSlot bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so it applies to the
        // inflated views.
        setTheme(R.style.AppTheme_Main);
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the window throws once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        frameRoot.setCloseListener(new CloseListener(this));

        View activityAppBgView = findViewById(android.R.id.content);
        // A null drawable leaves the default background in place.
        Drawable wallpaperDrawable = WallpaperManager.getInstance(this).getDrawable();
        if (wallpaperDrawable != null) {
            Bitmap drawableBpm = null;
            // The wallpaper's own bitmap is used when there is one; otherwise the drawable is
            // rendered into a new bitmap of its intrinsic size.
            if (wallpaperDrawable instanceof BitmapDrawable
                    && ((BitmapDrawable) wallpaperDrawable).getBitmap() != null) {
                drawableBpm = ((BitmapDrawable) wallpaperDrawable).getBitmap();
            } else {
                int width = wallpaperDrawable.getIntrinsicWidth();
                int height = wallpaperDrawable.getIntrinsicHeight();
                if (width > 0 && height > 0) {
                    drawableBpm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                } else {
                    // A drawable with no intrinsic size, such as a colour drawable that reports
                    // -1, is drawn into a 1x1 bitmap, which stretches to a single colour.
                    drawableBpm = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                }
                Canvas canvas = new Canvas(drawableBpm);
                wallpaperDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                wallpaperDrawable.draw(canvas);
            }

            // If blurring returns null, the sharp wallpaper is used and frameRoot gets the
            // color_blur_failed tint.
            Bitmap blurredBmp = BlurUtils.blurBitmap(this, drawableBpm);
            if (null != blurredBmp) {
                activityAppBgView.setBackgroundDrawable(new BitmapDrawable(blurredBmp));
            } else {
                if (null != drawableBpm) {
                    activityAppBgView.setBackgroundDrawable(new BitmapDrawable(drawableBpm));
                    frameRoot.setBackgroundColor(getResources().getColor(R.color.color_blur_failed));
                }
            }
        }

        pagerAdapter = new LauncherPagerAdapter(this);
        // The listener fields are initialised at instance creation, before onCreate runs, so they
        // are ready here even though they are declared lower in the class.
        pagerAdapter.setDragListener(dragListener);
        pagerAdapter.setItemClickListener(itemClickListener);
        viewPager.setAdapter(pagerAdapter);

        pageIndicator.builder()
                .setIndicator(DotsIndicator.class)
                .bindViewPager(viewPager);

        dotsMoreButton.setOnClickListener(new FeedbackClickListener(this));

        // Registers for later changes and renders the current list at once. onAppsUpdated uses
        // pagerAdapter, so this must follow the adapter's creation.
        VirtualAppManager.getInstance().setListener(this);
        onAppsUpdated(VirtualAppManager.getInstance().getAppList());

        // 首次弹出引导页面
        if (!AppSettings.isFirstOpenGuideShown()) {
            // Marked before the dialog shows, so the guide appears at most once even if this
            // create is cut short.
            AppSettings.markFirstOpenGuideShown();
            // The grid stays hidden while the intro dialog is up.
            mainContent.setVisibility(View.GONE);
            if (introDialog == null) {
                introDialog = new UpdateAgreementDialog(this, 1);
                introDialog.setKnowListener(new DismissClickListener(this));
                introDialog.setOnKeyListener(new BackKeyListener(this));
            }
            if (!introDialog.isShowing()) {
                introDialog.show();
            }
            guideShown = true;
            // 锁定插页广告
            AppSettings.setAdLocked(true);
        }

        // 显示升级协议弹框
        if (!guideShown) {
            // Runs only when no intro guide showed in this create. The ad lock set here also
            // blocks the rating dialog and both ads below.
            if (UpdateManager.getInstance().hasNewUpdate()) {
                mainContent.setVisibility(View.GONE);
                if (updateDialog == null) {
                    updateDialog = new UpdateAgreementDialog(MainActivity.this, 0);
                    updateDialog.setCancelListener(new UpdateCancelListener(this));
                    updateDialog.setKnowListener(new UpdateOkListener(this));
                    updateDialog.setOnKeyListener(new BackKeyShowListener(this));
                }
                if (!updateDialog.isShowing()) {
                    updateDialog.show();
                }
                StatisticsManager.getInstance().sendStatistics("update_dlg", "show", false);
                // 每次弹升级都重置时间
                AppSettings.saveLastPopUpdateTime();
                // 锁定插页广告
                AppSettings.setAdLocked(true);
            }
        }

        // 距上次弹出超过间隔天数后显示五星好评
        {
            // All five conditions must hold. The ad-lock check keeps the rating dialog off the
            // screen whenever the guide or update dialog already showed. Example: an interval of 3
            // days needs 259200000 ms since the last show.
            long lastShowTime = AppSettings.getLastFiveStarShowTime();
            int intervalDay = AppSettings.getFiveStarIntervalDay();
            boolean shouldShow = System.currentTimeMillis() - lastShowTime >= TimeUnit.DAYS.toMillis(intervalDay)
                    && !AppSettings.isAdLocked()
                    && PackageUtils.isInstalled("com.android.vending")
                    && AppSettings.isExperiencedDual()
                    && !AppSettings.isFiveStarSubmitted();
            if (shouldShow) {
                // The lock is set before show, so the ad blocks below see it and skip.
                AppSettings.setAdLocked(true);
                ratingDialog = new FiveStarDialog(this);
                ratingDialog.setSubmitListener(new RatingDialogClickListener(this));
                StatisticsManager.getInstance().sendStatistics("five_star_praise", "five_star_praise_show", false);
                // Saving the show time restarts the count: with intervalDay 3, the next chance
                // comes 3 days after this show.
                AppSettings.saveLastFiveStarShowTime();
                ratingDialog.show();
            }
        }

        // 广告
        {
            // 非锁定期
            boolean shouldShow = !AppSettings.isAdLocked()
                    && !AdManager.getInstance().isInCooldown()
                    && AppSettings.isMainInsertAdEnabled() // 插页广告开关开启
                    && System.currentTimeMillis() - AppSettings.getMainInsertAdTime() >= TimeUnit.MINUTES
                    .toMillis(AppSettings.getMainInsertAdInterval(AdConfig.DEFAULT_INTERVAL)); // 间隔n分钟之后再次展示
            // Example: with an interval of 5 and the last insert 4 minutes ago, 240000 < 300000,
            // so no insert is shown.
            if (shouldShow) {
                AdManager.getInstance().showInsertAd(this);
            }
        }

        {
            // The banner uses the same cooldown and ad-lock gates as the insert ad, but has no
            // time interval.
            boolean shouldShow = !AdManager.getInstance().isInCooldown()
                    && !AppSettings.isAdLocked()
                    && AppSettings.isMainBannerEnabled();
            if (shouldShow) {
                // getBannerAd may return null. Priority 2 binds mainAdBanner and 3 binds
                // appnextBanner; any other value leaves both unbound.
                bannerAd = AdManager.getInstance().getBannerAd();
                if(bannerAd!=null) {
                    switch (bannerAd.getPriority()) {
                        case 2:
                            bannerAd.bindView(mainAdBanner);
                            break;
                        case 3:
                            bannerAd.bindView(appnextBanner);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // 监听 onresume事件
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(onResumeAction);
        intentFilter.addAction(screenOnInsertAction);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(onResumeReceiver, intentFilter);
        ReportScheduler.getInstance().reportAppOpen();
    }

    final void updateGuidePosition() {
        // Posted so it runs after the pending layout pass, when screen positions are valid.
        addFlagGuideTips.post(new GuidePositionRunnable(this));
    }

    /**
     * Created at instance init, before onCreate passes it to the adapter.
     */
    private DragGridView.DragListener dragListener = new GridDragListener(this);

    @Override
    protected void onRestart() {
        super.onRestart();
        // Skips the refresh when the adapter was never built.
        if (pagerAdapter == null) {
            return;
        }
        // Picks up list changes made while the activity was stopped.
        onAppsUpdated(VirtualAppManager.getInstance().getAppList());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back here clears the spinner overlay and the busy flag, and re-shows the banners
        // that a launch or install hid.
        hideOpenTips();
        busy = false;
        appnextBanner.setVisibility(View.VISIBLE);
        mainAdBanner.setVisibility(View.VISIBLE);
        AdManager.getInstance().preloadAds(this);
        // The warning repeats on every resume on x86 devices.
        if (DeviceIdentity.isX86Abi()) {
            Toast.makeText(this, R.string.x86_unsupport, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The app list is saved on every pause, since the process may be killed any time after it.
        VirtualAppManager.getInstance().saveToDisk();
        VirtualAppManager.getInstance().saveCache();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops list callbacks to this activity, whose views are being torn down.
        VirtualAppManager.getInstance().removeListener(this);
        unregisterReceiver(onResumeReceiver);
        // The ad lock stays set for this activity's whole life; releasing it here lets the next
        // create show ads.
        AppSettings.setAdLocked(false);
        super.onDestroy();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AppItemClickListener(this);

    @Override
    public final void onAppsUpdated(List apps) {
        // Also called from onCreate and onRestart, so the adapter must already exist.
        pagerAdapter.setItems(apps);
        pageIndicator.refresh();
        // The add tile can move when the list changes, so a visible guide is repositioned.
        if (addFlagGuideTips.getVisibility() == View.VISIBLE) {
            updateGuidePosition();
        }
    }

    @Override
    public final void onChanged() {
        // Whenever the manager reports a change, an open picker is closed.
        if (appSelectDialog != null && appSelectDialog.isShowing()) {
            appSelectDialog.dismiss();
        }
    }

    /**
     * This same instance is registered in onCreate and unregistered in onDestroy.
     */
    private DualAppOnResumeReceiver onResumeReceiver = new DualAppOnResumeReceiver();

    static Animation createRotateAnimation() {
        // Pivots at the view's centre and makes one full turn per 1000 ms, repeating forever at
        // linear speed so the spinner never pauses between turns.
        RotateAnimation rotateAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(1000);
        rotateAnim.setRepeatMode(Animation.RESTART);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setInterpolator(new LinearInterpolator());
        return rotateAnim;
    }

    /**
     * Stops the spinner and hides the overlay; onResume and a successful launch call it. Both
     * views are null-checked.
     */
    final void hideOpenTips() {
        if (circleIcon != null) {
            circleIcon.clearAnimation();
        }
        if (openTipsView != null) {
            openTipsView.setVisibility(View.GONE);
        }
    }

    // 删除栏从顶部滑入，延迟后开始
    static void showDelView(MainActivity activity) {
        // The bar starts 55dp above its place, for example -165 px at density 3, and slides down
        // to 0.
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f,
                -ScreenUtils.dpToPx(activity, 55.0f), 0.0f);
        animation.setDuration(400L);
        animation.setInterpolator(new DecelerateInterpolator());
        // Handler() binds to the calling thread's looper, so this must be called on the UI thread;
        // the slide-in starts 200 ms later.
        new Handler().postDelayed(new SlideInRunnable(activity, animation), 200L);
    }

    // 删除栏向上滑出，结束后隐藏
    static void hideDelView(MainActivity activity) {
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f,
                -ScreenUtils.dpToPx(activity, 55.0f));
        animation.setDuration(400L);
        // fillAfter holds the bar offscreen until the end listener sets it GONE.
        animation.setFillAfter(true);
        animation.setAnimationListener(new HideDelViewAnimationListener(activity));
        activity.delView.startAnimation(animation);
    }

    static void openMarket(MainActivity activity) {
        try {
            // Opens this app's Play Store page; setPackage limits the intent to the Play Store
            // app.
            Uri uri = Uri.parse("market://details?id=com.Mellano.Multiple.Accounts.Clone.App");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends an install started from the grid, so the next tap is taken.
     */
    static void onAppInstalled(MainActivity activity, AppInfo appInfo) {
        activity.busy = false;
    }

    static void setDeleteFocus(MainActivity activity, boolean focused) {
        if (focused) {
            // Each call replaces the previous colour filter, so focus and unfocus simply overwrite
            // each other.
            activity.deleteIcon.setColorFilter(activity.getResources().getColor(R.color.Drag_del_focus));
        } else {
            // Opaque white is the unfocused tint.
            activity.deleteIcon.setColorFilter(Color.WHITE);
        }
    }
}
