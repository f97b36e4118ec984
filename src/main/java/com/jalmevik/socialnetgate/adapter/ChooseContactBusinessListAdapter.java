package com.jalmevik.socialnetgate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.i.TagAction;
import com.jalmevik.socialnetgate.model.BusinessContact;

import java.util.ArrayList;

/**
 * Business (ecosystem) list of the advanced search panel, the twin of ChooseContactsTagAdapter. A
 * tap toggles the business in SelectedIDs, which keeps every id wrapped in commas (",3,,17,") so
 * that contains(",id,") matches whole ids only. The callers fill SelectedIDs in that form and read
 * getSelectedIDs().
 */
public class ChooseContactBusinessListAdapter extends ArrayAdapter<BusinessContact> {

	public String SelectedIDs = "";
	private BaseActivity activity;

	public ChooseContactBusinessListAdapter(BaseActivity activity, ArrayList<BusinessContact> entries,
			TagAction tagaction) {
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

		final String id = "," + getItem(position).getId() + ",";
		holder.textViewName.setText(getItem(position).getBusinessname());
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
