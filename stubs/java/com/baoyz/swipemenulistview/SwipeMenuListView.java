/* Stand-in for the SwipeMenuListView library's SwipeMenuListView: a ListView whose rows open a menu of items when swiped left. */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * setAdapter wraps the given adapter so that each row is the adapter's row view laid over its
 * menu. The menu is made by the SwipeMenuCreator for the row's view type, one button per item,
 * and stays hidden until the row is swiped left or smoothOpenMenu is called for it; the row view
 * then moves left to show it. A swipe right, a touch on another row or a click on a menu item
 * (unless the listener returns true) closes it. Positions given to the listeners are adapter
 * positions, not counting header views.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private OnSwipeListener onSwipeListener;
	private int touchSlop;
	private float downX, downY;
	private MenuRow touchedRow;
	private MenuRow openRow;
	private boolean swiping;

	public SwipeMenuListView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
		this.onSwipeListener = onSwipeListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		openRow = null;
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	/** Opens the menu of the row at this list position (as pointToPosition gives it). */
	public void smoothOpenMenu(int position) {
		View child = getChildAt(position - getFirstVisiblePosition());
		if (child instanceof MenuRow) {
			open((MenuRow) child);
		}
	}

	private void open(MenuRow row) {
		if (!row.hasMenu()) {
			return;
		}
		if (openRow != null && openRow != row) {
			openRow.close();
		}
		row.open();
		openRow = row;
	}

	private void close(MenuRow row) {
		row.close();
		if (openRow == row) {
			openRow = null;
		}
	}

	private void menuItemClicked(MenuRow row, int index) {
		boolean keepOpen = onMenuItemClickListener != null
				&& onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
		if (!keepOpen) {
			close(row);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touchDown(ev);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (startSwipe(ev)) {
				float dx = ev.getX() - downX;
				if (dx < -touchSlop) {
					open(touchedRow);
				} else if (dx > touchSlop) {
					close(touchedRow);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (swiping) {
				swiping = false;
				if (onSwipeListener != null) {
					onSwipeListener.onSwipeEnd(touchedRow.position);
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void touchDown(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		swiping = false;
		View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
		touchedRow = child instanceof MenuRow ? (MenuRow) child : null;
		if (openRow != null && openRow != touchedRow) {
			close(openRow);
		}
	}

	/** True while a horizontal swipe on a row with a menu goes on; starts one when the move is one. */
	private boolean startSwipe(MotionEvent ev) {
		if (swiping) {
			return true;
		}
		float dx = ev.getX() - downX;
		if (touchedRow == null || !touchedRow.hasMenu() || Math.abs(dx) <= touchSlop
				|| Math.abs(dx) <= Math.abs(ev.getY() - downY)) {
			return false;
		}
		swiping = true;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// the list drops its pressed row and pending click: this touch is a swipe
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
		if (onSwipeListener != null) {
			onSwipeListener.onSwipeStart(touchedRow.position);
		}
		return true;
	}

	/** A row: the adapter's row view over its menu buttons, which sit at the right edge. */
	private class MenuRow extends FrameLayout {

		final View content;
		final SwipeMenu menu;
		final SwipeMenuCreator creator;
		final LinearLayout menuLayout;
		int menuWidth;
		int position;

		MenuRow(Context context, View content, SwipeMenu menu, SwipeMenuCreator creator) {
			super(context);
			this.content = content;
			this.menu = menu;
			this.creator = creator;
			menuLayout = new LinearLayout(context);
			menuLayout.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				SwipeMenuItem item = menu.getMenuItems().get(i);
				ImageView button = new ImageView(context);
				button.setBackgroundDrawable(item.background);
				if (item.icon != 0) {
					button.setImageResource(item.icon);
				}
				button.setScaleType(ImageView.ScaleType.CENTER);
				button.setFocusable(false);
				final int index = i;
				button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						menuItemClicked(MenuRow.this, index);
					}
				});
				menuLayout.addView(button, new LinearLayout.LayoutParams(item.width,
						ViewGroup.LayoutParams.MATCH_PARENT));
				menuWidth += item.width;
			}
			menuLayout.setVisibility(View.INVISIBLE);
			addView(menuLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
			ViewGroup.LayoutParams params = content.getLayoutParams();
			addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height));
		}

		boolean hasMenu() {
			return !menu.getMenuItems().isEmpty();
		}

		void open() {
			menuLayout.setVisibility(View.VISIBLE);
			content.setTranslationX(-menuWidth);
		}

		void close() {
			content.setTranslationX(0);
			menuLayout.setVisibility(View.INVISIBLE);
		}
	}

	/** Hands everything to the app's adapter and puts each row view in a MenuRow. */
	private class MenuAdapter implements WrapperListAdapter {

		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow oldRow = convertView instanceof MenuRow ? (MenuRow) convertView : null;
			View content = adapter.getView(position, oldRow == null ? convertView : oldRow.content, parent);
			MenuRow row;
			if (oldRow != null && oldRow.content == content && oldRow.creator == menuCreator) {
				row = oldRow;
				close(row);
			} else {
				if (content.getParent() instanceof ViewGroup) {
					((ViewGroup) content.getParent()).removeView(content);
				}
				SwipeMenu menu = new SwipeMenu(adapter.getItemViewType(position));
				if (menuCreator != null) {
					menuCreator.create(menu);
				}
				row = new MenuRow(parent.getContext(), content, menu, menuCreator);
			}
			row.position = position;
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
