package com.weldatia.yuecoolchat.widgets;

import com.zhihu.matisse.engine.impl.GlideEngine;

/**
 * 图片选择器（Matisse）用的图片加载引擎（Glide 4）。
 */
public class Glide4Engine extends GlideEngine {
}
