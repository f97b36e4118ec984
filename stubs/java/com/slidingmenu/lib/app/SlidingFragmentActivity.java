/* Stand-in for the SlidingMenu library's SlidingFragmentActivity: a support FragmentActivity whose window content is a SlidingMenu, with the activity's content above and a menu view behind. */
package com.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.slidingmenu.lib.SlidingMenu;

/**
 * The SlidingMenu becomes the window's content the first time a content or behind view is set.
 * setContentView then fills the menu's content place, so screens keep calling
 * setContentView(R.layout.x) and findViewById as usual.
 */
public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu slidingMenu;

	public SlidingMenu getSlidingMenu() {
		if (slidingMenu == null) {
			slidingMenu = new SlidingMenu(this);
		}
		return slidingMenu;
	}

	private SlidingMenu installedMenu() {
		SlidingMenu menu = getSlidingMenu();
		if (menu.getParent() == null) {
			super.setContentView(menu);
		}
		return menu;
	}

	@Override
	public void setContentView(int layoutResID) {
		installedMenu().setContent(layoutResID);
	}

	@Override
	public void setContentView(View view) {
		installedMenu().setContent(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		view.setLayoutParams(params);
		installedMenu().setContent(view);
	}

	public void setBehindContentView(View view) {
		installedMenu().setMenu(view);
	}

	public void setBehindContentView(int layoutResID) {
		installedMenu().setMenu(layoutResID);
	}

	public void toggle() {
		getSlidingMenu().toggle();
	}

	public void showMenu() {
		getSlidingMenu().showMenu();
	}

	public void showContent() {
		getSlidingMenu().showContent();
	}
}
