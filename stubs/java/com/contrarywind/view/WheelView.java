// Stand-in for Android-PickerView's WheelView (com.contrarywind), which no registry serves: only the divider
// styles the picker options name.
package com.contrarywind.view;

public class WheelView {
    public enum DividerType {
        FILL, WRAP, CIRCLE
    }

    private WheelView() {
    }
}
