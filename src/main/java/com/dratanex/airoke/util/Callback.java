/*
 * Single-method callback through which a value of type T is handed to its receiver by deliver.
 */
package com.dratanex.airoke.util;

public interface Callback<T> {
	void deliver(T callback);
}
