/*
 * An immutable holder of one flag that tells whether dark mode is on.
 */
package com.weldatia.yuecoolchat.utils;

public class DarkModeChangeEvent {
    public final boolean dark;

    public DarkModeChangeEvent(boolean dark) {
        this.dark = dark;
    }
}
