/*
 * Binds the five star ImageViews of a SimpleRatingBar from a source view, by id, into mStar01
 * through mStar05, and unbind clears those fields again. findRequiredView makes binding fail if
 * any of the five ids is missing from the source, and castView checks that each found view is an
 * ImageView.
 */
package com.garrivan.erp.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.garrivan.erp.R;

public class SimpleRatingBar$$ViewBinder<T extends com.garrivan.erp.widget.SimpleRatingBar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.star_01, "field 'mStar01'");
    target.mStar01 = (ImageView) finder.castView(view, R.id.star_01, "field 'mStar01'");
    view = finder.findRequiredView(source, R.id.star_02, "field 'mStar02'");
    target.mStar02 = (ImageView) finder.castView(view, R.id.star_02, "field 'mStar02'");
    view = finder.findRequiredView(source, R.id.star_03, "field 'mStar03'");
    target.mStar03 = (ImageView) finder.castView(view, R.id.star_03, "field 'mStar03'");
    view = finder.findRequiredView(source, R.id.star_04, "field 'mStar04'");
    target.mStar04 = (ImageView) finder.castView(view, R.id.star_04, "field 'mStar04'");
    view = finder.findRequiredView(source, R.id.star_05, "field 'mStar05'");
    target.mStar05 = (ImageView) finder.castView(view, R.id.star_05, "field 'mStar05'");
  }

  @Override public void unbind(T target) {
    // Setting the fields to null drops the references to the views once the target no longer needs
    // them.
    target.mStar01 = null;
    target.mStar02 = null;
    target.mStar03 = null;
    target.mStar04 = null;
    target.mStar05 = null;
  }
}
