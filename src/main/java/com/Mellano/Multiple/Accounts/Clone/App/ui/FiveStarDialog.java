/*
 * A rating dialog with five star images and close, cancel and submit texts. initViews binds the
 * views from dialog_five_star, tags the stars 0 to 4 in order and gives each a StarClickListener,
 * which uses the package-private stars, cancelText, submitText and operationContent to light the
 * stars and show the operation area. Close and cancel log an event and dismiss, while the caller
 * supplies the submit action through setSubmitListener. Touching outside the dialog does not
 * cancel it.
 */
package com.Mellano.Multiple.Accounts.Clone.App.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Mellano.Multiple.Accounts.Clone.App.R;

import java.util.ArrayList;

public final class FiveStarDialog extends Dialog {

    private Context context;

    private TextView closeText;

    TextView cancelText;

    TextView submitText;

    private ImageView star1;

    private ImageView star2;

    private ImageView star3;

    private ImageView star4;

    private ImageView star5;

    private View starContent;

    View operationContent;

    /**
     * A raw list of the five ImageViews in order; each list index equals that star's tag, which
     * StarClickListener relies on.
     */
    ArrayList stars = new ArrayList();

    public FiveStarDialog(Context ctx) {
        super(ctx, R.style.dialog);

        initViews(ctx);
    }

    private void initViews(Context ctx) {
        setContentView(R.layout.dialog_five_star);
        this.context = ctx;

        closeText = (TextView) findViewById(R.id.tv_close);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        submitText = (TextView) findViewById(R.id.tv_submit);

        starContent = findViewById(R.id.ll_star_content);
        operationContent = findViewById(R.id.rl_operation_content);

        star1 = (ImageView) findViewById(R.id.iv_star_1);
        star2 = (ImageView) findViewById(R.id.iv_star_2);
        star3 = (ImageView) findViewById(R.id.iv_star_3);
        star4 = (ImageView) findViewById(R.id.iv_star_4);
        star5 = (ImageView) findViewById(R.id.iv_star_5);

        stars.add(star1);
        stars.add(star2);
        stars.add(star3);
        stars.add(star4);
        stars.add(star5);
        int i = 0;
        for (Object o : stars) {
            ImageView star = (ImageView) o;
            // The tags are Integers 0 to 4, which StarClickListener parses back through toString.
            star.setTag(i++);
            star.setOnClickListener(new StarClickListener(this));
        }


        closeText.setOnClickListener(new FiveStarCloseListener(this));

        cancelText.setOnClickListener(new FiveStarCancelListener(this));

        setCanceledOnTouchOutside(false);
    }



    /**
     * Replaces any earlier submit listener; submitText exists once the constructor has run.
     */
    public final void setSubmitListener(final android.view.View.OnClickListener onClickListener) {
        submitText.setOnClickListener(onClickListener);
    }

}
