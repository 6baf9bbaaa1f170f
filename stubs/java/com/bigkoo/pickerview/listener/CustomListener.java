// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: sets up a custom picker layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
