/* Stand-in for the SlidingMenu library's SlidingMenu: a FrameLayout holding a menu view behind the content view; showing the menu moves the content aside. */
package com.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The behind (menu) container lies under the above (content) container. While the menu shows,
 * the content is moved right so that only a strip of it stays in view; a tap on that strip or a
 * swipe to the left brings the content back. A swipe to the right opens the menu: from anywhere
 * in TOUCHMODE_FULLSCREEN, from the left edge only in TOUCHMODE_MARGIN, never in TOUCHMODE_NONE.
 */
public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout behind;
	private final FrameLayout above;
	/** Width of the content strip left in view beside the open menu. */
	private final int offset;
	/** Width of the edge a swipe must start from in TOUCHMODE_MARGIN. */
	private final int margin;
	private final int touchSlop;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private boolean menuShowing;
	private float downX, downY;
	private boolean tapClose;

	public SlidingMenu(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		offset = (int) (60 * density);
		margin = (int) (24 * density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		behind = new FrameLayout(context);
		FrameLayout.LayoutParams behindParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		behindParams.rightMargin = offset;
		behind.setVisibility(View.INVISIBLE);
		addView(behind, behindParams);

		above = new FrameLayout(context);
		addView(above, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Puts the view in the content (above) place, replacing what was there. */
	public void setContent(View view) {
		above.removeAllViews();
		if (view.getLayoutParams() == null) {
			above.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			above.addView(view);
		}
	}

	public void setContent(int layoutResId) {
		above.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, above, true);
	}

	/** Puts the view in the menu (behind) place, replacing what was there. */
	public void setMenu(View view) {
		behind.removeAllViews();
		if (view.getLayoutParams() == null) {
			behind.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			behind.addView(view);
		}
	}

	public void setMenu(int layoutResId) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		above.setTranslationX(getWidth() - offset);
	}

	public void showContent() {
		menuShowing = false;
		above.setTranslationX(0);
		behind.setVisibility(View.INVISIBLE);
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// the menu may have been opened before the first layout gave this view its width
		if (menuShowing) {
			above.setTranslationX(getWidth() - offset);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return handleTouch(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = handleTouch(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// keep the gesture only when it can open or close the menu
			return handled || menuShowing || swipeOpens(downX);
		}
		return true;
	}

	private boolean swipeOpens(float x) {
		return touchModeAbove == TOUCHMODE_FULLSCREEN
				|| (touchModeAbove == TOUCHMODE_MARGIN && x <= margin);
	}

	private boolean handleTouch(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// a touch on the content strip beside the open menu closes the menu
			tapClose = menuShowing && downX >= above.getTranslationX();
			return tapClose;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				if (menuShowing && dx < 0) {
					tapClose = false;
					showContent();
					return true;
				}
				if (!menuShowing && dx > 0 && swipeOpens(downX)) {
					showMenu();
					return true;
				}
			}
			return false;
		case MotionEvent.ACTION_UP:
			if (tapClose) {
				tapClose = false;
				showContent();
				return true;
			}
			return false;
		case MotionEvent.ACTION_CANCEL:
			tapClose = false;
			return false;
		}
		return false;
	}
}
