package com.dortatix.library.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Drives the "load more" footer row of BaseRecyclerAdapter: its text and busy indicator.
 */
public class LoadMoreView {

    private TextView mTextView;
    private ProgressLayout mProgressLayout;

    private LoadMoreView(Context context, TextView textView, ProgressLayout progressLayout) {
        this.mTextView = textView;
        this.mProgressLayout = progressLayout;
    }

    /**
     * A driver for the footer's views (the context is not needed by it).
     */
    public static LoadMoreView getInstance(Context context, TextView textView, ProgressLayout progressLayout) {
        return new LoadMoreView(context, textView, progressLayout);
    }

    /**
     * Shows the footer as loading.
     */
    public void start() {
        mTextView.setText("加载中...");
        mProgressLayout.setVisibility(View.VISIBLE);
        mProgressLayout.start();
    }
}
