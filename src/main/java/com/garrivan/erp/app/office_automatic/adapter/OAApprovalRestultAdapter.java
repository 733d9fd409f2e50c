/*
 * Binds a list of approval steps to list rows, where each step is a map from string keys to
 * values. Each row shows a 1-based step number, the approver object, the time, the signed opinion
 * and an approval state with a matching background color. The list given to the constructor is
 * kept by reference and changed in place: setDataArrayList appends to it, and
 * clearAddDataArrayList replaces its contents. Both then notify the view, so getCount and getView
 * read the new rows, and getArrayList returns that same list.
 */
package com.garrivan.erp.app.office_automatic.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrivan.erp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Silences the lint warning for inflating rows with a null parent in getView.
 */
@SuppressLint("InflateParams")
public class OAApprovalRestultAdapter extends BaseAdapter  {
	/**
	 * Used only to get a LayoutInflater when a row is first inflated.
	 */
	private Activity mContext ;
	/**
	 * The constructor stores the caller's list itself rather than a copy, so adds and clears made
	 * here show through the caller's reference as well.
	 */
	private ArrayList<HashMap<String, Object>> restultList ;
	
	public OAApprovalRestultAdapter(Activity context,ArrayList<HashMap<String, Object>> arrayList) {
		mContext = context ;
		restultList = arrayList ;
	}
	//设置数据
	public void setDataArrayList(ArrayList<HashMap<String, Object>> arrayList){
		// Appends rather than replaces; a null argument becomes an empty list, so nothing is added
		// but the view is still notified.
		ArrayList<HashMap<String, Object>> arrayData = isArrayListNull(arrayList);
		restultList.addAll(arrayData);
		this.notifyDataSetChanged();
	}
	
	//设置数据
	public void clearAddDataArrayList(ArrayList<HashMap<String, Object>> arrayList){
		// Clearing first turns this into a replace; passing null leaves the adapter empty.
		restultList.clear();
		ArrayList<HashMap<String, Object>> arrayData = isArrayListNull(arrayList);
		restultList.addAll(arrayData);
		this.notifyDataSetChanged();
	}
	
    //数据如果为空的话，手动创建
  	private ArrayList<HashMap<String, Object>> isArrayListNull(ArrayList<HashMap<String, Object>> arrayList){
  		// Lets both setters call addAll without a separate null check.
  		if (arrayList == null) {
  			arrayList = new ArrayList<HashMap<String,Object>>();
  		}
  		return arrayList ;
  	}
  	
	public ArrayList<HashMap<String, Object>> getArrayList() {
		return restultList;
	}
	
	@Override
	public int getCount() {
		return restultList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row map; row data has to be read through
		// getArrayList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public class ViewItemHolder {
		LinearLayout nodeTypeLinearLayout ; //节点类型的布局
		TextView approvalNumberTextView ; //审批顺序
		TextView approvalObjectTextView ; //审批对象
		TextView approvalTimeTextView ;   //审批时间
		TextView signedOpinionsTextView ; //签署意见
		TextView approvalTimeStateTextView ; //审批状态
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewItemHolder mHolder ;
		// A recycled row already carries its holder in its tag, so findViewById runs only once for
		// each inflated row.
		if (convertView == null) {
			mHolder = new ViewItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_oa_approvalresutl_item, null);
			mHolder.nodeTypeLinearLayout = (LinearLayout) convertView.findViewById(R.id.adapter_oa_approvalresutl_item_LinearLayout) ;
			mHolder.approvalNumberTextView = (TextView) convertView.findViewById(R.id.adapter_oa_approvalresutl_item_number) ;
			mHolder.approvalObjectTextView = (TextView) convertView.findViewById(R.id.adapter_oa_approvalresutl_item_approvalObject) ;
			mHolder.approvalTimeTextView = (TextView) convertView.findViewById(R.id.adapter_oa_approvalresutl_item_approvalTime) ;
			mHolder.signedOpinionsTextView = (TextView) convertView.findViewById(R.id.adapter_oa_approvalresutl_item_signedOpinions) ;
			mHolder.approvalTimeStateTextView = (TextView) convertView.findViewById(R.id.adapter_oa_approvalresutl_item_approvalState) ;
			convertView.setTag(mHolder);
		}else {
		mHolder = (ViewItemHolder) convertView.getTag();
		}
		// Step numbers are shown 1-based: position 0 displays as 1 and position 4 as 5.
		int positionValue = position+1 ;
		// The keys object, time and signedOpinions are cast to String, and approvalstate is cast
		// to Integer; a stored value of another type fails that cast at runtime.
		String obj = (String) restultList.get(position).get("object") ;
		String time = (String) restultList.get(position).get("time") ;
		String signedOpinions = (String) restultList.get(position).get("signedOpinions") ;
		Integer approvalstate = (Integer) restultList.get(position).get("approvalstate") ;
		// Only a state of exactly 0 shows the not-yet-approved label and the first color; any
		// other value, such as 1 or 2, is treated as approved.
		if (approvalstate == 0) {
			mHolder.approvalTimeStateTextView.setText("未审批");
			mHolder.nodeTypeLinearLayout.setBackgroundColor(Color.parseColor("#aaaaaa"));
		} else {
			mHolder.approvalTimeStateTextView.setText("已审批");
			mHolder.nodeTypeLinearLayout.setBackgroundColor(Color.parseColor("#3aada6"));
		}
		
		// Joining with an empty string passes text to setText; a bare int would select the
		// resource-id overload instead.
		mHolder.approvalNumberTextView.setText(""+positionValue);
		mHolder.approvalObjectTextView.setText(obj);
		mHolder.approvalTimeTextView.setText(time);
		mHolder.signedOpinionsTextView.setText(signedOpinions);
		
		return convertView;
	}

}
