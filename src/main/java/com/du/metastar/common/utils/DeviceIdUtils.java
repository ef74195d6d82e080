/*
 * Supplies a per-install device identifier, cached in a static field and backed by two stores: a
 * private SharedPreferences file and a hidden text file in the external storage root. loadDeviceId
 * tries the preferences first, then the file, and only then generates a random UUID with its
 * hyphens removed, which it writes to the file. Whichever value came from outside the preferences
 * is then copied into them. getDeviceId triggers this lookup with the application context and
 * returns "0" when the result is empty.
 */
package com.du.metastar.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.du.metastar.common.application.BaseApplication;
import logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.UUID;

public class DeviceIdUtils {
    /**
     * Cached identifier; once set, it is returned without reading either store again.
     */
    public static String deviceId;
    /**
     * devIdSpKey is the key inside the dev_id preferences file and devIdFileName is the file name
     * under external storage; renaming either one loses the saved id.
     */
    public final static String devIdSpKey = "dev_id1";
    public final static String devIdFileName = ".dev_id1.txt";
    public final static String devIdKey = "dev_id";
    public static SharedPreferences sharedPreferences;

    /**
     *获取设备ID
     *
     */
    public static void loadDeviceId(Context context) {
        if (deviceId == null) {
            synchronized (DeviceIdUtils.class) {
                // Checked twice under the class lock, so concurrent first calls perform the lookup
                // and any generation only once.
                if (deviceId == null) {
                    String str = getPrefs().getString(devIdSpKey, null);// 读取数据
                    if (str != null) {
                        deviceId = str;
                        Logger.logWithTag("uuid", "uuid===sp获取=====" + deviceId);
                    } else {
                        String fileId = readDeviceIdFromFile();
                        if (!TextUtils.isEmpty(fileId)) {
                            deviceId = fileId;
                            Logger.logWithTag("uuid", "uuid===本地目录获取=====" + deviceId);
                        } else {
                            // A new id is generated only when both stores are empty, and only here
                            // is it written to the file.
                            generateUuid(context);
                            Logger.logWithTag("uuid", "uuid===本地目录没有==创建UUID===" + deviceId);
                            writeDeviceIdToFile(deviceId);
                        }
                        // commit writes synchronously, so the preference holds the id before the
                        // method returns; this runs for both the file and the generated case.
                        getPrefs().edit().putString(devIdSpKey, deviceId)
                                .commit();
                    }
                }
            }
        }
    }

    /**
     * 创建设备id
     * @param context
     */
    public static void generateUuid(Context context) {
        UUID uuid = UUID.randomUUID();
        // Removing the hyphens leaves the UUID's 32 hex digits, which become deviceId.
        String strUuid = uuid.toString().replace("-", "");
        if (strUuid.length() > 36) {
            deviceId = strUuid.substring(0, 35);
        } else {
            deviceId = strUuid;
        }
    }

    public static String getDeviceId() {
        DeviceIdUtils.loadDeviceId(BaseApplication.application);
        // "0" covers an id that loading left empty, for example an empty string stored in the
        // preferences.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        return "0";
    }

    public synchronized static SharedPreferences getPrefs() {
        if (sharedPreferences == null) {
            // Opened lazily from the application context under the class lock, so one instance is
            // cached.
            sharedPreferences = BaseApplication.application
                    .getSharedPreferences(devIdKey, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    public static String readDeviceIdFromFile() {
        // 1 找到SD卡目录
        File fileDir = null, fileIdTxt = null;
        FileReader fro = null;
        try {
            String fileSdcardName = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            fileDir = new File(fileSdcardName);
            fileIdTxt = new File(fileDir, devIdFileName);
            // A missing directory or file returns null; otherwise the whole contents are read in
            // 100-character chunks and returned without trimming.
            if (fileDir.exists() && fileIdTxt.exists()) {
                fro = new FileReader(fileIdTxt);
                StringBuilder builder = new StringBuilder();
                int value = 0;
                char[] cbuf = new char[100];
                while ((value = fro.read(cbuf)) > 0) {
                    builder.append(cbuf, 0, value);
                }
                return builder.toString();
            }
        } catch (Exception e) {
            // Any exception is printed and reported as null, and the finally block still closes
            // the reader.
            e.printStackTrace();
            return null;
        } finally {
            if (fro != null) {
                try {
                    fro.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static void writeDeviceIdToFile(String value) {
        // 1 找到SD卡目录
        File fileIdTxt = null;
        String fileSdcardName = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        fileIdTxt = new File(fileSdcardName, devIdFileName);
        // Writes only when the file is absent, encoded as UTF-8. An existing file is never
        // overwritten. Exceptions are printed and ignored, so a failed write leaves the id only in
        // memory and in the preferences.
        if (!fileIdTxt.exists()) {
            try {
                OutputStreamWriter out = new OutputStreamWriter(
                        new FileOutputStream(fileIdTxt), "utf-8");
                try {
                    out.write(value);
                    out.flush();
                    out.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    out.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
