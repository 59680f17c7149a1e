/*
 * RxJava mapping function that feeds each JsonElement emission, together with the ICaraokeApi and
 * Context captured at creation, into the static LoginFragment.fetchKaraokeApi. The value that
 * method returns is emitted.
 */
package com.dratanex.airoke.authorization.ui;

import android.content.Context;

import com.google.gson.JsonElement;
import com.dratanex.airoke.network.api.ICaraokeApi;

import rx.functions.Func1;

final class FetchKaraokeApiMapper implements Func1 {
    private final ICaraokeApi api;
    /**
     * Held for as long as this mapper lives, so the Context stays reachable while the chain keeps
     * the mapper.
     */
    private final Context context;

    private FetchKaraokeApiMapper(ICaraokeApi api, Context context) {
        this.api = api;
        this.context = context;
    }

    public static Func1 create(ICaraokeApi api, Context context) {
        return new FetchKaraokeApiMapper(api, context);
    }

    private static Func1 newInstance(ICaraokeApi api, Context context) {
        return new FetchKaraokeApiMapper(api, context);
    }

    @Override
    public Object call(Object o) {
        return LoginFragment.fetchKaraokeApi(api, context, (JsonElement) o);
    }
}
