/*
 * Holds a paged list response: code and msg wrap a DataBean with an int count and a list of rows.
 * count is its own field and is not derived from the list's size.
 */
package com.calnovex.weishi.bean;

import java.util.List;

public class FoodListBean {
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
        private int count;
        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String name;
            private String content;
            private String pic;
            private int is_col;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }

            public String getPic() {
                return pic;
            }

            public int getIs_col() {
                return is_col;
            }

            /**
             * This is the only setter in the class, so a row's is_col can be changed in place
             * after the list is built, without rebuilding the row.
             */
            public void setIs_col(int is_col) {
                this.is_col = is_col;
            }
        }
    }
}
