// Plain stand-in for the ad SDK's banner view, written for this project.
// Here a load answers on the main looper with no network: with a placement id it shows a plain
// "Ad" placeholder and reports onAdLoaded then adImpression; without one it reports onError.
package com.appnext.banners;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.appnext.core.AppnextError;

public class BannerView extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String placementId;
    private BannerListener bannerListener;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("placementId".equals(attrs.getAttributeName(i))) {
                    placementId = attrs.getAttributeValue(i);
                }
            }
        }
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    // The app sets the listener after loadAd(), so the listener is read when the answer runs.
    public void loadAd(BannerAdRequest request) {
        mainHandler.post(this::answerLoad);
    }

    private void answerLoad() {
        BannerListener listener = bannerListener;
        if (placementId != null && !placementId.isEmpty()) {
            removeAllViews();
            addView(placeholder(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.onAdLoaded(placementId);
                listener.adImpression();
            }
        } else if (listener != null) {
            listener.onError(new AppnextError("No Ads"));
        }
    }

    private TextView placeholder() {
        TextView text = new TextView(getContext());
        text.setText("Ad");
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.DKGRAY);
        text.setBackgroundColor(Color.LTGRAY);
        return text;
    }
}
