/*
 * Wrapper around an untyped ArrayList that is stored and returned by reference.
 */
package app.media.format;

import java.util.ArrayList;

public class ItemList {
    private ArrayList items;

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }
}
