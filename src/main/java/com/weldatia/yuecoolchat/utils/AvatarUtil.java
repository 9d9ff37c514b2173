/*
 * Builds a square bitmap showing the first character of a name on a filled circle or rectangle.
 * The Builder collects shape, text, colours and size, and create() draws everything in one pass.
 */
package com.weldatia.yuecoolchat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字头像生成：在纯色背景上绘制名字的首字（如手机通讯录联系人没有头像时）。
 */
public class AvatarUtil {

	/** 圆形 */
	public final static int SHAPE_CIRCLE = 17;

	public static Builder getBuilder(Context context) {
		return new Builder(context);
	}

	public static class Builder {
		private final Context context;
		/**
		 * Defaults: 120x120 px, white 40 px text on grey, circle.
		 */
		private int shape = SHAPE_CIRCLE;
		private List<Object> list = new ArrayList<Object>();
		private int textSize = 40;
		private int textColor = Color.WHITE;
		private int textBgColor = Color.GRAY;
		private int width = 120;
		private int height = 120;

		Builder(Context context) {
			this.context = context;
		}

		/** 形状：17 为圆形，其它为方形 */
		public Builder setShape(int shape) {
			this.shape = shape;
			return this;
		}

		/** 要显示的文字（取第一个元素的首字） */
		public Builder setList(List<Object> list) {
			if (list != null)
				this.list = list;
			return this;
		}

		public Builder setTextSize(int textSizePx) {
			this.textSize = textSizePx;
			return this;
		}

		/** @param colorResId 文字颜色的资源 id */
		public Builder setTextColor(int colorResId) {
			// Resolves the resource at once using the builder's context; unlike setTextBgColor it
			// takes a resource id, not a colour value.
			this.textColor = ContextCompat.getColor(context, colorResId);
			return this;
		}

		/** @param color 背景颜色值 */
		public Builder setTextBgColor(int color) {
			this.textBgColor = color;
			return this;
		}

		public Builder setBitmapSize(int width, int height) {
			// Clamped to at least 1, since a 0-size bitmap cannot be created.
			this.width = Math.max(1, width);
			this.height = Math.max(1, height);
			return this;
		}

		public Bitmap create() {
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
			bg.setColor(textBgColor);
			// The oval fills the whole bitmap, so it is a true circle only when width equals
			// height.
			if (shape == SHAPE_CIRCLE)
				canvas.drawOval(new RectF(0, 0, width, height), bg);
			else
				canvas.drawRect(0, 0, width, height, bg);

			String text = "";
			// Uses the first code point, so a character outside the BMP is not split. "  张三 "
			// gives "张", and an empty list gives no text.
			if (!list.isEmpty() && list.get(0) != null) {
				String s = String.valueOf(list.get(0)).trim();
				if (s.length() > 0)
					text = s.substring(0, s.offsetByCodePoints(0, 1));
			}
			Paint tp = new Paint(Paint.ANTI_ALIAS_FLAG);
			tp.setColor(textColor);
			tp.setTextSize(textSize);
			tp.setTextAlign(Paint.Align.CENTER);
			Rect bounds = new Rect();
			tp.getTextBounds(text, 0, text.length(), bounds);
			// The baseline sits half the text height below centre to centre the glyph vertically.
			// With height 120 and bounds 30 high, the baseline is at 75.
			canvas.drawText(text, width / 2f, height / 2f + bounds.height() / 2f, tp);
			return bitmap;
		}
	}
}
