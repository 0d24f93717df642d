package com.calnovex.weishi.event;

/**
 * Posted when the details screen closes: whether the recipe is collected, the list row it came from,
 * and the list that opened it (intentType 1 Home, 2 Mine, 0 elsewhere).
 */
public class CollectionEvent {
    private final boolean succuss;
    private final int postion;
    private final int intentType;

    public CollectionEvent(boolean succuss, int postion, int intentType) {
        this.succuss = succuss;
        this.postion = postion;
        this.intentType = intentType;
    }

    public boolean isSuccuss() {
        return succuss;
    }

    public int getPostion() {
        return postion;
    }

    public int getIntentType() {
        return intentType;
    }
}
