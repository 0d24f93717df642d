/*
 * Carries three strings that are set once in the constructor and read through getters.
 * WXEntryActivity posts it on the default EventBus with the openid, nickname and headimgurl from
 * the user-info reply.
 */
package com.calnovex.weishi.event;

/**
 * Posted with the WeChat profile once WeChat's sign-in has answered.
 */
public class SuccussEvent {
    private final String openId;
    private final String name;
    private final String headImg;

    public SuccussEvent(String openId, String name, String headImg) {
        this.openId = openId;
        this.name = name;
        this.headImg = headImg;
    }

    public String getOpenId() {
        return openId;
    }

    public String getName() {
        return name;
    }

    public String getHeadImg() {
        return headImg;
    }
}
