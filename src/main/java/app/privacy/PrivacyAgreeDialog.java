/*
 * Shows a privacy-consent dialog whose body depends on the agreed flag. When the flag is false,
 * the text is built from two resource strings around two tappable links that open a web route.
 * When it is true, the title and message come from the PrivacyAgree object. Views are looked up in
 * onCreateView and filled in setUiBeforShow, which also wires both buttons to the ConfirmListener,
 * so the views must exist before that setup runs.
 */
package app.privacy;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.lib.bean.ConfigBean;
import com.flyco.dialog.widget.base.BaseDialog;
import com.im.lib.im.R;
import com.im.lib.im.bean.PrivacyAgree;

import router.RouteNavigator;

public class PrivacyAgreeDialog extends BaseDialog {
    /**
     * May be null; both button handlers check it before calling it.
     */
    private final ConfirmListener listener;
    TextView okView, titleView, welcomeView, cancelView, contentView;
    /**
     * Defaults to false, so the four-argument constructor always produces the variant with the
     * link text.
     */
    private boolean agreed;
    private PrivacyAgree privacyAgree;

    /**
     * Keeps only the context and the listener; privacyAgree stays null and agreed stays false.
     */
    public PrivacyAgreeDialog(Activity activity, Context context, ConfigBean bean, ConfirmListener listener) {
        super(context, true);
        this.listener = listener;
    }

    public PrivacyAgreeDialog(Activity activity, Context context, ConfigBean bean, boolean agreed, PrivacyAgree privacyAgree, ConfirmListener listener) {
        super(context, true);
        this.agreed = agreed;
        this.privacyAgree = privacyAgree;
        this.listener = listener;
    }

    private void initData() {
        // Not yet agreed, so build the consent text with its links and show the welcome line.
        if (!agreed) {
            welcomeView.setVisibility(View.VISIBLE);
            String agreementString = mContext.getString(R.string.fyxyycz);
            SpannableStringBuilder agreementStringBuilder = new SpannableStringBuilder(agreementString);
            SpannableString agreementSpan = new SpannableString("《服务协议》");// 可点击的协议链接
            // The span runs from 0 to the label's length, so the whole bracketed label is
            // tappable, and EXCLUSIVE_EXCLUSIVE keeps the text appended next to it out of the
            // link.
            agreementSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    String url = "http://www.app.example/agreement.html";
                    // Both links go to the same web route and differ only in the url extra.
                    RouteNavigator.getInstance().build("/personalcenter/personalcenter_web").withString("url", url).navigation();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // The colour and the missing underline replace the default link style only
                    // because they are set after the base call, so this order matters.
                    ds.setColor(mContext.getResources().getColor(R.color.link_ed2e2e));
                    ds.setUnderlineText(false);//去除下滑线
                }
            }, 0, agreementSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementStringBuilder.append(agreementSpan);//将需要替换的span设置入去
            agreementStringBuilder.append("和");
            SpannableString privacySpan = new SpannableString("《隱私政策》");// 可点击的协议链接
            privacySpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    String url = "http://www.app.example/privacy.html";
                    RouteNavigator.getInstance().build("/personalcenter/personalcenter_web").withString("url", url).navigation();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.link_ed2e2e));
                    ds.setUnderlineText(false);//去除下滑线
                }
            }, 0, privacySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementStringBuilder.append(privacySpan);
            agreementStringBuilder.append(mContext.getString(R.string.fyxyyfw));
            // Without LinkMovementMethod the ClickableSpans would still be drawn but would not
            // react to taps.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setText(agreementStringBuilder, TextView.BufferType.SPANNABLE);
        } else if (privacyAgree != null) {
            welcomeView.setVisibility(View.GONE);
            titleView.setText(privacyAgree.getTitle());
            contentView.setText(privacyAgree.getMessage());
        }
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_privacy_argree, null);
        // The ids come from two different R classes, with tv_welcome taken from the same R as the
        // layout.
        okView = (TextView) view.findViewById(com.sk.square.R.id.tv_ok);
        titleView = (TextView) view.findViewById(com.sk.square.R.id.tv_title);
        welcomeView = (TextView) view.findViewById(R.id.tv_welcome);
        cancelView = (TextView) view.findViewById(com.sk.square.R.id.tv_cancel);
        contentView = (TextView) view.findViewById(com.sk.square.R.id.tv_content);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // Cancel reports disAgree=true and OK reports disAgree=false, and neither handler
        // dismisses the dialog itself.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.confirm(true);
                }
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.confirm(false);
                }
            }
        });
        // Runs last and relies on the views assigned in onCreateView, so it cannot run before that
        // method.
        initData();
    }

    /**
     * Receives the user's button choice; the flag is true when the user declines.
     */
    public interface ConfirmListener {
        void confirm(boolean disAgree);
    }
}
