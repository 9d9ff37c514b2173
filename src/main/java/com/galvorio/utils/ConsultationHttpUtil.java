/*
 * Wraps several GET lookups behind static methods. Each one builds the request through the shared
 * HttpClient, adds at most one query parameter and passes the caller's callback straight to
 * execute. The tag goes with each request so the caller can later cancel everything it started
 * with HttpUtil.cancel(tag), as the filter popups do on dismiss.
 */
package com.galvorio.utils;

import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;

/**
 * 问诊、资讯和课程模块共用的几个查询（轮播图、科室、省市、资讯分类），回调的 data 都是 JSON 数组。
 */
public class ConsultationHttpUtil {

    /**
     * 轮播图。type："1" 资讯首页，"2" 问诊首页，"3" 知识首页。
     */
    public static void getBanner(String type, String tag, HttpCallback callback) {
        HttpClient.getInstance().get("article/getBanner", tag)
                .params("type", type)
                .execute(callback);
    }

    /**
     * 科室：id 为 1 时取一级科室，否则取该科室下的科室。
     */
    public static void getDept(int id, String tag, HttpCallback callback) {
        // The id travels as an int query parameter; the department popup passes 1 for the top
        // level.
        HttpClient.getInstance().get("article/getDept", tag)
                .params("id", id)
                .execute(callback);
    }

    /**
     * 省份列表。
     */
    public static void getProvince(String tag, HttpCallback callback) {
        HttpClient.getInstance().get("article/getProvince", tag)
                .execute(callback);
    }

    /**
     * 某个省（areaCode）下的城市。
     */
    public static void getCity(String areaCode, String tag, HttpCallback callback) {
        HttpClient.getInstance().get("article/getCity", tag)
                .params("areaCode", areaCode)
                .execute(callback);
    }

    /**
     * 资讯分类。
     */
    public static void getArticleClassification(String tag, HttpCallback callback) {
        HttpClient.getInstance().get("article/getArticleClassification", tag)
                .execute(callback);
    }
}
