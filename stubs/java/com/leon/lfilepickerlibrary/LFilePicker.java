// Stand-in for LFilePicker (com.leon.lfilepickerlibrary.LFilePicker; library not served by any registry).
// Only the builder members the app calls. start() opens the system document picker for any file type
// with the given request code; the chosen file comes back to the activity's onActivityResult as a Uri.
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

public class LFilePicker {
    private Activity activity;
    private int requestCode;
    private boolean multiMode;
    private String startPath;

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public LFilePicker withMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
        return this;
    }

    public LFilePicker withStartPath(String startPath) {
        this.startPath = startPath;
        return this;
    }

    public void start() {
        if (activity == null)
            throw new IllegalStateException("withActivity(..) must be called before start()");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiMode);
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }
}
