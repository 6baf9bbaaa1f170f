/*
 * Shows a dialog with a message and an optional looping image animation, inflating its layout once
 * in the constructor. The chosen style decides whether an animation is loaded, and show() starts
 * it only if one was. setMessage updates both the stored text and the visible label.
 */
package com.selsatec.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.im.lib.im.R;

/**
 * 动画等待加载窗口.
 */
public class AProgressDialog extends Dialog {
	
	private String message = null;
	private TextView tipTextView = null;
	private ImageView imageView = null;
	private Animation animation = null;
	/**
	 * Every constructor replaces this default before initView reads it.
	 */
	private AnimStyle style = AnimStyle.colorFullStyle;

	public AProgressDialog(Context context, String message) {
		// Without a style argument the dialog uses normalStyle1, the only style that loads an
		// animation.
		this(context, message, AnimStyle.normalStyle1);
	}

	public AProgressDialog(Context context, String message, AnimStyle style) {
		super(context, R.style.widget_loading_dialog);
		this.message = message;

		this.style = style;

		initView();
	}
	public static 	enum   AnimStyle
	{
		normalStyle1, colorFullStyle
	}

	protected void initView() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.widget_progress_dialog, null);
		LinearLayout alertDialogView = (LinearLayout) view
				.findViewById(R.id.widget_progress_dialog_view);
		imageView = (ImageView) view.findViewById(R.id.widget_progress_dialog_img);
		tipTextView = (TextView) view.findViewById(R.id.widget_progress_dialog_tipTextView);

		// With colorFullStyle, animation stays null, so show() displays the image without motion.
		if (this.style == AnimStyle.normalStyle1)
		{
			animation = AnimationUtils.loadAnimation(this.getContext(),
					R.anim.widget_loading_big1);
		}

		tipTextView.setText(message);

		this.setContentView(alertDialogView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		this.getWindow().getAttributes().gravity = Gravity.CENTER;
	}

	public void setMessage(String message) {
		this.message = message;
		// tipTextView is assigned by initView inside the constructor, so this can be called any
		// time after construction.
		tipTextView.setText(message);
	}

	@Override
	public void show() {
		super.show();
		// 开始动画
		if (animation != null)
		{
			imageView.startAnimation(animation);
		}
	}
}
