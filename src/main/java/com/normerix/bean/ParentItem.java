/*
 * Carries an expand flag, false by default, which subclasses can read and write directly.
 */
package com.normerix.bean;

public class ParentItem {
    protected boolean isExpand = false;

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }


}
