package com.garrivan.erp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * Placeholder row of a chart list. It loads the chart's data itself and, once a non-empty
 * response is in networkObject, asks the adapter to redraw, so the adapter can put the chart in
 * its place. An empty response shows "未找到数据"; a failure shows a retry text that reloads on
 * tap.
 */
public class ListLoadingView extends LinearLayout implements AsyncWebService.AsyncWebServiceDelegate {

    /** The server response; null until a non-empty one has arrived. */
    public ArrayList<Object> networkObject;

    private ProgressBar mProgressBar;
    private TextView mHintTextView;

    private BaseExpandableListAdapter mAdapter;
    private String mFunctionType;
    private Map<String, Object> mParameters;

    public ListLoadingView(Context context) {
        super(context);
        initViews(context);
    }

    public ListLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        mProgressBar = new ProgressBar(context);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mHintTextView = new TextView(context);
        mHintTextView.setVisibility(View.GONE);
        addView(mHintTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Requests functionType from the ERP interface with the given parameters (null for none) and
     * notifies adapter when a non-empty response has arrived.
     */
    public void fromNetworkGetData(BaseExpandableListAdapter adapter, String functionType, Map<String, Object> parameters) {
        mAdapter = adapter;
        mFunctionType = functionType;
        mParameters = parameters;
        startQuery();
    }

    private void startQuery() {
        showLoading();

        AsyncCommonWebService asyncService = new AsyncCommonWebService(getContext());
        asyncService.setDelegate(this);
        OperationInfoHelper operationInfo = new OperationInfoHelper(getContext());
        operationInfo.setInterfaceType(OperationInfoHelper.InterfaceTypeERP);
        operationInfo.setFunctionType(mFunctionType);
        operationInfo.setOrderType(OperationInfoHelper.OrderTypeDisorder);
        if (mParameters != null) {
            for (Map.Entry<String, Object> entry : mParameters.entrySet()) {
                operationInfo.setParameter(entry.getKey(), entry.getValue());
            }
        }
        asyncService.startConnect(operationInfo);
    }

    private void showLoading() {
        setOnClickListener(null);
        setClickable(false);
        mProgressBar.setVisibility(View.VISIBLE);
        mHintTextView.setVisibility(View.GONE);
    }

    private void showHint(String text) {
        mProgressBar.setVisibility(View.GONE);
        mHintTextView.setVisibility(View.VISIBLE);
        mHintTextView.setText(text);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResultComplete(int tag, Object object, Object result) {
        if (result instanceof ArrayList && ((ArrayList<Object>) result).size() > 0) {
            networkObject = (ArrayList<Object>) result;
            showHint("加载完成");
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            showHint("未找到数据");
        }
    }

    @Override
    public void onFailureComplete(int tag, Object object, Exception error) {
        showHint("加载失败，点击重试");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startQuery();
            }
        });
    }
}
