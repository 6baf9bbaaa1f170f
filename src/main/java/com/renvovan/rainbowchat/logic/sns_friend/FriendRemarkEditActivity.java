/*
 * Lets the user edit a friend's remark, mobile number and description, and submits them to the
 * server. readIntentData takes the friend uid from the intent, and setupViews uses it to look up
 * the roster entity and fill the three fields through onDataReceived. That lookup relies on
 * friendUid being set first, and bindListeners relies on the views found in setupViews, so the
 * base class must call them in that order. Text watchers compare the trimmed fields with the
 * entity to style the title-bar save button. Save runs SaveRemarkTask, which submits the values
 * and, on success, copies them into the entity, updates the alarm title, broadcasts the change and
 * finishes with RESULT_OK.
 */
package com.renvovan.rainbowchat.logic.sns_friend;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.alarm.AlarmCenter;
import app.net.ChatApi;
import text.StringUtils;
import task.FileCopyTask;

import com.selsatec.android.widget.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.sns_group.GroupMemberActivity;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.renvovan.rainbowchat.utils.AppCommonUtils;
import com.renvovan.rainbowchat.utils.BroadcastHelper;

/**
 * 修改好友备注信息的界面。
 */
public class FriendRemarkEditActivity extends DataLoadableActivity
{
	/**
	 * Tag for the warnings logged when the friend lookup fails or onDataReceived gets unexpected
	 * data.
	 */
	private static final String logTag = FriendReqProcessActivity.class.getSimpleName();
	
	private EditText remarkEdit = null;
	private EditText mobileNumEdit = null;
	private EditText moreDescEdit = null;

	private TextView remarkLengthCountView = null;
	private TextView mobileNumLengthCountView = null;
	private TextView moreDescLengthCountView = null;

	private Button saveButton = null;

	/** 好友uid参数（本相关值由activity启动前通过activity启动时的intent传入） */
	private String friendUid = null;
	
	/** 当前好友的信息实体对象（注意：如果传入的 friendInfo 为null或uid无效，则本activity被初始化时将自动关闭）*/
	private RosterElementEntity friendInfo = null;

	/**
	 * Puts the save button back in its inactive look by passing false to the shared styling
	 * helper, and restores the generic save label.
	 */
	private void resetSaveButton() {
		GroupMemberActivity.styleConfirmButton(this, saveButton,false);
		saveButton.setText(getStringRes(R.string.general_save));
	}

	/**
	 * Only the look changes here: true gets the confirm style, and false goes through
	 * resetSaveButton so the label is restored as well.
	 */
	private void updateSaveButton(boolean enabled) {
		if (enabled) {
			GroupMemberActivity.styleConfirmButton(this, saveButton, true);
		} else {
			resetSaveButton();
		}
	}

	/**
	 * Compares each trimmed field with the entity's stored value. With no entity there is nothing
	 * to compare, so the method reports no changes and the button stays inactive.
	 */
	private boolean hasUnsavedChanges() {
		if (friendInfo == null) {
			return false;
		}
		String editedRemark = remarkEdit.getText().toString().trim();
		String editedMobile = mobileNumEdit.getText().toString().trim();
		String editedMoreDesc = moreDescEdit.getText().toString().trim();
		String originalRemark = friendInfo.getFriendRemark();
		String originalMobile = friendInfo.getFriendMobileNum();
		String originalMoreDesc = friendInfo.getFriendMoreDesc();
		// A null original counts as unchanged while the field stays empty. For example, a null
		// remark with an empty field is not a change, but the same null remark with "Tom" typed
		// is. A non-null original is compared exactly against the trimmed text, so "Tom" against
		// "Tom " (trimmed to "Tom") is unchanged.
		boolean remarkChanged = (originalRemark != null && !originalRemark.equals(editedRemark))
				|| (originalRemark == null && !StringUtils.isEmpty(editedRemark));
		boolean mobileChanged = (originalMobile != null && !originalMobile.equals(editedMobile))
				|| (originalMobile == null && !StringUtils.isEmpty(editedMobile));
		boolean moreDescChanged = (originalMoreDesc != null && !originalMoreDesc.equals(editedMoreDesc))
				|| (originalMoreDesc == null && !StringUtils.isEmpty(editedMoreDesc));
		return remarkChanged || mobileChanged || moreDescChanged;
	}

	/**
	 * 保存好友信息更改（备注等）.
	 */
	private void onSaveClicked(View paramView)
	{
		// Each click starts a new task. The field values are read when the task's background step
		// runs, not at the moment of the click.
		new SaveRemarkTask().execute();
	}

	/**
	 * Called by the shared text watcher on every edit, so the button style follows the edits as
	 * they are typed.
	 */
	private void refreshSaveState() {
		updateSaveButton(hasUnsavedChanges());
	}
	
	@Override
	protected void readIntentData()
	{
		// 取出初始化参数
		this.friendUid = (String) ActivityIntents.parseFriendUidArgs(getIntent()).get(0);
	}
 

	@Override
	protected void bindListeners()
	{
		// 本页面相关事件的绑定初始化
	    this.saveButton.setOnClickListener(paramView -> FriendRemarkEditActivity.this.onSaveClicked(paramView));

		// One watcher serves all three fields. Only onTextChanged acts, because a change in any
		// field calls for the same full comparison.
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				refreshSaveState();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		this.remarkEdit.addTextChangedListener(textWatcher);
		this.mobileNumEdit.addTextChangedListener(textWatcher);
		this.moreDescEdit.addTextChangedListener(textWatcher);


		// 输入内容进行监听以便可实时显示输入的长度
		// 输入长度监听的初始化
		WidgetUtils.setupTextLengthCounter(this.remarkEdit, this.remarkLengthCountView);
		WidgetUtils.setupTextLengthCounter(this.mobileNumEdit, this.mobileNumLengthCountView);
		WidgetUtils.setupTextLengthCounter(this.moreDescEdit, this.moreDescLengthCountView);
	}

	@Override
	protected void setupViews(Bundle savedInstanceState)
	{
		// 指定本activity的titleBar（换成自已单独的标题栏）
		titleBarId = R.id.sns_friend_remark_edit_form_titleBar;
		setContentView(R.layout.sns_friend_remark_edit_form);

		// 初始化EditText
		this.remarkEdit = findViewById(R.id.sns_friend_remark_edit_form_remarkView);
		this.mobileNumEdit = findViewById(R.id.sns_friend_remark_edit_form_mobileNumView);
		this.moreDescEdit = findViewById(R.id.sns_friend_remark_edit_form_moreDescView);

		// 初始化计数用的TextView(显示输入长度用)
		this.remarkLengthCountView = findViewById(R.id.sns_friend_remark_edit_form_remarkLengthCountView);
		this.mobileNumLengthCountView = findViewById(R.id.sns_friend_remark_edit_form_mobileNumLengthCountView);
		this.moreDescLengthCountView = findViewById(R.id.sns_friend_remark_edit_form_moreDescLengthCountView);

		this.saveButton = getTitleBar().getRightGeneralButton();
		GroupMemberActivity.styleTitleButton(this, this.saveButton);
		updateSaveButton(false);
		
    	setTitle(R.string.sns_friend_remark_edit_title);
		
		// 不自动从服务端加载数据
    	setAutoLoad(false);
    	
    	// With a null uid no lookup is made, so friendInfo stays null and the branch below closes
    	// the screen.
    	if(this.friendUid != null)
    	{
    		// 加载好友信息
        	this.friendInfo = MyApplication.getInstance().getImManager().getFriendsListProvider().getRosterElement(this.friendUid);
    	}
    	
        // finish() does not leave this method. onDataReceived below still runs with null, takes
        // its warning branch, and the activity then closes.
        if(this.friendInfo == null)
        {
        	Log.w(logTag , "this.friendInfo == null！");
        	WidgetUtils.showAlert(this, getStringRes(R.string.general_prompt) 
					, getStringRes(R.string.sns_friend_remark_edit_hint_for_invalide_data));
			this.finish();
        }
		
		/* 此种情况下把准备好的数据展现上界面即可 */
        // 要展现到界面上的数据已准备好，直接在此显示在界面上即可
    	onDataReceived(this.friendInfo);
	}
	
	@Override
	protected DataFromServer requestData(String... params)
	{
		// 本页界面任务我们更新本页数据来自之前获用户/好友/群聊资料用不到的传来的临时值，本处直接返回null即可
		return null;
	}

	@Override
	protected void onDataReceived(Object dateToView)
	{
		if (dateToView != null && dateToView instanceof RosterElementEntity)
		{
			RosterElementEntity s = (RosterElementEntity)dateToView;

			// 界面中显示好友的备注、手机号和描述
	    	this.remarkEdit.setText(s.getFriendRemark());
	    	this.mobileNumEdit.setText(s.getFriendMobileNum());
	    	this.moreDescEdit.setText(s.getFriendMoreDesc());
		}
		// 显示错误以方便排错
		else
		{
			Log.w(logTag , "dateToView=" + dateToView);
			WidgetUtils.showToast(this, "dateToView=" + dateToView, WidgetUtils.ToastType.WARN);
		}

		// Puts the cursor after the existing remark so typing continues at its end, and gives that
		// field the focus.
		if (this.remarkEdit.getText() != null)
		{
			this.remarkEdit.setSelection(this.remarkEdit.getText().length());
		}
		this.remarkEdit.requestFocus();
	}
	
	/**
	 * 修改好友备注用的 AsyncTask .
	 */
	private class SaveRemarkTask extends FileCopyTask<Object, Integer, DataFromServer>
	{
		public SaveRemarkTask()
		{
			// 显示提交界面
			super(FriendRemarkEditActivity.this
					, getStringRes(R.string.general_submitting));
		}
		
		@Override
		protected DataFromServer doInBackground(Object... paramArrayOfParams)
		{
			// 取登陆状态的本地用户对象
			RosterElementEntity entity = MyApplication.getInstance().getImManager().getLocalUserInfo();
			// The request carries the logged-in user's uid together with the friend uid from the
			// intent. Without a local user, no request is sent: the fatal-error prompt is posted
			// and a default failed result is returned.
			if(entity != null)
				// 请求中用到的值通过activity所在类的各UI组件当前值传给后台做为请求参数
				// 请求用到的friendUid值是本地调用方在调本activity是intent所提供的
				return ChatApi.submitFriendRemark(remarkEdit.getText().toString().trim()
						, mobileNumEdit.getText().toString().trim()
						, moreDescEdit.getText().toString().trim()
						, entity.getUser_uid()
						, friendUid);
			else
			{
				// 正常情况下肯定不会出现，如果真遇到了，那说明遇到重大错误
				AppCommonUtils.showFatalErrorAsync(this.context);
				return DataFromServer.createDefaultFailed();
			}
		}
		
		@Override
		protected void onPostExecuteImpl(Object paramResult)
		{
			// 处理UI线程中的任务，如成功与否的后续界面显示等
			// 成功
			if("1".equals((String)paramResult))
			{
				WidgetUtils.showToast(FriendRemarkEditActivity.this
						, getStringRes(R.string.general_update_successfully)
						, WidgetUtils.ToastType.OK);

				// 本地更新最新的备注
				friendInfo.setFriendRemark(remarkEdit.getText().toString().trim());
				friendInfo.setFriendMobileNum(mobileNumEdit.getText().toString().trim());
				friendInfo.setFriendMoreDesc(moreDescEdit.getText().toString().trim());

				// 更新消息列表中该好友的标题
				AlarmCenter ac = MyApplication.getInstance().getImManager().getAlarmsProvider();
				// If the alarm provider is null, the title update is skipped, but the broadcast
				// and the activity result still report the change.
				if (ac != null)
				{
					ac.updateAlarmTitle(4
							, friendInfo.getUser_uid(), friendInfo.getNickNameWithRemark(), true);
				}

				// 广播最新的好友备注已改变的消息
				BroadcastHelper.sendFriendRemarkChanged(MyApplication.getInstance(), friendInfo.getUser_uid(), friendInfo.getNickNameWithRemark());

				// 通知调用者本页面需要更新好友备注等内容
				setResult(Activity.RESULT_OK);
				// 本界面使命完成，关闭之
				FriendRemarkEditActivity.this.finish();
			}
			else
			{
				WidgetUtils.showToast(FriendRemarkEditActivity.this
						, getStringRes(R.string.general_update_fail)
						, WidgetUtils.ToastType.ERROR);
			}
		}
	}
}
