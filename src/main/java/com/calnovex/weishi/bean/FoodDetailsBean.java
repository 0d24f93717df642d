/*
 * Holds a detail response as nested objects: the outer code and msg wrap one DataBean, which
 * carries the item's text fields plus two lists, material entries and process steps. Every class
 * here has getters only and no setter or constructor, so a field that has not been filled reads as
 * null, or 0 for the ints.
 */
package com.calnovex.weishi.bean;

import java.util.List;

public class FoodDetailsBean {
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
        private String name;
        private String pic;
        /**
         * peoplenum, preparetime and cookingtime are kept as strings, not numbers, so callers
         * receive them unparsed.
         */
        private String peoplenum;
        private String preparetime;
        private String cookingtime;
        private String tag;
        private String content;
        private int is_col;
        /**
         * Either list may be null if unset; the getters return the held list itself.
         */
        private List<MaterialBean> material;
        private List<ProcessBean> process;

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getPeoplenum() {
            return peoplenum;
        }

        public String getPreparetime() {
            return preparetime;
        }

        public String getCookingtime() {
            return cookingtime;
        }

        public String getTag() {
            return tag;
        }

        public String getContent() {
            return content;
        }

        public int getIs_col() {
            return is_col;
        }

        public List<MaterialBean> getMaterial() {
            return material;
        }

        public List<ProcessBean> getProcess() {
            return process;
        }

        /**
         * One material entry: a name, an amount as text, and an int type.
         */
        public static class MaterialBean {
            private String mname;
            private String amount;
            private int type;

            public String getMname() {
                return mname;
            }

            public String getAmount() {
                return amount;
            }

            public int getType() {
                return type;
            }
        }

        public static class ProcessBean {
            private String pcontent;
            private String pic;

            public String getPcontent() {
                return pcontent;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
