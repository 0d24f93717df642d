package com.calnovex.weishi.event;

/**
 * Posted when the details screen closes: whether the recipe is collected, and the list row it came from.
 */
public class CollectionEvent {
    private final boolean succuss;
    private final int postion;

    public CollectionEvent(boolean succuss, int postion) {
        this.succuss = succuss;
        this.postion = postion;
    }

    public boolean isSuccuss() {
        return succuss;
    }

    public int getPostion() {
        return postion;
    }
}
