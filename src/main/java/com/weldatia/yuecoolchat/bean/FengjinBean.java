/*
 * Holds a single reasonsforban text whose getter returns an empty string rather than null.
 */
package com.weldatia.yuecoolchat.bean;

public class FengjinBean {
    private String reasonsforban;

    public String getReasonsforban() {
        return reasonsforban == null ? "" : reasonsforban;
    }

    public void setReasonsforban(String reasonsforban) {
        this.reasonsforban = reasonsforban;
    }
}
