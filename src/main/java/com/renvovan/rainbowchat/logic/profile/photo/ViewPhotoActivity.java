/*
 * Shows a photo full screen and, when the launching intent sets the deletable flag to "1", turns
 * the title bar's right button into a delete button. Pressing it asks for confirmation, then sends
 * the delete request from a background task and closes the screen when the task ends. Static
 * helpers send photo operations to the server: requestDeletePhoto passes "0" and
 * requestPhotoStatus passes "1".
 */
package com.renvovan.rainbowchat.logic.profile.photo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.selsatec.android.widget.ImageViewActivity;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.framework.dto.DataFromServer;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;

import app.net.ChatApi;
import task.FileCopyTask;

public class ViewPhotoActivity extends ImageViewActivity {
	/**
	 * Only the exact string "1" enables deletion; null or any other value leaves the button
	 * hidden.
	 */
	private String deletable = null;
	private String userId = null;
	private String photoUrl = null;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onRightButtonClick() {
		new AlertDialog.Builder(this).setTitle(R.string.general_prompt).setMessage(this.getStringRes(R.string.main_more_profile_photo_viewphoto_deletehint)).setPositiveButton(R.string.general_yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new FileCopyTask<String, Integer, DataFromServer>(ViewPhotoActivity.this, getStringRes(R.string.main_more_profile_photo_viewphoto_deletewaiting)) {
							@Override
							protected DataFromServer doInBackground(String... params) {
								// Reads the fields set in initDataFromIntent, so those must be
								// filled before the dialog can be answered.
								return requestDeletePhoto(userId, photoUrl);
							}

							@Override
							protected void onPostExecuteImpl(Object returnValue) {
								// The screen closes whatever the server returned, because
								// returnValue is never checked.
								ViewPhotoActivity.this.finish();
							}
						}.execute();
					}
				}).setNegativeButton(getString(R.string.general_no), null).show();
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void initDataFromIntent() {

		super.initDataFromIntent();

		// Runs after the superclass has parsed the intent, since the extra fields it copies are
		// filled only by that call.
		deletable = extraDeletable;
		userId = extraUserId;
		photoUrl = extraPhotoUrl;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void initViews(Bundle savedInstanceState) {

		super.initViews(savedInstanceState);

		setTitle(this.getStringRes(R.string.main_more_profile_photo_viewphoto_title));

		// 发起者身份是自已则显示为可删除状态
		if("1".equals(deletable))
		{
			this.getRightButtonLayout().setVisibility(View.VISIBLE);
			this.getRightButton().setVisibility(View.VISIBLE);
			// Hides the default right view so the delete button is the only control shown there.
			defaultRightView.setVisibility(View.GONE);

			this.getRightButton().setText(this.getStringRes(R.string.main_more_profile_photo_viewphoto_deletebtn));
			this.getRightButton().setBackgroundResource(R.drawable.common_btn_lightred_2019);
		}
	}

	public static DataFromServer sendPhotoRequest(String userId, String photoUrl, String operation) {
		return ChatApi.submitPhotoOperation(userId, photoUrl, operation);
	}

	public static DataFromServer requestDeletePhoto(String userId, String photoUrl)
	{
		return sendPhotoRequest(userId, photoUrl, "0");
	}

	public static DataFromServer requestPhotoStatus(String userId, String photoUrl)
	{
		return sendPhotoRequest(userId, photoUrl, "1");
	}
}
