/*
 * Wraps a fixed layout in a plain Dialog whose own window title is turned off, so setTitle writes
 * to the layout's title view. Callers set the adapter and the click listener; a row tap always
 * dismisses the dialog and then passes the position to the listener, if one is set.
 */
package com.garrivan.erp.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrivan.erp.R;

/**
 * Dialog with a title, a line under it and a single-column list. Tapping a row closes the dialog
 * and reports the row's position.
 */
public class SimpleListDialog extends Dialog {

    /**
     * Receives only the adapter position of the tapped row.
     */
    public interface onSimpleListItemClickListener {
        void onItemClick(int position);
    }

    private TextView mTitleView;
    private View mTitleLine;
    private ListView mListView;
    private onSimpleListItemClickListener mListener;

    public SimpleListDialog(Context context) {
        super(context);
        // Must come before setContentView; window features cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_simple_list_dialog);
        mTitleView = (TextView) findViewById(R.id.widget_simple_list_dialog_title);
        mTitleLine = findViewById(R.id.widget_simple_list_dialog_title_line);
        mListView = (ListView) findViewById(R.id.widget_simple_list_dialog_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed first, so a tap without a listener still closes it.
                dismiss();
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overridden because the window title is disabled; the text goes into the layout's own
        // title view.
        mTitleView.setText(title);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setTitleLineVisibility(int visibility) {
        mTitleLine.setVisibility(visibility);
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setOnSimpleListItemClickListener(onSimpleListItemClickListener listener) {
        mListener = listener;
    }
}
