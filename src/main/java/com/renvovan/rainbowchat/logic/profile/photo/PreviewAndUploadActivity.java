package com.renvovan.rainbowchat.logic.profile.photo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * 上传前的图片预览：显示选中的图片，确认后把图片地址作为结果返回给调用方（由调用方上传）.
 * 图片地址取自 Intent 的 data 或 "__imagePath__" 附加参数.
 */
public class PreviewAndUploadActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Uri data = getIntent().getData();
        final String path = data != null ? data.toString() : getIntent().getStringExtra("__imagePath__");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button upload = new Button(this);
        upload.setText("上传");
        root.addView(upload, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        if (path != null) {
            Glide.with(this).load(path).into(image);
        }
        upload.setEnabled(path != null);
        upload.setOnClickListener(v -> {
            setResult(Activity.RESULT_OK, getIntent().putExtra("__imagePath__", path));
            finish();
        });
    }
}
