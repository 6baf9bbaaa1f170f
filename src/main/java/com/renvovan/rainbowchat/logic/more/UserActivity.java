/*
 * Shows the local user's profile and lets them edit nickname, gender, status line, description and
 * password through small dialogs. setupViews binds the views, reads the local user into
 * rosterElement and fills the screen. bindListeners wires each button to a handler that opens a
 * dialog or another screen. Each confirmed edit runs an UpdateTask with an integer action code and
 * its arguments; on success the task's post step copies the new values into rosterElement and
 * redraws. Photo and voice counts come from a background loader and from the results of the photo
 * and voice screens, while the "new" badges follow two stored preference flags.
 */
package com.renvovan.rainbowchat.logic.more;

import app.alarm.UserAvatarLoader;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selsatec.android.widget.DataLoadableActivity;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.framework.dto.DataFromServer;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.utils.ActivityIntents;
import com.renvovan.rainbowchat.utils.AppCommonUtils;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import imageurl.ImageUrlBuilder;
import media.MediaHelper;

import app.net.ChatApi;

import java.lang.reflect.Field;

import profile.ProfileCountLoader;
import task.FileCopyTask;
import text.StringUtils;

public class UserActivity extends DataLoadableActivity {

    private static final String TAG = UserActivity.class.getSimpleName();

    /**
     * Local user record shared by every dialog handler and by UpdateTask. It is filled once in
     * setupViews and changed in place when an update succeeds. The handlers check it for null
     * before sending requests.
     */
    private RosterElementEntity rosterElement = null;

    private TextView nameText = null;
    private TextView uidText = null;
    private TextView emailText = null;
    private TextView sexText = null;
    private TextView whatsUpText = null;
    private TextView captionText = null;
    private TextView photosCountText = null;
    private TextView voicesCountText = null;
    private Button updatePswButton = null;
    private ImageView avatarView = null;
    private Button nickNameButton = null;
    private Button qrCodeButton = null;
    private Button sexButton = null;
    private Button whatsUpButton = null;
    private Button captionButton = null;
    private Button photosButton = null;
    private Button voicesButton = null;

    /**
     * Created in setupViews; it receives every activity result whose request code is not 1 or 2.
     */
    private MediaHelper mediaHelper = null;

    /**
     * Uses reflection to write the "mShowing" field declared on the dialog's direct superclass.
     * onPasswordConfirm writes false after a failed check and true after a passing one, and
     * onPasswordCancel writes true. Any exception, for example when that superclass has no such
     * field, is only logged, so the dialog is left as it was.
     */
    private void setDialogShowing(DialogInterface dlg, boolean showing) {
        try {
            Field field = dlg.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dlg, showing);
        } catch (Exception e) {
            Log.w(TAG, e.getMessage(), e);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, setting an error on one field:
     * old password empty, new empty, repeat empty, new and repeat differ, new shorter than 6
     * characters, new equal to old. Example: old "abc123" with new and repeat "abc12" passes the
     * first four checks and fails the length check, so only the new-password field shows the
     * length error.
     */
    private boolean validatePasswordInputs(TextView oldPswView, TextView pswView, TextView pswView2) {
        String oldPsw = String.valueOf(oldPswView.getText());
        String psw = String.valueOf(pswView.getText());
        String psw2 = String.valueOf(pswView2.getText());

        if (StringUtils.isEmpty(oldPsw)) {
            oldPswView.setError(getStringRes(R.string.user_info_update_user_psw_invalid_hint1));
            return false;
        }
        if (StringUtils.isEmpty(psw)) {
            pswView.setError(getStringRes(R.string.user_info_update_user_psw_invalid_hint2));
            return false;
        }
        if (StringUtils.isEmpty(psw2)) {
            pswView2.setError(getStringRes(R.string.user_info_update_user_psw_invalid_hint3));
            return false;
        }
        // A mismatch marks both new-password fields, so the user sees which pair disagrees.
        if (!psw.equals(psw2)) {
            pswView.setError(getStringRes(R.string.user_info_update_user_psw_new_psw_not_equal));
            pswView2.setError(getStringRes(R.string.user_info_update_user_psw_new_psw_not_equal));
            return false;
        }
        if (psw.length() < 6) {
            pswView.setError(getStringRes(R.string.user_info_update_user_psw_length));
            return false;
        }
        if (oldPsw.equals(psw)) {
            pswView.setError(getStringRes(R.string.user_info_update_user_psw_old_equal_new));
            return false;
        }

        return true;
    }

    /**
     * Takes the user from getCurrentUser rather than rosterElement, and does nothing when it is
     * null.
     */
    private void onProfileClick(View v) {
        final RosterElementEntity u = getCurrentUser();
        if (null != u) {
            ImageUrlBuilder.showAvatar(getActivity(), u.getUser_uid(), null);
        }
    }

    private void onQrCodeClick(View v) {
        Intent intent = ActivityIntents.newAddUserIntent(getActivity());
        if (intent != null)
            startActivity(intent);
    }

    /**
     * Only a passing validation starts an action-1 UpdateTask with old password, new password and
     * uid, in that order, which doInBackground hands to ChatApi.updatePassword. The dialog flag is
     * still set true when rosterElement is null and no request is sent.
     */
    private void onPasswordConfirm(EditText oldPswView, EditText pswView, EditText pswView2, DialogInterface dialog, int which) {
        boolean canClose = validatePasswordInputs(oldPswView, pswView, pswView2);
        if (canClose) {
            String psw = String.valueOf(pswView.getText());
            String oldPsw = String.valueOf(oldPswView.getText());

            if (rosterElement != null)
                new UpdateTask().execute(1, oldPsw, psw, rosterElement.getUser_uid());
            setDialogShowing(dialog, true);
        } else {
            setDialogShowing(dialog, false);
        }
    }

    private void onPasswordCancel(DialogInterface dialog, int which) {
        setDialogShowing(dialog, true);
    }

    /**
     * The fields are cleared before the dialog is shown so it starts blank. Saving goes to
     * onPasswordConfirm and cancelling goes to onPasswordCancel.
     */
    private void onUpdatePswClick(View v) {
        View v_registView = getLayoutInflater().inflate(R.layout.user_info_update_user_psw, (ViewGroup) findViewById(R.id.user_info_update_user_psw_LL));
        final EditText oldpswView = (EditText) v_registView.findViewById(R.id.user_info_update_user_psw_old_psw);
        final EditText pswView = (EditText) v_registView.findViewById(R.id.user_info_update_user_psw_new_psw);
        final EditText pswView2 = (EditText) v_registView.findViewById(R.id.user_info_update_user_psw_repeat_new_psw);
        oldpswView.setText("");
        pswView.setText("");
        pswView2.setText("");

        AlertDialog.Builder cb = new AlertDialog.Builder(this);
        cb.setTitle(getStringRes(R.string.user_info_update_psw_title)).setIcon(R.drawable.user_info_edit_icon_changepsw)
                .setView(v_registView)
                .setPositiveButton(getStringRes(R.string.general_save), (dialog, which) -> onPasswordConfirm(oldpswView, pswView, pswView2, dialog, which))
                .setNegativeButton(getStringRes(R.string.general_cancel), ((dialog, which) -> onPasswordCancel(dialog, which)))
                .show();
    }

    /**
     * Opens the photo screen with request code 1, which onActivityResult uses to update the photo
     * count. The "new" preference is cleared whether or not the screen opened, and the badge is
     * redrawn at once.
     */
    private void onPhotosClick(View v) {
        if (rosterElement != null)
            startActivityForResult(ActivityIntents.newPhotosViewIntent(this, rosterElement.getUser_uid(), true), 1);

        PreferencesToolkits.putBoolean(this, "__my_profile_photo_new__", false);
        refreshNewFlags();
    }

    /**
     * Works like onPhotosClick but for voices, using request code 2 and the voice preference flag.
     */
    private void onVoicesClick(View v) {
        if (rosterElement != null)
            startActivityForResult(ActivityIntents.newPVoiceViewIntent(this, rosterElement.getUser_uid(), true), 2);

        PreferencesToolkits.putBoolean(this, "__my_profile_voice_new__", false);
        refreshNewFlags();
    }

    /**
     * Blank input only shows a toast. Otherwise the trimmed text is compared with the stored
     * nickname, but the untrimmed text is sent. With stored "Amy", input " Amy " sends nothing,
     * while "Amy2 " sends "Amy2 ". The current gender is passed along because action 0 updates
     * nickname and gender together.
     */
    private void onNickNameConfirm(EditText nickNameView, DialogInterface dialog, int which) {
        if (rosterElement == null)
            return;
        if (!StringUtils.isEmpty(nickNameView.getText().toString(), true)) {
            if (!rosterElement.getNickname().equals(nickNameView.getText().toString().trim())) {
                new UpdateTask().execute(0, nickNameView.getText().toString(),
                        rosterElement.getUser_sex(), rosterElement.getUser_uid());
            }
        } else {
            Toast.makeText(UserActivity.this, R.string.user_info_update_nick_name_validate, Toast.LENGTH_LONG).show();
        }
    }

    private void onNickNameClick(View v) {
        View v_registView = getLayoutInflater().inflate(R.layout.user_info_update_user_nickname, (ViewGroup) findViewById(R.id.user_info_update_user_nickname_LL));
        final EditText nickNameView = (EditText) v_registView.findViewById(R.id.user_info_update_user_nicknameView);
        nickNameView.setText(rosterElement == null ? "" : rosterElement.getNickname());

        AlertDialog.Builder cb = new AlertDialog.Builder(this);
        cb.setTitle(getStringRes(R.string.user_info_update_nick_name_title))
                .setIcon(R.drawable.user_info_edit_icon_nick)
                .setView(v_registView)
                .setPositiveButton(getStringRes(R.string.general_save), (dialog, which) -> onNickNameConfirm(nickNameView, dialog, which))
                .setNegativeButton(getStringRes(R.string.general_cancel), null)
                .show();
    }

    /**
     * Unlike the nickname, empty text is accepted here. A null stored value always sends.
     * Otherwise the update is sent only when the trimmed input differs from the stored text, using
     * action 2 with the text and uid.
     */
    private void onWhatsUpConfirm(EditText whatsUpView, DialogInterface dialog, int which) {
        if (rosterElement == null)
            return;
        if (rosterElement.getWhatsUp() == null || !rosterElement.getWhatsUp().equals(whatsUpView.getText().toString().trim())) {
            new UpdateTask().execute(2, whatsUpView.getText().toString(), rosterElement.getUser_uid());
        }
    }

    private void onWhatsUpClick(View v) {
        View v_registView = getLayoutInflater().inflate(R.layout.user_info_update_whatsup, (ViewGroup) findViewById(R.id.user_info_update_what_s_up_LL));
        final EditText whatsUpView = (EditText) v_registView.findViewById(R.id.user_info_update_whatsupView);
        whatsUpView.setText(rosterElement == null ? "" : rosterElement.getWhatsUp());

        AlertDialog.Builder cb = new AlertDialog.Builder(this);
        cb.setTitle(getStringRes(R.string.user_info_what_s_up)).setView(v_registView)
                .setIcon(R.drawable.user_info_edit_icon_whatsup)
                .setPositiveButton(getStringRes(R.string.general_save), (dialog, which) -> onWhatsUpConfirm(whatsUpView, dialog, which))
                .setNegativeButton(getStringRes(R.string.general_cancel), null)
                .show();
    }

    /**
     * Follows the same rule as onWhatsUpConfirm for the description, using action 3.
     */
    private void onUserDescConfirm(EditText userDescView, DialogInterface dialog, int which) {
        if (rosterElement == null)
            return;
        if (rosterElement.getUserDesc() == null || !rosterElement.getUserDesc().equals(userDescView.getText().toString().trim())) {
            new UpdateTask().execute(3, userDescView.getText().toString(), rosterElement.getUser_uid());
        }
    }

    private void onUserDescClick(View v) {
        View v_registView = getLayoutInflater().inflate(R.layout.user_info_update_othercaption, (ViewGroup) findViewById(R.id.user_info_update_othercaption_LL));
        final EditText userDescView = (EditText) v_registView.findViewById(R.id.user_info_update_othercaptionView);
        userDescView.setText(rosterElement == null ? "" : rosterElement.getUserDesc());

        AlertDialog.Builder cb = new AlertDialog.Builder(this);
        cb.setTitle(getStringRes(R.string.user_info_other_caption))
                .setIcon(R.drawable.user_info_edit_icon_othercaption)
                .setView(v_registView)
                .setPositiveButton(getStringRes(R.string.general_save), (dialog, which) -> onUserDescConfirm(userDescView, dialog, which))
                .setNegativeButton(getStringRes(R.string.general_cancel), null)
                .show();
    }

    /**
     * The request is skipped only when the stored user is male and Male is still checked. Every
     * other case sends action 0 with the current nickname and "1" for male or "0" for female. For
     * example, a stored female user who keeps Female checked still sends "0".
     */
    private void onGenderConfirm(RadioButton male, DialogInterface dialog, int which) {
        if (rosterElement == null)
            return;
        if (!(rosterElement.isMan() && male.isChecked())) {
            new UpdateTask().execute(0, rosterElement.getNickname(),
                    male.isChecked() ? "1" : "0", rosterElement.getUser_uid());
        }
    }

    /**
     * Preselects Male for a male user and Female otherwise, including when rosterElement is null.
     */
    private void onGenderClick(View v) {
        View v_registView = getLayoutInflater().inflate(R.layout.user_info_update_gender, (RadioGroup) findViewById(R.id.user_info_update_gender_radio_group));
        final RadioButton male = (RadioButton) v_registView.findViewById(R.id.user_info_update_gender_male);
        RadioButton female = (RadioButton) v_registView.findViewById(R.id.user_info_update_gender_female);

        if (rosterElement != null && rosterElement.isMan())
            male.setChecked(true);
        else
            female.setChecked(true);

        AlertDialog.Builder cb = new AlertDialog.Builder(this);
        cb.setTitle(getStringRes(R.string.user_info_update_gender_title))
                .setIcon(R.drawable.user_info_edit_icon_sex)
                .setView(v_registView)
                .setPositiveButton(getStringRes(R.string.general_save), (dialog, which) -> onGenderConfirm(male, dialog, which))
                .setNegativeButton(getStringRes(R.string.general_cancel), null)
                .show();
    }

    /**
     * Callers must have checked rosterElement for null; refreshUserInfoViews does so before
     * calling. Each count arrives through its own callback and feeds the matching update method.
     */
    private void loadPhotoAndVoiceCounts() {
        new ProfileCountLoader(this, rosterElement.getUser_uid()) {
            @Override
            protected void onVoicesCountLoaded(int data) {
                updateVoicesCount(data);
            }

            @Override
            protected void onPhotosCountLoaded(int data) {
                updatePhotosCount(data);
            }
        }.execute();
    }

    /**
     * Redraws the name, uid, email, gender, status and description views from rosterElement,
     * showing a hint string when the status or description is blank. It then starts a fresh count
     * load. A null rosterElement leaves the views untouched, and the avatar file name check only
     * logs.
     */
    private void refreshUserInfoViews() {
        Log.e(TAG, "----> u=" + rosterElement);
        if (rosterElement != null) {
            Log.e(TAG, "----> u is not null");
            nameText.setText(rosterElement.getNickname());
            uidText.setText(rosterElement.getUser_uid());
            emailText.setText(rosterElement.getUser_mail());
            sexText.setText(rosterElement.isMan() ? getStringRes(R.string.user_info_sex_male) : getStringRes(R.string.user_info_sex_female));

            if (!StringUtils.isEmpty(rosterElement.getWhatsUp(), true))
                whatsUpText.setText(rosterElement.getWhatsUp());
            else
                whatsUpText.setText(getStringRes(R.string.user_info_what_s_up_enter_hint));

            if (!StringUtils.isEmpty(rosterElement.getUserDesc(), true))
                captionText.setText(rosterElement.getUserDesc());
            else
                captionText.setText(getStringRes(R.string.user_info_other_caption_hint));

            Log.e(TAG, "----> u.getUserAvatarFileName=" + rosterElement.getUserAvatarFileName() + ", isNull?" + (rosterElement.getUserAvatarFileName() == null));
            if (StringUtils.isEmpty(rosterElement.getUserAvatarFileName())) {
                Log.e(TAG, "----> u.isMan?" + rosterElement.isMan());
            }

            loadPhotoAndVoiceCounts();
        }
    }

    /**
     * Both preference flags default to true, so a badge stays visible until its screen has been
     * opened once through onPhotosClick or onVoicesClick.
     */
    private void refreshNewFlags() {
        View photosNewFlagV = this.findViewById(R.id.user_info_photos_viewNewFlag);
        View voicesNewFlagV = this.findViewById(R.id.user_info_voices_viewNewFlag);

        if (PreferencesToolkits.getBoolean2(this, "__my_profile_photo_new__", true))
            photosNewFlagV.setVisibility(View.VISIBLE);
        else
            photosNewFlagV.setVisibility(View.GONE);

        if (PreferencesToolkits.getBoolean2(this, "__my_profile_voice_new__", true))
            voicesNewFlagV.setVisibility(View.VISIBLE);
        else
            voicesNewFlagV.setVisibility(View.GONE);
    }

    /**
     * A count of zero or less hides the label instead of showing "0".
     */
    private void updateVoicesCount(int dataCount) {
        if (dataCount > 0) {
            voicesCountText.setVisibility(View.VISIBLE);
            voicesCountText.setText(String.valueOf(dataCount));
        } else {
            voicesCountText.setVisibility(View.GONE);
        }
    }

    private void updatePhotosCount(int dataCount) {
        if (dataCount > 0) {
            photosCountText.setVisibility(View.VISIBLE);
            photosCountText.setText(String.valueOf(dataCount));
        } else {
            photosCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Every call to finish reports RESULT_OK to the caller.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Looks the avatar view up again by id and hands the user's uid and avatar file name to the
     * loader, with the default avatar drawable as fallback. Nothing happens when rosterElement is
     * null.
     */
    public void loadAvatar() {
        if (this.rosterElement != null) {
            ImageView v = (ImageView) findViewById(R.id.main_more_settings_avatarView);
            UserAvatarLoader.loadImageForContext(this, this.rosterElement.getUser_uid(),
                    this.rosterElement.getUserAvatarFileName(), v,
                    30, R.drawable.default_avatar_yuan_60_3x, false, false);
        }
    }

    /**
     * Runs a profile update in the background. execute takes the action code first, then arguments
     * in the order each caller uses: 0 takes nickname, gender and uid; 1 takes old password, new
     * password and uid; 2 takes status text and uid; 3 takes description and uid. doInBackground
     * stores the code and arguments in fields so the post step can read them.
     */
    protected class UpdateTask extends FileCopyTask<Object, Integer, DataFromServer> {
        private int action = 0;
        private Object[] args = null;

        public UpdateTask() {
            super(UserActivity.this, getStringRes(R.string.general_submitting));
        }

        /**
         * Reads the result as a string code, where "1" means success. The tip starts as a general
         * error. A password update answered with "2" shows the wrong-old-password message, and a
         * failed nickname or gender update shows the update-failure message. On success, actions
         * 0, 2 and 3 copy their sent values from args into rosterElement and redraw; a password
         * change updates nothing locally.
         */
        @Override
        protected void onPostExecuteImpl(Object result) {
            int tips = R.string.general_error;
            String r = (String) result;
            boolean updateOK = "1".equals(r);

            if (updateOK)
                tips = R.string.user_info_update_success;

            if (action == 1) { // update user psw
                if ("2".equals(r))
                    tips = R.string.user_info_update_user_psw_old_psw_false;
            } else if (action == 0) {
                if (updateOK) {
                    // args[1] and args[2] are the nickname and the "1"/"0" gender string sent by
                    // the caller.
                    rosterElement.setNickname((String) args[1]);
                    rosterElement.setUser_sex((String) args[2]);
                    refreshUserInfoViews();

                    tips = R.string.user_info_update_success;
                } else {
                    tips = R.string.user_info_update_failure;
                }
            } else if (action == 2) {
                if (updateOK) {
                    rosterElement.setWhatsUp((String) args[1]);
                    refreshUserInfoViews();
                }
            } else if (action == 3) {
                if (updateOK) {
                    rosterElement.setUserDesc((String) args[1]);
                    refreshUserInfoViews();
                }
            }

            AppCommonUtils.showToastByResId(UserActivity.this, updateOK, tips, 0);
        }

        /**
         * Dispatches on params[0] to the matching ChatApi call, casting the remaining parameters
         * to strings in the caller's order.
         */
        @Override
        protected DataFromServer doInBackground(Object... params) {
            args = params;
            action = (Integer) params[0];

            if (action == 1) { // update user psw
                return ChatApi.updatePassword((String) params[1],
                        (String) params[2],
                        (String) params[3]);
            } else if (action == 0) { // update nick name and gender
                return ChatApi.updateNicknameAndSex((String) params[1],
                        (String) params[2],
                        (String) params[3]);
            } else if (action == 2) { //update whatsup
                return ChatApi.updateWhatsUp((String) params[1],
                        (String) params[2]);
            } else if (action == 3) { //update userdesc
                return ChatApi.updateUserDesc((String) params[1],
                        (String) params[2]);
            }

            if (action == 0) {
                DataFromServer d = new DataFromServer();
                d.setSuccess(false);
                return d;
            }
            // Any action code outside 0 to 3 ends here with null.
            return null;
        }
    }

    /**
     * Returns no data. setupViews turns auto-loading off and fills the views from the local user
     * instead.
     */
    @Override
    protected DataFromServer requestData(String... params) {
        return null;
    }

    @Override
    protected void onDataReceived(Object dataFromServer) {
    }

    /**
     * Results for request codes 1 and 2 carry the returning screen's current item count under
     * "__current_count_". A missing key reads as 0 and hides that label. A result code other than
     * RESULT_OK, or an intent without extras, leaves the counts unchanged. All other request codes
     * go to mediaHelper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1: photos screen, 2: voices screen
        if (requestCode == 1 || requestCode == 2) {
            if (resultCode == RESULT_OK) {
                Bundle b = data.getExtras();
                if (b != null) {
                    int currentCount = b.getInt("__current_count_");
                    if (requestCode == 1) {
                        photosCountText.setText(String.valueOf(currentCount));
                        updatePhotosCount(currentCount);
                    } else if (requestCode == 2) {
                        voicesCountText.setText(String.valueOf(currentCount));
                        updateVoicesCount(currentCount);
                    }
                }
            }
        } else {
            this.mediaHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each listener forwards to a named handler. The view fields are dereferenced here, so
     * setupViews must already have assigned them. The base class's listeners are bound afterwards.
     */
    @Override
    protected void bindListeners() {
        avatarView.setOnClickListener(v -> onProfileClick(v));
        qrCodeButton.setOnClickListener(v -> onQrCodeClick(v));
        nickNameButton.setOnClickListener(v -> onNickNameClick(v));
        whatsUpButton.setOnClickListener(v -> onWhatsUpClick(v));
        captionButton.setOnClickListener(v -> onUserDescClick(v));
        sexButton.setOnClickListener(v -> onGenderClick(v));
        updatePswButton.setOnClickListener(v -> onUpdatePswClick(v));
        photosButton.setOnClickListener(v -> onPhotosClick(v));
        voicesButton.setOnClickListener(v -> onVoicesClick(v));

        super.bindListeners();
    }

    /**
     * Order matters: the content view must be set before findViewById, and rosterElement must be
     * read before the refresh calls that draw from it. Auto-loading is turned off because the data
     * comes from the local user. mediaHelper is bound to the main layout, and the avatar is loaded
     * last.
     */
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        titleBarId = R.id.user_info_title_bar;
        this.setContentView(R.layout.user_info);

        nameText = (TextView) findViewById(R.id.user_info_name_text);
        uidText = (TextView) findViewById(R.id.user_info_uid_text);
        emailText = (TextView) findViewById(R.id.user_info_email_text);
        sexText = (TextView) findViewById(R.id.user_info_sex_text);
        updatePswButton = (Button) findViewById(R.id.user_info_update_psw_btn);
        whatsUpText = (TextView) findViewById(R.id.user_info_update_whatsup_text);
        captionText = (TextView) findViewById(R.id.user_info_update_othercaption_text);
        photosCountText = (TextView) findViewById(R.id.user_info_photos_count);
        voicesCountText = (TextView) findViewById(R.id.user_info_voices_count);
        avatarView = (ImageView) findViewById(R.id.main_more_settings_avatarView);
        nickNameButton = (Button) findViewById(R.id.user_info_nick_nameBtn);
        qrCodeButton = (Button) findViewById(R.id.user_info_other_qrcodeBtn);
        sexButton = (Button) findViewById(R.id.user_info_sexBtn);
        whatsUpButton = (Button) findViewById(R.id.user_info_what_s_up_btn);
        captionButton = (Button) findViewById(R.id.user_info_other_captionBtn);
        photosButton = (Button) findViewById(R.id.user_info_photosBtn);
        voicesButton = (Button) findViewById(R.id.user_info_profilevoicesBtn);

        this.setTitle(R.string.user_info_title);
        this.setAutoLoad(false);
        this.rosterElement = MyApplication.from(this).getImManager().getLocalUserInfo();
        this.refreshNewFlags();
        this.refreshUserInfoViews();

        this.mediaHelper = new MediaHelper(this, findViewById(R.id.user_info_MainLL));

        this.loadAvatar();
    }
}
