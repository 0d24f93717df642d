/*
 * Holds a list response: code and msg wrap a DataBean whose list has rows of id, title, desc, a
 * list of picture strings, nickName and headimgurl, all read through getters.
 */
package com.calnovex.weishi.bean;

import java.util.List;

public class WorksBean {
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String title;
            private String desc;
            /**
             * pic is a list of strings rather than one string, so a row can carry several
             * pictures; it is null if unset.
             */
            private List<String> pic;
            private String nickName;
            private String headimgurl;

            public int getId() {
                return id;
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
        }
    }
}
