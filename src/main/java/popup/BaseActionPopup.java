package popup;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A bottom action sheet: the layout (layoutId) fills the window over a dimmed background, its buttons are
 * wired by the subclass in initPopupView (usually to clickListener), and a touch outside the sheet's own
 * area (popLayoutId) closes it. Show it with showAtLocation(anyView, Gravity.BOTTOM | ..., 0, 0).
 */
public abstract class BaseActionPopup extends PopupWindow {

    protected final Activity context;
    protected final View.OnClickListener clickListener;
    protected final View popupView;

    public BaseActionPopup(Activity context, View.OnClickListener itemsOnClick, int layoutId, final int popLayoutId) {
        super(context);
        this.context = context;
        this.clickListener = itemsOnClick;
        this.popupView = LayoutInflater.from(context).inflate(layoutId, null);
        initPopupView(popupView);
        setContentView(popupView);
        setupPopup(this);
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View sheet = popupView.findViewById(popLayoutId);
                if (event.getAction() == MotionEvent.ACTION_UP && sheet != null && event.getY() < sheet.getTop()) {
                    dismiss();
                }
                return true;
            }
        });
    }

    /** Finds the sheet's views in view and wires them. */
    protected abstract void initPopupView(View view);

    /** The cancel button's listener: closes the sheet. */
    protected View.OnClickListener getCancelListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
    }

    /** Full-window, focusable popup over a half-transparent background. */
    public static void setupPopup(PopupWindow popup) {
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.argb(0x80, 0, 0, 0)));
    }

    /** The height of the system navigation bar (0 when there is none). */
    public static int getNavigationBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
