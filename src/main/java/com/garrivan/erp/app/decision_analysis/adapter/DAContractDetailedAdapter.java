/*
 * Backs an expandable list with three fixed sections: contract details drawn as title and content
 * rows from the map given to the constructor, delivery statistics shown as a bar chart followed by
 * one row per delivery record, and a task list with one row per task record. The delivery and task
 * lists start empty and are swapped in through their setters, and each setter refreshes the view;
 * notifyDataSetChanged(ExpandableListView) also opens every section. Taps on delivery and task
 * rows go, with the record index, to the listener set through setOnContractMoreInfoLinister, if
 * one is set.
 */
package com.garrivan.erp.app.decision_analysis.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;
import com.garrivan.erp.app.adapter.CustomExpandableListAdapter;
import com.garrivan.erp.app.model.ListCombinationModel;
import com.garrivan.erp.utilities.ColorChartUtile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 合同明细列表适配器
 */
public class DAContractDetailedAdapter extends CustomExpandableListAdapter {
    
    public class ViewItemHolder {	
    	public TextView titleView;
    	public LinearLayout linearLayout;
    }
	/**
	 * Contract detail rows keyed by string; getChildView shows only the first entry the map's
	 * iterator yields.
	 */
	private HashMap<String, ArrayList<ListCombinationModel>> contractDetailedInfo;
    private ArrayList<HashMapCustom<String, Object>> deliveryList; //合同发货情况信息
    private ArrayList<HashMapCustom<String, Object>>contractTaskList;//合同发货任务信息
	 
	public DAContractDetailedAdapter(Context mContext, HashMap<String, ArrayList
	        <ListCombinationModel>> contractDetailedInfo) {
		super();
		this.mContext = mContext;
        this.contractDetailedInfo = contractDetailedInfo;
        // Both lists start empty so getChildrenCount and getGroupView can call size() before
        // either setter has run.
        deliveryList=new ArrayList<HashMapCustom<String,Object> >();
        contractTaskList = new ArrayList<HashMapCustom<String,Object> >();
    }
    /**
     * 设置发货列表数据信息
     */
    public void setDeliveryList(ArrayList<HashMapCustom<String, Object>> deliveryListInfo) {
    	// Empties the list held so far unless the caller passed that same list, then keeps the
    	// caller's list by reference without copying. If null is passed, the old list stays but is now empty.
    	if(deliveryListInfo!=deliveryList){
    		deliveryList.clear();
    	}
    	if(deliveryListInfo!=null){
    		deliveryList=deliveryListInfo;
    	}
    	this.notifyDataSetChanged();
    }
    public ArrayList<HashMapCustom<String, Object>> getDeliveryList() {
    	return deliveryList;
    }
    /**
     * 设置合同发货任务信息数据
     */
    public void setContractTaskList(ArrayList<HashMapCustom<String, Object>> contractTaskListInfo) {
    	// Same rule as setDeliveryList: the old list is cleared unless it is the one passed, and the
    	// new one is kept by reference. Null leaves an empty list.
    	if(contractTaskListInfo!=contractTaskList){
    		contractTaskList.clear();
    	}
    	if(contractTaskListInfo!=null){
    		contractTaskList=contractTaskListInfo;
    	}
    	DAContractDetailedAdapter.this.notifyDataSetChanged();
    }
    /*
     * 获得合同发货任务列表数据
     * **/
    public ArrayList<HashMapCustom<String, Object>> getContractTaskList() {
    	return contractTaskList;
    }
    /**
	 * 更新界面，使所有item展开
	 * **/
	 @Override
	 public void notifyDataSetChanged(ExpandableListView listView) {
	  // Refreshes the data, then expands every group of this adapter, so all sections show
	  // without a tap.
	  super.notifyDataSetChanged();
	  int groupCount = getGroupCount();
	  for(int i = 0; i < groupCount; i++)    
	   listView.expandGroup(i);
	 }
	 /**
	  * Appends one horizontal row per model to widgetInfo, with the item title on the left and its
	  * content on the right, both grey at size 14. Nothing already in widgetInfo is removed, so
	  * the caller must pass a fresh layout or the rows pile up.
	  */
	 @SuppressLint("ResourceAsColor")
	 public void addEditExamineWidget(Context context, LinearLayout widgetInfo, ArrayList<ListCombinationModel> listValue) {
		 for (int i = 0; i < listValue.size(); i++) {
			 ListCombinationModel model = listValue.get(i);
			 //创建线性布局
			 LinearLayout baseLinear = new LinearLayout(context);
			 baseLinear.setOrientation(LinearLayout.HORIZONTAL);
			 //创建textview-左边
			 TextView titleTextView = new TextView(context);
			 titleTextView.setTextColor(context.getResources().getColor(R.color.gray_text));
			 titleTextView.setText(model.itemTitle);
			 titleTextView.setTextSize(14);
			 baseLinear.addView(titleTextView);
			 //创建textview-右边
			 TextView contextTextView = new TextView(context);
			 contextTextView.setTextColor(context.getResources().getColor(R.color.gray_text));
			 contextTextView.setText(model.itemContent);
			 contextTextView.setTextSize(14);
			 baseLinear.addView(contextTextView);
			 widgetInfo.addView(baseLinear);
		}     
	}
	@Override
	public int getGroupCount() {
		// The section count is fixed at three whether or not the delivery or task lists hold data;
		// an empty task section is hidden in getGroupView instead.
		return 3;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if(groupPosition ==0){
			return 1;
		}else if(groupPosition==1){
	        return deliveryList.size()+1;			
		}else if(groupPosition==2){
			return contractTaskList.size();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		 return contractDetailedInfo.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are plain positions, so they do not stay with a record when the lists change.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		
		// A fresh header is inflated on every call and convertView is not reused, so visibility
		// changes made for one section never carry over to another section's header.
		View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_item_header, null);
    	TextView titleView = (TextView) view.findViewById(R.id.adapter_listview_item_header_title);
    	TextView spliteView=(TextView) view.findViewById(R.id.adapter_listview_item_header_splite);
    	if (0 == groupPosition) {
			spliteView.setVisibility(View.GONE);
			titleView.setText("合同明细");
    	} else if(1 == groupPosition) {
    		 titleView.setText("合同发货情况统计");
    	}else if(2==groupPosition){
    		// With no task records the header text and its splitter are both hidden, leaving the
    		// third section without a visible title.
    		if(contractTaskList.size()>0){
    			 titleView.setText("合同任务单列表(近5单)");
    		}else{
    			spliteView.setVisibility(View.GONE);
    			titleView.setVisibility(View.GONE);
    		}
    		
    	}
		
		return view;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view=null;
		if (0 == groupPosition) {//合同明细
			// The detail child is rebuilt on every call, so addEditExamineWidget always fills an
			// empty layout.
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_item_empty, null);
			view=linearLayout;
			if(contractDetailedInfo!=null&&contractDetailedInfo.size()>0){
				
	            // Only the first entry the iterator yields is shown; any other entries in the map
	            // are not displayed.
	            Iterator<?> iter = contractDetailedInfo.entrySet().iterator();   
				Map.Entry entry = (Map.Entry) iter.next();
	         	ArrayList<ListCombinationModel> value = (ArrayList<ListCombinationModel>)entry.getValue(); 
				addEditExamineWidget(mContext,linearLayout,value);
			}
			return view;
			
		}else if(1==groupPosition){//合同发货情况统计
			// Child 0 is always the chart and record rows follow it, so child n shows delivery
			// record n-1, e.g. child 1 shows record 0.
			if(childPosition==0){
				//绘制图形界面
				return drawHTQDDJChartView(deliveryList);
			}else if(deliveryList!=null&&deliveryList.size()>0){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_da_contract_detailed_item, null);
				setHTItemValue(convertView,childPosition-1);
			}
				
		}else if(2==groupPosition){//合同任务单列表(近5单)
			// The task section has no chart row, so childPosition is used directly as the index
			// into contractTaskList.
			if(contractTaskList!=null&&contractTaskList.size()>0){
               convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_da_contract_taksist_item, null);
			   setHTTaskItemValue(convertView,childPosition);
			}
		}
		
		// The result is either the row inflated and filled above or the convertView passed in.
		view=convertView;
		return view;
	}
	 @SuppressWarnings("deprecation")
	private View drawHTQDDJChartView(ArrayList<HashMapCustom<String, Object>> deliveryList) {
		 // The chart is display only: touch and pinch zoom are off, grid lines and background are
		 // not drawn, the legend sits below on the left, and x labels show at top and bottom;
		 // "暂无数据" is the text the chart shows when it has no data.
		 View convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_da_sjfx_htmx_chart_item, null);
		 BarChart mChart=(BarChart) convertView.findViewById(R.id.adapter_da_sjfx_htmx_chart_item_chart);
			mChart.setDescription("");
			mChart.setPinchZoom(false);// scaling can now only be done on x- and y- axis separately
			
			mChart.setDrawBarShadow(false);
			mChart.setDrawGridBackground(false);
			mChart.setTouchEnabled(false);
			mChart.setNoDataText("暂无数据");

			Legend l = mChart.getLegend();  //图例控件
			l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
			
			XAxis xAxis = mChart.getXAxis();     //设置X坐标轴的显示
			xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);  //顶部和底部都显示
			
			YAxis leftAxis = mChart.getAxisLeft();
			leftAxis.setDrawGridLines(false);
			YAxis rightAxis = mChart.getAxisRight();
			rightAxis.setDrawGridLines(false);
			setHTQDDJChartData(mChart,deliveryList);
			return convertView;
	}
	//合同签收方量与计划方量图表数据(最多6项)
	private void setHTQDDJChartData(BarChart mChart, ArrayList<HashMapCustom<String, Object>> result) {
		// At most the first six records are charted: 9 records give num 6, 4 records give 4, and
		// an empty list gives no bars.
		int num=0;
		if(result.size()>6){
			num=6;
		}else{
			num=result.size();
		}
		ArrayList<String> xVals = new ArrayList<String>();
			
		for (int i = 0; i < num; i++) {
			String name=result.get(i).getString("砼强度");
			// Labels longer than five characters keep only their first five, e.g. "ABCDEFG"
			// becomes "ABCDE".
			if(name.length()>5){
				name=name.substring(0, 5);
			}
			xVals.add(name);
		}
		
		// Record i gives a bar at x index i in both sets, so its signed and planned volumes stand
		// side by side over the same label.
		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		for (int i = 0; i <num; i++) {
			float valu=result.get(i).getFloat("签收方量");
			yVals1.add(new BarEntry(valu, i)); 
		}

		ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
		for (int i = 0; i < num; i++) {
			float valu=result.get(i).getFloat("计划方量");
			yVals2.add(new BarEntry(valu, i));
		}

		BarDataSet set1 = new BarDataSet(yVals1, "签收方量");
		set1.setColor(ColorChartUtile.BLUE);
		BarDataSet set2 = new BarDataSet(yVals2, "计划方量");
		set2.setColor(ColorChartUtile.GREEN);
		
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(set1);
		dataSets.add(set2);

		BarData data = new BarData(xVals, dataSets);
		// Sets the gap between neighbouring pairs of bars so each label's pair stays visually
		// apart.
		data.setGroupSpace(25f);
		mChart.setData(data);
		mChart.invalidate();
	}
	/*
	 * 填充合同任务单列表信息
	 * **/
	
	private void setHTTaskItemValue(View convertView, final int childPosition) {
		    // Fills one task row from contractTaskList at childPosition; tapping the detail layout
		    // reports that same index through onDeliveryTaskListClick.
		    TextView lineTextView = (TextView) convertView.findViewById(R.id.adapter_da_contract_taksist_item_line);
			TextView PlanNum=(TextView) convertView.findViewById(R.id.adapter_da_contract_taksist_item_rollingPlanNum);
			TextView PlanName=(TextView) convertView.findViewById(R.id.adapter_da_contract_taksist_item_rollingPlanName);
			TextView castingParts=(TextView)convertView.findViewById(R.id.adapter_da_contract_taksist_item_castingParts);
			TextView planOpening=(TextView)convertView.findViewById(R.id.adapter_da_contract_taksist_item_planOpening);
			TextView planState=(TextView)convertView.findViewById(R.id.adapter_da_contract_taksist_item_planState);
			TextView planNumber=(TextView)convertView.findViewById(R.id.adapter_da_contract_taksist_item_planNumber);
			TextView identificat=(TextView)convertView.findViewById(R.id.adapter_da_contract_taksist_item_mortarIdentificat);
			TextView pump=(TextView)convertView.findViewById(R.id.adapter_da_contract_taksist_item_pump);
			LinearLayout showDetailed = (LinearLayout) convertView.findViewById(R.id.adapter_da_contract_taksist_item_LinearLayout);
			lineTextView.setVisibility(View.VISIBLE);
			HashMapCustom<String, Object> map=contractTaskList.get(childPosition);
			PlanNum.setText(map.getString("任务单编号"));
			PlanName.setText(map.getString("工程名称"));
			// Fixed labels are joined directly to the record's values, e.g. a planned volume of 12
			// shows as 计划12方.
			castingParts.setText("浇筑部位"+map.getString("施工部位"));
			planOpening.setText("计划开盘时间"+map.getString("工地计划开盘时间"));
			planState.setText(map.getString("状态"));
			planNumber.setText("计划"+map.getString("计划方量")+"方");
			identificat.setText(map.getString("砼强度"));
			pump.setText(map.getString("浇筑方式"));
			// The index is captured in a final local so the click handler reports the record this
			// row was filled from.
			final int positionValue = childPosition;
			showDetailed.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onDeliveryTaskListClick(positionValue);
					}
				}
			});
			
	}
	/**
     * 填充合同发货情况信息 
     */
    private void setHTItemValue(View convertView, final int childPosition) {
    	// childPosition here is already an index into deliveryList, because getChildView subtracts
    	// one for the chart row.
    	TextView lineTextView = (TextView) convertView.findViewById(R.id.adapter_da_contract_detailed_item_line);
    	RelativeLayout HTRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.adapter_da_contract_detailed_item_RelativeLayout);
    	TextView title = (TextView) convertView.findViewById(R.id.adapter_da_contract_detailed_item_titles);
		TextView desc = (TextView) convertView.findViewById(R.id.adapter_da_contract_detailed_item_desc);
		ImageView image = (ImageView) convertView.findViewById(R.id.adapter_da_contract_detailed_item_img);
		lineTextView.setVisibility(View.VISIBLE);
    	HashMapCustom<String, Object> map =deliveryList.get(childPosition);
    	final  int positionValue = childPosition;
    	// Only the title depends on the record (its strength plus "任务单"); the description and icon
    	// are the same on every row.
    	title.setText(map.getString("砼强度")+"任务单");
		desc.setText("默认砼标号所有数据");		
		image.setImageResource(R.drawable.logistics_info_bus_icon);
		
		HTRelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Reports the index into deliveryList, not the child position, so the caller
					// can read the record directly.
					listener.onDeliverySituationClick(positionValue);
				}
			}
		});
	}
    @Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, including the chart and the detail block.
		return true;
	}
	private Context mContext;
	
	/**
	 * Null until setOnContractMoreInfoLinister is called; both click handlers check for null, so
	 * taps are ignored until then.
	 */
	private OnContractMoreInfoLinister listener;
	
	/**
	 * onDeliverySituationClick receives an index into deliveryList; onDeliveryTaskListClick
	 * receives an index into contractTaskList.
	 */
	public interface OnContractMoreInfoLinister {
		public void onDeliverySituationClick(int position);
		public  void onDeliveryTaskListClick(int position);
	}
	
	/**
	 * A later call replaces the listener, and passing null stops the callbacks.
	 */
	public void setOnContractMoreInfoLinister (OnContractMoreInfoLinister listener) {
		this.listener = listener;
	}
	
}
