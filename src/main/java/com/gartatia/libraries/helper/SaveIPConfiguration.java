/*
 * Saves and loads an IP and customer configuration as an encrypted file in the app's private
 * storage. Saving deletes the old file, serializes the three values as JSON, encrypts the text
 * with AESEncryptUtil and writes it under the fixed name "IPConfiguration". Loading reads that
 * same file, decrypts it and parses it back into an IPConfiguration. Any missing file, failed
 * decryption or malformed JSON gives null.
 */
package com.gartatia.libraries.helper;

import android.content.Context;

import com.gartatia.libraries.utilities.AESEncryptUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 保存IP 加密 解密操作
 */
public class SaveIPConfiguration {

    private static final String TAG = "IPConfiguration:";

    /**
     * 保存IP配置信息
     *
     */
    public static IPConfiguration saveIPConfiguration(Context context, String IP, String nameCustomer,String numberCustomer) throws Exception{
        //删除存储的文件
        delectFile(context);

        // These JSON keys must match the ones getUserInfo reads. Renaming one would make every
        // later load fail and return null.
        JSONObject object = new JSONObject();
        object.put("IPAddress", IP);
        object.put("CustomerName", nameCustomer);
        object.put("CustomerNumber", numberCustomer);

        // The whole JSON text is encrypted as a single string, and that ciphertext is what gets
        // stored.
        String encryptInfo = AESEncryptUtil.encrypt(object.toString());

        writeFiles(context, "IPConfiguration", encryptInfo);

        // The returned model is built from the arguments, not read back from the file.
        IPConfiguration userModel = new IPConfiguration();
        userModel.ipAddress=IP;
        userModel.customerName=nameCustomer;
        userModel.customerNumber=numberCustomer;
        return userModel;
    }

    /**
     * 获取存取的ip
     * @param context 上下文
     * @return 保存的IP配置, 没有时为null
     */
    public static IPConfiguration getUserInfo(Context context)  {
        // readFiles catches its own errors, so a missing file arrives here as null.
        String infomation = readFiles(context, "IPConfiguration");

        if (infomation == null) {
            return null;
        } else {


            String decodeInfo = AESEncryptUtil.decrypt(infomation);
            if (decodeInfo == null) {
                return null;
            } else {
                 try {
                     // getString throws when a key is absent. The catch below turns that into a
                     // null return.
                     org.json.JSONObject object = new org.json.JSONObject(decodeInfo);
                     IPConfiguration userModel = new IPConfiguration();

                     userModel.ipAddress=object.getString("IPAddress");
                     userModel.customerName=object.getString("CustomerName");
                     userModel.customerNumber=object.getString("CustomerNumber");
                     return userModel;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 加密后写入文件
     *
     */
    public static void writeFiles(Context context, String FILENAME, String writeStr) throws IOException {
        // The caller's file name must be the one it reads with readFiles and deletes.
        // MODE_PRIVATE replaces any existing content and keeps the file in the app's private
        // storage.
        FileOutputStream fos = context.openFileOutput(FILENAME, Context.MODE_PRIVATE);
        try {
            // Uses the platform default charset, matching baos.toString() in readFiles, so reading
            // returns the same text that was written.
            fos.write(writeStr.getBytes());
        } finally {
            fos.close();
        }
    }

    /**
     * 读取加密的文件内容
     */
    public static String readFiles(Context context, String FILENAME) {

        String str = null;
        try {

            // Opening a file that does not exist throws. The outer catch logs the error and leaves
            // str null.
            FileInputStream fis = context.openFileInput(FILENAME);
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte buffer[] = new byte[1024];
                int len = 0;
                while ((len = fis.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                // Converts only after all the bytes are collected, so a multi-byte character split
                // across two 1024-byte reads is still decoded correctly.
                str = baos.toString();
                baos.close();
            } finally {
                fis.close();
            }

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
        // This name must stay the same as the one saveIPConfiguration and getUserInfo use.
        // deleteFile returns false when no such file exists.
        String FILENAME = "IPConfiguration";
        return context.deleteFile(FILENAME);
    }
}
