package com.weldatia.yuecoolchat.logic.mine;

/**
 * 抽奖网页（会员抽奖 / 积分抽奖）：与 WebViewActivity 相同，extra "url" 与 "title"。
 */
public class WebView2Activity extends WebViewActivity {
}
