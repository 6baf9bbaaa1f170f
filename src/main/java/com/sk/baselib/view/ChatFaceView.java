/*
 * Builds a paged emoji keyboard inside a given panel and edits an EditText with it. The
 * constructor binds the pager and dot row and lists the face images under the assets folder
 * face/default. It then builds one grid per page of 23 faces plus a trailing delete cell, with one
 * dot per page kept in step by a page listener. Tapping a face inserts its text code at the
 * cursor, with an ImageSpan over it, and tapping delete removes a whole bracketed code or one
 * character. The panel's visibility is toggled separately, and the soft keyboard is hidden first.
 */
package com.sk.baselib.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sk.baselib.R;
import com.sk.baselib.utils.FaceUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/*
聊天表情，表情键盘
 */
public class ChatFaceView {


    // 每页6列
    private final int columns = 6;
    // 每页显示4行
    private final int rows = 4;

    /**
     * Used only to hide the soft keyboard when the panel is toggled.
     */
    private final InputMethodManager imm;

    private LinearLayout mDotsLayout;
    private final EditText mEditText;
    private final Activity mContext;
    private ViewPager mViewPager;
    LinearLayout mViewGroup;
    /**
     * 表情分页视图
     */
    private final List<View> views = new ArrayList<>();
    /**
     * Asset file names of the faces with the delete icon removed; its size sets the page count and
     * each page's slice.
     */
    private ArrayList<String> staticFacesList;

    public ChatFaceView(LinearLayout ViewGroup, EditText editText, Activity context) {
        mViewGroup = ViewGroup;
        mEditText = editText;
        mContext = context;

        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The order matters: the pager and dot container must be found and the face list filled
        // before InitViewPager uses them.
        findViewById();
        initStaticFaces();
        InitViewPager();
    }

    /**
     * 初始化表情控件
     */
    private void InitViewPager() {
        for (int i = 0; i < getPagerCount(); i++) {
            views.add(viewPagerItem(i));

            // Each dot is 16 by 16 pixels, and dotsItem gives it its page index as view id.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(16, 16);
            mDotsLayout.addView(dotsItem(i), params);

        }
        FaceVPAdapter mVpAdapter = new FaceVPAdapter(views);
        mViewPager.setAdapter(mVpAdapter);
        // The first dot starts selected because the pager opens on page 0.
        mDotsLayout.getChildAt(0).setSelected(true);

    }

    private ImageView dotsItem(int position) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dot_image, null);
        ImageView iv = layout.findViewById(R.id.face_dot);
        iv.setId(position);
        return iv;
    }

    private void findViewById() {
        mViewPager = mViewGroup.findViewById(R.id.face_viewpager);
        mViewPager.setOnPageChangeListener(new DotsPageChangeListener());
        mDotsLayout = mViewGroup.findViewById(R.id.face_dots_container);
    }

    class DotsPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {

            // Every dot is cleared and then the one for the new page is selected, so exactly one
            // dot is lit.
            for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
                mDotsLayout.getChildAt(i).setSelected(false);

            }

            mDotsLayout.getChildAt(index).setSelected(true);


        }
    }

    private SpannableStringBuilder getFace(String png) {


        SpannableStringBuilder sb = new SpannableStringBuilder();
        try {

            // The face's text code is looked up by its file name in face map 0; that code is the
            // text that actually goes into the EditText.
            String faceId = FaceUtils.getInstance(mContext).GetFaceMap(0).get(png);
            sb.append(faceId);

            Bitmap bitmap;

            InputStream in = mContext.getAssets().open("face/default/" + png);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }

            ImageSpan span = new ImageSpan(mContext, bitmap);

            // The image span covers just the appended code, so the field shows the picture while
            // its text stays the code; any failure is printed and the builder is returned as it
            // stands.
            sb.setSpan(span, sb.length() - faceId.length(), sb.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb;

    }



    /**
     * 获取表情的总页数
     */
    private int getPagerCount() {

        int count = staticFacesList.size();

        // A page holds columns*rows-1 = 23 faces because the last cell is kept for delete; this is
        // a ceiling division, e.g. 50 faces gives 2 with remainder 4, so 3 pages, while 46 faces
        // gives exactly 2.
        return (count %(columns * rows - 1) == 0) ? count / (columns * rows - 1) : count
                / (columns * rows - 1) + 1;

    }

    private void initStaticFaces() {
        try {
            staticFacesList = new ArrayList<>();
            String[] faces = mContext.getAssets().list("face/default");
            for (String face : faces) {
                staticFacesList.add(face);
            }
            // The delete icon sits in the same folder but is removed here so it is not paged as a
            // face; viewPagerItem appends it to every page instead.
            staticFacesList.remove("emotion_del_normal.png");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 从图片名通过正则判断是不是以[]结尾，然后判断里面图片名是不是合法的，若合法返回图片名所占的长度；
     *
     * @param cursor
     * @param mEdit
     * @return 待删除字符长度
     */
    private int isDeletePng(int cursor, EditText mEdit) {
        CharSequence text = mEdit.getText().toString().substring(0, cursor);
        String s = text.toString();
        // Only text before the cursor is examined; if it ends in ']', suffixes of length 3, 4 and
        // so on up to MAXlENGTH+2 are tried and the first that is one bracketed code wins. E.g.
        // "hi[smile]" with the cursor at 9 fails at lengths 3 to 6 and matches "[smile]" at 7, so
        // 7 is returned.
        if ("]".equals(s.substring(s.length() - 1))) {
            for (int i = 0; i < FaceUtils.getInstance(mContext).MAXlENGTH; i++) {
                if (s.length() - 3 - i < 0) {
                    break;
                }
                String histr = s.substring(s.length() - 3 - i);
                // Matches '[', any Chinese characters, then word characters, then ']'.
                Pattern pattern = Pattern.compile("\\[[\u4e00-\u9fa5]*\\w*\\]");
                boolean isDelete = pattern.matcher(histr).matches();
                if (isDelete) {
                    return histr.length();
                }
            }
        }
        // MAXlENGTH+1 means no code was found; delete compares against it to fall back to removing
        // one character.
        return FaceUtils.getInstance(mContext).MAXlENGTH + 1;
    }

    /**
     * 给表情插入图片显示
     *
     * @param text
     */
    public void insert(CharSequence text, EditText mEditText) {
        int iCursorStart = Selection.getSelectionStart(mEditText
                .getText());
        int iCursorEnd = Selection.getSelectionEnd(mEditText
                .getText());
        // A selected range is removed first so the face replaces it; the cursor is then read again
        // because the removal moves it.
        if (iCursorStart != iCursorEnd) {
            (mEditText.getText())
                    .replace(iCursorStart, iCursorEnd, "");
        }
        int iCursor = Selection.getSelectionEnd((mEditText.getText()));
        (mEditText.getText()).insert(iCursor, text);

    }

    /**
     * 删除图片
     *
     * @param mEditText
     */
    public void delete(EditText mEditText) {
        // Empty text, or a cursor at position 0, leaves nothing to delete.
        if (mEditText.getText().length() != 0) {
            int iCursorEnd = Selection
                    .getSelectionEnd((mEditText.getText()));
            int iCursorStart = Selection.getSelectionStart((mEditText.getText()));
            if (iCursorEnd > 0) {
                if (iCursorEnd == iCursorStart) {
                    // 查看是否是删除表情
                    int isDeletePic = isDeletePng(iCursorEnd, mEditText);
                    int isDelete = FaceUtils.getInstance(mContext).MAXlENGTH + 1;
                    // A value below MAXlENGTH+1 is the length of a code ending at the cursor, and
                    // that code is deleted as a whole so no half code is left behind.
                    if (isDeletePic < isDelete) {
                        mEditText.getText().delete(iCursorEnd - isDeletePic,
                                iCursorEnd);
                    } else {
                        // 不是删除表情,删除单个
                        mEditText.getText().delete(iCursorEnd - 1, iCursorEnd);
                    }
                } else {
                    // With a selection, the selected range is removed instead of a face.
                    mEditText.getText().delete(iCursorStart, iCursorEnd);
                }
            }

        }

    }

    private View viewPagerItem(int position) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.face_gridview, null);// 表情布局
        GridView gridview = (GridView) layout.findViewById(R.id.chart_face_gv);
        List<String> subList = new ArrayList<>();
        // This takes the page's slice, capped at the list size; e.g. with 50 faces, page 2 spans
        // indexes 46 to 50, which is four faces.
        subList.addAll(staticFacesList
                .subList(position * (columns * rows - 1),
                        (columns * rows - 1) * (position + 1) > staticFacesList
                                .size() ? staticFacesList.size()
                                : (columns * rows - 1) * (position + 1)));
        /**
         * 末尾添加删除图标
         */
        subList.add("emotion_del_normal.png");
        // With the delete icon appended, a page holds at most 24 cells, which fills the 6-column
        // by 4-row grid.
        FaceGVAdapter mGvAdapter = new FaceGVAdapter(subList, mContext);
        gridview.setAdapter(mGvAdapter);
        gridview.setNumColumns(columns);
        // 单击表情执行的操作
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // The cell's second child is read as a TextView and its text is used as the
                    // asset file name; a name containing emotion_del_normal makes the cell act as
                    // the delete key.
                    LinearLayout ll = (LinearLayout) view;
                    TextView textView = (TextView) ll.getChildAt(1);
                    CharSequence content = textView.getText();
                    String png = content.toString();
                    if (!png.contains("emotion_del_normal")) {// 如果不是最后一个删除图标

                        SpannableStringBuilder ss = new SpannableStringBuilder();
                        ss = getFace(png);
                        insert(ss, mEditText);
                    } else {

                        ChatFaceView.this.delete(mEditText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
        return gridview;
    }

    public void closeChatView() {

        // isShown is also false when an ancestor is hidden, so the panel is only set to GONE while
        // it is actually on screen.
        if (mViewGroup.isShown()) {
            mViewGroup.setVisibility(View.GONE);

        }

    }

    public void openOrCloseChatView() {

        // The soft keyboard is hidden first so it and the face panel are not both up, and then the
        // panel's visibility is flipped.
        if (mContext.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        mViewGroup.setVisibility(mViewGroup.isShown() ? View.GONE : View.VISIBLE);

    }

}
