/*
 * A callback that is handed one result of type T through invoke.
 */
package com.aldeto.hazari.utils;

public interface OnComplete<T> {
    void invoke(T result);
}
