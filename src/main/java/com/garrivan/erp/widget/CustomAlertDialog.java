/*
 * Builds a title-less dialog from a fixed layout, puts the message in it, ties its cancel and
 * confirm buttons to the listener, then shows the dialog and returns it so the caller can close it
 * in code.
 */
package com.garrivan.erp.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garrivan.erp.R;

/**
 * Confirm dialog with a message and two buttons. Either button closes the dialog before its
 * callback runs.
 */
public class CustomAlertDialog {

    /**
     * A null listener is allowed; the buttons then only close the dialog.
     */
    public interface DialogClickListener {
        void confirm();

        void cancel();
    }

    public static Dialog showSelectDialog(Context context, String message, final DialogClickListener listener) {
        final Dialog dialog = new Dialog(context);
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.widget_custom_alert_dialog);

        TextView messageView = (TextView) dialog.findViewById(R.id.widget_custom_alert_dialog_message);
        messageView.setText(message);

        dialog.findViewById(R.id.widget_custom_alert_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
        dialog.findViewById(R.id.widget_custom_alert_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.confirm();
                }
            }
        });
        // Returned already showing.
        dialog.show();
        return dialog;
    }
}
