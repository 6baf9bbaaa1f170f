/*
 * Builds a row of six equal-width text boxes and lays a number-only EditText of the same height
 * over them, with invisible text and no cursor, so taps land on the field while the boxes show
 * what it holds. Each edit reaches the watcher, which redraws every box from the field's text and
 * then tells the listener. The length filter caps the field at CODE_LENGTH digits, so onSucess
 * fires only when the sixth digit arrives.
 */
package com.sk.baselib.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Entry for an SMS verification code: a row of boxes showing one digit each, fed by a hidden
 * field. The listener hears each change (onInput) and the full code once all boxes are filled
 * (onSucess).
 */
public class PhoneCode extends FrameLayout {

    public interface OnInputListener {
        void onSucess(String code);

        void onInput();
    }

    public static final int CODE_LENGTH = 6;

    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private final EditText input;
    private OnInputListener listener;

    public PhoneCode(Context context) {
        this(context, null);
    }

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Box height is 44dp, e.g. 132 pixels at density 3; the overlaid field uses the same
        // height.
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(Color.BLACK);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, size, 1f);
            // These margins are raw pixels, not dp.
            lp.setMargins(4, 0, 4, 0);
            boxes[i] = box;
            row.addView(box, lp);
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        input.setCursorVisible(false);
        input.setBackground(null);
        input.setTextColor(Color.TRANSPARENT);
        // Added after the row, so in the FrameLayout it sits on top and receives the touches.
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, size));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < CODE_LENGTH; i++) {
                    // Rewrites all six boxes so deletions blank the trailing ones: text "123"
                    // fills boxes 0 to 2 and clears 3 to 5.
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                if (listener != null) {
                    // Any shorter text, including the empty text left by clearPhone, goes to
                    // onInput instead.
                    if (s.length() == CODE_LENGTH) {
                        listener.onSucess(s.toString());
                    } else {
                        listener.onInput();
                    }
                }
            }
        });
    }

    /** The digits typed so far. */
    public String getPhoneCode() {
        return input.getText().toString();
    }

    /** Empties the code. */
    public void clearPhone() {
        input.setText("");
    }

    public void setTextColor(int color) {
        for (TextView box : boxes) {
            box.setTextColor(color);
        }
    }

    public void setOnInputListener(OnInputListener listener) {
        // Only later edits are reported; text entered before a listener is set is not replayed.
        this.listener = listener;
    }
}
