/*
 * Sign-in state: video counts as strings, the sign-in record, reward text, a countdown, a task
 * list and award labels. countDownTime is a boxed Long, so it can be null, and unboxing it into a
 * long then throws NullPointerException. awardList is declared as ArrayList rather than List, so
 * only an ArrayList can be assigned to it.
 */
package com.du.metastar.common.bean;

import java.util.ArrayList;
import java.util.List;

public class QuerySignBean {

    public String videoCount;
    public String videoMaxCount;
    public SignInBean signIn;
    public String signAwardContent;
    public Long countDownTime;
    public List<SignTaskListBean> signTaskList;
    public ArrayList<String> awardList;

    public static class SignInBean {

        public String id;
        public String userId;
        public String count;
        public String continueSign;
        public String type;
        public String updateTime;
        public String createTime;
        public String mark;
    }

    public static class SignTaskListBean {

        public String name;
        public String status;
        public boolean isLastCompleteItem;
    }
}
