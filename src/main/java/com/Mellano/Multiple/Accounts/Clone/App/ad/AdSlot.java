package com.Mellano.Multiple.Accounts.Clone.App.ad;

import android.content.Context;
import android.view.View;

/**
 * One ad place on one network. The priority is the network's source number in the settings: 2
 * AdMob, 3 Appnext.
 */
public abstract class AdSlot {
    final AdConfig.AdType adType;
    final String placementId;
    final String slotName;
    private final int priority;

    AdSlot(AdConfig.AdType adType, String placementId, String slotName, int priority) {
        this.adType = adType;
        this.placementId = placementId;
        this.slotName = slotName;
        this.priority = priority;
    }

    public final int getPriority() {
        return priority;
    }

    public abstract void bindView(View view);

    /**
     * Shows a fresh preloaded ad or loads one directly; with preloadedOnly a miss shows nothing
     * and returns false.
     */
    public abstract boolean tryShow(Context context, boolean preloadedOnly);

    /**
     * Preloads an insert; with triggerFallback a failed preload falls back to the other network.
     */
    public abstract void load(Context context, boolean triggerFallback);
}
