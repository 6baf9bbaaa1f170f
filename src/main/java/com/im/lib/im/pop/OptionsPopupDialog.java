/*
 * Builds an AlertDialog whose content is a plain ListView of the given strings, plus a Cancel
 * button. Tapping a row first dismisses the dialog, then reports the row index to the listener if
 * one is set.
 */
package com.im.lib.im.pop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A list of options in a dialog (e.g. "save video"); the chosen index goes to the listener and
 * the dialog closes.
 */
public class OptionsPopupDialog extends AlertDialog {

    /** Receives the index of the chosen option. */
    public interface OnOptionsItemClickedListener {
        void onOptionsItemClicked(int which);
    }

    private final String[] options;
    private OnOptionsItemClickedListener listener;

    protected OptionsPopupDialog(Context context, String[] options) {
        super(context);
        // Null options become an empty array, so the list just shows no rows.
        this.options = options == null ? new String[0] : options;
        setCanceledOnTouchOutside(true);
        // A null click listener means the Cancel button only closes the dialog.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    public static OptionsPopupDialog newInstance(Context context, String[] options) {
        return new OptionsPopupDialog(context, options);
    }

    public OptionsPopupDialog setOptionsPopupDialogListener(OnOptionsItemClickedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        android.widget.ListView list = new android.widget.ListView(getContext());
        list.setAdapter(new android.widget.ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, options));
        // The position equals the index into options, e.g. tapping the second row reports 1.
        list.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (listener != null) {
                listener.onOptionsItemClicked(position);
            }
        });
        // setView has to come before super.onCreate, because AlertDialog lays out its content
        // during onCreate.
        setView(list);
        super.onCreate(savedInstanceState);
    }
}
