package com.calnovex.weishi.event;

/**
 * Posted after a work was added, edited or deleted.
 */
public class EditSuccuss {
    private final boolean succuss;

    public EditSuccuss(boolean succuss) {
        this.succuss = succuss;
    }

    public boolean isSuccuss() {
        return succuss;
    }
}
