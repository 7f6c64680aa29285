/*
 * Holds key-name constants and the push on/off codes beside the two status fields, all kept as
 * strings.
 */
package com.bravirel.app.cc_fund.domain;

public class AppStart {
    public static final String KEY_PUSH_STATE = "key_push_state";//推送开关状态
    public static final String PUSH_ON = "1";//推送开
    public static final String PUSH_OFF = "2";//推送关
    public static final String KEY_IS_QUESTION_RED = "key_is_question_red";//问题咨询tab显示小红点

    public String pushStatus;//接口返回，意味最新设置
    public String is_question_red;//1=显示, 0=不显示
}
