/*
 * Builds a mail-address field and a send button in code. Tapping send checks the address, then
 * hands a mailto intent with a fixed subject and body to a mail app. The field can start filled
 * with an address passed in the launching intent.
 */
package com.renvovan.rainbowchat.logic.sns_friend;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renvovan.rainbowchat.utils.ActivityIntents;

/**
 * 邀请好友：填写对方邮箱后用邮件应用发出邀请（可由 Intent 预填邮箱）.
 */
public class InviteFriendActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText mailEdit = new EditText(this);
        mailEdit.setHint("对方的邮箱");
        String preset = ActivityIntents.getSendToMail(getIntent());
        if (preset != null) {
            mailEdit.setText(preset);
        }
        Button send = new Button(this);
        send.setText("发送邀请");
        root.addView(mailEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        send.setOnClickListener(v -> {
            String mail = mailEdit.getText().toString().trim();
            // Only blank input or a missing "@" is rejected; no fuller address check is done.
            if (TextUtils.isEmpty(mail) || !mail.contains("@")) {
                Toast.makeText(this, "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
                return;
            }
            // ACTION_SENDTO with a mailto URI limits the choice to apps that handle mail.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mail));
            intent.putExtra(Intent.EXTRA_SUBJECT, "邀请你一起来聊天");
            intent.putExtra(Intent.EXTRA_TEXT, "我正在使用小咚聊天，快来加我为好友吧！");
            try {
                // startActivity throws when no app can handle the intent, so finish runs only
                // after a mail app has started.
                startActivity(intent);
                finish();
            } catch (Exception e) {
                Toast.makeText(this, "没有可用的邮件应用", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
