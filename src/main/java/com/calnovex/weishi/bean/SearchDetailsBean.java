/*
 * Holds a list response: code and msg wrap a DataBean with an int count and rows, and every class
 * exposes getters only.
 */
package com.calnovex.weishi.bean;

import java.util.List;

public class SearchDetailsBean {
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
        /**
         * count is a field of its own, not the list's size.
         */
        private int count;
        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Each row carries id, name, pic, tag and cookingtime; unlike the FoodListBean rows it has
         * no content or is_col field and no setter.
         */
        public static class ListBean {
            private int id;
            private String name;
            private String pic;
            private String tag;
            private String cookingtime;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }

            public String getTag() {
                return tag;
            }

            public String getCookingtime() {
                return cookingtime;
            }
        }
    }
}
