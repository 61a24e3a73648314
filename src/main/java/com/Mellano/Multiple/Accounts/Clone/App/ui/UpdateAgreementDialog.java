/*
 * A dialog with a title image, a title, a scrolling description and two buttons, built from
 * dialog_update_agreement in the constructor. showType 0 makes it an update prompt that shows
 * UpdateManager's update info and a visible cancel button. Any other value makes it a guide notice
 * with the first-guide text and only the acknowledge button. The caller supplies click handling
 * through setCancelListener and setKnowListener.
 */
package com.Mellano.Multiple.Accounts.Clone.App.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Mellano.Multiple.Accounts.Clone.App.R;
import com.Mellano.Multiple.Accounts.Clone.App.update.UpdateManager;

public final class UpdateAgreementDialog extends Dialog {

    private Context context;

    private ImageView titleBackground;

    private TextView titleText;

    private TextView descText;

    private View cancelButton;

    private View knowButton;

    public UpdateAgreementDialog(Context ctx, int showType) {
        super(ctx, R.style.dialog);
        setContentView(R.layout.dialog_update_agreement);
        this.context = ctx;

        titleBackground = (ImageView) findViewById(R.id.iv_title_bg);
        titleText = (TextView) findViewById(R.id.tv_title);
        descText = (TextView) findViewById(R.id.tv_desc);
        cancelButton = findViewById(R.id.btn_cancel);
        knowButton = findViewById(R.id.btn_i_know);

        // The scrolling movement method lets long text scroll inside the TextView; both branches
        // below then replace the text.
        descText.setText(R.string.first_guide_text);
        descText.setMovementMethod(ScrollingMovementMethod.getInstance());
        setCanceledOnTouchOutside(false);

        if (showType == 0) {
            titleText.setText(R.string.update_dialog_title);
            titleBackground.setBackgroundResource(R.drawable.update_icon);
            cancelButton.setVisibility(View.VISIBLE);
            ((TextView) knowButton).setText(R.string.update_btn_title);
            descText.setText(UpdateManager.getInstance().getUpdateInfo());
        } else {
            titleText.setText(R.string.launcher_folder_name);
            titleBackground.setBackgroundResource(R.drawable.guide_tips_icon);
            cancelButton.setVisibility(View.GONE);
            ((TextView) knowButton).setText(R.string.i_know);
            descText.setText(R.string.first_guide_text);
        }
    }

    /**
     * When showType is not 0 the cancel button is gone, so this listener gets no clicks.
     */
    public final void setCancelListener(android.view.View.OnClickListener onClickListener) {
        cancelButton.setOnClickListener(onClickListener);
    }

    public final void setKnowListener(android.view.View.OnClickListener onClickListener) {
        knowButton.setOnClickListener(onClickListener);
    }
}
