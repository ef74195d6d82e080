/*
 * Keeps a process-wide offset between server time and the monotonic elapsedRealtime clock, so
 * corrected time does not follow later device clock changes; until calibrate runs, it falls back
 * to the device wall clock.
 */
package com.du.metastar.common.utils;

import android.os.SystemClock;

public class ServerTimeSync  {
    
    public long timeOffset;
    public  boolean synced = false;

    public ServerTimeSync() {}

    // 获取矫正后的时间
    public synchronized long  currentTimeMillis() {
        if (!synced) return System.currentTimeMillis();
        return SystemClock.elapsedRealtime() + timeOffset;
    }
 
    // 根据服务端时间校准
    public synchronized long calibrate(long serverTimeMillis) {
        long now = SystemClock.elapsedRealtime();
        // A server time of 1,000,000 at elapsed 400 gives offset 999,600; 100 ms later
        // currentTimeMillis returns 1,000,100.
        timeOffset = serverTimeMillis - now;
        synced = true;
        return serverTimeMillis;
    }

    // 在单例的持有者嵌套类中初始化
    public static class ServerTimeHolder {
        public static ServerTimeSync INSTANCE = new ServerTimeSync();

        public static ServerTimeSync getInstance() {
            return INSTANCE;
        }
    }

    public static ServerTimeSync getInstance() {
        return ServerTimeHolder.getInstance();
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }
}
