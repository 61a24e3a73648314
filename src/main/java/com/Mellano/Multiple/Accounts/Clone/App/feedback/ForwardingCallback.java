/*
 * Callback that casts the result to JSONObject and passes it to the wrapped callback; it does
 * nothing when that callback is null.
 */
package com.Mellano.Multiple.Accounts.Clone.App.feedback;

import com.ludashi.framework.utils.callback.Callback;

import org.json.JSONObject;

final class ForwardingCallback implements Callback {
    final FeedbackActivity activity;
    final Callback callback;

    ForwardingCallback(FeedbackActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final Object call(Object result) {
        JSONObject response = (JSONObject)result;
        if(callback != null) {
            callback.call(response);
        }
        return null;
    }
}
