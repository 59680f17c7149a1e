/*
 * Immutable holder of a nullable value and a nullable error; the constructor takes the value
 * first, then the error, and either may be null.
 */
package com.dratanex.airoke.util;

import android.support.annotation.Nullable;

public class Result<T, E> {
    @Nullable
    public final T value;
    @Nullable
    public final E error;

    public Result(@Nullable T value, @Nullable E error) {
        this.error = error;
        this.value = value;
    }
}
