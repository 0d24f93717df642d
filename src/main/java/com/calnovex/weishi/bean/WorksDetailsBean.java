/*
 * Holds a single-item response: code and msg wrap a DataBean with the item's id, uid, title, desc,
 * picture list, nickName, headimgurl and ctime as a string. Only the inner DataBean is
 * Serializable.
 */
package com.calnovex.weishi.bean;

import java.io.Serializable;
import java.util.List;

public class WorksDetailsBean {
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

    /**
     * Passed to the submit screen as the "workBean" extra.
     */
    public static class DataBean implements Serializable {
        private int id;
        private int uid;
        private String title;
        private String desc;
        /**
         * The declared type is List, so whether DataBean serializes depends on the list object it
         * holds at run time, which must itself be Serializable.
         */
        private List<String> pic;
        private String nickName;
        private String headimgurl;
        private String ctime;

        public int getId() {
            return id;
        }

        public int getUid() {
            return uid;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public List<String> getPic() {
            return pic;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getCtime() {
            return ctime;
        }
    }
}
