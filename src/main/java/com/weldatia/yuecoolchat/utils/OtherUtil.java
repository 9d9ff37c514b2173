/*
 * Static helpers shared across modules: string joining and splitting, pinyin conversion, text
 * highlighting and masking, wallet label lookups, read-state checks, a persistent device key,
 * clipboard, QR code and activity helpers. The only shared in-memory state is the lazily built
 * pinyin transliterator, which is used only inside the synchronized getPingYin.
 * strListToString(List) and strListToString(String) form a join/split pair on SEPARATOR.
 * checkHasPayPassword writes its result into the SharedPreferencesUtils "pws" flag.
 */
package com.weldatia.yuecoolchat.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.icu.text.Transliterator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lzy.okgo.request.GetRequest;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.bean.OfflineMsgDTO2;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.logic.chat_friend.meta.GroupMemberMeta;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 各模块共用的杂项工具方法。
 */
public class OtherUtil {

	private final static String TAG = OtherUtil.class.getSimpleName();

	/** 多个 id 拼成一个字符串时的分隔符 */
	private final static String SEPARATOR = ",";

	/**
	 * Built on the first getPingYin call and reused afterwards.
	 */
	private static Transliterator pinyinTransliterator = null;

	// ------------------------------------------------------------------ 字符串

	public static String contact(String a, String b) {
		// Null parts count as empty, so contact(null, "b") returns "b".
		return (a == null ? "" : a) + (b == null ? "" : b);
	}

	/**
	 * 把列表拼成一个字符串（逗号分隔）。
	 */
	public static String strListToString(List<String> list) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (String s : list) {
				// Null elements are skipped rather than written as "null", so ["a", null, "b"]
				// becomes "a,b".
				if (s == null)
					continue;
				// The separator goes only between kept elements, so there is no leading or
				// trailing comma.
				if (sb.length() > 0)
					sb.append(SEPARATOR);
				sb.append(s);
			}
		}
		return sb.toString();
	}

	/**
	 * 把 {@link #strListToString(List)} 拼成的字符串拆回列表（空串得到空列表）。
	 */
	public static ArrayList<String> strListToString(String str) {
		ArrayList<String> list = new ArrayList<String>();
		if (str == null)
			return list;
		// Pieces are trimmed and empty ones are dropped, so "a, ,b," gives [a, b]. An element that
		// itself contains a comma comes back split.
		for (String s : str.split(SEPARATOR)) {
			String t = s.trim();
			if (t.length() > 0)
				list.add(t);
		}
		return list;
	}

	/**
	 * 把所选群成员的 uid 拼成一个字符串（逗号分隔）。
	 */
	public static String strGroupListToStrings(ArrayList<GroupMemberMeta> list) {
		List<String> uids = new ArrayList<String>();
		if (list != null) {
			for (GroupMemberMeta m : list) {
				// Members without an entity are skipped, and a null uid is then dropped by
				// strListToString.
				if (m != null && m.getEntity() != null)
					uids.add(m.getEntity().getUser_uid());
			}
		}
		return strListToString(uids);
	}

	/**
	 * 汉字转拼音（非汉字原样保留），用于按首字母排序和分组；空串得到 "#"。
	 */
	public static synchronized String getPingYin(String src) {
		if (src == null || src.trim().length() == 0)
			return "#";
		String s = src.trim();
		try {
			// "Han-Latin" turns Han characters into pinyin in Latin letters and "Latin-ASCII"
			// strips the tone marks; after the spaces are removed, "张三" becomes "zhangsan".
			// Throwable is caught because the android.icu class is absent on older Android
			// versions, and that failure is an Error, not an Exception.
			if (pinyinTransliterator == null)
				pinyinTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
			String r = pinyinTransliterator.transliterate(s).replace(" ", "");
			if (r.length() > 0)
				return r;
		} catch (Throwable e) {
			Log.w(TAG, "转拼音失败：" + e.getMessage());
		}
		// If transliteration fails or gives an empty string, the trimmed original text is
		// returned.
		return s;
	}

	/**
	 * 把文字中所有与关键字相同的部分（不区分大小写）标成给定颜色。
	 */
	public static SpannableString matcherSearchTitle(int color, String text, String keyword) {
		String t = text == null ? "" : text;
		SpannableString ss = new SpannableString(t);
		if (keyword == null || keyword.length() == 0)
			return ss;
		// Pattern.quote makes the keyword literal, so "." or "(" in user input match only
		// themselves. Each match gets a new span object because setting the same span again moves
		// it instead of adding a second one.
		Matcher m = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE).matcher(t);
		while (m.find())
			ss.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * 隐藏手机号中间 4 位（前面带一个空格，接在姓名后显示），如 " 138****5678"。
	 */
	public static String phoneHide(String phone) {
		if (phone == null)
			return "";
		// Numbers shorter than 11 characters are shown unmasked.
		if (phone.length() < 11)
			return " " + phone;
		// "13812345678" gives " 138****5678"; a longer string keeps everything from index 7
		// onward.
		return " " + phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/**
	 * 给 HTML 片段加上移动端的页面头（图片不超出屏幕宽度）。
	 */
	public static String getHtmlData(String bodyHTML) {
		// The viewport meta tag sizes the page to the device width, and the img rule keeps images
		// within the screen width.
		String head = "<head>"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
				+ "<style>img{max-width: 100%; width:auto; height:auto;}</style>"
				+ "</head>";
		return "<html>" + head + "<body>" + (bodyHTML == null ? "" : bodyHTML) + "</body></html>";
	}

	/**
	 * 钱包明细的交易类型。
	 */
	public static String getPayType(int type) {
		// Codes 1 to 10 have labels; any other code shows "其他".
		switch (type) {
			case 1:
				return "充值";
			case 2:
				return "提现";
			case 3:
				return "红包";
			case 4:
				return "转账";
			case 5:
				return "扫码付款";
			case 6:
				return "购买会员";
			case 7:
				return "购买靓号";
			case 8:
				return "群升级";
			case 9:
				return "商城消费";
			case 10:
				return "退款";
			default:
				return "其他";
		}
	}

	/**
	 * 钱包明细的支付方式。
	 */
	public static String getPayMode(int payType) {
		// Code 3 and every unknown code both give "余额", so the label alone cannot tell them apart.
		switch (payType) {
			case 1:
				return "支付宝";
			case 2:
				return "微信";
			case 3:
				return "余额";
			case 4:
				return "银行卡";
			default:
				return "余额";
		}
	}

	/**
	 * 提现记录的收款方式。
	 */
	public static String getUserPayMode(String payType) {
		if ("1".equals(payType))
			return "支付宝";
		if ("2".equals(payType))
			return "微信";
		if ("3".equals(payType))
			return "银行卡";
		// Any value other than "1" to "3" is shown unchanged, and null becomes "".
		return payType == null ? "" : payType;
	}

	// ------------------------------------------------------------------ 消息

	/**
	 * 离线消息是否已被接收方（在任一端）阅读。
	 */
	public static boolean isRead(OfflineMsgDTO2 dto) {
		// A message counts as read when any one of the three read flags equals 1; a null dto is
		// unread.
		return dto != null && (dto.getIsRead() == 1 || dto.getIosIsRead() == 1 || dto.getWebIsRead() == 1);
	}

	// ------------------------------------------------------------------ 设备与界面

	/**
	 * 本设备的标识（首次使用时生成并保存，之后不变），登录时用于识别设备。
	 */
	public static String readKey() {
		Context ctx = MyApplication.getInstance2();
		SharedPreferences sp = ctx.getSharedPreferences("device_key", Context.MODE_PRIVATE);
		String key = sp.getString("key", null);
		if (key == null) {
			// A random UUID with its dashes removed gives a 32-character hex key; clearing app
			// data removes it, and a new key is made on the next call.
			key = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("key", key).apply();
		}
		return key;
	}

	public static int dip2px(Context context, float dpValue) {
		return ToolKits.dip2px(context, dpValue);
	}

	public static int getScreenWidth() {
		// The system display metrics give the width of the whole display, independent of any
		// activity window.
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	/**
	 * 复制文字到剪贴板。
	 */
	public static void copy(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cm != null) {
			// The toast appears only when the clipboard service exists; null text is copied as an
			// empty string.
			cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
			ToastUtils.showShort("复制成功");
		}
	}

	/**
	 * 生成二维码图片。
	 */
	public static Bitmap createQRCode(String content, int width, int height) {
		try {
			// UTF-8 lets non-ASCII content such as Chinese be encoded, and MARGIN 1 keeps a quiet
			// zone one module wide.
			Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			// Pixels are row-major, so module (x, y) is written at index y * width + x.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++)
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (Exception e) {
			// Any encoding failure, such as empty content, returns null, so callers have to check
			// for null.
			Log.w(TAG, e);
			return null;
		}
	}

	/**
	 * 给定界面是否正处于本应用某个任务的栈顶或栈底。
	 */
	public static boolean isExistMainActivity(Context context, Class<?> activity) {
		try {
			ComponentName cn = new ComponentName(context, activity);
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (am == null)
				return false;
			// getAppTasks lists only this app's tasks, and a task matches when its top or base
			// activity is the given class.
			for (ActivityManager.AppTask task : am.getAppTasks()) {
				ActivityManager.RecentTaskInfo info = task.getTaskInfo();
				if (info != null && (cn.equals(info.topActivity) || cn.equals(info.baseActivity)))
					return true;
			}
		} catch (Exception e) {
			Log.w(TAG, e);
		}
		return false;
	}

	/**
	 * 打开给定界面并关掉栈中它上面的所有界面。
	 */
	public static void launchClearMidAct(Activity activity, Class<?> cls) {
		Intent intent = new Intent(activity, cls);
		// CLEAR_TOP finishes the activities above an existing instance of the target, and
		// SINGLE_TOP makes that instance receive the intent through onNewIntent instead of being
		// created again.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

	/**
	 * 打开登录界面。
	 */
	public static void toLogin(Activity activity) {
		activity.startActivity(IntentFactory.createLoginIntent(activity));
	}

	/**
	 * 查询是否已设置支付密码，已设置则记在本地（{@link SharedPreferencesUtils#getPws}）。
	 */
	public static void checkHasPayPassword(String userId, final Context context) {
		if (userId == null)
			return;
		// Only a result of "1" writes the flag, and only as true; any other result leaves the
		// stored value as it was.
		GetRequest request = HttpClient.getInstance().get("custAccountbase/checkPayKeyIsExist", "pws");
		request.params("userId", userId);
		request.execute(new HttpCallback() {
			@Override
			public void onSuccess(int code, String message, String jsonResult) {
				if ("1".equals(jsonResult))
					SharedPreferencesUtils.putPws(context, true);
			}
		});
	}
}
