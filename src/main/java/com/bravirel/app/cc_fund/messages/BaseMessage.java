/*
 * Base class that stores a caller-supplied host object in a public field.
 */
package com.bravirel.app.cc_fund.messages;

public class BaseMessage {
    /**
     * 组装message的时候，使用对象做好标记
     * 不在意的情况下 初始化为null即可
     */
    public Object mHost;

    public BaseMessage(Object host) {
        this.mHost = host;
    }
}
