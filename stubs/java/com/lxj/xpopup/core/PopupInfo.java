// Stand-in for XPopup (com.lxj.xpopup, li-xiaojun), which no registry serves: the options of one popup.
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    /** List popups close themselves after an item is picked. */
    public Boolean autoDismiss = true;
    public Boolean hasShadowBg = true;
    public boolean isDestroyOnDismiss = false;
    public View atView;
}
