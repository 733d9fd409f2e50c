/*
 * Shows pump devices in a selectable list, one row per device with its number, type and model. The
 * adapter holds the caller's list itself; setListInfo refills that list and redraws. getView
 * recycles rows through a tag-held holder and substitutes fallback text when the type or model is
 * empty.
 */
package com.garrivan.erp.app.orderManage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrivan.erp.R;
import com.garrivan.erp.app.orderManage.model.SelectPumpDeviceModel;

import java.util.ArrayList;

/**
 * 选择泵送设备适配器
 */
public class SelectPumpDeviceAdaper extends BaseAdapter {

    private ArrayList<SelectPumpDeviceModel>arrayList;

    private Context mContext;

    /**
     * The list is kept by reference, so later changes made through setListInfo also change the
     * caller's list, and the list must not be null because getCount reads its size.
     */
    public SelectPumpDeviceAdaper(Context context, ArrayList<SelectPumpDeviceModel> orderLists){
        arrayList = orderLists;
        mContext = context;
    }

    /**
     * Null input leaves an empty list, and notifyDataSetChanged runs in both cases.
     */
    public void setListInfo(ArrayList<SelectPumpDeviceModel> orderLists){
        arrayList.clear();
        if(orderLists != null){
            arrayList.addAll(orderLists);
        }
        notifyDataSetChanged();
    }

    public ArrayList<SelectPumpDeviceModel> getListValue(){
        return arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint("InflateParams") @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewItemHolder mHolder;
        if (view == null) {
            mHolder = new ViewItemHolder();
            // Inflation and view lookup happen only when no recycled row is offered; otherwise the
            // holder comes back from the tag.
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_select_pump_device,null);
            mHolder.sbbhTextView = (TextView) view.findViewById(R.id.adapter_select_pump_device_sbbh);
            mHolder.sbzlTextView = (TextView) view.findViewById(R.id.adapter_select_pump_device_sbzl);
            mHolder.sbxhTextView = (TextView) view.findViewById(R.id.adapter_select_pump_device_sbxh);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewItemHolder) view.getTag();
        }
        SelectPumpDeviceModel model = arrayList.get(i);
        mHolder.sbbhTextView.setText(model.SBBH);
        // An empty type shows 未知 and an empty model shows 无; both fields must be non-null, because
        // equals is called on them.
        if(model.SBZL.equals("")){
            mHolder.sbzlTextView.setText("未知");
        }else{
            mHolder.sbzlTextView.setText(model.SBZL);
        }

        if(model.SBXH.equals("")){
            mHolder.sbxhTextView.setText("无");
        }else{
            mHolder.sbxhTextView.setText(model.SBXH);
        }

        return view;
    }

    public class ViewItemHolder {
        public TextView sbbhTextView;
        public TextView sbzlTextView;
        public TextView sbxhTextView;
    }
}
