/*
 * A LinearLayout that, once inflated, finds its child EditText with id editor and attaches a
 * CommentTextWatcher to it. The watcher reads handler and limitEnabled from this layout and writes
 * the static maxLength, so these package-private fields are the state the two classes share.
 */
package com.Mellano.Multiple.Accounts.Clone.App.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.Mellano.Multiple.Accounts.Clone.App.R;

/**
 * Comment editor layout
 */
public class CommentEditorLayout extends LinearLayout {

    /**
     * Editor
     */
    private EditText editText;

    Handler handler = null;

    public CommentEditorLayout(final Context context, final AttributeSet set) {
        super(context, set);

    }

    /**
     * Being static, this is shared by every instance; the watcher sets it to 15 or 200.
     */
    static int maxLength = 200;

    boolean limitEnabled = false;

    private final TextWatcher textWatcher = new CommentTextWatcher(this);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The lookup happens here because inflated children are not yet attached in the
        // constructor.
        editText = (EditText) findViewById(R.id.editor);
        editText.addTextChangedListener(textWatcher);

    }

}
