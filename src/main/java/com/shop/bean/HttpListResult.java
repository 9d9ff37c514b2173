/*
 * Wraps one page of a paged response. T is the type of the whole page, so callers name the
 * collection type themselves. total is an Integer and stays null if absent.
 */
package com.shop.bean;

/**
 * 分页接口的返回：list 为当前页的数据，total 为总条数。
 */
public class HttpListResult<T> {
    private T list;
    private Integer total;

    public T getList() {
        return list;
    }

    public void setList(T list) {
        this.list = list;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
