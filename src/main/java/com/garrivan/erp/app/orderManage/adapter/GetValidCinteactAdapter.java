/*
 * Adapts a list of contract models to list rows, showing each contract's number, name and
 * remaining volume. The adapter keeps the list it is given rather than a copy, so setListInfo
 * empties and refills the caller's list and then asks the view to redraw. getView reuses row views
 * through a holder stored as each view's tag.
 */
package com.garrivan.erp.app.orderManage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrivan.erp.R;
import com.garrivan.erp.app.orderManage.model.GetValidContractModel;

import java.util.ArrayList;

/**
 * 合同适配器
 */
public class GetValidCinteactAdapter extends BaseAdapter{


    private ArrayList<GetValidContractModel>arrayList;

    private Context mContext;

    /**
     * orderLists must be non-null, because getCount calls size on it directly.
     */
    public GetValidCinteactAdapter(Context context, ArrayList<GetValidContractModel> orderLists){
        arrayList = orderLists;
        mContext = context;
    }

    /**
     * A null argument leaves the list empty instead of failing, and the redraw is requested either
     * way.
     */
    public void setListInfo(ArrayList<GetValidContractModel> orderLists){
        arrayList.clear();
        if(orderLists != null){
            arrayList.addAll(orderLists);
        }
        notifyDataSetChanged();
    }

    public ArrayList<GetValidContractModel> getListValue(){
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

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewItemHolder mHolder;
        // The layout is inflated and the three text views looked up only for a new row; recycled
        // rows get their holder back from the tag.
        if (view == null) {
            mHolder = new ViewItemHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_get_valid_contract,null);
            mHolder.titleTextView = (TextView) view.findViewById(R.id.adapter_get_valid_contract_title);
            mHolder.otherTextView = (TextView) view.findViewById(R.id.adapter_get_valid_contract_other);
            mHolder.syflTextView = (TextView) view.findViewById(R.id.adapter_get_valid_contract_syfl);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewItemHolder) view.getTag();
        }
        GetValidContractModel model = arrayList.get(i);
        mHolder.titleTextView.setText(model.HTBH);
        mHolder.otherTextView.setText(model.HTMC);
        // The remaining volume is wrapped in text, so an SYFL of 30 shows as 剩余30方.
        mHolder.syflTextView.setText("剩余" + model.SYFL + "方");
        return view;
    }

    public class ViewItemHolder {
        public TextView titleTextView;
        public TextView otherTextView;
        public TextView syflTextView;
    }
}
