// Stand-in for Android-PickerView's WheelView (com.contrarywind), which no registry serves: a wheel stopped on an item.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
