/*
 * Wraps the private Config SharedPreferences in one lazily created shared instance. It stores
 * plain strings and Java-serialized objects encoded as Base64 text. Writes use commit, so they are
 * saved synchronously before the call returns.
 */
package com.chen.poetryweather.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 保存偏好设置数据
 */
public class SPUtil {
    private static SPUtil mSpUtil;
    private SharedPreferences mConfig;

    /**
     * Double-checked creation builds the instance once; later calls return it no matter which
     * context they pass.
     */
    public static SPUtil getSpUtil(Context context){
        if (mSpUtil==null){
            synchronized (SPUtil.class){
                if (mSpUtil==null){
                    mSpUtil=new SPUtil(context);
                }
            }
        }
        return mSpUtil;
    }

    public SPUtil(Context context){
        mConfig=context.getSharedPreferences("Config",Context.MODE_PRIVATE);
    }

    public String getDataString(String key){
        // Missing keys read as 北京.
        return mConfig.getString(key,"北京");
    }

    public void setDataString(String key,String value){
        SharedPreferences.Editor editor=mConfig.edit();
        editor.putString(key,value);
        editor.commit();
    }


    /**
     * 写入对象（序列化后以Base64保存）
     */
    public void setObject(String key, Object object) {
        SharedPreferences.Editor editor = mConfig.edit();
        String objectBase64 = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // The object must be Serializable. On an IOException the error is logged and an empty
            // string is stored under the key.
            oos.writeObject(object);

            objectBase64 = Base64.encodeToString(baos.toByteArray(),
                    Base64.DEFAULT);
        } catch (IOException e) {
            Log.e("SPUtil", e.toString());
        }

        editor.putString(key, objectBase64);
        editor.commit();
    }


    /**
     * 读取对象，失败时返回null
     */
    public Object getObject(String key) {
        Object object = null;
        try {
            // A missing key yields an empty string, which decodes to no bytes, so the stream
            // constructor fails and null is returned; any class or format error also ends in null.
            String objectBase64 = mConfig.getString(key, "");
            byte[] base64Bytes = Base64.decode(objectBase64.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            object = ois.readObject();
        } catch (Exception e) {
            Log.e("SPUtil", e.toString());
        }

        return object;
    }


}
