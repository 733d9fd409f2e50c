/*
 * Binds a list of download records to an expandable list. Each record is one group row showing its
 * name, sizes, progress, a type icon, an optional section header and one action button, and each
 * group has exactly one child panel with two buttons. The group button's state comes from the
 * record's iscomplete flag together with the thread and state maps kept by
 * DownloadFileAuxiliaryHelper, keyed by downpath, and is stored in the button's tag. A click first
 * updates the row and then passes the tag and record to the registered OnOpenExpandableLinister,
 * which also receives the child-panel clicks.
 */
package com.gartatia.libraries.service.downfile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartatia.libraries.helper.FileOperationHelper;
import com.gartatia.libraries.helper.FilerIconTypeHelper;
import com.gartatia.library.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 描述:下载代理
 * 主要方法： getGroupView
 */
public class DownloadFileAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	/**
	 * Backing list for the groups, where group N is element N; isArrayListNull keeps it from being
	 * null.
	 */
	private ArrayList<DownloadFileDBModel> arrayList;
	/**
	 * Receives both group-button and child-panel clicks; while it is null, a click only changes
	 * the row's own views.
	 */
	private OnOpenExpandableLinister listener;
	/**
	 * Read only for each group's expanded state, which picks the arrow image; may be null.
	 */
	private ExpandableListView listView;
	
	public DownloadFileAdapter(Context mContext, ArrayList<DownloadFileDBModel> arrayList, ExpandableListView listView) {
		this.mContext = mContext;
		// The caller's list itself becomes the backing list, so later appends and clears here also
		// change the caller's list.
		this.arrayList = isArrayListNull(arrayList);
		this.listView = listView;
	}
	/**
	 * Appends to the current rows instead of replacing them; a null argument adds nothing but
	 * still triggers a redraw.
	 */
	public void setDataArrayList(ArrayList<DownloadFileDBModel> arrayList){
		ArrayList<DownloadFileDBModel> arrayData = isArrayListNull(arrayList);
		this.arrayList.addAll(arrayData);
		notifyDataSetChanged();
	}
	/**
	 * Replaces all rows by clearing first and then adding. Passing the adapter's own list from
	 * getArrayList leaves zero rows, because clear empties it before addAll runs.
	 */
	public void clearAddDataArrayList(ArrayList<DownloadFileDBModel> arrayList){
		this.arrayList.clear();
		ArrayList<DownloadFileDBModel> arrayData = isArrayListNull(arrayList);
		this.arrayList.addAll(arrayData);
		notifyDataSetChanged();
	}
	/**
	 * Turns null into a fresh empty list so neither the backing list nor addAll ever sees null; a
	 * non-null list is returned as it is.
	 */
	private ArrayList<DownloadFileDBModel> isArrayListNull(ArrayList<DownloadFileDBModel> mArrayList) {
		if (mArrayList == null) {
			return new ArrayList<DownloadFileDBModel>();
		}
		return mArrayList;
	}
	/**
	 * Returns the live backing list, not a copy; changes made through it show only after
	 * notifyDataSetChanged.
	 */
	public ArrayList<DownloadFileDBModel> getArrayList() {
		return arrayList;
	}
	
	@Override
	public int getGroupCount() {
		return arrayList.size();
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		// Every record has exactly one child row, the panel built in getChildView.
		return 1;
	}
	@Override
	public Object getGroup(int groupPosition) {
		// The group object is just its position boxed as an Integer; children have no object, so
		// getChild returns null.
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	public boolean hasStableIds() {
		// Ids are positions, which shift when rows are added or cleared, so they are reported as
		// unstable.
		return false;
	}

	/**
	 * On first inflation the child views are looked up once and cached in a holder stored as the
	 * row's tag; a recycled view reads the holder back. Data and the click listener are reapplied
	 * on every call because a recycled view may have shown another record.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewItemHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_downloadfile_item, null);
			mHolder.titleBarTextView = (TextView) convertView.findViewById(R.id.down_load_manage_item_alpha);
			mHolder.iconImage = (ImageView) convertView.findViewById(R.id.down_load_manage_item_icon);
			mHolder.titleTextView = (TextView) convertView.findViewById(R.id.down_load_manage_item_title);
			mHolder.sizeTextView = (TextView) convertView.findViewById(R.id.down_load_manage_item_size);
			mHolder.startTextView = (TextView) convertView.findViewById(R.id.down_load_manage_item_start);
			mHolder.markTextView = (ImageView) convertView.findViewById(R.id.down_load_manage_item_mark);
			mHolder.progressProgressBar = (ProgressBar) convertView.findViewById(R.id.down_load_manage_item_progress);
			mHolder.moreButton = (Button) convertView.findViewById(R.id.down_load_manage_item_btn);
			mHolder.downSizeButton = (TextView) convertView.findViewById(R.id.down_load_manage_item_down_size);
			mHolder.layoutSizeButton = (LinearLayout) convertView.findViewById(R.id.down_load_manage_item_size_layout);
			
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewItemHolder) convertView.getTag();
		}
		setShowData(mHolder, groupPosition);
		// The listener reads the button tag at click time, so it acts on whatever state
		// setDownLoadProcess or an earlier click last left there.
		buttonEvent(mHolder, groupPosition);
		return convertView;
	}
	@SuppressLint("DefaultLocale")
	private void setShowData(ViewItemHolder mHolder,int groupPosition){
		DownloadFileDBModel model = arrayList.get(groupPosition);
		mHolder.titleTextView.setText(model.filename);
		String fileSize = FileOperationHelper.sizeByteToMB(model.downlength, model.filesize);
		String downSize=FileOperationHelper.sizeByteToMB(model.downlength);
		mHolder.sizeTextView.setText(fileSize);
		mHolder.downSizeButton.setText(downSize);
		// Float division keeps the fraction before scaling: 512 of 2048 bytes gives 0.25 * 100 =
		// 25, shown as "25%". setDownLoadProcess may later replace this text with a status word.
		int progress = (int) (((float)model.downlength / model.filesize) * 100);
		mHolder.progressProgressBar.setProgress(progress);
		mHolder.startTextView.setText(progress+"%");
		
		/*获取文件后缀*/
		String [] getStrValue=model.filename.toLowerCase().split("\\.");
		// The type is the last dot-separated piece of the lowercased name: "Report.PDF" splits
		// into ["report","pdf"] and gives "pdf". A name with no dot, or one ending in a dot (split
		// drops trailing empty pieces), yields a single piece and an empty type.
		String nowType;
		if(getStrValue.length<=1){
			nowType="";
		}else{
			nowType=getStrValue[getStrValue.length-1];
		}
		/*获取当前类型图标*/
		Integer fileIconRes=FilerIconTypeHelper.getFileIcon(nowType);
		// A null lookup falls back to the default icon, so every bind sets an icon and a recycled
		// row never keeps the previous record's icon.
		if(fileIconRes!=null){
			int imageResId=(int)fileIconRes;
			mHolder.iconImage.setImageResource(imageResId);
		}else{
			mHolder.iconImage.setImageResource(FilerIconTypeHelper.DEFAULT_FILE_ICON);
		}
		/*判断是否下载完成*/
		boolean isDownLoad=(model.iscomplete==1)?true:false;
		// These headers only split the list correctly if incomplete rows come before completed
		// ones. "Downloading" appears only on row 0. "Completed" appears on a completed row that
		// is first in the list or follows an incomplete row.
		if(!isDownLoad && groupPosition==0){
			mHolder.titleBarTextView.setVisibility(android.view.View.VISIBLE);
			mHolder.titleBarTextView.setText("正在下载的文件");
		}else if(isDownLoad && (groupPosition==0 || arrayList.get(groupPosition-1).iscomplete!=1)){
			mHolder.titleBarTextView.setVisibility(android.view.View.VISIBLE);
			mHolder.titleBarTextView.setText("下载完成的文件");
		}else{
			mHolder.titleBarTextView.setVisibility(android.view.View.GONE);
		}
		// With no list view the arrow image stays as the recycled view had it.
		if(listView!=null){
			if(listView.isGroupExpanded(groupPosition)){
				mHolder.markTextView.setImageResource(R.drawable.arrow_up);
			}else{
				mHolder.markTextView.setImageResource(R.drawable.arrow_downlad);
			}
		}
		setDownLoadProcess(mHolder, groupPosition, model);
	}
	/**
	 * 处理按钮的状态
	 * @param mHolder
	 * @param groupPosition
	 * @param model
	 */
	private void setDownLoadProcess(ViewItemHolder mHolder,int groupPosition,DownloadFileDBModel model){
		// A registered thread means a worker exists for this path. The state map holds 1 once a
		// worker is started and 2 after closeThread has asked it to stop.
		Map<String, Thread> runnableHashMap=DownloadFileAuxiliaryHelper.getRunThread();
		Thread runningThread=runnableHashMap.get(model.downpath);
		Map<String, Integer> threadStartMap=DownloadFileAuxiliaryHelper.getRunThreadStart();;
		// A path with no state entry counts as 3. The branches below are tried in order and the
		// first match wins. Button tags are 1 open, 2 pause, 3 resume or download, and -1 pausing.
		// For example, iscomplete -1 with a thread in state 2 matches the pausing branch before
		// either -1 branch, and iscomplete 0 with no thread and state 2 skips the state-3 branch
		// and lands in the last one. A flag outside 1, 0 and -1 with no thread matches nothing and
		// leaves the button as it was.
		int threadStart=(threadStartMap.get(model.downpath)==null)?3:threadStartMap.get(model.downpath);
		
		/*下载完成*/
		if(model.iscomplete==1){
			mHolder.moreButton.setText("打开");
			mHolder.moreButton.setTag(1);
			// Completed rows show the downloaded-size text instead of the size layout and progress
			// bar.
			Drawable mDrawable=mContext.getResources().getDrawable(R.drawable.btn_icon_open);
			mHolder.moreButton.setCompoundDrawablesWithIntrinsicBounds(null,mDrawable, null, null);
			mHolder.downSizeButton.setVisibility(android.view.View.VISIBLE);
			mHolder.layoutSizeButton.setVisibility(android.view.View.GONE);
			mHolder.progressProgressBar.setVisibility(android.view.View.GONE);
		}else if(model.iscomplete==0 && runningThread!=null && threadStart!=2){/*下载中*/
			mHolder.moreButton.setText("暂停");
			mHolder.moreButton.setTag(2);
			Drawable progressDrawablel = mContext.getResources().getDrawable(R.drawable.progress_horizontal_green);
			Drawable mDrawable=mContext.getResources().getDrawable(R.drawable.btn_icon_paused);
			mHolder.moreButton.setCompoundDrawablesWithIntrinsicBounds(null,mDrawable, null, null);
			mHolder.downSizeButton.setVisibility(android.view.View.GONE);
			mHolder.layoutSizeButton.setVisibility(android.view.View.VISIBLE);
			mHolder.progressProgressBar.setVisibility(android.view.View.VISIBLE);
		}else if(model.iscomplete==0 && runningThread==null && threadStart==3){/*暂停中*/
			mHolder.moreButton.setText("继续");
			// This status text replaces the percentage written by setShowData.
			mHolder.startTextView.setText("已暂停");
			mHolder.moreButton.setTag(3);
			Drawable mDrawable=mContext.getResources().getDrawable(R.drawable.btn_icon_download);
			mHolder.moreButton.setCompoundDrawablesWithIntrinsicBounds(null,mDrawable, null, null);
			mHolder.downSizeButton.setVisibility(android.view.View.GONE);
			mHolder.layoutSizeButton.setVisibility(android.view.View.VISIBLE);
			mHolder.progressProgressBar.setVisibility(android.view.View.VISIBLE);
		}else if(model.iscomplete!=1 && runningThread!=null  && threadStart==2){/*即将退出中*/
			mHolder.moreButton.setText("暂停中");
			mHolder.startTextView.setText("暂停中");
			// Tag -1 matches neither branch in buttonEvent, so a click while pausing only forwards
			// -1 to the listener.
			mHolder.moreButton.setTag(-1);
			Drawable mDrawable=mContext.getResources().getDrawable(R.drawable.btn_icon_download);
			mHolder.moreButton.setCompoundDrawablesWithIntrinsicBounds(null,mDrawable, null, null);
			mHolder.downSizeButton.setVisibility(android.view.View.GONE);
			mHolder.layoutSizeButton.setVisibility(android.view.View.VISIBLE);
			mHolder.progressProgressBar.setVisibility(android.view.View.VISIBLE);
		}else if(model.iscomplete==-1 && runningThread!=null ){/*超时：连接失败，但是线程正在运行连接中 */
			mHolder.moreButton.setText("暂停");
			mHolder.startTextView.setText("连接中");
			// Still connecting with a live thread is treated like downloading: tag 2, so a click
			// pauses it.
			mHolder.moreButton.setTag(2);
			Drawable mDrawable=mContext.getResources().getDrawable(R.drawable.btn_icon_paused);
			mHolder.moreButton.setCompoundDrawablesWithIntrinsicBounds(null,mDrawable, null, null);
			mHolder.downSizeButton.setVisibility(android.view.View.GONE);
			mHolder.layoutSizeButton.setVisibility(android.view.View.VISIBLE);
			mHolder.progressProgressBar.setVisibility(android.view.View.VISIBLE);
		}else if(model.iscomplete==-1 && runningThread==null ){/*超时：连接失败*/
			mHolder.moreButton.setText("下载");
			mHolder.startTextView.setText("连接失败");
			// No thread after a connection failure gives tag 3, so a click asks for a new
			// download.
			mHolder.moreButton.setTag(3);
			Drawable mDrawable=mContext.getResources().getDrawable(R.drawable.btn_icon_download);
			mHolder.moreButton.setCompoundDrawablesWithIntrinsicBounds(null,mDrawable, null, null);
			mHolder.downSizeButton.setVisibility(android.view.View.GONE);
			mHolder.layoutSizeButton.setVisibility(android.view.View.VISIBLE);
			mHolder.progressProgressBar.setVisibility(android.view.View.VISIBLE);
		}else if(model.iscomplete==0 && runningThread==null){/*已暂停：但是不在线程处理*/
			mHolder.moreButton.setText("继续");
			mHolder.startTextView.setText("已暂停");
			mHolder.moreButton.setTag(3);
			Drawable mDrawable=mContext.getResources().getDrawable(R.drawable.btn_icon_download);
			mHolder.moreButton.setCompoundDrawablesWithIntrinsicBounds(null,mDrawable, null, null);
			mHolder.downSizeButton.setVisibility(android.view.View.GONE);
			mHolder.layoutSizeButton.setVisibility(android.view.View.VISIBLE);
			mHolder.progressProgressBar.setVisibility(android.view.View.VISIBLE);
		}
	}
	
	/**
	 * A click first switches the row to the next state, turning tag 2 into pausing (tag -1) and
	 * tag 3 into downloading (tag 2), and disables the button. The listener then receives the tag
	 * read before the switch, so it sees the requested action rather than the new state.
	 */
	private void buttonEvent(final ViewItemHolder mHolder,final int groupPosition){
		mHolder.moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int tagMark=(int) mHolder.moreButton.getTag();
				DownloadFileDBModel model = arrayList.get(groupPosition);
				if(tagMark==2){/*暂停*/
					// Clicks stay disabled until the next bind, where setOnClickListener makes the
					// button clickable again.
					mHolder.moreButton.setClickable(false);
					mHolder.moreButton.setFocusable(false);
					mHolder.moreButton.setText("暂停中");
					mHolder.startTextView.setText("暂停中");
					mHolder.moreButton.setTag(-1);   
					Drawable mDrawable=mContext.getResources().getDrawable(R.drawable.btn_icon_download);
					mHolder.moreButton.setCompoundDrawablesWithIntrinsicBounds(null,mDrawable, null, null);
					mHolder.downSizeButton.setVisibility(android.view.View.GONE);
					mHolder.layoutSizeButton.setVisibility(android.view.View.VISIBLE);
					mHolder.progressProgressBar.setVisibility(android.view.View.VISIBLE);
				}else if(tagMark==3){/*继续*/
					mHolder.moreButton.setClickable(false);
					mHolder.moreButton.setFocusable(false);
					// Uses the same percentage formula as setShowData, so the row shows current
					// progress as soon as it is resumed.
					int progress = (int) (((float)model.downlength / model.filesize) * 100);
					mHolder.progressProgressBar.setProgress(progress);
					mHolder.startTextView.setText(progress+"%");
					mHolder.moreButton.setText("暂停");
					mHolder.moreButton.setTag(2);
					Drawable mDrawable=mContext.getResources().getDrawable(R.drawable.btn_icon_paused);
					mHolder.moreButton.setCompoundDrawablesWithIntrinsicBounds(null,mDrawable, null, null);
					mHolder.downSizeButton.setVisibility(android.view.View.GONE);
					mHolder.layoutSizeButton.setVisibility(android.view.View.VISIBLE);
					mHolder.progressProgressBar.setVisibility(android.view.View.VISIBLE);
				}
				if(listener!=null){
					// For tag 1 (open) or -1, the only effect of the click is this call.
					listener.onOPenExpandable(tagMark, model);
				}
			}
		});
	}
	/**
	 * The child panel shows no record data; only its two buttons are wired, with this group's
	 * position captured for the listener.
	 */
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_downloadfile_item_other, null);
		}
		setOnClickAndData(groupPosition, childPosition, convertView);
		return convertView;
	}
	/**
	 * Mark 0 is the again button and 1 the delete button. The listeners are set on every bind, so
	 * a recycled panel reports the group it currently belongs to.
	 */
	private void setOnClickAndData(final int groupPosition,final int childPosition, View convertView) {
		convertView.findViewById(R.id.down_load_manage_item_other_again).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onClick(groupPosition, childPosition,0);
				}
			}
		});
		convertView.findViewById(R.id.down_load_manage_item_other_delect).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onClick(groupPosition, childPosition,1);
				}
			}
		});
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable; only their buttons handle clicks.
		return false;
	}

	/**
	 * 设置按钮点击监听
	 */
	public void setOnOpenExpandableLinister(OnOpenExpandableLinister listener) {
		this.listener = listener;
	}
	/**
	 * onClick receives child-panel clicks with mark 0 or 1; onOPenExpandable receives group-button
	 * clicks with the tag as it was before the click.
	 */
	public interface OnOpenExpandableLinister {
		public void onClick(int groupPosition, int childPosition,int mark);
		public void onOPenExpandable(int tagMark,DownloadFileDBModel model);
	}
	/**
	 * Holds the row's child views and is cached in the row's tag by getGroupView.
	 */
	public class ViewItemHolder {
		TextView titleBarTextView;
		ImageView iconImage;
		TextView titleTextView;
		TextView sizeTextView;
		TextView downSizeButton;
		TextView startTextView;
		ImageView markTextView;
		ProgressBar progressProgressBar;
		LinearLayout layoutSizeButton;
		Button moreButton;
	}
}
