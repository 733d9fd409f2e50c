/*
 * Lists the document types from OA_SelDocumentType in a pull-to-refresh list. Tapping a type opens
 * OABriefcaseSendActivity with the type's "id" as searchVal and its "mc" as officiaTypename. The
 * activity is its own web-service delegate: readyRefreshe sends the request, a non-empty result
 * goes to listView.setEnterRefred, and refreshed either replaces or appends adapter rows according
 * to isLoadingMore. The request carries no parameters and no paging range.
 */
package com.garrivan.erp.app.office_automatic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.http.webservice.OperationInfo;
import com.gartatia.libraries.weight.RefreshListView;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.app.office_automatic.adapter.OABriefcaseTypeAdapter;
import com.garrivan.erp.http.AsyncOAWebService;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class OABriefcaseTypeActivity extends OAAbstractNavigationActivity implements RefreshListView.OnRefreshListener, AdapterView.OnItemClickListener, AsyncWebService.AsyncWebServiceDelegate {

    private OABriefcaseTypeAdapter adapter;
    private RefreshListView listView;
    /**
     * Set by readyRefreshe and more. It decides in refreshed whether rows are replaced or
     * appended.
     */
    private boolean isLoadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oabriefcasetype);        
        this.setTitle("已发送公文");       

        initView();
    }

    public void initView() {

        this.listView = (RefreshListView) findViewById(R.id.activity_oabriefcasetype_listview);       
        this.listView.setAllTextColor(getResources().getColor(R.color.gray_text));
        this.listView.setAllLineBackground(R.drawable.list_divider_line);
        this.listView.setOnRefreshListener(this);
        this.listView.setOnItemClickListener(this);
        
        
        this.adapter = new OABriefcaseTypeAdapter(this);        
        // The adapter reaches the list through setEnterReadyRefreshe, not through setAdapter.
        this.listView.setEnterReadyRefreshe(null, adapter);

    }

    public void SelDocumentTypePublic() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
       
        OperationInfo info = new OperationInfo();
        info.methodName = "OA_SelDocumentType";
        info.map = map;        

        AsyncOAWebService mAsyncService = new AsyncOAWebService(this);
        mAsyncService.setDelegate(this);
        mAsyncService.startConnect(info);
    }
    
    @Override
    public void onResultComplete(int tag, Object object, Object result) {
        // A null or empty result only shows a prompt and leaves the adapter's rows as they were.
        ArrayList<HashMap<String,Object>> briefcaseList = (ArrayList<HashMap<String,Object>>) result;
       
        if (briefcaseList != null && briefcaseList.size() > 0){
            
            listView.setEnterRefred(briefcaseList);
            
        } else {
            
            listView.showOtherPrompt("未找到数据");
        }
        
    }


    @Override
    public void onFailureComplete(int tag, Object object, Exception error) {

        // Errors other than a timeout or a refused connection show a general load failure prompt.
        if (error instanceof SocketTimeoutException)
        {
            listView.showOtherPrompt("连接超时，请检查网络连接是否正常");
        }
        else if (error instanceof ConnectException)
        {
            listView.showOtherPrompt("网络故障，下拉刷新");
        }
        else
        {
            listView.showOtherPrompt("加载失败，下拉刷新");
        }
    }


    @Override
    public void readyRefreshe(Object obj) {
        this.isLoadingMore = false;
        this.SelDocumentTypePublic();
    }

    @Override
    public void more() {
        // Only sets the flag; no request is sent, so the types arrive as a single page.
        this.isLoadingMore = true;        
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // List positions run one ahead of the adapter rows, so position 1 maps to row 0.
        int positionValue = position - 1;
              
        Intent intent = new Intent(this, OABriefcaseSendActivity.class);
        ArrayList<HashMap<String,Object>> list = this.adapter.getArrayList();
        // Casts assume that "id" and "mc" hold strings.
        String searchVal = (String)list.get(positionValue).get("id");
        String officiaTypename = (String)list.get(positionValue).get("mc");               
        intent.putExtra("searchVal", searchVal);     
        intent.putExtra("officiaTypename", officiaTypename);    
        startActivity(intent);     
    }

	@Override
	public void refreshed(Object obj, boolean isHeaderRefreshable) {
		ArrayList<HashMap<String, Object>> result = (ArrayList<HashMap<String, Object>>) obj ;
		// A refresh replaces the rows, and the prompt shows when the result is null or empty.
		if (!this.isLoadingMore) {
            this.adapter.setAdapterList(result);
            this.adapter.notifyDataSetChanged();
            if(result == null || result.size() <= 0){
                this.listView.showOtherPrompt("未找到数据");
            }
        } else {
            this.adapter.addAdapterList(result);
            this.adapter.notifyDataSetChanged();
        }
	}
}
