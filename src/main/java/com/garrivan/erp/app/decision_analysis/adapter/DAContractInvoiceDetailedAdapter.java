/*
 * Shows contract delivery-note records in a plain list, one row per map. The backing list is
 * filled by replacing or appending methods; setDataArrayList, clearAddDataArrayList and removeItem
 * refresh the view themselves, while setAdapterList and addAdapterList leave that to the caller.
 * Each row reads its fields by key, turns missing text into "未知" and a missing volume into "0",
 * and shows the truck's sequence number or, when that is missing, a truck icon.
 */
package com.garrivan.erp.app.decision_analysis.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;

import java.util.ArrayList;

/**
 * 合同发货情况详情 列表适配器
 */
public class DAContractInvoiceDetailedAdapter extends BaseAdapter {
    
    public class ViewItemHolder {	
    	public TextView titleTextView;
    	public Drawable titleBackground;
    	public TextView plateNumberTextView;
    	public TextView DriverTextView;
    	public TextView deliveryTimeTextView;
    	public TextView deliveryStateTextView;
    	public TextView deliveryExplainTextView;
    	public TextView rollingPlanNumTextView;
    }
    
	/**
	 * Created once in the constructor and never replaced; other lists are copied into it element
	 * by element, so getArrayList returns this live list.
	 */
	private ArrayList<HashMapCustom<String, Object>> contractInvoiceList;//合同发货单信息
	
	public DAContractInvoiceDetailedAdapter(Context mContext) {
		this.mContext = mContext;
		contractInvoiceList = new ArrayList<HashMapCustom<String, Object>>();
	}
	 /**
     * 设置列表的信息, 覆盖已有的数据
     */
	public void setAdapterList(ArrayList<HashMapCustom<String, Object>> listInfo) {
		// Elements of listInfo are copied in, so later changes to listInfo itself do not reach
		// this list; passing null leaves it empty.
		contractInvoiceList.clear();
		if(listInfo != null){
			contractInvoiceList.addAll(listInfo);
		}
	}
	/**
     * 添加列表的信息, 添加到已有的数据后面
     */
	public void addAdapterList(ArrayList<HashMapCustom<String, Object>> listInfo) {
		if (listInfo != null) {
			contractInvoiceList.addAll(listInfo);
		}
	}
	/**
	 * 设置数据集合
	 */
	public void setDataArrayList(ArrayList<HashMapCustom<String, Object>> arrayList) {
		// Appends to the rows already held rather than replacing them; null adds nothing.
		ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
		contractInvoiceList.addAll(arrayData);
		notifyDataSetChanged();
	}
	public void clearAddDataArrayList(ArrayList<HashMapCustom<String, Object>> arrayList) {
		// Clearing first makes this a replacement: e.g. 10 held rows plus 3 passed leaves 3.
		contractInvoiceList.clear();
		ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
		contractInvoiceList.addAll(arrayData);
		notifyDataSetChanged();
	}
	private ArrayList<HashMapCustom<String, Object>> isArrayListNull(ArrayList<HashMapCustom<String, Object>> arrayList) {

		// Null becomes a new empty list so addAll never receives null.
		return (arrayList == null) ? (new ArrayList<HashMapCustom<String, Object>>()):arrayList;
	}
	public ArrayList<HashMapCustom<String, Object>> getArrayList() {

		return contractInvoiceList;
	}

	@Override
	public int getCount() {

		return contractInvoiceList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void removeItem(int position) {
		// position must be a valid index, otherwise ArrayList.remove throws
		// IndexOutOfBoundsException.
		contractInvoiceList.remove(position);
		this.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

	    final ViewItemHolder mHolder;
		// Views are built once per recycled row and looked up again through the holder kept in the
		// tag.
		if (null == convertView) {
			mHolder = new ViewItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_da_contractinvoicedetailed_item, null);
			mHolder.titleTextView = (TextView)convertView.findViewById(R.id.adapter_da_contractinvoicedetailed_item_titlenum);
			// The title's original background is kept at creation so a recycled row that last
			// showed the truck icon can get it back.
			mHolder.titleBackground = mHolder.titleTextView.getBackground();
			mHolder.rollingPlanNumTextView = (TextView)convertView.findViewById(R.id.adapter_da_contractinvoicedetailed_item_rollingPlanNum);
			mHolder.plateNumberTextView = (TextView)convertView.findViewById(R.id.adapter_da_contractinvoicedetailed_item_plateNumber_TextView);
			mHolder.DriverTextView = (TextView)convertView.findViewById(R.id.adapter_da_contractinvoicedetailed_item_Driver_TextView);
			mHolder.deliveryTimeTextView = (TextView)convertView.findViewById(R.id.adapter_da_contractinvoicedetailed_item_deliveryTime_TextView);
			mHolder.deliveryStateTextView = (TextView)convertView.findViewById(R.id.adapter_da_contractinvoicedetailed_item_deliveryState_TextView);
			mHolder.deliveryExplainTextView = (TextView)convertView.findViewById(R.id.adapter_da_contractinvoicedetailed_item_deliveryExplain_TextView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewItemHolder)convertView.getTag();
		}
		
		String fhdbh=checkNotNull(contractInvoiceList.get(position).getString("发货单编号"));
		String cph=checkNotNull(contractInvoiceList.get(position).getString("车牌号"));
		String clbh=checkNotNull(contractInvoiceList.get(position).getString("车辆编号"));
		String sj=checkNotNull(contractInvoiceList.get(position).getString("司机"));
		String cjsj=checkNotNull(contractInvoiceList.get(position).getString("创建时间"));
		String fhfl=checkNotNullFor(contractInvoiceList.get(position).getString("发货方量"));
		String djc=checkNotNull(contractInvoiceList.get(position).getString("第几车"));
		// A missing sequence number shows the truck icon with empty text; otherwise the saved
		// background and the number are restored.
		if(djc.equals("未知")){
			mHolder.titleTextView.setText("");
			mHolder.titleTextView.setBackgroundResource(R.drawable.logistics_info_bus_icon);
		}else{
			mHolder.titleTextView.setBackgroundDrawable(mHolder.titleBackground);
			mHolder.titleTextView.setText(djc);
		}
		mHolder.rollingPlanNumTextView.setText(fhdbh);
		// Plate and vehicle number share one line, e.g. both missing gives "未知(未知)".
		mHolder.plateNumberTextView.setText(cph+"("+clbh+")");
		mHolder.DriverTextView.setText(sj);
		mHolder.deliveryTimeTextView.setText(cjsj);
		// The state text is the same fixed value on every row.
		mHolder.deliveryStateTextView.setText("已出厂");
		
		// A missing volume arrives here as "0" and shows as 运量0方; a volume of 12.5 shows as
		// 运量12.5方.
		if(fhfl.equals("未知")){
			mHolder.deliveryExplainTextView.setText("运量0方");
		}else{
			mHolder.deliveryExplainTextView.setText("运量"+fhfl+"方");
		}
		return convertView;
	}
	/**
	 * 返回非空的字符串, null 或空串转换为"未知"字符串*/
	
	public String checkNotNull(String value) {

		// TextUtils.isEmpty is true for both null and "", so either becomes "未知".
		return (TextUtils.isEmpty(value)) ? "未知" : value;
	}
	/**
	 * 返回非空的字符串, null 或空串转换为"0"字符串*/
	public String checkNotNullFor(String value) {

		// Same check as checkNotNull, but null or "" becomes "0", used for numeric fields such as
		// volume.
		return (TextUtils.isEmpty(value)) ? "0" : value;
	}

	private Context mContext;
}
