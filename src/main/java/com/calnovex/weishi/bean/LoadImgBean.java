/*
 * Holds an image reference string with a flag that marks whether it is a URI; both values stay
 * changeable through plain getters and setters.
 */
package com.calnovex.weishi.bean;

public class LoadImgBean {
    private String imgUrl;
    private boolean isUri;

    public LoadImgBean(String imgUrl, boolean isUri) {
        this.imgUrl = imgUrl;
        this.isUri = isUri;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isUri() {
        return isUri;
    }

    public void setUri(boolean uri) {
        isUri = uri;
    }
}
