/*
 * Builds and shows a dialog that confirms sending a contact card to a chat target. The constructor
 * inflates the form and fills in the target's name and the contact's account id and nickname. It
 * then shows an alert with send and cancel buttons. Subclasses supply the avatar loading, the
 * actual send, the clearing of the input and the cancel handling through four abstract hooks.
 */
package app.chat.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatec.android.widget.alert.AlertDialog;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.logic.chat_root.model.ContactMeta;

/**
 * 发送名片（Contact）的确认发送对话框。
 *
 */
public abstract class ContactSendDialog
{
	/**
	 * Everything happens inside the constructor. Creating an instance builds and shows the dialog
	 * at once, and nothing is kept in fields.
	 */
	public ContactSendDialog(Activity context, String toName, String toAccountId, ContactMeta friendMeta)
	{
		LayoutInflater inflater = context.getLayoutInflater();
		View view_contact_form = inflater.inflate(R.layout.chatting_send_contact_confirm_form, (ViewGroup) context.findViewById(R.id.chatting_send_contact_confirm_form_LL));
		
		ImageView uiToImageView = (ImageView)view_contact_form.findViewById(R.id.chatting_send_contact_confirm_form_toImageView);
		TextView uiToNameView = (TextView)view_contact_form.findViewById(R.id.chatting_send_contact_confirm_form_toNameView);
		TextView uiToIdView = (TextView)view_contact_form.findViewById(R.id.chatting_send_contact_confirm_form_toIdView);
		TextView uiContactNickNameView = (TextView)view_contact_form.findViewById(R.id.chatting_send_contact_confirm_form_contactNickNameView);
		EditText uiToSayEdit = (EditText)view_contact_form.findViewById(R.id.chatting_send_contact_confirm_form_toSayEdit);
		
		// This is called during the base constructor, before the subclass's own field initializers
		// run. The override must not depend on subclass fields.
		setHeadImage(uiToImageView);
		
		uiToNameView.setText(toName);
		// The id line shows the contact's account id from friendMeta, not the target's id.
		uiToIdView.setText("Sample Chat號:"+friendMeta.getAccountId());
		uiContactNickNameView.setText(friendMeta.getNickName());

		// Both button lambdas capture uiToSayEdit, so the handlers read the optional message the
		// user typed when the button is pressed.
		new AlertDialog.Builder(context)
				// 设置标题
				.setTitle(null)
				// 设置对话框要显示的view对象
				.setView(view_contact_form)
				// 为【确定】按钮添加事件
				.setPositiveButton("发送", (dialog, which) -> onSendClicked(uiToSayEdit, dialog, which))
						.setNegativeButton(context.getResources().getString(R.string.general_cancel), (dialog, which) -> onCancelClicked(uiToSayEdit, dialog, which))
						// 显示此对话框
		.show()
				// 对话框以外的区域是否可以取消对话框
				.setCanceledOnTouchOutside(false);
	}

	private void onSendClicked(EditText uiToSayEdit, DialogInterface dialog, int which)
	{
		// The text is read before clearInput runs, so the subclass receives what was typed even if
		// clearing empties the field.
		sendText(uiToSayEdit.getText().toString());
		clearInput(uiToSayEdit);
	}

	private void onCancelClicked(EditText uiToSayEdit, DialogInterface dialog, int which)
	{
		// Cancel passes only the input field. The dialog and the pressed button are not given to
		// the subclass.
		onCancel(uiToSayEdit);
	}

	protected abstract void setHeadImage(ImageView uiToImageView);

	protected abstract void sendText(String toSayText);

	protected abstract void clearInput(EditText uiToSayEdit);

	protected abstract void onCancel(EditText uiToSayEdit);
}
