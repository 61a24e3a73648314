/*
 * Handles the reply to a feedback upload on the activity: it stops the sending spinner, then shows
 * a success or a failure toast.
 */
package com.Mellano.Multiple.Accounts.Clone.App.feedback;

import android.widget.Toast;

import com.Mellano.Multiple.Accounts.Clone.App.R;
import com.Mellano.Multiple.Accounts.Clone.App.application.SuperBoostApplication;
import com.ludashi.framework.utils.callback.Callback;

import org.json.JSONObject;

final class FeedbackResponseCallback implements Callback {
    final FeedbackActivity activity;

    FeedbackResponseCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object call(Object result) {
        JSONObject response = (JSONObject)result;
        // Nothing is touched once the activity is finishing or destroyed, so a late reply leaves
        // lastMessage as it is.
        if(!activity.isFinishing() && !activity.wasDestroyed()) {
            activity.resetSendingState();
            // A reply counts as delivered when it has an errno key. A null reply, or one without
            // that key, is a failure.
            if(response == null || !response.has("errno")) {
                // Forgetting the failed text lets the same text be sent again.
                FeedbackActivity.lastMessage = null;
                Toast.makeText(SuperBoostApplication.getInstance(), activity.getString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(SuperBoostApplication.getInstance(), activity.getString(R.string.feedback_suc), Toast.LENGTH_SHORT).show();
                // On success lastMessage stays set, so the same text is still refused as a
                // duplicate.
                activity.onBackPressed();
            }
        }
        return null;
    }
}
