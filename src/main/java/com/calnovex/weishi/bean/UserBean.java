/*
 * Holds a response whose DataBean carries a token string and a UserInfoBean with an int uid.
 */
package com.calnovex.weishi.bean;

public class UserBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private UserInfoBean userInfo;

        public String getToken() {
            return token;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }
    }

    /**
     * UserInfoBean is nested in UserBean itself, not in DataBean, though it is reached through
     * DataBean.getUserInfo.
     */
    public static class UserInfoBean {
        private int uid;

        public int getUid() {
            return uid;
        }
    }
}
