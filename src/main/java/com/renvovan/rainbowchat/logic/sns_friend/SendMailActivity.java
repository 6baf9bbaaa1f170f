/*
 * Collects feedback text and opens a mail app addressed to SUPPORT_MAIL, with the text as the body
 * and a fixed subject; the screen closes only once a mail app starts.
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

/**
 * 意见反馈：填写内容后用邮件应用发给客服邮箱.
 */
public class SendMailActivity extends AppCompatActivity {
    /** 客服邮箱 */
    public static final String SUPPORT_MAIL = "support@chat.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText content = new EditText(this);
        content.setHint("请输入您的意见或建议");
        content.setMinLines(5);
        Button send = new Button(this);
        send.setText("发送");
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        send.setOnClickListener(v -> {
            String text = content.getText().toString().trim();
            // The text is trimmed first, so input made only of whitespace is rejected too.
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
            // The feedback goes in EXTRA_TEXT, and the address in the mailto URI is the only
            // recipient set.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_MAIL));
            intent.putExtra(Intent.EXTRA_SUBJECT, "意见反馈");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            try {
                // If no app handles the mailto intent, startActivity throws
                // ActivityNotFoundException; the toast explains this and the screen stays open
                // with the text kept.
                startActivity(intent);
                finish();
            } catch (Exception e) {
                Toast.makeText(this, "没有可用的邮件应用", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
