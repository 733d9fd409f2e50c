package com.garrivan.erp.helper;

import android.content.Context;

import com.gartatia.libraries.utilities.AESEncryptUtil;
import com.garrivan.erp.app.user_center.model.UserInfoModel;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 保存用户信息 加密 解密操作
 */
public class SaveUserInfoHelper {

    /**
     * The same file name is used by writeFiles, readFiles and delectFile.
     */
    private static final String FILENAME = "UserInfo";

    /**
     * 保存登录返回的用户信息
     *
     * @param context 上下文
     * @param dataMap 登录接口返回的数据行
     * @return 保存的用户信息
     */
    public static UserInfoModel saveUserInfo(Context context, HashMap<String, Object> dataMap) throws Exception {
        //删除存储的文件
        delectFile(context);

        UserInfoModel userModel = new UserInfoModel();
        userModel.setModelToHashMap(dataMap);

        JSONObject object = new JSONObject();
        // These JSON keys must match the keys UserInfoModel.addUserInfo reads back. A null value
        // leaves its key out, and the field then stays null after loading.
        object.put("id", userModel.getId());
        object.put("username", userModel.getUsername());
        object.put("postId", userModel.getPostId());
        object.put("postName", userModel.getPostName());
        object.put("deptId", userModel.getDeptId());
        object.put("corpId", userModel.getCorpId());
        object.put("WhetherOnline", userModel.WhetherOnline);

        // Only the encrypted text is written to disk, never the plain JSON.
        String encryptInfo = AESEncryptUtil.encrypt(object.toString());

        writeFiles(context, encryptInfo);

        return userModel;
    }

    /**
     * 获取保存的用户信息
     *
     * @param context 上下文
     * @return 保存的用户信息, 没有时为null
     */
    public static UserInfoModel getUserInfo(Context context) {
        String infomation = readFiles(context);

        // Null means there is no saved file or it could not be read.
        if (infomation == null) {
            return null;
        } else {
            String decodeInfo = AESEncryptUtil.decrypt(infomation);
            // Null means the stored text could not be decrypted.
            if (decodeInfo == null) {
                return null;
            } else {
                try {
                    JSONObject object = new JSONObject(decodeInfo);
                    UserInfoModel userModel = new UserInfoModel();
                    Iterator<String> keys = object.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        userModel.addUserInfo(key, object.getString(key));
                    }
                    return userModel;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 加密后写入文件
     */
    private static void writeFiles(Context context, String writeStr) throws IOException {
        // MODE_PRIVATE replaces any existing content and keeps the file in the app's private
        // storage.
        FileOutputStream fos = context.openFileOutput(FILENAME, Context.MODE_PRIVATE);
        fos.write(writeStr.getBytes());
        fos.close();
    }

    /**
     * 读取加密的文件内容
     */
    private static String readFiles(Context context) {
        String str = null;
        try {
            // A missing file throws here, is caught below, and makes the method return null.
            FileInputStream fis = context.openFileInput(FILENAME);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte buffer[] = new byte[1024];
            int len = 0;
            while ((len = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            str = baos.toString();
            fis.close();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 删除文件
     *
     * @param context 上下文
     */
    public static boolean delectFile(Context context) {
        return context.deleteFile(FILENAME);
    }
}
