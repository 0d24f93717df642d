/*
 * Holds an int code and one String data value, with no message field.
 */
package com.calnovex.weishi.bean;

public class QnTokenBean {
    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
