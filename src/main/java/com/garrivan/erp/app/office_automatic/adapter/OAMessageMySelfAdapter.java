/*
 * Shows a flat list of messages, each a key-value map; getView reads the content, function name,
 * user name, creation time and a read flag from it. Data enters through setAdapterList or
 * clearAddDataArrayList, which replace the list, and addAdapterList or setDataArrayList, which
 * append to it. Only clearAddDataArrayList, setDataArrayList and removeItem call
 * notifyDataSetChanged. Row views are recycled, with holders kept as view tags.
 */
package com.garrivan.erp.app.office_automatic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;

import java.util.ArrayList;

/**
 * OA自动化 我的消息ListView适配器
 */
@SuppressLint("InflateParams")
public class OAMessageMySelfAdapter extends BaseAdapter {
	
	/**
	 * The only backing list, created empty and never replaced, so getListValue and getArrayList
	 * both return this same live list.
	 */
	private ArrayList<HashMapCustom<String, Object>> messageList;
	
	private Context context;

	/**
	 * 实例化对象 ，存储一些组件的时候使用
	 */
	private LayoutInflater mInflater;
	/**
	 * A shared field that is reassigned at the start of every getView call, so it always refers to
	 * the holder of the row being bound.
	 */
	private buttonViewHolder holder;
	
	public OAMessageMySelfAdapter(Context context) {
		super();
		this.context = context;
		this.messageList = new ArrayList<HashMapCustom<String,Object>>();
	}
	
	/**
	 * 刷新数据
	 *     此方法会把以前数据清空 填入你自己的数据
	 * @param listInfo
	 */
	public void setAdapterList( ArrayList<HashMapCustom<String, Object>> listInfo) {
		this.messageList.clear();
		if (listInfo != null) {
			this.messageList.addAll(listInfo);
		}
	}
	
	/**
	 * 添加数据
	 *     此方法只是添加距离集合最后 一条数据 ，不清除上次数据 
	 * @param listInfo
	 */
	public void addAdapterList( ArrayList<HashMapCustom<String, Object>> listInfo) {
		// A null argument adds nothing; unlike setDataArrayList, this method sends no change
		// notice.
		if (listInfo != null) {
			this.messageList.addAll(listInfo);
		}
	}
	
	/**
	 * 获取数据集合
	 * 
	 * @return
	 */
	public ArrayList<HashMapCustom<String, Object>> getListValue() {
		return this.messageList;
	}

	/**
	 * 设置新数据
	 * @param arrayList
	 */
	public void setDataArrayList(ArrayList<HashMapCustom<String, Object>> arrayList) {
		ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
		
		// 添加一系列指定的数据项到此列表的尾部，按照指定集合的 Iterator 返回这些数据项的顺序
		this.messageList.addAll(arrayData);
		// 在每次插入数据后都要手动调用一下此方法告诉ListView组件此数据已发生改变,才会刷新ListView
		this.notifyDataSetChanged();
	}
	
	/**
	 * 清空当前数据 添加新数据
	 * @param arrayList
	 */
	public void clearAddDataArrayList(ArrayList<HashMapCustom<String, Object>> arrayList) {
		this.messageList.clear();
		ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
		this.messageList.addAll(arrayData);
		this.notifyDataSetChanged();
	}
	
	/*
	 *  判断传参进来的数据是否为null
	 */
	private ArrayList<HashMapCustom<String, Object>> isArrayListNull(
			ArrayList<HashMapCustom<String, Object>> arrayList) {
		return arrayList == null ? new ArrayList<HashMapCustom<String, Object>>()
				: arrayList;
	}
	/**
	 * 获取数据的List<Map>集合
	 * @return
	 */
	public ArrayList<HashMapCustom<String, Object>> getArrayList() {
		return this.messageList;
	}

	@Override
	public int getCount() {
		return this.messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * 删除指定位置项
	 * @param position
	 */
	public void removeItem(int position) {
		// Removes by index through the int overload of remove, so the later rows each move up by
		// one; an index outside the list throws IndexOutOfBoundsException.
		this.messageList.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row carries its holder as a tag; otherwise the layout is inflated, the views
		// are looked up once and the holder is stored.
		if (convertView != null) {
			holder = (buttonViewHolder) convertView.getTag();
		} else {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(
					R.layout.adaper_messagemyself_item, null);

			holder = new buttonViewHolder();
			holder.oa_message_myself_item_title = (TextView) convertView
					.findViewById(R.id.oa_message_myself_item_title);
			holder.oa_message_myself_item_type = (TextView) convertView
					.findViewById(R.id.oa_message_myself_item_type);
			holder.oa_message_myself_item_people = (TextView) convertView
					.findViewById(R.id.oa_message_myself_item_people);
			holder.oa_message_myself_item_createTime = (TextView) convertView
					.findViewById(R.id.oa_message_myself_item_create_time);
			holder.oa_message_myself_item_mark = (ImageView) convertView
					.findViewById(R.id.oa_message_myself_item_mark);

			convertView.setTag(holder);
		}
		// An isred of 0 shows the unread mark and any other value hides it. Both branches set the
		// visibility, so a recycled row never keeps the previous row's mark.
		int isred = messageList.get(position).getInt("isred"); //是否已读
		// 为 0 时显示标记
		if(isred==0){
			holder.oa_message_myself_item_mark
			.setVisibility(View.VISIBLE);
		}else{
			holder.oa_message_myself_item_mark
			.setVisibility(View.GONE);
		}
		holder.oa_message_myself_item_title.setText(messageList.get(position)
				.getString("msgcontent"));
		holder.oa_message_myself_item_type.setText(messageList.get(position)
				.getString("functionname"));
		holder.oa_message_myself_item_people.setText(messageList.get(position)
				.getString("username"));
		holder.oa_message_myself_item_createTime.setText(messageList.get(position)
				.getString("creationtime"));

		return convertView;
	}
	/**
	 * Caches the five views of one row, so findViewById runs only when a row is first inflated.
	 */
	private class buttonViewHolder {
		TextView oa_message_myself_item_title;
		TextView oa_message_myself_item_type;
		TextView oa_message_myself_item_people;
		TextView oa_message_myself_item_createTime;
		ImageView oa_message_myself_item_mark;
	}
}
