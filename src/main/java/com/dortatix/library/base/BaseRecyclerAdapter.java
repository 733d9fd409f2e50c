/*
 * Generic RecyclerView adapter that holds its items in a list; its add, set and remove helpers
 * never call notify methods, so callers must do that. When load-more is on, a null placeholder
 * sits at the end and the last position reports the LOAD_MORE type. Reporting that type fires the
 * load-more listener once, until removeLoadMoreView resets the flag. View holder creation and
 * binding build or bind a LoadMoreHolder for that type and otherwise hand off to the subclass.
 * Item clicks go through one shared listener that reads the position stored in the view's tag.
 */
package com.dortatix.library.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortatix.library.R;
import com.dortatix.library.widget.dialog.LoadMoreView;
import com.dortatix.library.widget.dialog.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<I> extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseRecyclerViewHolder> {
    public static final int DEFAULT_TYPE = 0;
    public static final int LOAD_MORE = -1;
    /**
     * While load-more is on, the last element is a null placeholder, so getItem can return null
     * there.
     */
    private List<I> mInfoList = new ArrayList<>();
    private boolean mLoadMore;
    private boolean mLoading;
    private int mItemType = DEFAULT_TYPE;

    public void addInfo(I i) {
        mInfoList.add(i);
    }

    public void addInfo(int location, I i) {
        mInfoList.add(location, i);
    }

    public void addInfoList(List<I> infoList) {
        mInfoList.addAll(infoList);
    }

    public void addInfoList(int location, List<I> infoList) {
        mInfoList.addAll(location, infoList);
    }

    public void setInfo(int location, I i){
        mInfoList.set(location,i);
    }

    public void setAllList(List<I> infoList){
        // Stores the caller's list itself, so later changes to either list show up in both.
        mInfoList = infoList;
    }

    public void removeInfo(int location) {
        mInfoList.remove(location);
    }

    public void removeInfo(I i) {
        mInfoList.remove(i);
    }

    public void removeInfoList(List<I> infoList) {
        mInfoList.removeAll(infoList);
    }

    public I getItem(int position) {
        return mInfoList.get(position);
    }

    public List<I> getAllInfoList() {
        return mInfoList;
    }

    public void clearInfoList() {
        mInfoList.clear();
    }

    public void replaceInfoList(List<I> infoList) {
        // Clears and then copies into the existing list, so a list passed earlier to setAllList is
        // emptied too.
        clearInfoList();
        mInfoList.addAll(infoList);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == LOAD_MORE ? new LoadMoreHolder(parent.getContext(), inflate(R.layout.item_load_more, parent)) : getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // Uses the type the holder recorded when it was created, not a fresh getItemViewType call.
        if (holder.getViewType() == LOAD_MORE) {
            LoadMoreHolder loadMoreHolder = (LoadMoreHolder) holder;
            // Restarts the load-more indicator each time the footer is bound.
            LoadMoreView.getInstance(loadMoreHolder.context, loadMoreHolder.loadMoreTextView, loadMoreHolder.progressLayout).start();
        } else {
            onBindViewHolder(holder.getViewType(), position, holder);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the null placeholder while load-more is on.
        return mInfoList.size();
    }

    /**
     * 为视图添加点击事件
     *
     * @param v 需要点击处理的视图
     * @param position 点击的item所处的位置
     */
    protected void bindListener(View v, int position) {
        v.setOnClickListener(mItemClick);
        // The tag holds the position from the last bind, so it changes only when the item is bound
        // again.
        v.setTag(R.id.base_adapter_key_position, position);
    }

    private View.OnClickListener mItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag(R.id.base_adapter_key_position);
            onBindItemClickListener(v, position);
        }
    };

    /**
     *  绑定点击事件处理
     *
     * @param v 需要处理的视图
     * @param position 被点击的item位置
     */
    protected void onBindItemClickListener(View v, int position) {

    }

    protected abstract void onBindViewHolder(int type, int position, BaseRecyclerViewHolder holder);

    protected abstract BaseRecyclerViewHolder getViewHolder(ViewGroup parent, int viewType);

    public View inflate(int resId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
    }

    public void addLoadMoreView() {
        mLoadMore = true;
        // Call this after adding items, so the placeholder is the last element.
        mInfoList.add(null);
    }

    public void removeLoadMoreView() {
        mLoadMore = false;
        mLoading = false;
        // Expects the placeholder to still be the last element; otherwise the last real item is
        // removed.
        mInfoList.remove(getItemCount() - 1);
    }

    public boolean isLoading() {
        return mLoading;
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 items plus the placeholder the count is 11, so only position 10 is the bottom.
        boolean isBottom = position + 1 == getItemCount();
        if (mLoadMore && isBottom) {

            // RecyclerView may ask for the type repeatedly, and this flag fires the listener once
            // per load. A listener must be set before load-more is turned on.
            if(!mLoading){
                mLoading = true;
                mOnLoadMoreListener.onLoadMore(position);
            }

            return LOAD_MORE;
        }
        // mItemType is never changed in this class, so every normal item reports DEFAULT_TYPE (0).
        return mItemType;
    }

    public static class LoadMoreHolder extends BaseRecyclerViewHolder {
        TextView loadMoreTextView;
        ProgressLayout progressLayout;
        Context context;

        public LoadMoreHolder(Context context,View itemView) {
            // Records LOAD_MORE so onBindViewHolder can identify the holder and cast it.
            super(itemView, LOAD_MORE);
            this.context = context;
            loadMoreTextView = (TextView) itemView.findViewById(R.id.text);
            progressLayout = (ProgressLayout)itemView.findViewById(R.id.progress);

        }
    }

    public static abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
        public BaseRecyclerViewHolder(View itemView) {
            super(itemView);
        }

        public BaseRecyclerViewHolder(View itemView, int viewType) {
            super(itemView);
            this.mViewType = viewType;
        }

        /**
         * The field initializer runs before the constructor body, so the one-argument constructor
         * keeps DEFAULT_TYPE.
         */
        private int mViewType = DEFAULT_TYPE;

        public int getViewType() {
            return mViewType;
        }


    }

    private OnLoadMoreListener mOnLoadMoreListener;
    public void setOnLoadMoreListener(OnLoadMoreListener l){
        this.mOnLoadMoreListener = l;
    }

    public interface OnLoadMoreListener{

        /**
         * Receives the adapter position of the footer row.
         */
        void onLoadMore(int position);
    }
}
