/*
 * Shows a titleless dialog built from the dialog_common layout. The Builder only stores values;
 * nothing is inflated until show(), which creates a new dialog on each call, so one Builder can
 * show several copies. Buttons are optional: the title and message always fill their views, while
 * a button appears only if its text was set.
 */
package com.ralnerio.www.tlh.view.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralnerio.www.tlh.R;

/** A title, a message and up to two buttons; a button closes the dialog and runs its listener. */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        /**
         * Defaults to true, so a tap outside closes the dialog unless the caller turns this off.
         */
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A null text hides this button. A null listener leaves a button that only closes the
         * dialog.
         */
        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public CommonDialog show() {
            CommonDialog dialog = new CommonDialog(context);
            // Must come before setContentView, because Android rejects window feature requests
            // once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Inflated with no parent, so layout params on the layout's root are not resolved
            // against any container.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
            dialog.setContentView(view);
            ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(title);
            ((TextView) view.findViewById(R.id.tv_dialog_message)).setText(message);
            button(dialog, (TextView) view.findViewById(R.id.tv_dialog_positive), positiveText, positiveListener);
            button(dialog, (TextView) view.findViewById(R.id.tv_dialog_negative), negativeText, negativeListener);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.show();
            return dialog;
        }

        private static void button(final Dialog dialog, TextView button, String text, final View.OnClickListener listener) {
            // Only null hides the button; an empty string still shows an empty, clickable button.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(v -> {
                // Dismisses before calling the listener, so the dialog closes even when no
                // listener is set or the listener throws.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            });
        }
    }
}
