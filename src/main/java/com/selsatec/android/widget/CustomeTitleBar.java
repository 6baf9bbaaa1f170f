package com.selsatec.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.rainbowchat.R;

/**
 * The framework's title bar: a back button on the left (closes the activity), the title in the
 * middle and general buttons on the right (hidden until used). The general buttons carry the ids
 * their screens' click listeners test for.
 */
public class CustomeTitleBar extends LinearLayout {
    private Button leftBackButton;
    private Button leftGeneralButton;
    private TextView titleView;
    private Button rightGeneralButton;
    private LinearLayout rightButtons;

    public CustomeTitleBar(Context context) {
        super(context);
        init(context);
    }

    public CustomeTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomeTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(48));

        leftBackButton = new Button(context);
        leftBackButton.setText("‹");
        leftBackButton.setTextSize(22);
        leftBackButton.setBackgroundColor(Color.TRANSPARENT);
        leftBackButton.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        addView(leftBackButton, new LayoutParams(dp(48), dp(48)));

        leftGeneralButton = new Button(context);
        leftGeneralButton.setId(R.id.widget_title_left_generalBtn);
        leftGeneralButton.setVisibility(GONE);
        leftGeneralButton.setBackgroundColor(Color.TRANSPARENT);
        addView(leftGeneralButton, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48)));

        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.parseColor("#222222"));
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        rightButtons = new LinearLayout(context);
        rightButtons.setOrientation(HORIZONTAL);
        rightButtons.setGravity(Gravity.CENTER_VERTICAL);
        addView(rightButtons, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48)));

        rightGeneralButton = new Button(context);
        rightGeneralButton.setId(R.id.widget_title_right_generalBtn);
        rightGeneralButton.setVisibility(GONE);
        rightGeneralButton.setBackgroundColor(Color.TRANSPARENT);
        rightButtons.addView(rightGeneralButton, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48)));
    }

    public TextView getTitleView() {
        return titleView;
    }

    public Button getLeftBackButton() {
        return leftBackButton;
    }

    public Button getLeftGeneralButton() {
        return leftGeneralButton;
    }

    public Button getRightGeneralButton() {
        return rightGeneralButton;
    }

    public void setLeftBackButtonVisible(boolean visible) {
        leftBackButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Adds a visible icon button at the right end and returns it. */
    public Button addRightButton(int backgroundResId) {
        Button b = new Button(getContext());
        b.setText("");
        b.setBackgroundResource(backgroundResId);
        rightButtons.addView(b, new LayoutParams(dp(32), dp(32)));
        b.setVisibility(View.VISIBLE);
        return b;
    }
}
