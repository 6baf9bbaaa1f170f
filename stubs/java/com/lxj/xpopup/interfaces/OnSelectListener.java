// Stand-in for XPopup (com.lxj.xpopup, li-xiaojun), which no registry serves: an item of a list popup was picked.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
