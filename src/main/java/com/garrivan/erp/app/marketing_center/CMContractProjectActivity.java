/*
 * Shows the projects of one contract, whose id arrives as an int extra, and lets the user refresh
 * the list, open an entry or add a new one. onResume and a pull-down each call query. query sends
 * a request of function type HTGL_GCMC_LIST carrying the contract id, and it attaches a
 * header-refresh flag in operationInfo.object. The result and failure callbacks read that flag
 * back to decide whether to replace or append adapter rows and whether to show an error view. The
 * adapter holds the rows as string-keyed maps and fills recycled row views through ViewHolder.
 */
package com.garrivan.erp.app.marketing_center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshBase;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class CMContractProjectActivity extends OAAbstractNavigationActivity
        implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, AsyncWebService.AsyncWebServiceDelegate {

    /**
     * Intent extra key for the contract id. Every reader falls back to 0 when the extra is
     * missing.
     */
    private static final String KEY_ID = "key_id";
    /**
     * Created in initViews, so onCreate must run before any refresh, click or result callback
     * touches it.
     */
    private CMCustomerProfileAdapter mAdapter;

    /**
     * Launches this screen for the given contract id. query, item clicks and the add button all
     * read that id back from the intent.
     */
    public static void startIntent(Activity activity, int id) {
        Intent intent = new Intent(activity, CMContractProjectActivity.class);
        intent.putExtra(KEY_ID, id);
        activity.startActivity(intent);
    }

    /**
     * The right navigation button, labelled in onCreate, opens the item edit screen with a null
     * item and the current contract id.
     */
    @Override
    protected void onClickNavigationRight(View v) {
        super.onClickNavigationRight(v);
        int id = getIntent().getIntExtra(KEY_ID, 0);
        CMContractProjectItemEditNewActivity.startIntent(mActivity, null, id);
    }

    /**
     * Injected by ButterKnife.bind in onCreate and null until then.
     */
    @Bind(R.id.refresh_list_view)
    PullToRefreshListView mRefreshListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_profile);
        // Must follow setContentView, because binding looks up refresh_list_view in the inflated
        // layout.
        ButterKnife.bind(this);

        setTitle("\u5408\u540C\u5DE5\u7A0B");
        setNavigationRightBtn("\u65B0\u589E");

        // initViews needs mRefreshListView, which the bind call above has just set.
        initViews();
    }

    private void initViews() {
        mAdapter = new CMCustomerProfileAdapter(mActivity);
        // Only pulling from the start of the list is enabled.
        mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnItemClickListener(this);
        mRefreshListView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the screen comes back to the foreground, including after the
        // edit and detail screens close.
        query(true, 0, 10);
    }

    /**
     * Creates a fresh service on each call with this activity as delegate, so every response lands
     * in onResultComplete or onFailureComplete.
     */
    private void query(boolean isHeaderRefreshable, int between, int end) {
        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
        mAsyncService.setDelegate(this);

        OperationInfoHelper operationInfo = new OperationInfoHelper(this);
        operationInfo.setInterfaceType(1);
        operationInfo.setFunctionType("HTGL_GCMC_LIST");
        operationInfo.setOrderType(0);

        // The contract id is the request's single named parameter and falls back to 0 when the
        // extra is absent.
        operationInfo.setParameter("\u5408\u540CID", getIntent().getIntExtra(KEY_ID, 0));

        // The flag travels with the request and comes back as the object argument of both
        // callbacks, where it is cast back to boolean.
        operationInfo.object = isHeaderRefreshable;
        mAsyncService.startConnect(operationInfo);
    }

    /*******************************************
     * AdapterView.OnItemClickListener
     ********************************************/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int contractId = getIntent().getIntExtra(KEY_ID, 0);
        // List positions run one ahead of adapter positions, so position 1 maps to item 0. The
        // clicked row map and the contract id go to the detail screen.
        CMContractProjectDetailedActivity.startIntent(mActivity, mAdapter.getItem(position - 1), contractId);
    }

    /*******************************************
     * PullToRefreshBase.OnRefreshListener2
     ********************************************/

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        query(true, 0, 10);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Starts one past the current count. With 10 rows, for example, it passes 11 and 20.
        query(true, mAdapter.getCount() + 1, mAdapter.getCount() + 10);
    }

    /*******************************************
     * AsyncWebService.AsyncWebServiceDelegate
     ********************************************/

    @Override
    public void onResultComplete(int tag, Object object, Object result) {
        // Ends the refresh indicator first, whatever the result.
        mRefreshListView.onRefreshComplete();
        ArrayList<HashMapCustom<String, Object>> arrayList = null;
        // The result is expected to be a list whose first element is the list of row maps. A null
        // or empty result leaves arrayList null and shows the empty-data message.
        ArrayList<Object> concreteList = (ArrayList<Object>) result;
        if (null != concreteList && concreteList.size() > 0) {
            arrayList = (ArrayList<HashMapCustom<String, Object>>) concreteList.get(0);
        } else {
            mRefreshListView.showErrorView("\u6682\u65E0\u6570\u636E");
        }
        // The unboxing cast relies on query always having set the flag.
        boolean isHeaderRefreshable = (boolean) object;

        if (isHeaderRefreshable) {
            // A header refresh replaces every row. setCMCustomerProfiles clears the rows first,
            // and a null list leaves the adapter empty.
            mAdapter.setCMCustomerProfiles(arrayList);
            mAdapter.notifyDataSetChanged();
            // Repeats the empty-data message and also catches a first element that is itself an
            // empty list.
            if (arrayList == null || arrayList.size() <= 0) {
                mRefreshListView.showErrorView("\u6682\u65E0\u6570\u636E");
            }
        } else {
            // Without the flag, rows are appended, and a null list adds nothing.
            mAdapter.addCMCustomerProfiles(arrayList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailureComplete(int tag, Object object, Exception error) {
        mRefreshListView.onRefreshComplete();
        // Only a header refresh clears the rows and chooses an error text. Timeouts, connection
        // failures and all other errors each get their own message. Without the flag, the current
        // rows stay on screen.
        boolean isHeaderRefreshable = (boolean) object;
        if (isHeaderRefreshable) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
            if (error instanceof SocketTimeoutException) {
                mRefreshListView.showErrorView("\u8FDE\u63A5\u8D85\u65F6\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC");
            } else if (error instanceof ConnectException) {
                mRefreshListView.showErrorView("\u7F51\u7EDC\u6545\u969C\uFF0C\u4E0B\u62C9\u5237\u65B0");
            } else {
                mRefreshListView.showErrorView("\u7CFB\u7EDF\u7E41\u5FD9\uFF0C\u7A0D\u540E\u518D\u8BD5");
            }
        }
    }

    /**
     * Keeps the rows in one backing list that getCount, getItem and getView all read. Callers must
     * call notifyDataSetChanged after changing it, as the activity does after every set, add and
     * clear.
     */
    static class CMCustomerProfileAdapter extends BaseAdapter {
        ArrayList<HashMapCustom<String, Object>> mCMCustomerProfiles = new ArrayList<>();
        LayoutInflater mInflater;

        public CMCustomerProfileAdapter(Activity activity) {
            this.mInflater = LayoutInflater.from(activity);
        }

        public void setCMCustomerProfiles(ArrayList<HashMapCustom<String, Object>> CMCustomerProfiles) {
            this.mCMCustomerProfiles.clear();
            addCMCustomerProfiles(CMCustomerProfiles);
        }

        public void addCMCustomerProfiles(ArrayList<HashMapCustom<String, Object>> CMCustomerProfiles) {
            if (CMCustomerProfiles != null) {
                this.mCMCustomerProfiles.addAll(CMCustomerProfiles);
            }
        }

        /**
         * Returns the backing list itself, so changes made through it skip notifyDataSetChanged
         * unless the caller adds that call.
         */
        public ArrayList<HashMapCustom<String, Object>> getAllList() {
            return this.mCMCustomerProfiles;
        }

        public void clear() {
            this.mCMCustomerProfiles.clear();
        }

        @Override
        public int getCount() {
            return this.mCMCustomerProfiles.size();
        }

        @Override
        public HashMapCustom<String, Object> getItem(int position) {
            return this.mCMCustomerProfiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and binds a new row only when no recycled view is passed in. A recycled
            // view already carries its holder in the tag, which avoids repeating the view lookups.
            if (null == view) {
                view = mInflater.inflate(R.layout.item_list_customer_profile, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Each text view shows the string stored under one field key. The second argument to
            // getString is the fallback text.
            HashMapCustom<String, Object> hashMapCustom = this.mCMCustomerProfiles.get(position);

            holder.mAddressTextView.setText(hashMapCustom.getString("\u5DE5\u7A0B\u540D\u79F0", "\u672A\u77E5"));
            holder.mAreaTextView.setText(hashMapCustom.getString("\u5DE5\u5730\u5730\u5740", "\u672A\u77E5"));
            holder.mSalesmanTextView.setText(hashMapCustom.getString("\u5DE5\u5730\u8054\u7CFB\u4EBA", "\u65E0\u8054\u7CFB\u4EBA"));
            holder.mCreateDateTextView.setText(hashMapCustom.getString("\u521B\u5EFA\u65F6\u95F4", "\u672A\u77E5"));
            holder.mTotalPricesTextView.setText(hashMapCustom.getString("\u8FD0\u8F93\u8DDD\u79BB", "0.00"));

            holder.mLabel04TextView.setText(hashMapCustom.getString("\u65BD\u5DE5\u5355\u4F4D", "\u65BD\u5DE5\u5355\u4F4D\u672A\u77E5"));
            holder.mLabel05TextView.setText(hashMapCustom.getString("\u5EFA\u8BBE\u5355\u4F4D", "\u5EFA\u8BBE\u5355\u4F4D\u672A\u77E5"));
            return view;
        }

        /**
         * Caches the seven text views of one row. The constructor binds them with the row view as
         * the source.
         */
        static class ViewHolder {
            @Bind(R.id.address)
            TextView mAddressTextView;
            @Bind(R.id.area)
            TextView mAreaTextView;
            @Bind(R.id.salesman)
            TextView mSalesmanTextView;
            @Bind(R.id.create_date)
            TextView mCreateDateTextView;
            @Bind(R.id.total_prices)
            TextView mTotalPricesTextView;
            @Bind(R.id.label_04)
            TextView mLabel04TextView;
            @Bind(R.id.label_05)
            TextView mLabel05TextView;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
