/*
 * Single-method callback interface whose implementers receive onLogQuit with no arguments.
 */
package com.fentadex.sdk;

public interface LogQuitListener {
    void onLogQuit();
}
