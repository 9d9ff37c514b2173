/*
 * Converts bracketed emoji codes in text into Unicode characters from a fixed table built once in
 * a static block. The table's values, in insertion order, also feed the emoji panel through
 * getFaces. replaceCodes finds candidate codes with a regular expression and swaps in only the
 * codes the table knows. As an InputFilter, it applies that to each inserted range.
 */
package com.selsatec.android.widget.emoji;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情输入过滤器：把文本中的表情代码（如“[微笑]”）转为对应的 Unicode 表情字符，
 * 用于输入框和显示消息文本的 TextView。
 */
public class EmojiInputFilter implements InputFilter
{
	/** 表情代码 → Unicode 表情（顺序即表情面板中的顺序） */
	private static final Map<String, String> FACES = new LinkedHashMap<String, String>();
	/**
	 * Matches an opening bracket, one to four characters that are not brackets, and a closing
	 * bracket. "[OK]" matches, while a code with five or more characters inside never does.
	 */
	private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]{1,4}\\]");

	static
	{
		String[][] table = {
				{"[微笑]", "\uD83D\uDE42"}, {"[大笑]", "\uD83D\uDE04"}, {"[偷笑]", "\uD83D\uDE0F"}, {"[笑哭]", "\uD83D\uDE02"},
				{"[眨眼]", "\uD83D\uDE09"}, {"[可爱]", "\uD83D\uDE0A"}, {"[色]", "\uD83D\uDE0D"}, {"[亲亲]", "\uD83D\uDE18"},
				{"[调皮]", "\uD83D\uDE1C"}, {"[酷]", "\uD83D\uDE0E"}, {"[思考]", "\uD83E\uDD14"}, {"[无语]", "\uD83D\uDE11"},
				{"[尴尬]", "\uD83D\uDE05"}, {"[难过]", "\uD83D\uDE1E"}, {"[大哭]", "\uD83D\uDE2D"}, {"[生气]", "\uD83D\uDE20"},
				{"[发怒]", "\uD83D\uDE21"}, {"[惊讶]", "\uD83D\uDE2E"}, {"[害怕]", "\uD83D\uDE31"}, {"[睡]", "\uD83D\uDE34"},
				{"[晕]", "\uD83D\uDE35"}, {"[口罩]", "\uD83D\uDE37"}, {"[再见]", "\uD83D\uDC4B"}, {"[强]", "\uD83D\uDC4D"},
				{"[弱]", "\uD83D\uDC4E"}, {"[OK]", "\uD83D\uDC4C"}, {"[握手]", "\uD83E\uDD1D"}, {"[抱拳]", "\uD83D\uDE4F"},
				{"[鼓掌]", "\uD83D\uDC4F"}, {"[爱心]", "\u2764\uFE0F"}, {"[心碎]", "\uD83D\uDC94"}, {"[玫瑰]", "\uD83C\uDF39"},
				{"[礼物]", "\uD83C\uDF81"}, {"[红包]", "\uD83E\uDDE7"}, {"[蛋糕]", "\uD83C\uDF82"}, {"[咖啡]", "\u2615"},
				{"[啤酒]", "\uD83C\uDF7A"}, {"[太阳]", "\u2600\uFE0F"}, {"[月亮]", "\uD83C\uDF19"}, {"[炸弹]", "\uD83D\uDCA3"},
		};
		// Insertion order is kept by the LinkedHashMap; a repeated code would overwrite the
		// earlier value but keep its original position.
		for (String[] f : table)
			FACES.put(f[0], f[1]);
	}

	public EmojiInputFilter(Context context)
	{
	}

	/**
	 * 表情面板中列出的全部表情（Unicode 字符）。
	 */
	public static String[] getFaces()
	{
		// A new array is returned on each call, in table order.
		return FACES.values().toArray(new String[0]);
	}

	/**
	 * 把文本中的表情代码替换为 Unicode 表情，没有可替换的代码时返回 null。
	 */
	static String replaceCodes(CharSequence text)
	{
		// The buffer is created only when a known code turns up. An unknown match is skipped and
		// left in place, so "a[xx][微笑]" keeps "a[xx]" and swaps only the last code.
		// appendReplacement copies the text skipped over, and appendTail adds whatever follows the
		// last replaced match.
		Matcher m = CODE.matcher(text);
		StringBuffer sb = null;
		while (m.find())
		{
			String face = FACES.get(m.group());
			if (face == null)
				continue;
			if (sb == null)
				sb = new StringBuffer();
			// Quoting stops a '$' or '\' in the replacement from being read as a group reference.
			m.appendReplacement(sb, Matcher.quoteReplacement(face));
		}
		if (sb == null)
			return null;
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * Only the inserted range is scanned, so a code is converted only when it arrives whole in one
	 * edit, such as a paste or setText. Inserted spans are replaced by the plain result string.
	 */
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	{
		// 返回 null 表示原样接受输入
		return replaceCodes(source.subSequence(start, end));
	}
}
