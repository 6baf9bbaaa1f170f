/*
 * A LinearLayout that measures and lays out exactly as its superclass does, then, only for
 * logging, works out how wide a row of five 48-dimension images with four 5-dimension gaps would
 * be and how many such rows fit across the measured width. The measured size itself is whatever
 * LinearLayout decided.
 */
package com.sk.addressbook.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import android.util.Log;
import com.sk.addressbook.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态网格图片
 */
public class LinearLayoutImg extends LinearLayout {

	/**
	 * Constructor used when the view is inflated from XML.
	 */
	public LinearLayoutImg(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);

		LayoutInflater inflater=LayoutInflater.from(getContext());
		inflater.inflate(R.layout.adapter_information_dynamic, this,false);
		int widthImg = getResources().getDimensionPixelSize(R.dimen.dimen_48);
		int heightImg = getResources().getDimensionPixelSize(R.dimen.dimen_48);
		int marginLeft = getResources().getDimensionPixelSize(R.dimen.dimen_5);
		int marginRight = getResources().getDimensionPixelSize(R.dimen.dimen_5);
		Log.d("linear",width+" width "+height+" "+View.MeasureSpec.getSize(widthImg));
		// Row width is four left margins plus five image widths; with 10px margins and 96px images
		// that is 40 + 480 = 520, so a 1080px width logs 1080 / 520 = 2 by integer division.
		int imgAll = (marginLeft*4)+widthImg*5; //5 imgAll
		Log.d("linear",width+" width "+height+"  "+widthImg+" "+marginLeft+" "+(width/imgAll)+" ((marginLeft*4)+widthImg) "+imgAll);
		List<String> urls= new ArrayList<>();

		for (int i = 0; i < urls.size(); i++) {
		}
	}


}
