package com.garrivan.erp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Vertical holder for a chart card built by an adapter. objectsArray keeps the server response
 * the chart was drawn from, so the adapter can read it back later.
 */
public class CustomDataView extends LinearLayout {

    public ArrayList<Object> objectsArray;

    public CustomDataView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public CustomDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }
}
