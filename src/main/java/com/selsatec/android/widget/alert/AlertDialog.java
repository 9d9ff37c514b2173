/*
 * A plain Dialog subclass plus a Builder that gathers title, message, custom view, up to three
 * buttons and a cancelable flag, then builds everything in create. create inflates one fixed
 * layout, shows only the parts that have content, wires each button with its DialogInterface
 * constant, and hides the button bar when no button has text. Each button calls its listener first
 * and then dismisses the dialog. show is create followed by Dialog.show.
 */
package com.selsatec.android.widget.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenverio.im.R;

/**
 * 应用统一风格的对话框。
 * <p>
 * 子类可直接继承后在 onCreate 中设置自己的内容；一般的提示/确认框用 {@link Builder} 构造：
 * 标题、消息（或自定义 View）及“确定”（positive）、“取消”（negative）、“中间”（neutral）按钮，
 * 点按钮时先回调其监听器（which 为 {@link DialogInterface#BUTTON_POSITIVE} /
 * {@link DialogInterface#BUTTON_NEGATIVE} / {@link DialogInterface#BUTTON_NEUTRAL}），然后关闭对话框。
 */
public class AlertDialog extends Dialog
{
	public AlertDialog(Context context)
	{
		super(context);
	}

	public AlertDialog(Context context, int themeResId)
	{
		super(context, themeResId);
	}

	public AlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
	}

	/**
	 * 对话框构造器。
	 */
	public static class Builder
	{
		private final Context context;
		private CharSequence title = null;
		private CharSequence message = null;
		private View view = null;
		private CharSequence positiveText = null;
		private DialogInterface.OnClickListener positiveListener = null;
		private CharSequence negativeText = null;
		private DialogInterface.OnClickListener negativeListener = null;
		private CharSequence neutralText = null;
		private DialogInterface.OnClickListener neutralListener = null;
		/**
		 * Cancelable unless setCancelable(false) is called.
		 */
		private boolean cancelable = true;

		public Builder(Context context)
		{
			this.context = context;
		}

		public Builder setTitle(CharSequence title)
		{
			this.title = title;
			return this;
		}

		public Builder setTitle(int titleId)
		{
			// getText keeps any styling in the string resource, where getString would drop it.
			return setTitle(context.getText(titleId));
		}

		public Builder setMessage(CharSequence message)
		{
			this.message = message;
			return this;
		}

		public Builder setMessage(int messageId)
		{
			return setMessage(context.getText(messageId));
		}

		/**
		 * 设置自定义内容（显示在消息下方）。
		 */
		public Builder setView(View view)
		{
			this.view = view;
			return this;
		}

		/**
		 * 设置“确定”按钮，text 为 null 时不显示该按钮。
		 */
		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener)
		{
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener)
		{
			return setPositiveButton(context.getText(textId), listener);
		}

		/**
		 * 设置“取消”按钮，text 为 null 时不显示该按钮。
		 */
		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener)
		{
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener)
		{
			return setNegativeButton(context.getText(textId), listener);
		}

		/**
		 * 设置“中间”按钮（显示在最左侧），text 为 null 时不显示该按钮。
		 */
		public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener)
		{
			this.neutralText = text;
			this.neutralListener = listener;
			return this;
		}

		public Builder setCancelable(boolean cancelable)
		{
			this.cancelable = cancelable;
			return this;
		}

		/**
		 * 按已设置的内容创建对话框（不显示）。
		 */
		public AlertDialog create()
		{
			// Each call builds a new dialog from the current Builder state, so one Builder can
			// make several dialogs.
			final AlertDialog dialog = new AlertDialog(context);
			// The window feature has to be requested before setContentView, which comes last in
			// this method.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View root = LayoutInflater.from(context).inflate(R.layout.widget_alert_dialog, null);

			TextView titleView = root.findViewById(R.id.widget_alert_title);
			// A null or empty title leaves the title view at the layout's default visibility; the
			// message below follows the same rule.
			if (!TextUtils.isEmpty(title))
			{
				titleView.setText(title);
				titleView.setVisibility(View.VISIBLE);
			}
			TextView messageView = root.findViewById(R.id.widget_alert_message);
			if (!TextUtils.isEmpty(message))
			{
				messageView.setText(message);
				messageView.setVisibility(View.VISIBLE);
			}
			if (view != null)
			{
				FrameLayout content = root.findViewById(R.id.widget_alert_content);
				// A View can have only one parent, and addView would throw if it were still
				// attached, for example to a dialog built earlier by this Builder.
				if (view.getParent() instanceof ViewGroup)
					((ViewGroup) view.getParent()).removeView(view);
				content.addView(view);
				content.setVisibility(View.VISIBLE);
			}
			setupButton(dialog, (Button) root.findViewById(R.id.widget_alert_positive)
					, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			setupButton(dialog, (Button) root.findViewById(R.id.widget_alert_negative)
					, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			setupButton(dialog, (Button) root.findViewById(R.id.widget_alert_neutral)
					, neutralText, neutralListener, DialogInterface.BUTTON_NEUTRAL);
			// With no button text set, the whole button row is hidden, so the dialog can be closed
			// only by cancelling, and only while it is cancelable.
			if (positiveText == null && negativeText == null && neutralText == null)
				root.findViewById(R.id.widget_alert_buttons).setVisibility(View.GONE);

			dialog.setContentView(root);
			// Applied after the content is set, as the last step before returning.
			dialog.setCancelable(cancelable);
			return dialog;
		}

		/**
		 * 创建并显示对话框。
		 */
		public AlertDialog show()
		{
			AlertDialog dialog = create();
			dialog.show();
			return dialog;
		}

		/**
		 * Wires one button: null text leaves the button untouched. Otherwise a tap calls the
		 * listener with this dialog and its which constant and then always dismisses. In
		 * areYouSure, OK runs okAction and the dialog then closes.
		 */
		private static void setupButton(final AlertDialog dialog, Button button, CharSequence text
				, final DialogInterface.OnClickListener listener, final int which)
		{
			if (text == null)
				return;
			button.setText(text);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (listener != null)
						listener.onClick(dialog, which);
					dialog.dismiss();
				}
			});
		}
	}
}
