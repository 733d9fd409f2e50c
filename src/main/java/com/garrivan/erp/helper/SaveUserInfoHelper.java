package com.garrivan.erp.helper;

import android.content.Context;

import com.gartatia.libraries.helper.SaveIPConfiguration;
import com.gartatia.libraries.utilities.AESEncryptUtil;
import com.garrivan.erp.app.user_center.model.UserInfoModel;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 保存用户信息 加密 解密操作
 */
public class SaveUserInfoHelper {

    /**
     * The same file name is written, read and deleted.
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

        SaveIPConfiguration.writeFiles(context, FILENAME, encryptInfo);

        return userModel;
    }

    /**
     * 获取保存的用户信息
     *
     * @param context 上下文
     * @return 保存的用户信息, 没有时为null
     */
    public static UserInfoModel getUserInfo(Context context) {
        String infomation = SaveIPConfiguration.readFiles(context, FILENAME);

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
     * 删除文件
     *
     * @param context 上下文
     */
    public static boolean delectFile(Context context) {
        return context.deleteFile(FILENAME);
    }
}
