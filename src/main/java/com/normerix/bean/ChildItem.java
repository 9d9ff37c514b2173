package com.normerix.bean;

/**
 * 可展开列表里的子项（见 ExpandableAdapterView）。
 */
public class ChildItem {
}
