/*
 * A horizontal five-star rating view. It inflates a star layout, binds the five star views through
 * ButterKnife and copies them into an array in display order, so setStar can style stars by index.
 * setStar first resets every star to the unselected background, then marks the first star entries
 * as selected.
 */
package com.garrivan.erp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garrivan.erp.R;

public class SimpleRatingBar extends LinearLayout {

    @Bind(R.id.star_01)
    ImageView mStar01;
    @Bind(R.id.star_02)
    ImageView mStar02;
    @Bind(R.id.star_03)
    ImageView mStar03;
    @Bind(R.id.star_04)
    ImageView mStar04;
    @Bind(R.id.star_05)
    ImageView mStar05;

    /**
     * Stars in display order, filled by initViews after binding.
     */
    final ImageView[] IMAGE_VIEWS=new ImageView[5];

    public SimpleRatingBar(Context context) {
        super(context);
        initViews(context);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_simple_rating_bar, null, false);
        // Binding must run before the array is filled; otherwise the array would hold nulls.
        ButterKnife.bind(this, view);
        IMAGE_VIEWS[0] = mStar01;
        IMAGE_VIEWS[1] = mStar02;
        IMAGE_VIEWS[2] = mStar03;
        IMAGE_VIEWS[3] = mStar04;
        IMAGE_VIEWS[4] = mStar05;
        this.addView(view);
    }

    /**
     * For example, star 3 leaves indices 0 to 2 selected and 3 and 4 unselected, while star 0 or
     * below leaves all five unselected.
     */
    public void setStar(int star) {
        for (int i = 0; i < 5; ++i) {
            IMAGE_VIEWS[i].setBackgroundResource(R.drawable.room_unselect);
        }
        if (star >= 1) {
            for (int i = 0; i < star; ++i) {
                IMAGE_VIEWS[i].setBackgroundResource(R.drawable.room_select);
            }
        }
    }
}
