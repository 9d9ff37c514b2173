/*
 * Immutable event wrapping one boolean, fixed at construction and read directly.
 */
package com.weldatia.yuecoolchat.bean;

public class MessageEventBG {

    public final boolean flag;

    public MessageEventBG(boolean flag) {
        this.flag = flag;
    }
}
