package com.weldatia.yuecoolchat.logic.chat_root;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsatec.android.widget.alert.AlertDialog;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.chat_root.meta.ContactMeta;

/**
 * 选择好友结果时的“确认弹窗”.
 *
 */
public abstract class UserChooseResultConfirm
{
	/**
	 * Constructing this class builds and shows the dialog at once. Subclasses supply the avatar
	 * loading and the button actions.
	 */
	public UserChooseResultConfirm(Activity parent, String toName, String toId, ContactMeta contactMeta)
	{
		LayoutInflater factory = parent.getLayoutInflater();
		View textEntryView = factory.inflate(R.layout.chatting_send_contact_confirm_form, (LinearLayout)parent.findViewById(R.id.chatting_send_contact_confirm_form_LL));
		final ImageView toImageView = (ImageView) textEntryView.findViewById(R.id.chatting_send_contact_confirm_form_toImageView);
		final TextView toNameView = (TextView) textEntryView.findViewById(R.id.chatting_send_contact_confirm_form_toNameView);
		final TextView toIdView = (TextView) textEntryView.findViewById(R.id.chatting_send_contact_confirm_form_toIdView);
		final TextView waitSendContactInfoNickNameView = (TextView) textEntryView.findViewById(R.id.chatting_send_contact_confirm_form_contactNickNameView);
		final EditText toSayEdit = (EditText) textEntryView.findViewById(R.id.chatting_send_contact_confirm_form_toSayEdit);

		loadHeadIcon(toImageView);
		toNameView.setText(toName);
		toIdView.setText(toId);
		waitSendContactInfoNickNameView.setText(contactMeta.getNickName());

		DialogInterface.OnClickListener listenerOK = new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// The typed text is read before doClickOK(), and afterClickOK() runs only after
				// it. The EditText is passed on so the subclass can act on the input, for example
				// clearing it.
				String v = toSayEdit.getText().toString();
				doClickOK(v);
				afterClickOK(toSayEdit);
			}
		};

		DialogInterface.OnClickListener listenerCancel = new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				doClickCancel(toSayEdit);
			}
		};

		new AlertDialog.Builder(parent)
				.setTitle(null)
				.setView(textEntryView)
				.setPositiveButton("发送", listenerOK)
				.setNegativeButton(parent.getResources().getString(R.string.general_cancel), listenerCancel)
				.show().setCanceledOnTouchOutside(false);
	}

	/**
	 * load contact avatar to toImageView.
	 *
	 * @param toImageView the ImageView contains the image
	 */
	protected abstract void loadHeadIcon(ImageView toImageView);

	/**
	 * called when clicked the OK button, you may send the user's message with userInputMsg object.
	 *
	 * @param userInputMsg the user edited message
	 */
	protected abstract void doClickOK(String userInputMsg);

	protected abstract void afterClickOK(EditText toSayEdit);

	/**
	 * called when clicked cancel button, don't send the user's input message, just close the dialog.
	 *
	 * @param toSayEdit the EditText where the user input message entered
	 */
	protected abstract void doClickCancel(EditText toSayEdit);
}
