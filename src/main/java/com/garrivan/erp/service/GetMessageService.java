/*
 * Started service that polls the server for message counts on one background thread and turns
 * changes into alerts. Each cycle sleeps five seconds, then sends the saved user id to
 * OA_getOffice_App_Masge. It first checks the returned account state, which may log the user out.
 * It then zeroes each count whose interface permission row (zdid -1, written by
 * MenuAuthorityService) is absent. When the summed count differs from the last one, it clears
 * notifications, plays a sound and vibrates or shows a notification, and posts the count map to
 * GetMessageObservable on the main thread.
 */
package com.garrivan.erp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.gartatia.libraries.helper.IPConfiguration;
import com.gartatia.libraries.helper.SaveIPConfiguration;
import com.gartatia.libraries.http.webservice.OperationInfo;
import com.gartatia.libraries.http.webservice.OperationResultInfo;
import com.gartatia.libraries.http.webservice.SyncWebService;
import com.gartatia.libraries.utilities.ActivityManagerUtil;
import com.gartatia.libraries.utilities.ConfigurationEncryptUtil;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.GeneralApplication;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.db.greendao.JurisdictionEntity;
import com.garrivan.erp.db.greendao.JurisdictionEntityDao;
import com.garrivan.erp.hardware.NotificationPrompt;
import com.garrivan.erp.hardware.SoundPrompt;
import com.garrivan.erp.hardware.VibratorUtil;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.observers.GetMessageObservable;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class GetMessageService extends Service implements Runnable
{
    /**
     * Created in onCreate, which runs on the main thread, so runnables posted to it run there;
     * dataAnalysis uses it to notify observers from outside the polling thread.
     */
    private Handler mHandler;
    /**
     * The polling thread; it stays set while polling, and onDestroy sets it to null, which is the
     * exit condition of the loop in run.
     */
    private Thread disposeThread;
    /**
     * Last announced sum of the four counts; an alert fires only when a new sum differs from it.
     */
    private int messageCount;


    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means the service cannot be bound and is used only through startService.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        mHandler = new Handler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        createEstablish();
        // Asks the system to restart the service after it is killed and redeliver the last intent,
        // which starts polling again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (disposeThread != null)
        {
            // The interrupt wakes the thread from its sleep, and clearing the field ends the while
            // loop at its next check.
            disposeThread.interrupt();
            disposeThread = null;
        }
    }

    /**
     * 启动后台线程，已启动时重置消息计数
     */
    private void createEstablish()
    {
        // A repeated start keeps the same thread; resetting messageCount to 0 makes the next
        // non-zero sum alert again (a sum of 3 alerts even if 3 was already shown), while a sum of
        // 0 stays silent.
        if (disposeThread == null)
        {
            Log.i("GetMessageService网络" ,"启动获取消息服务");
            disposeThread = new Thread(this);
            disposeThread.start();
        } else
        {
            messageCount = 0;
        }
    }

    @Override
    public void run()
    {
        while (disposeThread != null)
        {
            try
            {
                // The sleep comes before the request, so the first poll happens about five seconds
                // after the thread starts.
                Thread.sleep(5000);
                Log.i("GetMessageService网络" ,"获取消息数据");

                UserInfoModel userInfo = SaveUserInfoHelper.getUserInfo(this);
                LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
                map.put("userid", userInfo.getId());

                OperationInfo info = new OperationInfo();

                info.methodName = "OA_getOffice_App_Masge";
                info.map = map;

                IPConfiguration model = SaveIPConfiguration.getUserInfo(this);
                String ipPrefix = "";
                if (model != null)
                {
                    ipPrefix = model.ipAddress;
                }
                // The namespace, the address part and the GUID come from stored encoded
                // configuration strings; the final address is the saved IP prefix, or an empty
                // string when none is saved, followed by the decoded part.
                String serviceNameSpace = ConfigurationEncryptUtil.decodingConfiguration("WnCbZ6zXO5w43NpgOm7WzgoXZDCp+e8v2hoEXbiSykPlALfakYqdzarQhYhT tuEsoHsSGOCz0PUQF63QwO/9wuXxMPw5ytk69LNp8UX5Spg=");
                String ipAddress = ConfigurationEncryptUtil.decodingConfiguration("dvmsfPwd3c6/NmcwKaI3VQeKdv1yAXPmCCAxyCir9fWvHxYk38pV4AEBv/vb lv4mNrwXt7x3/whfiJ7mcBP1ldq0u0/In0oN7QQ00+TqK7Y=");
                String guid = ConfigurationEncryptUtil.decodingConfiguration("Ti9hUwEbUzGezvdmOebmJUUe1G8u+x8pS6JABD8Mi+zTs6BNOiMTlKPS6TWF /rySHkUHuVt0obdb0OqjoVrhXWN72V+soVJ3kXmrbvsuSayo6E1SbtbJmYJZ JT+Mm9WT");
                info.ServiceNameSpace = serviceNameSpace;
                info.IPAddress = ipPrefix + ipAddress;
                info.GUID = guid;

                // Blocking call on the polling thread; dataAnalysis expects a list whose element 0
                // holds the counts and element 1 holds the account state.
                OperationResultInfo resultInfo = SyncWebService.executeServiceCall(info);

                ArrayList<Object> objectArray = ((ArrayList<Object>) resultInfo.result);

                dataAnalysis(objectArray);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            } catch (Exception e)
            {
                e.printStackTrace();
                Log.i("GetMessageService线程", "线程异常退出");
            }
        }
    }

    /**
     * 消息的个数
     * @param values 接口返回的数据
     */
    private void dataAnalysis(ArrayList<Object> values)
    {
        // Account state is checked before the counts, so a logout can happen even when the counts
        // have not changed.
        ArrayList<Object> arrayList0 = (ArrayList<Object>) values.get(1);
        HashMapCustom<String, Object> map0 = (HashMapCustom<String, Object>) arrayList0.get(0);
        // 判断用户信息
        userSpecialInfoManage(map0);

        ArrayList<Object> arrayList1 = (ArrayList<Object>) values.get(0);
        // Declared final because the runnable posted below passes this same map, including any
        // zeroed counts, to the observers.
        final HashMapCustom<String, Object> map1 = (HashMapCustom<String, Object>) arrayList1.get(0);

        // 判断接口权限是否开放
        if(!getMenuAuthorityInfo("SJXMYYGL_DDGL"))
            map1.put("unreadOrder", 0);
        if(!getMenuAuthorityInfo("SJXMYYGL_OAGL_SPLB_WDSQ"))
            map1.put("mysq", 0);
        if(!getMenuAuthorityInfo("SJXMYYGL_OAGL_SPLB_WDSP"))
            map1.put("myapp", 0);
        if(!getMenuAuthorityInfo("SJXMYYGL_OAGL_GWGL_WDGW"))
            map1.put("office", 0);

        // The sum uses the possibly zeroed values: for example, unreadOrder 2, mysq 1, office 0
        // and myapp 3 sum to 6, or to 4 when the order permission row is missing.
        int masge = map1.getInt("unreadOrder");
        int mysq = map1.getInt("mysq");
        int office = map1.getInt("office");
        int myapp = map1.getInt("myapp");
        int sum = masge + mysq + office + myapp;
        // Read once per change; when the helper reports false, the alert is a sound plus a 500 ms
        // vibration, otherwise a notification that shows the sum.
        final boolean isBackgroundRunning = ActivityManagerUtil.isBackgroundRunning(this);
        if (sum != messageCount)
        {
            messageCount = sum;
            // Existing notifications are cleared on each change so that an outdated count is not
            // left showing.
            NotificationPrompt.removeAllNotification(this);
            if (!isBackgroundRunning)
            {
                // 后台未运行 播放一段声音
                SoundPrompt.soundPromptMusic(this, SoundPrompt.NOTIFICATION);
                VibratorUtil.Vibrate(this, 500);
            } else
            {
                messageCount = sum;
                // 显示通知
                NotificationPrompt.notificatePrompt(this ,
                        "您有" + sum + "条新消息" ,
                        "点击可查看新消息");
            }

            // Observable notifies synchronously on the calling thread, so posting moves the
            // observer callbacks onto the main thread.
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    GetMessageObservable.instance().startUpdata(map1);
                }
            });
        }
    }
    /**
     * 根据上个菜单获取的 菜单权限信息，判断接口权限信息 是否开放
     * @param BusiSign 接口签名
     * @return 返回接口是否已开放
     */
    private boolean getMenuAuthorityInfo(String BusiSign)
    {
        // Matches rows stored with zdid -1, which MenuAuthorityService writes for the interface
        // permission list; one or more matches means the permission is granted, and no match means
        // it is not.
        JurisdictionEntityDao jurisdictionEntityDao = GeneralApplication.getDaoSession(this).getJurisdictionEntityDao();
        QueryBuilder<JurisdictionEntity> queryBuilder = jurisdictionEntityDao.queryBuilder();
        queryBuilder.where(JurisdictionEntityDao.Properties.BusiSign.eq(BusiSign), JurisdictionEntityDao.Properties.Zdid.eq(-1));
        ArrayList<JurisdictionEntity> jurisdictionEntities = (ArrayList<JurisdictionEntity>) queryBuilder.list();

        if (jurisdictionEntities != null && jurisdictionEntities.size() > 0)
        {
            return true;
        }
        return false;
    }

    /**
     * 判断账号是否有效 和 唯一登录
     * @param userSpecialInfo 接收到的新数据
     */
    private void userSpecialInfoManage(HashMapCustom<String, Object> userSpecialInfo)
    {
        // A null or empty state map leaves the login untouched.
        if(userSpecialInfo != null && userSpecialInfo.size() > 0)
        {
            UserInfoModel userInfo = SaveUserInfoHelper.getUserInfo(this);
            // A missing WhetherOnline makes the equals call below throw, and the catch in run logs
            // that cycle.
            String WhetherOnline = userSpecialInfo.getString("WhetherOnline");
            Integer WhetherType = userSpecialInfo.getInt("WhetherType");
            // Only a WhetherOnline value that differs from the stored one leads to logout.
            // WhetherType then picks the message: 1 for another device, 2 for a changed password,
            // 3 for changed roles, 4 for a stopped account, and anything else for a generic
            // unsafe-account notice. Each branch calls exitLoginState with the message and then
            // with null.
            if(!WhetherOnline.equals(userInfo.WhetherOnline)){
                if (WhetherType == 1)
                {
                    GeneralApplication.getInstance().exitLoginState("您的账号已在其他设备上登录，若不是您本人操作，请联系相关管理员");
                    GeneralApplication.getInstance().exitLoginState(null);
                }
                else if (WhetherType == 2)
                {
                    GeneralApplication.getInstance().exitLoginState("您的账号登录密码已被修改，若不是您本人操作，请联系相关管理员");
                    GeneralApplication.getInstance().exitLoginState(null);
                }
                else if (WhetherType == 3)
                {
                    GeneralApplication.getInstance().exitLoginState("您的账号角色权限已被修改，若不是您本人操作，请联系相关管理员");
                    GeneralApplication.getInstance().exitLoginState(null);
                }
                else if (WhetherType == 4)
                {
                    GeneralApplication.getInstance().exitLoginState("您的账号已被停止使用，若有疑问请联系相关管理员");
                    GeneralApplication.getInstance().exitLoginState(null);
                }
                else
                {
                    GeneralApplication.getInstance().exitLoginState("系统检查到您的账号当前不安全，若有疑问请联系相关管理员");
                    GeneralApplication.getInstance().exitLoginState(null);
                }
            }
        }
    }

}
