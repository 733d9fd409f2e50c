package com.garrivan.erp.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Builds a material (AppCompat) alert dialog in steps: build with a title and a content view or
 * message, add the buttons, then show. A null title leaves the dialog without a title. Either
 * button closes the dialog; a null listener just closes it.
 */
public class MaterialDialogHelper {

    private final Context mContext;
    private AlertDialog.Builder mBuilder;

    public MaterialDialogHelper(Context context) {
        mContext = context;
    }

    public void build(String title, View view) {
        mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.setTitle(title);
        mBuilder.setView(view);
    }

    public void build(String title, String message) {
        mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.setTitle(title);
        mBuilder.setMessage(message);
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        mBuilder.setPositiveButton(text, listener);
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        mBuilder.setNegativeButton(text, listener);
    }

    public AlertDialog show() {
        return mBuilder.show();
    }
}
