/*
 * Callback that receives the rebuilt list of displayed items as plain Objects.
 */
package com.normerix.inter;

import java.util.List;

/**
 * 可展开列表的显示项（章和展开的节）重新排好后回调。
 */
public interface OnUIChangeListener {
    void getItems(List<Object> items);
}
