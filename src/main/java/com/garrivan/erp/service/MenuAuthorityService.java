/*
 * One-shot started service that downloads the user's permissions, replaces the local
 * JurisdictionEntity table with them, and then stops itself. A background thread sends the saved
 * user id to OA_getSetroleid. Element 1 of the result is written as interface permission rows with
 * zdid -1, and element 0 as menu rows with their own zdid. On the main thread it then either logs
 * the user out when nothing usable arrived or posts true to MenuAuthorityObservable so menus can
 * be built. GetMessageService later reads the zdid -1 rows to decide which counts to keep.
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
import com.gartatia.libraries.utilities.ConfigurationEncryptUtil;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.GeneralApplication;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.db.greendao.JurisdictionEntity;
import com.garrivan.erp.db.greendao.JurisdictionEntityDao;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.observers.MenuAuthorityObservable;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MenuAuthorityService extends Service implements Runnable {
    /**
     * Worker thread; while this field is set, a repeated start does not fetch a second time.
     */
    private Thread disposeThread;

    /**
     * Main-thread handler from onCreate; logout and observer calls are posted to it from the
     * worker thread.
     */
    private Handler mHandler;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler = new Handler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("MenuAuthorityServic络", "获取菜单权限");
        createEstablish();
        // The system restarts the service with the last intent if it is killed, which fetches the
        // permissions again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the worker here covers both stopSelf after a fetch and the system destroying
        // the service early.
        stopService();
    }

    /**
     * 启动后台线程
     */
    private void createEstablish() {
        if (disposeThread == null) {
            disposeThread = new Thread(this);
            disposeThread.start();
        }
    }

    /**
     * 停服务
     */
    public void stopService() {
        if (disposeThread != null) {
            disposeThread.interrupt();
            disposeThread = null;
        }
    }

    @Override
    public void run() {
        try {
            // The short sleep is an interruption point: a stop issued right after start makes it
            // throw, and the thread ends in the catch below without fetching.
            Thread.sleep(1);
            Log.i("正在获取菜单权限", "MenuAuthorityServiceLog");
            UserInfoModel userInfo = SaveUserInfoHelper.getUserInfo(this);
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
            map.put("userid", userInfo.getId());

            OperationInfo info = new OperationInfo();

            info.methodName = "OA_getSetroleid";
            info.map = map;

            IPConfiguration model = SaveIPConfiguration.getUserInfo(this);
            String ipPrefix = "";
            if (model != null) {
                ipPrefix = model.ipAddress;
            }
            // Request settings are built the same way as in GetMessageService: decoded namespace,
            // address part and GUID, with the saved IP prefix or an empty string before the
            // address.
            String serviceNameSpace = ConfigurationEncryptUtil.decodingConfiguration("WnCbZ6zXO5w43NpgOm7WzgoXZDCp+e8v2hoEXbiSykPlALfakYqdzarQhYhT tuEsoHsSGOCz0PUQF63QwO/9wuXxMPw5ytk69LNp8UX5Spg=");
            String ipAddress = ConfigurationEncryptUtil.decodingConfiguration("dvmsfPwd3c6/NmcwKaI3VQeKdv1yAXPmCCAxyCir9fWvHxYk38pV4AEBv/vb lv4mNrwXt7x3/whfiJ7mcBP1ldq0u0/In0oN7QQ00+TqK7Y=");
            String guid = ConfigurationEncryptUtil.decodingConfiguration("Ti9hUwEbUzGezvdmOebmJUUe1G8u+x8pS6JABD8Mi+zTs6BNOiMTlKPS6TWF /rySHkUHuVt0obdb0OqjoVrhXWN72V+soVJ3kXmrbvsuSayo6E1SbtbJmYJZ JT+Mm9WT");
            info.ServiceNameSpace = serviceNameSpace;
            info.IPAddress = ipPrefix + ipAddress;
            info.GUID = guid;


            // Blocking call; a null result is treated by dataAnalysisAndSaveToSqlite as a network
            // failure.
            OperationResultInfo resultInfo = SyncWebService.executeServiceCall(info);

            ArrayList<Object> objectArray = (ArrayList<Object>) resultInfo.result;
            dataAnalysisAndSaveToSqlite(objectArray);

            // Ends the service once the table is written; onDestroy then interrupts the thread and
            // clears its reference.
            stopSelf();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析并保存到本地
     *
     * @param arrayList 接口返回的数据
     */
    private void dataAnalysisAndSaveToSqlite(ArrayList<Object> arrayList) {
        JurisdictionEntityDao jurisdictionEntityDao = GeneralApplication.getDaoSession(this).getJurisdictionEntityDao();
        // Deleting first means a null or too-short result leaves no permissions stored, so
        // GetMessageService zeroes all four counts until a later fetch succeeds.
        jurisdictionEntityDao.deleteAll();
        // A null result posts a logout with a network message.
        if (arrayList == null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    GeneralApplication.getInstance().exitLoginState("无法加载数据，请检查您的网络连接是否正常。");
                    GeneralApplication.getInstance().exitLoginState(null);
                }
            });
        } else if (arrayList.size() < 2) {
            // Fewer than two lists means the interface permission list is absent, which is handled
            // as an account with no permissions.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    GeneralApplication.getInstance().exitLoginState("您的账户未分配权限，请联系相关负责人开通");
                    GeneralApplication.getInstance().exitLoginState(null);
                }
            });
        } else {
            // 存储 接口权限（zdid 为 -1）
            ArrayList<HashMapCustom<String, Object>> values = (ArrayList<HashMapCustom<String, Object>>) arrayList.get(1);

            // Interface permissions get zdid -1 and empty names, which is how getMenuAuthorityInfo
            // in GetMessageService finds them by busiSign.
            for (int i = 0; i < values.size(); i++) {
                HashMapCustom<String, Object> map = values.get(i);
                JurisdictionEntity jurisdictionEntity = new JurisdictionEntity();
                jurisdictionEntity.setZdid(-1);
                jurisdictionEntity.setGnid(map.getInt("id"));
                jurisdictionEntity.setParentid(map.getInt("parentid"));
                jurisdictionEntity.setPintType(map.getInt("pintType"));
                jurisdictionEntity.setBusiSign(map.getString("busiSign"));
                jurisdictionEntity.setParentName("");
                jurisdictionEntity.setName("");
                jurisdictionEntity.setOrderid(map.getInt("id"));
                jurisdictionEntity.setIsDefault(false);
                // This later call replaces the id set above, so the stored orderid is the server's
                // orderid field.
                jurisdictionEntity.setOrderid(map.getInt("orderid"));
                jurisdictionEntityDao.insert(jurisdictionEntity);
            }

            // Menu rows keep the server's zdid, gnid and names.
            ArrayList<HashMapCustom<String, Object>> values2 = (ArrayList<HashMapCustom<String, Object>>) arrayList.get(0);
            for (int i = 0; i < values2.size(); i++) {
                HashMapCustom<String, Object> map = values2.get(i);
                JurisdictionEntity jurisdictionEntity = new JurisdictionEntity();
                jurisdictionEntity.setZdid(map.getInt("zdid"));
                jurisdictionEntity.setGnid(map.getInt("gnid"));
                jurisdictionEntity.setParentid(map.getInt("parentid"));
                jurisdictionEntity.setPintType(map.getInt("pintType"));
                jurisdictionEntity.setBusiSign(map.getString("busiSign"));
                jurisdictionEntity.setParentName(map.getString("ParentName"));
                jurisdictionEntity.setName(map.getString("name"));
                jurisdictionEntity.setOrderid(map.getInt("id"));
                jurisdictionEntity.setIsDefault(false);
                jurisdictionEntity.setOrderid(map.getInt("orderid"));
                jurisdictionEntityDao.insert(jurisdictionEntity);
            }


            // 判断当前用户是否有权限
            int countMenu = values2.size() + values.size();
            // For example, 0 menu rows and 0 interface rows give 0 and a logout, while 3 interface
            // rows alone give 3 and start menu setup.
            if (countMenu <= 0) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        GeneralApplication.getInstance().exitLoginState("您的账户未分配权限，请联系相关负责人开通");
                        GeneralApplication.getInstance().exitLoginState(null);
                    }
                });
            } else {
                // Posting true to the observable on the main thread signals that the table is
                // ready for building menus.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 可以 初始菜单了
                        MenuAuthorityObservable.instance().startUpdata(true);

                    }
                });
            }

        }
    }
}
