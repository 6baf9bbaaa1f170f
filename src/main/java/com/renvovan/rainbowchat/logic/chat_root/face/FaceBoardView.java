/*
 * Hosts the emoji board under a chat input. It inflates the main board layout; once inflation ends
 * it registers for keyboard visibility callbacks and attaches an EmojiPageFragment to the toolbox
 * container. Tab click listeners switch between the board and the soft keyboard, and prepareToShow
 * hides the keyboard and refreshes the recent faces. The context must be a FragmentActivity,
 * setInputEt must be called before any tab is clicked, and setOnOperationListener works only after
 * onFinishInflate has set the fragment.
 */
package com.renvovan.rainbowchat.logic.chat_root.face;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.im.lib.im.R;
import com.renvovan.rainbowchat.logic.chat_root.model.FaceEntity;
import com.renvovan.rainbowchat.utils.KeyboardVisibilityListener;

import app.util.AppInfoUtils;

/**
 * 这个FaceBoardView面板布局的容器，统一处理「表情图」Fragment的加载和管理、输出框逻辑处理、面板与输出框、键盘相互之间状态控制等。
 */

public class FaceBoardView
        extends LinearLayout
        implements KeyboardVisibilityListener.KeyboardListener {
    /**
     * Kept from inflateMainBoard and cast to Activity or FragmentActivity by the keyboard and
     * fragment code.
     */
    private Context context;
    private EditText inputEt;
    /**
     * Index of the tab last opened, which createTabClickListener compares to tell a repeat click
     * from a switch.
     */
    private int selectedIndex = 0;
    private EmojiPageFragment emojiFragment;
    private LinearLayout toolbox;


    public FaceBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateMainBoard(context);

    }



    public FaceBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateMainBoard(context);

    }

    private void registerKeyboardListener() {
        // Watches the activity window's decor view and calls back on this view.
        KeyboardVisibilityListener keyboardListener = new KeyboardVisibilityListener(((Activity) this.getContext()).getWindow().getDecorView());
        keyboardListener.addListener(this);
    }


    @Override
    public void onKeyboardShown(int i) {

    }

    @Override
    public void onKeyboardHidden() {

    }

    private void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public boolean isBoardVisible() {
        return getVisibility() == View.VISIBLE && toolbox.getVisibility() == View.VISIBLE;
    }



    private void inflateMainBoard(Context context) {
        this.context = context;
        addView(View.inflate(context, R.layout.chatting_face_mainboard_view, null));


    }

    private void initFragment() {
        toolbox = (LinearLayout) findViewById(R.id.toolbox_layout_face);
        FragmentManager fm = ((FragmentActivity)context).getSupportFragmentManager();
        // Reuses a fragment already in the container, such as one restored by the FragmentManager,
        // instead of adding a second one.
        if (fm.findFragmentById(R.id.toolbox_layout_face) instanceof EmojiPageFragment) {
            emojiFragment = (EmojiPageFragment) fm.findFragmentById(R.id.toolbox_layout_face);
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        emojiFragment = new EmojiPageFragment();//创建表情框fragment
        transaction.add(R.id.toolbox_layout_face, emojiFragment);
        // commit runs later, but emojiFragment is set at once, so setOnOperationListener can be
        // called right away.
        transaction.commit();

    }


    public void setOnOperationListener(OnFaceOperationListener listener) {
        emojiFragment.setListener(listener);
    }

    public void setOnToolBoxListener(OnToolBoxListener listener) {
    }

    public OnClickListener createTabClickListener(final int index) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with the board visible and tab 0 open, clicking tab 0 again hides the
                // board and shows the keyboard. Clicking tab 1, or clicking while the board is
                // hidden, hides the keyboard, sets the index to 1 and shows the board.
                if (isBoardVisible() && index == selectedIndex) {
                   hideBoard();
                    inputEt.setCursorVisible(true);
                    AppInfoUtils.showKeyboard((Activity)context,inputEt);
                } else {
                    AppInfoUtils.hideSoftInput((Activity)context,inputEt);
                    setSelectedIndex(index);
                    prepareToShow();
                    setVisibility(VISIBLE);
                    inputEt.requestFocus();
                }
            }
        };
    }
    /**
     * Also called by the tab listener before it makes the board visible, so the recent grid is
     * current whenever the board opens.
     */
    public void prepareToShow() {
        AppInfoUtils.hideSoftInput((Activity)context,inputEt);
        if (emojiFragment!=null){
            emojiFragment.refreshRecent();// 获取最近面板数据面板
        }
    }

    public void hideBoard() {
        setVisibility(GONE);
    }

    public void setInputEt(EditText inputEt) {
        this.inputEt = inputEt;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        registerKeyboardListener();
        initFragment();
    }

    public interface OnFaceOperationListener {
        public void onFaceClick(FaceEntity entity);

        public void onDeleteClick();

    }

    public interface OnToolBoxListener {
    }
}
