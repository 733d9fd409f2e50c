/*
 * Loads a report from the web service and draws it as a table. onCreate reads a map holding
 * "Title", "FunctionType" and "Parameter". ConcreteLeftBackFromPublic sends the function type and
 * every parameter entry through AsyncCommonWebService and shows a progress dialog. Either
 * onResultComplete or onFailureComplete then closes that dialog. A result shaped as [title groups,
 * content groups] is flattened into rows and drawn by createKunCun; an empty result or an error
 * shows a message in the hidden layout instead.
 */
package com.garrivan.erp.app.production_matching;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.utilities.DensityUtil;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.ERPAbstractNavigationActivity;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * 混凝土统计报表
 *
 */
public class PMConcreteStatisticsReportActivity extends ERPAbstractNavigationActivity implements AsyncWebService.AsyncWebServiceDelegate {
	
	private LinearLayout show_linearLayout;
	private LinearLayout hide_linearLayout;
	private TextView showMsgTextView;
	
	/**
	 * Text size used for every table cell.
	 */
	private static int KEY_FONT_SIZE = 13;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm_concretestatisticsreport);
		show_linearLayout=(LinearLayout)findViewById(R.id.activity_pm_concretestatisticsreport_show);
		hide_linearLayout=(LinearLayout)findViewById(R.id.activity_pm_concretestatisticsreport_hidden);
		showMsgTextView=(TextView)findViewById(R.id.activity_pm_concretestatisticsreport_text);
		
		// The map must contain "Parameter", because its entries are iterated when the request is
		// built.
		HashMap<String, Object> map=(HashMap<String, Object>) getToTransmitData();
		
		String title=(String)map.get("Title");
		setTitle(title);
		
		String where=(String)map.get("FunctionType");
		
		HashMap<String, Object> mapValue=(HashMap<String, Object>) map.get("Parameter");
		
		ConcreteLeftBackFromPublic(where,mapValue);
		
	}
	/**
	 * 连接接口获取数据
	 * 
	 */
	public void ConcreteLeftBackFromPublic(String functionType,HashMap<String, Object> mapValue){
		showProgressDialog("正在加载");
		OperationInfoHelper operationInfo = new OperationInfoHelper(this);
		operationInfo.setInterfaceType(0);
		operationInfo.setFunctionType(functionType);
		operationInfo.setOrderType(1);
		// Every entry becomes a request parameter; for example, the home page sends 起始条数 = 0 and
		// 结束条数 = 100.
		Iterator<Map.Entry<String, Object>> iter = mapValue.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<String, Object> entry = iter.next();
			String key = entry.getKey();
			Object val = entry.getValue();
			operationInfo.setParameter(key, val);
		}
		
		AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
        // With this activity as the delegate, the result arrives in onResultComplete and any error
        // in onFailureComplete.
        mAsyncService.setDelegate(this);
        mAsyncService.startConnect(operationInfo);
        
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onResultComplete(int tag, Object object, Object result) {
		// A null or empty result shows the no-data message. In both cases the progress dialog is
		// closed afterwards.
		ArrayList<Object> resultList=(ArrayList<Object>)result;
		if (resultList!=null&&resultList.size()>0) {
			getArrayListFormData(resultList);
		}else {
			hide_linearLayout.setVisibility(View.VISIBLE);
			showMsgTextView.setText("暂无数据");
		}
		closeProgressDialog();
	}

	@Override
	public void onFailureComplete(int tag, Object object, Exception error) {
		// The message is chosen by exception type: timeout, connection failure, or a generic busy
		// message for anything else.
		hide_linearLayout.setVisibility(View.VISIBLE);
		if (error instanceof SocketTimeoutException) {
			showMsgTextView.setText("连接超时，请检查网络连接是否正常");
		} else if (error instanceof ConnectException) {
			showMsgTextView.setText("网络故障，请检查网络连接是否正常");
		} else {
			showMsgTextView.setText("系统繁忙，稍后再试");
		}
		closeProgressDialog();
	}
	/**
	 * 解析接口数据
	 * */
	@SuppressWarnings("unchecked")
	public void getArrayListFormData(ArrayList<Object> result) {
		// The result needs at least two elements, title groups at index 0 and content groups at
		// index 1; a shorter list throws IndexOutOfBoundsException.
		ArrayList<Object> titleListObje=(ArrayList<Object>) result.get(0);
		ArrayList<Object> contentListObje=(ArrayList<Object>) result.get(1);
		setArrayListFormData(titleListObje,contentListObje);
	}
	/**
	 * 设置数据
	 * */
	public void setArrayListFormData(ArrayList<Object> titleListObje,ArrayList<Object> valueListObje) {
		// The header is the first row of the first title group. It is added only when content
		// exists, and the rows of every content group are then appended in order. For example, two
		// groups of 3 and 2 rows give 1 + 5 = 6 rows.
		ArrayList<ArrayList<String>> list=new ArrayList<>();
		ArrayList<ArrayList<String>> titleList=getArrayListByIndex(titleListObje, 0);
		ArrayList<String> title=titleList.get(0);
		if (valueListObje!=null&&valueListObje.size()>0) {
			list.add(title);
		}
		for (int i = 0; valueListObje != null && i < valueListObje.size(); i++) {
			ArrayList<ArrayList<String>> valueLists=getArrayListByIndex(valueListObje, i);
			for (int j = 0; j < valueLists.size(); j++) {
				ArrayList<String> content=valueLists.get(j);
				list.add(content);
			}
		}
		// The list is never null, so a size of zero is the only case that shows the no-data
		// message.
		if (list!=null&&list.size()>0) {
			show_linearLayout.setVisibility(View.VISIBLE);
			createKunCun(list);
		}else {
			hide_linearLayout.setVisibility(View.VISIBLE);
			showMsgTextView.setText("暂无数据");
		}
	}
	/**
	 * 根据需要的数据从集合中取出
	 * */
	@SuppressWarnings("unchecked")
	public ArrayList<ArrayList<String>> getArrayListByIndex(ArrayList<Object> titleObj,int index) {
		return (ArrayList<ArrayList<String>>) titleObj.get(index);
	}
	/**
	 * 绘制表格
	 */
	public void createKunCun(ArrayList<ArrayList<String>> listData) {
		// Each data row adds three children to the table: a row of cells, a 1-pixel horizontal
		// line, and a second row that holds only vertical separators.
		TableLayout layoutInfo=(TableLayout)findViewById(R.id.activity_pm_concretestatisticsreport_layout_info);
		for (int j = 0; j < listData.size(); j++) {
			View horizontal=new View(this);
			horizontal.setBackgroundColor(Color.rgb(200, 213, 229));
			TableLayout.LayoutParams hLp=new TableLayout.LayoutParams(
	                LayoutParams.MATCH_PARENT,1);
			TableRow.LayoutParams vLp=new TableRow.LayoutParams(
					1, LayoutParams.MATCH_PARENT);
			// Vertical separators are 1 pixel wide, with a 2dp margin on each side.
			int marginValue=DensityUtil.dp2px(this, 2);
			vLp.leftMargin=marginValue;
			vLp.rightMargin=marginValue;
			TableLayout.LayoutParams rowLp=new TableLayout.LayoutParams(
			                LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1);
			TableRow row1=new TableRow(this);
			TableRow row2=new TableRow(this);
	        layoutInfo.addView(row1, rowLp);
	        layoutInfo.addView(horizontal, hLp);
	        layoutInfo.addView(row2, rowLp);
	        
	        ArrayList<String> valueList=listData.get(j);
	        String[] value=valueList.toArray(new String[valueList.size()]);
			int paddingValue=DensityUtil.dp2px(this, 5);
			int paddingValue20=DensityUtil.dp2px(this, 10);
			for (int i = 0; i < value.length; i++) {
				String key=value[i];
		        TextView tv1=new TextView(this);
		        tv1.setGravity(Gravity.CENTER);
		        tv1.setTextColor(Color.BLACK);
		        tv1.setTextSize(KEY_FONT_SIZE);
		        tv1.setText(key);
		        tv1.setPadding(paddingValue, paddingValue,
		        		paddingValue, paddingValue);
		        // The last cell gets 10dp of right padding in place of 5dp.
		        if (i == value.length-1) {
		        	tv1.setPadding(paddingValue, paddingValue,
			        		paddingValue20, paddingValue);
				}
		        // Row 0 is the header, drawn on a light grey background with the theme's dark blue
		        // text.
		        if (j==0) {
		        	row1.setBackgroundColor(Color.parseColor("#f1f1f1"));
		        	tv1.setTextColor(getResources().getColor(R.color.them_dark_blue_text));
				}
		        Paint paint = new Paint();
		        paint.setTextSize(KEY_FONT_SIZE);
		        
		        TableRow.LayoutParams childLp=new TableRow.LayoutParams(
		                LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1);
		        View vertical2=new View(this);
		        vertical2.setBackgroundColor(Color.rgb(200, 213, 229));
		        View vertical3=new View(this);
		        vertical3.setBackgroundColor(Color.rgb(200, 213, 229));
		        row1.addView(tv1, childLp);
		        // Separators go only between cells. For example, 4 cells get 3 separators in row1
		        // and 3 in row2.
		        if (i!=value.length-1) {
		        	row1.addView(vertical2, vLp);
		        	row2.addView(vertical3, vLp);
				}
			}
		}
	}
}
