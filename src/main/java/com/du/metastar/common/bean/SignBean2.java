package com.du.metastar.common.bean;

public class SignBean2 {

    // 状态 true 已签到 false 未签到
    public String status;
    // 内容
    public String content;
    // 是否是最后一项
    public boolean isLastItem;


}
