/*
 * Finds the serial number, company, rating bar and city views inside one inflated list row by id
 * and stores them in the row holder's fields. Each lookup is required, so a row layout missing any
 * of these ids fails when the holder is built rather than later when getView fills it. unbind
 * clears all four references.
 */
package com.garrivan.erp.app.marketing_center;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrivan.erp.R;
import com.garrivan.erp.widget.SimpleRatingBar;

public class CMCustomerProfileActivity$CMCustomerProfileAdapter$ViewHolder$$ViewBinder<T extends CMCustomerProfileActivity.CMCustomerProfileAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.serial_number, "field 'mSerialNumberTextView'");
    target.mSerialNumberTextView = finder.castView(view, R.id.serial_number, "field 'mSerialNumberTextView'");
    view = finder.findRequiredView(source, R.id.company, "field 'mCompanyTextView'");
    target.mCompanyTextView = finder.castView(view, R.id.company, "field 'mCompanyTextView'");
    view = finder.findRequiredView(source, R.id.rating_bar, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.rating_bar, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.city, "field 'mCityTextView'");
    target.mCityTextView = finder.castView(view, R.id.city, "field 'mCityTextView'");
  }

  @Override
  public void unbind(T target) {
    target.mSerialNumberTextView = null;
    target.mCompanyTextView = null;
    target.mRatingBar = null;
    target.mCityTextView = null;
  }
}
