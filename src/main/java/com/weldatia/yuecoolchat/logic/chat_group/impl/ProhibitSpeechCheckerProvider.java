/*
 * Hands out one ProhibitSpeechChecker per group id from a lazily created shared instance, so each
 * group's send count and ban persist across calls until clear drops them.
 */
package com.weldatia.yuecoolchat.logic.chat_group.impl;

import java.util.HashMap;

/**
 * 按群id提供各群的禁言检查对象。
 */
public class ProhibitSpeechCheckerProvider {
    private static ProhibitSpeechCheckerProvider instance = null;
    private HashMap<String, ProhibitSpeechChecker> checkerList = new HashMap<String, ProhibitSpeechChecker>();

    public static ProhibitSpeechCheckerProvider getInstance() {
        if (instance == null) {
            instance = new ProhibitSpeechCheckerProvider();
        }
        return instance;
    }

    public ProhibitSpeechChecker getChecker(String gid) {
        ProhibitSpeechChecker obj = checkerList.get(gid);
        if (obj == null) {
            // Created on first request, with a log tag naming the group.
            obj = new ProhibitSpeechChecker("群" + gid);
            checkerList.put(gid, obj);
        }
        return obj;
    }

    public void clear() {
        checkerList.clear();
    }
}
