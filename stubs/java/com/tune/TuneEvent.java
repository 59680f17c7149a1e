// Stand-in for the Tune analytics SDK's event, which no registry serves.
package com.tune;

import java.util.List;

public class TuneEvent {
    private final String name;
    private List<TuneEventItem> items;

    public TuneEvent(String name) {
        this.name = name;
    }

    public TuneEvent withEventItems(List<TuneEventItem> items) {
        this.items = items;
        return this;
    }
}
