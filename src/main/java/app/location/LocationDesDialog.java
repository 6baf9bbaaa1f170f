/*
 * Dialog with a text area and a single confirm button. onCreateView inflates the layout and finds
 * both views, and setUiBeforShow wires the button to call the listener with true. setContent only
 * works after onCreateView has run; before that contentView is null.
 */
package app.location;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.sk.discover.R;

public class LocationDesDialog extends BaseDialog {
    TextView confirmButton;
    TextView contentView;

    public void setContent(String content) {
        contentView.setText(content);
    }

    public interface ConfirmListener {

        /**
         * This class only ever passes true.
         */
        void confirm(boolean ok);

    }

    private final ConfirmListener listener;

    public LocationDesDialog(Context context, ConfirmListener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    public View onCreateView() {
        View v = View.inflate(mContext, R.layout.dio_location_des, null);
        confirmButton = v.findViewById(R.id.tv_ok);
        contentView = v.findViewById(R.id.tv_content_title);
        return v;
    }

    @Override
    public void setUiBeforShow() {
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a null listener the click does nothing, and this handler does not dismiss
                // the dialog.
                if (listener != null) listener.confirm(true);
            }
        });
    }

}
