/*
 * One task entry: usedCount, count and downTime are longs, while sort, status and nextMinSecond
 * are strings needing a parse.
 */
package com.du.metastar.common.bean;

public class TaskList {

    public String sort;
    public long usedCount;
    public String adPostIdParams;
    public String title;
    public String activityCommonType;
    public String adType;

    public long count;
    public long downTime;

    public String activityCommonTaskId;
    public String awardType;
    public String status;

    // 下次可签到时间（秒）
    public String nextMinSecond;

}
