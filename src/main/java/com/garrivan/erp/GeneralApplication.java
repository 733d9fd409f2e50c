/*
 * Application subclass that prepares process-wide state at start-up and offers the two ways of
 * leaving a session. onCreate records the instance for getInstance(), builds the configuration
 * singleton, adds a shortcut, loads sounds and installs itself as the default uncaught-exception
 * handler, which clears all activities and kills the process. getDaoMaster and getDaoSession
 * lazily open one greenDAO database, OMSDatabase, and share one session. exitLoginState tears down
 * login data, observers, downloads, the pattern lock and both services before starting
 * UserLoginActivity in a new task; exitAppState stops only observers, downloads and the
 * menu-authority service.
 */
package com.garrivan.erp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gartatia.libraries.helper.ActivityManageHelper;
import com.gartatia.libraries.service.downfile.DownLoadObservable;
import com.gartatia.libraries.service.downfile.DownloadFileAuxiliaryHelper;
import com.garrivan.erp.abstracts.ERPAbstractNavigationActivity;
import com.garrivan.erp.app.PatternLockHelper;
import com.garrivan.erp.app.SecurityCenterHelper;
import com.garrivan.erp.app.UserLoginActivity;
import com.garrivan.erp.db.greendao.DaoMaster;
import com.garrivan.erp.db.greendao.DaoSession;
import com.garrivan.erp.db.greendao.JurisdictionEntityDao;
import com.garrivan.erp.hardware.SoundPrompt;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.observers.GetMessageObservable;
import com.garrivan.erp.observers.MenuAuthorityObservable;
import com.garrivan.erp.service.GetMessageService;
import com.garrivan.erp.service.MenuAuthorityService;
import com.garrivan.erp.utilities.CreateShortcutUtil;

/**
 * 	这个类继承了{@link Application}，接口为{@link Thread.UncaughtExceptionHandler}
 */
public class GeneralApplication extends Application implements Thread.UncaughtExceptionHandler {

    /**
     * Set in onCreate; getInstance() returns null until the Application object has been created.
     */
    private static GeneralApplication application;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    /**
     * 以前的UncaughtException处理类
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;


    public static GeneralApplication getInstance() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // Called for its constructor, which writes the Configuration static fields as the process
        // starts.
        ERPConfiguration.instance();
        CreateShortcutUtil.addShortcut(this);
        SoundPrompt.createSoundPool(getApplicationContext());

        // 获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);

    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        Log.e(thread.getName(), String.valueOf(ex.getMessage()));
        ActivityManageHelper.instance().removeAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Synchronized on the class so concurrent first calls open the database only once;
     * DevOpenHelper is greenDAO's helper that drops and recreates all tables when the schema
     * version changes.
     */
    public static synchronized DaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, "OMSDatabase", null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * Shares the class lock with getDaoMaster, and Java locks are reentrant, so calling it from
     * here does not block; every caller gets the same session and so the same entity cache.
     */
    public static synchronized DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    /**
     * 退出登录状态
     */
    public void exitLoginState(Object object) {
        // Clears cached menu permissions from the local database, then detaches every observer of
        // the message, menu-authority and download streams.
        JurisdictionEntityDao jurisdictionEntityDao = getDaoSession(this).getJurisdictionEntityDao();
        jurisdictionEntityDao.deleteAll();
        GetMessageObservable.instance().deleteObservers();
        MenuAuthorityObservable.instance().deleteObservers();
        DownLoadObservable.instance().deleteObservers();

        // 删除存贮的用户信息文件
        SaveUserInfoHelper.delectFile(this);
        DownloadFileAuxiliaryHelper.closeAllThread();
        // 关闭手势和清除手势密码
        SecurityCenterHelper.setLockChecked(this, false);
        PatternLockHelper.setPatternLockString(this, null);

        // 关闭获取消息的服务
        Intent mesgIntent = new Intent(this, GetMessageService.class);
        stopService(mesgIntent);

        // 关闭权限服务
        Intent menuIntent = new Intent(this, MenuAuthorityService.class);
        stopService(menuIntent);

        ActivityManageHelper.instance().removeAllActivity();
        // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called from the Application
        // context, not an Activity; object is handed to the login screen through
        // setToTransmitStaticData before it starts.
        Intent intent = new Intent(this, UserLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ERPAbstractNavigationActivity.setToTransmitStaticData(intent, object);
        startActivity(intent);
    }

    /**
     * 关闭软件的退出
     */
    public void exitAppState() {
        // Unlike exitLoginState, this leaves stored user data, the pattern lock, the open
        // activities and GetMessageService as they are.
        GetMessageObservable.instance().deleteObservers();
        MenuAuthorityObservable.instance().deleteObservers();
        DownLoadObservable.instance().deleteObservers();
        DownloadFileAuxiliaryHelper.closeAllThread();

        // 关闭权限服务
        Intent menuIntent = new Intent(this, MenuAuthorityService.class);
        stopService(menuIntent);
    }

}
