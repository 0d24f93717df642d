/*
 * Holds a response whose data is a list of DataBean rows directly, without the count-and-list
 * wrapper of the paged beans; each row has an id, name and pic.
 */
package com.calnovex.weishi.bean;

import java.util.List;

public class MineCollectionListBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String pic;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }
    }
}
