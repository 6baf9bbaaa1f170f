package com.im.lib.im;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.common.lib.constant.RouterPath;

import router.RouteNavigator;

/**
 * Tells the user the IM session ended (logged in elsewhere, or the given "text") over whatever
 * screen is open. OK leaves for the login screen.
 */
public class CommDialogActivity extends AppCompatActivity {
    public static final String EXTRA_TEXT = "text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(EXTRA_TEXT);
        if (text == null || text.isEmpty()) {
            text = "您的账号已在其他设备登录，请重新登录。";
        }
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    RouteNavigator.getInstance().build(RouterPath.PersonalCenter.LONGIN)
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .navigation(this);
                    finish();
                })
                .show();
    }
}
