// Stand-in for the Tune analytics SDK's event item, which no registry serves.
package com.tune;

public class TuneEventItem {
    private final String item;

    public TuneEventItem(String item) {
        this.item = item;
    }
}
