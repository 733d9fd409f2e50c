/*
 * Shows one contact's details, taken from the map that the contact list passed through
 * setToTransmitData. Taps on the mobile, office phone, SMS and email rows become calls, messages
 * or mails through AddressBookUtil. onCreate reads the map, and initView binds every view and
 * fills it, putting a placeholder text in place of empty values. Only the mobile call path also
 * writes a local call record through saveCallRecords, which inserts or updates a row keyed by the
 * MD5 of the user id, the same way the contact list does.
 */
package com.garrivan.erp.app.address_book;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.utilities.MD5Util;
import com.gartatia.libraries.utilities.StringUtil;
import com.garrivan.erp.GeneralApplication;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.db.greendao.MainCallRecordEntity;
import com.garrivan.erp.db.greendao.MainCallRecordEntityDao;
import com.garrivan.erp.utilities.AddressBookUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

/**
 * 通迅录-联系人-明细
 */
public class AddressBookDetailedActivity extends OAAbstractNavigationActivity implements View.OnClickListener {
    private LinearLayout mobileTelephoneLayout;
    private LinearLayout fixedTelephoneLayout;
    private LinearLayout emailNumberLayout;
    private TextView userNameTextView;
    private ImageView msmMessage;
    private TextView mobileTelephoneTextView;
    private TextView fixedTelephoneTextView;
    private TextView emailNumberTextView;
    private TextView compInfoTextView;
    private TextView deptInfoTextView;
    private TextView postInfoTextView;
    /**
     * The contact's raw fields, kept so that saveCallRecords can read the unformatted values after
     * the screen is built.
     */
    private HashMapCustom<String, Object> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addressbookdetailed);
        setTitle("通讯录明细");
        //获取传递过来的联系人数据
        map = (HashMapCustom<String, Object>) getToTransmitData();
        initView(map);
    }

    /**
     * Must run after setContentView, because it looks up views in that layout, and it needs a
     * non-null map, since it reads fields from the map directly.
     */
    public void initView(HashMapCustom<String, Object> map) {
        userNameTextView = (TextView) findViewById(R.id.oa_address_book_detailed_user);
        mobileTelephoneTextView = (TextView) findViewById(R.id.oa_address_book_detailed_mobile_num);
        mobileTelephoneLayout = (LinearLayout) findViewById(R.id.oa_address_book_detailed_mobile_layout);
        fixedTelephoneTextView = (TextView) findViewById(R.id.oa_address_book_detailed_mobile_fix);
        fixedTelephoneLayout = (LinearLayout) findViewById(R.id.oa_address_book_detailed_fix_layout);
        msmMessage = (ImageView) findViewById(R.id.oa_address_book_detailed_mobile_msm);
        emailNumberTextView = (TextView) findViewById(R.id.oa_address_book_detailed_email_num);
        emailNumberLayout = (LinearLayout) findViewById(R.id.oa_address_book_detailed_email_layout);
        compInfoTextView = (TextView) findViewById(R.id.oa_address_book_detailed_email_comp);
        deptInfoTextView = (TextView) findViewById(R.id.oa_address_book_detailed_email_dept);
        postInfoTextView = (TextView) findViewById(R.id.oa_address_book_detailed_post);

        // All four clickable views route to onClick, which tells them apart by view id.
        mobileTelephoneLayout.setOnClickListener(this);
        fixedTelephoneLayout.setOnClickListener(this);
        msmMessage.setOnClickListener(this);
        emailNumberLayout.setOnClickListener(this);
        String userName = map.getString("userName");
        String companyEmail = map.getString("companyEmail");
        String orgName = map.getString("orgName");
        String deptName = map.getString("deptName");
        String postName = map.getString("postName");
        String mobileNumber = map.getString("mobileNumber");
        String officePhone = map.getString("officePhone");
        // Each field goes through checkNotNull, so no text view is left blank when the service
        // returns a null or empty value.
        userName = checkNotNull(userName);
        companyEmail = checkNotNull(companyEmail);
        orgName = checkNotNull(orgName);
        deptName = checkNotNull(deptName);
        postName = checkNotNull(postName);
        mobileNumber = checkNotNull(mobileNumber);
        officePhone = checkNotNull(officePhone);

        userNameTextView.setText(userName);
        emailNumberTextView.setText(companyEmail);
        compInfoTextView.setText(orgName);
        deptInfoTextView.setText(deptName);
        postInfoTextView.setText(postName);
        mobileTelephoneTextView.setText(mobileNumber);
        fixedTelephoneTextView.setText(officePhone);
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string, and both return the
     * placeholder "未知". A string of spaces is returned unchanged.
     */
    public String checkNotNull(String value) {
        value = TextUtils.isEmpty(value) ? "未知" : value;
        return value;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.oa_address_book_detailed_mobile_layout:
                // 拨打手机
                String mobliePhone = mobileTelephoneTextView.getText().toString();
                //打电话前先保存通话记录到数据库
                saveCallRecords();
                AddressBookUtil.callPhone(this, mobliePhone);
                break;
            case R.id.oa_address_book_detailed_mobile_msm:
                // 发送短信
                String msmPhone = mobileTelephoneTextView.getText().toString();
                AddressBookUtil.sendMsmMessage(this, msmPhone);
                break;
            // Office phone calls do not write a call record; only the mobile call path calls
            // saveCallRecords.
            case R.id.oa_address_book_detailed_fix_layout:
                // 拨打电话
                String fixldPhone = fixedTelephoneTextView.getText().toString();
                AddressBookUtil.callPhone(this, fixldPhone);
                break;
            case R.id.oa_address_book_detailed_email_layout:
                // 发送邮件
                String emailNumberStr = emailNumberTextView.getText().toString();
                String userNameStr = userNameTextView.getText().toString();
                AddressBookUtil.sendEmailMessage(this, userNameStr, emailNumberStr);
                break;
            default:
                break;
        }
    }

    /**
     * 保存通话记录到数据库
     */
    public void saveCallRecords() {
        if (map != null && map.size() > 0) {
            Integer userId = (Integer) map.get("userId");
            MainCallRecordEntityDao daoSession = GeneralApplication.getDaoSession(this).getMainCallRecordEntityDao();
            String md5UserId = MD5Util.stringToMD5("" + userId);
            QueryBuilder<MainCallRecordEntity> qb = daoSession.queryBuilder();
            qb.where(MainCallRecordEntityDao.Properties.IdentifyID.eq(md5UserId));
            // A zero count means no record exists yet for this key, so a new row is inserted;
            // otherwise the existing row is updated.
            if (qb.buildCount().count() == 0) {
                //如果没有该条数据，则插入数据库
                MainCallRecordEntity entity = new MainCallRecordEntity();
                entity.setIdentifyID(md5UserId);
                entity.setUserName(StringUtil.formatString(map.get("userName")));
                entity.setUserPostName(StringUtil.formatString(map.get("postName")));
                entity.setPhoneNumber(StringUtil.formatString(map.get("mobileNumber")));
                entity.setOfficePhone(StringUtil.formatString(map.get("officePhone")));
                entity.setCompanyEmail(StringUtil.formatString(map.get("companyEmail")));
                entity.setOrgName(StringUtil.formatString(map.get("orgName")));
                entity.setDeptName(StringUtil.formatString(map.get("deptName")));
                entity.setCallTime(new Date());
                daoSession.insert(entity);
            } else {
                //更新数据
                List<MainCallRecordEntity> list = qb.list();
                MainCallRecordEntity entity = list.get(0);
                // IdentifyID is set to the value the query already matched, so it stays the same.
                entity.setIdentifyID(md5UserId);
                entity.setUserName(StringUtil.formatString(map.get("userName")));
                entity.setUserPostName(StringUtil.formatString(map.get("postName")));
                entity.setPhoneNumber(StringUtil.formatString(map.get("mobileNumber")));
                entity.setOfficePhone(StringUtil.formatString(map.get("officePhone")));
                entity.setCompanyEmail(StringUtil.formatString(map.get("companyEmail")));
                entity.setOrgName(StringUtil.formatString(map.get("orgName")));
                entity.setDeptName(StringUtil.formatString(map.get("deptName")));
                // The call time is reset on each save, so the stored time is always the latest
                // mobile call from this screen.
                entity.setCallTime(new Date());
                daoSession.update(entity);
            }
        }
    }
}
