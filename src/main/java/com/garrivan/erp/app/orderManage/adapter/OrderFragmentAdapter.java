/*
 * Binds order models to list rows showing order number, project, pour site, start time, planned
 * volume, grade, pour method and a status label. The adapter shares the caller's list:
 * setAdapterList replaces its contents and addAdapterList appends to it. Neither call triggers a
 * redraw, so callers must call notifyDataSetChanged afterwards. getView recycles rows through a
 * tag-held holder and turns the numeric status code into text.
 */
package com.garrivan.erp.app.orderManage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrivan.erp.R;
import com.garrivan.erp.app.orderManage.model.OrderFragmentModel;

import java.util.ArrayList;

/**
 *  工程订单展示适配器
 */
public class OrderFragmentAdapter extends BaseAdapter{


    /**
     * This is the same list object the constructor received; it must not be null, because getCount
     * reads its size.
     */
    private ArrayList<OrderFragmentModel> arrayList;
    private Context mContext;

    public OrderFragmentAdapter(Context context, ArrayList<OrderFragmentModel> orderListArrayList){
        mContext = context;
        arrayList = orderListArrayList;
    }

    /**
     * Clears the list, then copies in the new items; a null argument yields an empty list.
     */
    public void setAdapterList(ArrayList<OrderFragmentModel> listInfo){
        arrayList.clear();
        if (listInfo != null) arrayList.addAll(listInfo);
    }

    /**
     * Appends after the existing items, so repeated calls accumulate rows; a null argument adds
     * nothing.
     */
    public void addAdapterList(ArrayList<OrderFragmentModel> listInfo){
        if (listInfo != null) arrayList.addAll(listInfo);
    }

    public ArrayList<OrderFragmentModel> getListValue(){
        return arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewItemHolder mHolder;
        // Text views are looked up once per inflated row and cached in the holder kept as the
        // view's tag.
        if (view == null) {
            mHolder = new ViewItemHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_order_fragment,null);
            mHolder.ddbhTextView = (TextView)view.findViewById(R.id.order_fragment_adapter_ddbh);
            mHolder.cgmcTextView = (TextView)view.findViewById(R.id.order_fragment_adapter_cgmc);
            mHolder.sgbwTextView = (TextView)view.findViewById(R.id.order_fragment_adapter_sgbw);
            mHolder.kpsjTextView = (TextView)view.findViewById(R.id.order_fragment_adapter_kpsj);
            mHolder.jhflTextView = (TextView)view.findViewById(R.id.order_fragment_adapter_jhfl);
            mHolder.qddjTextView = (TextView)view.findViewById(R.id.order_fragment_adapter_qddj);
            mHolder.jzfsTextView = (TextView)view.findViewById(R.id.order_fragment_adapter_jzfs);
            mHolder.ddztTextView = (TextView)view.findViewById(R.id.order_fragment_adapter_ddzt);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewItemHolder) view.getTag();
        }
        OrderFragmentModel model = arrayList.get(position);
        mHolder.ddbhTextView.setText(model.DHDBH);
        mHolder.cgmcTextView.setText(model.GCMC);
        mHolder.sgbwTextView.setText("施工部位：" + model.SGBW);
        mHolder.kpsjTextView.setText("开盘时间：" + model.JHKGSJ);
        // The planned volume is framed as text, so a JHFL of 12 shows as 计划12方.
        mHolder.jhflTextView.setText("计划" + model.JHFL + "方");
        mHolder.qddjTextView.setText(model.QDDJ);
        mHolder.jzfsTextView.setText(model.JZFS);

        // Maps status codes -1 through 4 to labels, and any other value, such as 5, shows 状态未知;
        // DDZT must be non-null because equals is called on it.
        String ddztString = model.DDZT;
        if(ddztString.equals("-1")){
            ddztString = "已作废";
        }else if(ddztString.equals("0")){
            ddztString = "审核中";
        }else if(ddztString.equals("1")){
            ddztString = "已审核";
        }else if(ddztString.equals("2")){
            ddztString = "待生产";
        }else if(ddztString.equals("3")){
            ddztString = "生产中";
        }else if(ddztString.equals("4")){
            ddztString = "已完成";
        }else{
            ddztString = "状态未知";
        }
        mHolder.ddztTextView.setText(ddztString);
        return view;
    }

    public class ViewItemHolder {
        public TextView ddbhTextView;
        public TextView cgmcTextView;
        public TextView sgbwTextView;
        public TextView kpsjTextView;
        public TextView jhflTextView;
        public TextView qddjTextView;
        public TextView jzfsTextView;
        public TextView ddztTextView;
    }
}
