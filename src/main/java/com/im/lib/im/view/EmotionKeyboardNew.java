package com.im.lib.im.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.im.lib.im.R;
import com.sk.baselib.utils.UiUtils;
import com.renvovan.rainbowchat.logic.chat_root.chat_adater.ChattingMoreAdapter;
import com.renvovan.rainbowchat.logic.chat_root.face.FaceBoardView;

/**
 * Core control logic of the emotion keyboard
 */
public class EmotionKeyboardNew {
    /**
     * Callback run from hildeVoice with true each time the text input is brought back in place of
     * voice input.
     */
    public interface EmotionKeyVoice{
        void changeVoice(boolean st );
    }
    EmotionKeyVoice emotionKeyVoice;
    public void setChangeVoice(EmotionKeyVoice e){
    }
    private static final String SHARE_PREFERENCE_NAME = "EmotionKeyboard";
    private static final String SHARE_PREFERENCE_SOFT_INPUT_HEIGHT = "soft_input_height";
    private Activity mActivity;
    private InputMethodManager mInputManager;// Soft keyboard manager
    private SharedPreferences sp;
    private View mEmotionLayout;//Expression layout
    private FaceBoardView mEmotionTwoLayout;//Second expression layout
    private EditText mEditText;//input box
    private Button btnVoice;
    private RecyclerView listView;
   private TextView tvVoice;
    private View mContentView;//Content layout,That is, the edittext is wrapped around the content layout
    private View ll_tottom_chat;//Bottom chat bar
    /**
     * Measured heights at or below this count as no soft keyboard shown, and make the panels fall
     * back to the stored height.
     */
    private int keyHeight = 30;
    private ChattingMoreAdapter adapter;

    private EmotionKeyboardNew() {
    }

    /**
     * Get the height of the navigation bar with the soft buttons
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        // One DisplayMetrics is reused: getMetrics gives the usable height, then getRealMetrics
        // overwrites it with the full height. Example: real 2340, usable 2214 gives 126.
        DisplayMetrics metrics = new DisplayMetrics();
        //This method will exclude the virtual keys：
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        // The real screen size, including the virtual keys：
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // Returns 0 when there is no bar, so the result is never negative.
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /**
     * Get the height of the soft keypad, storing it when it is large enough
     *
     * @return Height of the soft keypad
     */
    private int getSupportSoftInputHeight() {
        // Keyboard height is the root view height minus the visible frame minus the navigation
        // bar. Example: 2340 root, 1300 visible, 126 bar gives 914.
        Rect r = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();

        Log.i("TAGS", r.bottom + "  r.bottom " + (r.bottom - r.top) + "  " + r.height() + " screenHeight " + screenHeight);
        // Height of the navigation bar
        int softButtonsBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            softButtonsBarHeight = getSoftButtonsBarHeight();
        }
        int softInputHeight = screenHeight - r.height() - softButtonsBarHeight;
        // Clamped so callers never get a negative height.
        if (softInputHeight < 0) {
            LogUtils.w("EmotionKeyboard--Warning: value of softInputHeight is below zero!");
            softInputHeight = 0;
        }
        // Only heights above 30 are stored, so a measurement taken with the keyboard closed never
        // replaces the height getKeyBoardHeight returns.
        if (softInputHeight > 30) {
            Log.i("TAGS", softInputHeight + "  softInputHeight");
            sp.edit().putInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, softInputHeight).apply();
        }
        return softInputHeight;
    }

    /**
     *Take down the expression keyboard
     *
     * @param showSoftInput Whether to bring up a soft keypad
     */
   private void hideEmotionLayout(boolean showSoftInput) {
        // Does nothing when the panel is already hidden, so the soft keyboard is raised only when
        // a panel actually closes.
        if (mEmotionLayout.isShown()) {
            mEmotionLayout.setVisibility(View.GONE);
                if (showSoftInput) {
                    showSoftInput();
                }
        }
    }
    /**
     *Take down the second expression keyboard
     *
     * @param showSoftInput Whether to bring up a soft keypad
     */
    private void hideEmotionTwoLayout(boolean showSoftInput) {
        if (mEmotionTwoLayout.isShown()) {
            mEmotionTwoLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }
    /**
     *Take down the softkeyboard
     */
    private void hideSoftInput() {
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
    private void hildeVoice(){
        if (btnVoice == null) return;   // the older chats bind no voice switch: nothing to hide
        btnVoice.setBackgroundResource(R.mipmap.icon_chat_yy);
        tvVoice.setVisibility(View.GONE);
        mEditText.setVisibility(View.VISIBLE);
        if(emotionKeyVoice!=null){
            emotionKeyVoice.changeVoice(true);
        }
    }

    /**
     * Determine if the soft keypad is pulled up
     */
    private boolean isSoftInputShown() {
        // Measuring also stores the height when it is above 30.
        return getSupportSoftInputHeight() > keyHeight;
    }

    private void lastListView() {
        if (listView != null && adapter != null) {
            // The position is taken now; it is -1 for an empty adapter. The scroll runs 200 ms
            // later, after the layout has resized.
            final int position = adapter.getItemCount() - 1;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }, 200);
        }

    }

    /**
     *Lock the content layout height
     */
    private void lockContentHeight() {
        // Pins the content to its current pixel height with no weight, so the keyboard or a panel
        // appearing does not resize it; unlockContentHeightDelayed gives back weight 1.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        params.height = mContentView.getHeight();
        params.weight = 0.0F;
    }

    /**
     *Pull up expression
     *
     * @param isShown Soft keyboard - expression toggle
     */
    private void showEmotionLayout(boolean isShown) {
        // When switching from the other panel, or when no keyboard is measured, the stored height
        // is used so the panel matches the last known keyboard size.
        int softInputHeight = getSupportSoftInputHeight();
        if (isShown || (softInputHeight <= keyHeight)) {
            softInputHeight = getKeyBoardHeight();
        }
        hideSoftInput();
        mEmotionLayout.getLayoutParams().height = softInputHeight;
        mEmotionLayout.setVisibility(View.VISIBLE);
    }
    /**
     *Pull up the second expression panel
     *
     * @param isShown Soft keyboard - expression toggle
     */
    private void showEmotionTwoLayout(final boolean isShown) {
        int softInputHeight = getSupportSoftInputHeight();
        if (isShown || (softInputHeight <= keyHeight)) {
            softInputHeight = getKeyBoardHeight();
        }
        hideSoftInput();
       // Final copy for use in the delayed runnable.
       final int a=softInputHeight;
        // The height is applied 120 ms after the keyboard hide is requested; it was measured
        // before the hide.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("TAGS",a+ "  softInputHeight " + getSupportSoftInputHeight()+" isShown "+isShown);
                android.view.ViewGroup.LayoutParams params;
                params = mEmotionTwoLayout.getLayoutParams();
                params.height = a;
                mEmotionTwoLayout.setLayoutParams(params);
                mEmotionTwoLayout.prepareToShow();
                mEmotionTwoLayout.setVisibility(View.VISIBLE);
            }
        }, 120);
    }

    /**
     *Focus the input box and show the soft keypad
     */
    private void showSoftInput() {
        mEditText.requestFocus();
        mEditText.setCursorVisible(true);
        lastListView();
        // Delayed 100 ms so the focus request above is settled before the input method is asked.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        }, 100);
    }

    /**
     * delay 150 Release the lock layout
     */
    private void unlockContentHeightDelayed() {
        // Must follow lockContentHeight; the 150 ms delay lets the keyboard or panel change finish
        // before the content takes weight 1 again.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LinearLayout.LayoutParams) mContentView.getLayoutParams()).weight = 1.0F;
            }
        }, 150);
    }

    /**
     *Activity that introduces the keyboard
     *
     * @param activity
     */
    public static EmotionKeyboardNew with(Activity activity) {
        // Only way to create an instance. The edit text, both panels, voice button and voice text
        // must all be bound before any listener fires, since the listeners use them directly.
        EmotionKeyboardNew emotionInputDetector = new EmotionKeyboardNew();
        emotionInputDetector.mActivity = activity;
        emotionInputDetector.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        emotionInputDetector.sp = activity.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return emotionInputDetector;
    }

    public EmotionKeyboardNew bindBtnVoice(Button btnVoice) {
        this.btnVoice = btnVoice;
        return this;
    }

    public EmotionKeyboardNew bindToContent(View contentView) {
        mContentView = contentView;
        return this;
    }

    /**
     *Bind the edittext
     */
    public EmotionKeyboardNew bindToEditText(EditText editText) {
        mEditText = editText;
        mEditText.requestFocus();
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Release while either panel is open: lock the content, close both panels, raise
                // the keyboard, and unlock after 200 ms plus the 150 ms inside
                // unlockContentHeightDelayed.
                if (event.getAction() == MotionEvent.ACTION_UP
                        && (mEmotionLayout.isShown()||mEmotionTwoLayout.isShown())) {
                    lockContentHeight();
                    hideEmotionLayout(false);
                    hideEmotionTwoLayout(true);
                    mEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            unlockContentHeightDelayed();
                        }
                    }, 200L);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mEditText.setCursorVisible(true);
                    mEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lastListView();
                        }
                    }, 200);
                }
                // False, so the EditText still handles the touch itself.
                return false;
            }
        });
        return this;
    }

    /**
     *Bind to expression button
     *
     * @param emotionButton
     */
    public EmotionKeyboardNew bindToEmotionButton(final View emotionButton) {
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the click throttle, so even a rejected fast click switches back to
                // text input.
                hildeVoice();
                if(!UiUtils.isNormalClick(emotionButton)){
                  return;
                }
                if (mEmotionLayout.isShown()) {
                    lockContentHeight();//Lock height can prevent the content from jumping
                    hideEmotionLayout(true);//Hide the Emoji keyboard、Show soft keyboard

                    hideEmotionTwoLayout(false);
                    mEditText.setCursorVisible(true);
                    unlockContentHeightDelayed();
                } else {
                    // With nothing open there is no resize to hide, so the content is not locked.
                    if (!isSoftInputShown()&&!mEmotionTwoLayout.isShown()){
                        // Neither the soft keyboard nor the second panel is shown
                        mEditText.requestFocus();
                        mEditText.setCursorVisible(true);
                        lastListView();
                       showEmotionLayout(mEmotionTwoLayout.isShown());
                    } else {
                        lockContentHeight();//Lock height can prevent the content from jumping
                        // Called before hideEmotionTwoLayout, so the second panel still counts as
                        // shown and the stored height is used.
                        showEmotionLayout(mEmotionTwoLayout.isShown());//Hide the soft keyboard、Show the Emoji keyboard
                        hideEmotionTwoLayout(false);
                        mEditText.setCursorVisible(false);
                        unlockContentHeightDelayed();
                        lastListView();
                    }
                }
            }
        });
        return this;
    }
    /**
     *Bind to the second expression button
     *
     * @param emotionButton
     */
    public EmotionKeyboardNew bindToEmotionTwoButton(final Button emotionButton) {
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hildeVoice();
                mEditText.setCursorVisible(true);
                // An open second panel goes back to the keyboard; the first panel is closed
                // without raising the keyboard a second time.
                if (mEmotionTwoLayout.isShown()) {
                    lockContentHeight();//Lock height can prevent the content from jumping
                    hideEmotionTwoLayout(true);//Hide the Emoji keyboard、Show soft keyboard
                    hideEmotionLayout(false);
                    emotionButton.setBackgroundResource(R.mipmap.icon_chat_pre_yy);
                    unlockContentHeightDelayed();
                } else {
                    if (isSoftInputShown()||mEmotionLayout.isShown()){
                        // The soft keyboard or the first panel is shown
                        lockContentHeight();//Lock height can prevent the content from jumping
                        emotionButton.setBackgroundResource(R.mipmap.icon_chat_bq);
                        // Called before hideEmotionLayout, so an open first panel still makes this
                        // use the stored height.
                        showEmotionTwoLayout(mEmotionLayout.isShown());
                        hideEmotionLayout(false);
                        unlockContentHeightDelayed();
                    } else {
                        showEmotionTwoLayout(mEmotionLayout.isShown());//Show the second expression panel
                    }
                    lastListView();
                    mEditText.requestFocus();
                }
            }
        });
        return this;
    }

    public EmotionKeyboardNew bindVoice(TextView tvVoice) {
       this.tvVoice=tvVoice;
        return this;
    }

    /**
     *Build
     */
    public EmotionKeyboardNew build() {
        //Set the mode of adjusting the position of the content when the software keyboard pops up
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Needs bindToEditText first, since it uses the edit text's window token.
        hideSoftInput();
        return this;
    }

    /**
     *Get the stored height of the keyboard
     */
    public int getKeyBoardHeight() {
        // 787 is returned only until a height above 30 has been stored.
        return sp.getInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, 787);
    }

    /**
     *Intercept return key when the expression layout is open
     *
     * @return true The expression layout is displayed and the View.GONE is set
     */
    public boolean interceptBackPress() {
        // Visibility is read before hiding; the second panel is not checked or closed here.
        boolean isInterceptBackPress = mEmotionLayout.isShown();
        hideEmotionLayout(false);
        return isInterceptBackPress;
    }

    public EmotionKeyboardNew setAdapter(ChattingMoreAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public EmotionKeyboardNew setBottomView(View contentView) {
        ll_tottom_chat = contentView;
        return this;
    }

    /**
     *Set the second expression layout
     */
    public EmotionKeyboardNew setEmotionTwoView(FaceBoardView emotionLayout) {
        mEmotionTwoLayout = emotionLayout;
        return this;
    }
    /**
     *Set the expression layout
     */
    public EmotionKeyboardNew setEmotionView(View emotionLayout) {
        mEmotionLayout = emotionLayout;
        return this;
    }

    /**
     *Set the list
     *
     * @param lv
     */
    public EmotionKeyboardNew setLvView(RecyclerView lv) {
        listView = lv;
        return this;
    }
}
