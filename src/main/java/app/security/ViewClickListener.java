/*
 * A single-method callback that receives the View that was clicked.
 */
package app.security;

import android.view.View;

public interface ViewClickListener {
    void onClick(View view);
}
