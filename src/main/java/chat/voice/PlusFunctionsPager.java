package chat.voice;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import panel.FunctionPanel;

/**
 * The chat screen's "+" panel (photos, camera, short video, card, location, favourites ...), shown in the
 * bottom frame under the input bar. Subclasses give the items (createFunctionItems, each made with
 * createItemListener(activity, id)); a tap on an item calls onFunctionClick(id) of the screen.
 * In transmit mode (sending one message to several friends) subclasses may offer fewer items.
 */
public abstract class PlusFunctionsPager {

    protected final Activity activity;
    protected final FrameLayout root;
    protected final boolean transmitMode;
    private FunctionPanel panel;

    public PlusFunctionsPager(Activity activity, FrameLayout root) {
        this(activity, root, false);
    }

    public PlusFunctionsPager(Activity activity, FrameLayout root, boolean transmitMode) {
        this.activity = activity;
        this.root = root;
        this.transmitMode = transmitMode;
        // the items fill the bottom frame at once: the "+" button (EmotionKeyboardNew) shows that frame
        attach();
    }

    /** The panel's items, in display order. */
    protected abstract ArrayList<FunctionPanel.Item> createFunctionItems();

    /** What the screen does for the item with this id. */
    protected abstract void onFunctionClick(int id);

    /** A listener for an item: calls onFunctionClick(id). */
    protected View.OnClickListener createItemListener(Activity activity, final int id) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFunctionClick(id);
            }
        };
    }

    private void attach() {
        if (root != null && panel == null) {
            panel = new FunctionPanel(activity, createFunctionItems());
            root.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public void show() {
        if (root == null) {
            return;
        }
        attach();
        // the bottom frame may also hold other panels (emoji): only this one is shown
        for (int i = 0; i < root.getChildCount(); i++) {
            root.getChildAt(i).setVisibility(root.getChildAt(i) == panel ? View.VISIBLE : View.GONE);
        }
        root.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (root != null) {
            root.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return panel != null && panel.getVisibility() == View.VISIBLE && root.getVisibility() == View.VISIBLE;
    }
}
