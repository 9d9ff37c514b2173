// Stands in for Matisse's com.zhihu.matisse.engine.impl.GlideEngine (not served). The replacement
// picker is the system's, which draws its own thumbnails, so the engine is only handed on.
// (The app's own com.yk.shopping.engine.impl.GlideEngine.loadImage is a different class.)
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
