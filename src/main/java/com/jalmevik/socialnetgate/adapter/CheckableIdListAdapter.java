package com.jalmevik.socialnetgate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;

import java.util.ArrayList;

/**
 * A list of the advanced search panel (tags, businesses). A tap toggles the row's id in
 * SelectedIDs, which keeps every id wrapped in commas (",3,,17,") so that contains(",id,") matches
 * whole ids only. The callers fill SelectedIDs in that form and read getSelectedIDs().
 */
public abstract class CheckableIdListAdapter<T> extends ArrayAdapter<T> {

	public String SelectedIDs = "";
	private BaseActivity activity;

	public CheckableIdListAdapter(BaseActivity activity, ArrayList<T> entries) {
		super(activity, R.layout.checkable_row, entries);
		this.activity = activity;
	}

	class ViewHolder {
		public TextView textViewName;
		public ImageView imageViewSelected;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.checkable_row, null);
			holder = new ViewHolder();
			holder.textViewName = (TextView) view.findViewById(R.id.textViewName);
			holder.imageViewSelected = (ImageView) view.findViewById(R.id.imageViewSelected);
			holder.textViewName.setTypeface(activity.typeFace);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final String id = "," + getId(getItem(position)) + ",";
		holder.textViewName.setText(getName(getItem(position)));
		if (SelectedIDs.contains(id)) {
			holder.imageViewSelected.setImageResource(R.drawable.active);
		} else {
			holder.imageViewSelected.setImageResource(R.drawable.deactive);
		}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SelectedIDs.contains(id)) {
					SelectedIDs = SelectedIDs.replace(id, "");
					holder.imageViewSelected.setImageResource(R.drawable.deactive);
				} else {
					SelectedIDs = SelectedIDs + id;
					holder.imageViewSelected.setImageResource(R.drawable.active);
				}
			}
		});
		return view;
	}

	protected abstract String getId(T item);

	protected abstract String getName(T item);

	/**
	 * The selection as a plain comma list: ",3,,17," gives "3,17", nothing selected gives "".
	 */
	public String getSelectedIDs() {
		if (SelectedIDs.length() == 0) {
			return "";
		}
		return SelectedIDs.substring(1, SelectedIDs.length() - 1).replace(",,", ",");
	}
}
