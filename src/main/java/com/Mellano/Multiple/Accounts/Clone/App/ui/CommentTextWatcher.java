/*
 * Watches the comment editor's text and, after each change, notifies the layout's handler and
 * adjusts the shared length limit. Only afterTextChanged does any work; the other two callbacks
 * are empty.
 */
package com.Mellano.Multiple.Accounts.Clone.App.ui;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

import com.Mellano.Multiple.Accounts.Clone.App.util.EmojiChecker;

/**
 * Text watcher
 */
final class CommentTextWatcher implements TextWatcher {

    final CommentEditorLayout layout;

    CommentTextWatcher(final CommentEditorLayout editorLayout) {
        layout = editorLayout;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // With no handler set nothing is sent; otherwise any non-empty text posts a message whose
        // what is 12.
        if (layout.handler == null) {
            // do nothing
        } else {
            if (s.toString().length() > 0) {
                final Message msg = new Message();
                msg.what = 12;
                layout.handler.sendMessage(msg);
            }
        }

        // With the limit on, text that EmojiChecker reports as containing emoji sets the static
        // maxLength to 15, otherwise to 200; with the limit off, maxLength keeps its current
        // value.
        if (layout.limitEnabled) {
            if (EmojiChecker.containsEmoji(s.toString())) {
                CommentEditorLayout.maxLength = 15;
            } else {
                CommentEditorLayout.maxLength = 200;
            }
        }

    }
}
