/*
 * A callback with no argument and no result, run through invoke.
 */
package com.aldeto.hazari.utils;

public interface Action {
    void invoke();
}
