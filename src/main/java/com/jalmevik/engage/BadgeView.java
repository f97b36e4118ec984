package com.jalmevik.engage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView that shows a count as a small badge: white bold text on a red rounded background
 * (unless the layout gives it its own background).
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
		init();
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BadgeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setTypeface(getTypeface(), android.graphics.Typeface.BOLD);
		if (getBackground() == null) {
			float density = getResources().getDisplayMetrics().density;
			GradientDrawable background = new GradientDrawable();
			background.setColor(Color.parseColor("#D32F2F"));
			background.setCornerRadius(10 * density);
			setBackgroundDrawable(background);
			int h = (int) (5 * density);
			setPadding(h, 0, h, 0);
		}
	}
}
