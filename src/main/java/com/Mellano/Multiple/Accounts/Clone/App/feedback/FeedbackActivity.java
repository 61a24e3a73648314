/*
 * Shows a text box for user feedback and uploads the text through HttpClient as a request module,
 * with a spinning icon while the upload runs. A tap on send goes through SendClickListener to
 * sendFeedback. That method checks the network and the text, stores the text in the static
 * lastMessage and queues a FeedbackRequest. FeedbackRequest reads lastMessage when it builds its
 * JSON, so the field must be set before the request is handed over. The reply returns through
 * ForwardingCallback to FeedbackResponseCallback, which stops the spinner and, on failure, clears
 * lastMessage.
 */
package com.Mellano.Multiple.Accounts.Clone.App.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.Mellano.Multiple.Accounts.Clone.App.R;
import com.Mellano.Multiple.Accounts.Clone.App.net.HttpClient;
import com.Mellano.Multiple.Accounts.Clone.App.net.HttpModule;
import com.Mellano.Multiple.Accounts.Clone.App.application.SuperBoostApplication;
import com.Mellano.Multiple.Accounts.Clone.App.base.BaseActivity;
import com.Mellano.Multiple.Accounts.Clone.App.util.CpuHelper;
import com.Mellano.Multiple.Accounts.Clone.App.util.inject.InjectView;
import com.Mellano.Multiple.Accounts.Clone.App.util.inject.ViewInjector;
import com.ludashi.framework.utils.NetworkUtils;
import com.ludashi.framework.utils.callback.Callback;
import com.ludashi.framework.utils.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {
    // バックボタン
    @InjectView(viewId = R.id.nav_back)
    View backButton;

    // 送信ボタン
    @InjectView(viewId = R.id.btn_send)
    Button sendButton;

    // フィードバックエディタ
    @InjectView(viewId = R.id.editor)
    EditText editor;

    // アニメーション用サークル
    @InjectView(viewId = R.id.iv_circle)
    ImageView circleIcon;

    // 送信中アニメーションビュー
    @InjectView(viewId = R.id.ll_sending_tips)
    View sendingTips;

    // レスポンス
    Callback feedbackCallback = new FeedbackResponseCallback(this);

    // 前回送信したメッセージ
    static String lastMessage;


    // 作成
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // レイアウトセット
        setContentView(R.layout.activity_feedback);
        // ビューインジェクト
        ViewInjector.inject(this);

        // リスナー
        backButton.setOnClickListener(new BackClickListener(this));
        sendButton.setOnClickListener(new SendClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any spinner and sending banner left over, each time the screen comes back to the
        // foreground.
        resetSendingState();
    }

    // "戻る"キー処理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen directly and reports the event as handled; other keys get
        // the default handling.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    // インテント作成
    public static Intent createIntent() {
        return new Intent(SuperBoostApplication.getInstance(), FeedbackActivity.class);
    }


    /**
     * The null checks skip any view field that injection left empty.
     */
    final void resetSendingState() {
        if(circleIcon != null) {
            circleIcon.clearAnimation();
        }
        if(sendingTips != null) {
            sendingTips.setVisibility(View.GONE);
        }
    }

    /**
     * Rejects the send with a toast, and queues nothing, when there is no network, the trimmed
     * text is empty, or the text matches the last sent text.
     */
    final void sendFeedback(Callback callback) {
        if(!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(this, getString(R.string.network_send_error), Toast.LENGTH_SHORT).show();
        } else {
            String msg = editor.getText().toString().trim();
            if(TextUtils.isEmpty(msg)) {
                Toast.makeText(this, getString(R.string.empty_feedback), Toast.LENGTH_SHORT).show();
            } else if(msg.equalsIgnoreCase(lastMessage)){
                Toast.makeText(this, getString(R.string.dupfeedback), Toast.LENGTH_SHORT).show();
            } else {
                // Set before the request is built, because FeedbackRequest takes the message from
                // this field and not from its constructor.
                lastMessage = msg;
                InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                // The given callback is wrapped in a ForwardingCallback, which passes the response
                // on unchanged.
                FeedbackRequest feedbackRequest = new FeedbackRequest(new ForwardingCallback(this, callback));
                HttpClient.getInstance().requestModule(feedbackRequest);
                sendingTips.setVisibility(View.VISIBLE);
                // Pivots on the view's centre (0.5 of its own width and height). It makes one full
                // turn per 1000 ms, and the INFINITE repeat count keeps it spinning until
                // clearAnimation.
                RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                rotateAnimation.setDuration(1000L);
                rotateAnimation.setRepeatMode(Animation.RESTART);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                circleIcon.startAnimation(rotateAnimation);
            }
        }
    }
    
    
    /**
     * Request module that HttpClient asks for a name, a JSON body and a reply handler. It holds
     * only the callback, and the message comes from lastMessage.
     */
    public static final class FeedbackRequest implements HttpModule {
        private Callback callback;

        public FeedbackRequest(Callback callback) {
            this.callback = callback;
        }

        @Override
		public final String getModuleName() {
            return "uploadUserFeedback";
        }

        @Override
		public final JSONObject getModuleData() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("firmware_info", "");
                jsonObject.put("sys_version", Build.VERSION.RELEASE);
                jsonObject.put("screen_resolution", "");
                jsonObject.put("cpu_core", CpuHelper.countCpuDirs());
                jsonObject.put("cpu_model", CpuHelper.getCpuDescription());
                jsonObject.put("cpu_freq", CpuHelper.getCpuFrequency());
                jsonObject.put("cpu_hd", CpuHelper.getHardwareName());
                jsonObject.put("message", lastMessage);
                jsonObject.put("gpu", "");
            } catch (JSONException e) {
                LogUtil.error("FeedbackModule", Log.getStackTraceString(e));
            }
            return jsonObject;
        }

        @Override
		public final boolean onResult(boolean result, JSONObject jsonObject) {
            if (callback != null) {
                callback.call(jsonObject);
            }
            return true;
        }
    }
    
}
