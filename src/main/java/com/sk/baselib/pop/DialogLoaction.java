/*
 * Shows a location dialog with one confirm view whose click is forwarded to the stored
 * OnLoadListener's ok method. The listener is read only at click time, so setOnUpdateListener must
 * be called before the user taps. onCreateView finds the view that setUiBeforShow later wires.
 */
package com.sk.baselib.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.sk.baselib.R;

public class DialogLoaction extends BaseDialog<DialogLoaction> {
    private TextView tvOk;
    private OnLoadListener onUpdateListener;

    public DialogLoaction(Context context) {
        super(context);
    }

    public interface OnLoadListener {
        void cancel();

        void ok();
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(getContext(), R.layout.dialog_location,null);
        tvOk = inflate.findViewById(R.id.tvOk);
        return inflate;
    }

    public void setOnUpdateListener(OnLoadListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }

    @Override
    public void setUiBeforShow() {
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpdateListener.ok();
            }
        });

    }

}
