/*
 * Shows the personal centre: the user's name and position, a logout button and a fixed menu of six
 * entries. onCreateView inflates and binds the layout. onActivityCreated then calls initView,
 * which reads the saved user info, wires the logout button and builds the menu through
 * setListDatas. Taps on menu rows come back through OnNestedListClick with the row index, and that
 * index must match the order in which setListDatas added the entries. getMenuAuthorityInfo and
 * showDialogWidget provide a permission lookup against the local permission table and a one-button
 * notice dialog.
 */
package com.garrivan.erp.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gartatia.libraries.service.downfile.DownloadFileActivity;
import com.gartatia.libraries.weight.CustomDialogWidget;
import com.garrivan.erp.GeneralApplication;
import com.garrivan.erp.R;
import com.garrivan.erp.app.adapter.MainUserCenterAdaper;
import com.garrivan.erp.app.user_center.AboutUsActivity;
import com.garrivan.erp.app.user_center.BrevityCodeActivity;
import com.garrivan.erp.app.user_center.FeedbackActivity;
import com.garrivan.erp.app.user_center.model.MenuModel;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.db.greendao.JurisdictionEntity;
import com.garrivan.erp.db.greendao.JurisdictionEntityDao;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.widget.CustomAlertDialog;
import com.garrivan.erp.widget.NestedListView;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;

/**
 * 个人中心fragment
 * 
 */
public class MainUserCenterFragment extends Fragment implements View.OnClickListener,
		MainUserCenterAdaper.OnNestedListClickLinister {
	
	@Bind(R.id.user_name)TextView mUserNameTextView;
	@Bind(R.id.user_position)TextView mUserPositionTextView;
    
	// 上下文
	private Activity activity;
	private NestedListView listView;
	private MainUserCenterAdaper useAadapter;// 个人中心adapter
	private Button pageOutButton;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_usercenter, null);
        ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView(); // 初始化view
	}

	/**
	 * 初始化view
	 */
	public void initView() {
		// Stores the host activity for later use. callServerNumber, OnNestedListClick and the
		// permission lookup all read this field, so they assume initView has already run.
		activity = getActivity();

		// These views are found through the activity rather than the fragment's own view, so the
		// lookup works only once the fragment's view is attached, which onActivityCreated ensures.
		listView = (NestedListView) activity.findViewById(R.id.MainUserCenterFragment_NestedListView);
		pageOutButton = (Button) activity.findViewById(R.id.MainUserCenterFragment_user_outpage);

        UserInfoModel userInfoModle = SaveUserInfoHelper.getUserInfo(activity);
        String userName = userInfoModle.getUsername();
        String postName = userInfoModle.getPostName();

        // Each label is set first and the stored value is appended to it, so the text reads as the
        // label followed by the user's name.
        mUserNameTextView.setText("姓名：");
        mUserNameTextView.append(userName);
		mUserPositionTextView.setText("职位：");
        mUserPositionTextView.append(postName);
		
		pageOutButton.setOnClickListener(this);
		
		// 设置listview每行的数据
		setListDatas();
	}

	/**
	 * 设置listview每行的数据
	 */
	public void setListDatas() {
		MenuModel downloadModle = new MenuModel("下载管理", R.drawable.man_download, "查看已下载文件");
		MenuModel modle6 = new MenuModel("安全中心", R.drawable.upload_pass, "修改登录密码");
		MenuModel modle7 = new MenuModel("意见反馈", R.drawable.yijianfakui, "提交建议和意见");
		MenuModel modle8 = new MenuModel("公司简码", R.drawable.brevity_code_icon, "公司简码信息");
		MenuModel modle9 = new MenuModel("关于我们", R.drawable.ablut_me, "软件著作权信息");
        MenuModel modle10 = new MenuModel("服务热线", R.drawable.hot_phone, "400-000-0000");
		
		// The add order fixes each row's index: download 0, security 1, feedback 2, company code
		// 3, about 4 and hotline 5, which is what OnNestedListClick expects.
		ArrayList<MenuModel> list = new ArrayList<MenuModel>();
		list.add(downloadModle);
		list.add(modle6);
		list.add(modle7);
		list.add(modle8);
		list.add(modle9);
        list.add(modle10);
		
		useAadapter = new MainUserCenterAdaper(activity, list);

		listView.setAdapter(useAadapter);
		// Routes row taps back to OnNestedListClick.
		useAadapter.setOnNestedListClickLinister(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// 退出登录
        GeneralApplication.getInstance().exitLoginState(null);
	}

	@Override
	public void OnNestedListClick(int position) {
		// Positions outside 0 to 5 are ignored.
		if(position == 0){//下载管理
			Intent intent = new Intent(activity, DownloadFileActivity.class);
			startActivity(intent);
		}else if(position == 1){//安全中心
			Intent intent = new Intent(activity, SecurityCenterActivity.class);
			startActivity(intent);
		}else if(position == 2){//意见反馈
			Intent intent = new Intent(activity, FeedbackActivity.class);
			startActivity(intent);
		}else if(position == 3){//公司简码
			Intent intent = new Intent(activity, BrevityCodeActivity.class);
			startActivity(intent);
		}else if(position == 4){//关于我们
			Intent intent = new Intent(activity, AboutUsActivity.class);
			startActivity(intent);
		}else if(position == 5){//服务热线
            callServerNumber();
        }
	}

    private void callServerNumber() {
        // Asks for confirmation first; only confirm places the call, and cancel does nothing.
        CustomAlertDialog.showSelectDialog(activity, "400-000-0000", new CustomAlertDialog.DialogClickListener() {
            @Override
            public void confirm() {
                // ACTION_CALL dials the number directly instead of opening the dialer, which on
                // Android needs the CALL_PHONE permission.
                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:4000000000"));
                startActivity(intent);
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
	 * 根据 busiSign 判断用户 是否有权限
	 */
	private boolean getMenuAuthorityInfo(String busiSign) {
		JurisdictionEntityDao dao = GeneralApplication.getDaoSession(activity).getJurisdictionEntityDao();
		QueryBuilder<JurisdictionEntity> builderMenu = dao.queryBuilder();
		// Matches only global rows (zdid -1) with this busiSign, so rows tied to a specific
		// station never count.
		builderMenu.where(JurisdictionEntityDao.Properties.BusiSign.eq(busiSign),
				JurisdictionEntityDao.Properties.Zdid.eq(-1));

		ArrayList<JurisdictionEntity> entityList = (ArrayList<JurisdictionEntity>) builderMenu.list();

		// Returns true when at least one row matches; a null or empty result gives false.
		if (null != entityList && entityList.size() > 0) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 弹出提示框
	 */
	private void showDialogWidget(String mess) {
		CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(activity);

		builder.setMessage(mess);
		builder.setTitle("温馨提示");
		builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		CustomDialogWidget dialog = builder.create();
		// Touching outside does not close the dialog, so the user dismisses it with its single
		// button.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the two bound text views; the other view fields keep their references.
        ButterKnife.unbind(this);
    }
}
