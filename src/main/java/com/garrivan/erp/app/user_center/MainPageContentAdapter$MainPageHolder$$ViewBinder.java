/*
 * Finds the five views of one main page cell by id in the source and stores them in the holder's
 * fields. Four of them are cast to ImageView, TextView or LinearLayout. The outer item is kept as
 * a plain View, so it needs no cast. unbind sets every field back to null, so the holder no longer
 * references the cell's views.
 */
package com.garrivan.erp.app.user_center;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrivan.erp.R;

public class MainPageContentAdapter$MainPageHolder$$ViewBinder<T extends MainPageContentAdapter.MainPageHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_page_item, "field 'mItemView'");
    target.mItemView = view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIconView'");
    target.mIconView = (ImageView) finder.castView(view, R.id.icon, "field 'mIconView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = (TextView) finder.castView(view, R.id.title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.desc, "field 'mDescTextView'");
    target.mDescTextView = (TextView) finder.castView(view, R.id.desc, "field 'mDescTextView'");
    view = finder.findRequiredView(source, R.id.list_item, "field 'mListItemView'");
    target.mListItemView = (LinearLayout) finder.castView(view, R.id.list_item, "field 'mListItemView'");
  }

  @Override public void unbind(T target) {
    target.mItemView = null;
    target.mIconView = null;
    target.mTitleTextView = null;
    target.mDescTextView = null;
    target.mListItemView = null;
  }
}
