// Stand-in for the Tune analytics SDK, which no registry serves: it keeps nothing and sends nothing.
package com.tune;

import android.content.Context;

public class Tune {
    private static final Tune instance = new Tune();

    public static Tune init(Context context, String advertiserId, String conversionKey) {
        return instance;
    }

    public static Tune getInstance() {
        return instance;
    }

    public void setUserId(String userId) {
    }

    public void measureEvent(TuneEvent event) {
    }
}
