/*
 * Holds an int code and a String msg, read through getters only.
 */
package com.calnovex.weishi.bean;

public class SubmitWorksBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
