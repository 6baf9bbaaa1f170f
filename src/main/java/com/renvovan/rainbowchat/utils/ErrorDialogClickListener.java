/*
 * Click listener for the fatal-error dialog's OK button; onClick takes no action.
 */
package com.renvovan.rainbowchat.utils;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
