/*
 * Handles a tap on a star. The star's tag gives its index, which sets how many stars are lit,
 * reveals the operation area and chooses between the submit and feedback actions.
 */
package com.Mellano.Multiple.Accounts.Clone.App.ui;

import android.view.View;
import android.widget.ImageView;

import com.Mellano.Multiple.Accounts.Clone.App.R;
import com.Mellano.Multiple.Accounts.Clone.App.util.statistics.StatisticsManager;

final class StarClickListener implements View.OnClickListener {
    final FiveStarDialog dialog;

    StarClickListener(FiveStarDialog fiveStarDialog) {
        dialog = fiveStarDialog;
    }

    @Override
    public final void onClick(View v) {
        int index = Integer.parseInt(v.getTag().toString());
        // An index beyond the list is ignored.
        if (index < dialog.stars.size()) {
            // Greys every star, then fills 0..index yellow, so tapping the third star (index 2)
            // lights three.
            for (Object o : dialog.stars) {
                ImageView s = (ImageView) o;
                s.setBackgroundResource(R.drawable.five_star_g);
            }
            for (int j = 0; j <= index; j++) {
                ImageView s = (ImageView) dialog.stars.get(j);
                s.setBackgroundResource(R.drawable.five_star_y);
            }
            dialog.operationContent.setVisibility(View.VISIBLE);

            // Only the last star, five of five, sends the five_star_click event, hides cancel and
            // shows the submit label; any lower rating shows cancel and the feedback label.
            if (index == dialog.stars.size() - 1) {
                StatisticsManager.getInstance().sendStatistics("five_star_praise", "five_star_click", false);
                dialog.cancelText.setVisibility(View.GONE);
                dialog.submitText.setText(R.string.submit);
            } else {
                dialog.cancelText.setVisibility(View.VISIBLE);
                dialog.submitText.setText(R.string.feedback);
            }
        }
    }
}
