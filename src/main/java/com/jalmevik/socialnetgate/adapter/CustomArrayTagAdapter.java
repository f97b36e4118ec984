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
import com.jalmevik.socialnetgate.model.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists tags with a check mark kept as "yes" or "no" in each tag's checked field, and an arrow that
 * passes the tag's name to TagAction.showTags. Used by the tag panels of the contact screens and by
 * the SNGPopUp tag popup, whose actions leave showTags empty.
 */
public class CustomArrayTagAdapter extends ArrayAdapter<Tag> {

	private List<Tag> tags;
	private BaseActivity activity;
	private TagAction action;

	public CustomArrayTagAdapter(BaseActivity activity, ArrayList<Tag> entries,
			TagAction tagaction) {
		super(activity, R.layout.tag_row, entries);
		this.activity = activity;
		this.tags = entries;
		this.action = tagaction;
	}

	class ViewHolder {
		public TextView textViewTagName;
		public ImageView imageViewSelected;
		public ImageView imageview_next;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.tag_row, null);
			holder = new ViewHolder();
			holder.textViewTagName = (TextView) view.findViewById(R.id.textViewTagName);
			holder.imageViewSelected = (ImageView) view.findViewById(R.id.imageViewSelected);
			holder.imageview_next = (ImageView) view.findViewById(R.id.imageview_next);
			holder.imageview_next.setImageResource(R.drawable.arrow_right_pub);
			holder.textViewTagName.setTypeface(activity.typeFace);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final Tag tag = getItem(position);
		holder.textViewTagName.setText(tag.getTagname());
		// A null or unknown checked value counts as unchecked and is rewritten to "no", so the
		// click listener and the callers can compare it without a null check.
		if (tag.getChecked() != null && tag.getChecked().equalsIgnoreCase("yes")) {
			holder.imageViewSelected.setImageResource(R.drawable.active);
		} else {
			holder.imageViewSelected.setImageResource(R.drawable.deactive);
			tag.setChecked("no");
		}

		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tag.getChecked().equalsIgnoreCase("yes")) {
					holder.imageViewSelected.setImageResource(R.drawable.deactive);
					tag.setChecked("no");
				} else {
					holder.imageViewSelected.setImageResource(R.drawable.active);
					tag.setChecked("yes");
				}
			}
		};
		holder.textViewTagName.setOnClickListener(clickListener);
		holder.imageViewSelected.setOnClickListener(clickListener);

		holder.imageview_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The contact screens look the tag's contacts up by its name.
				if (action != null) {
					action.showTags(tag.getTagname());
				}
			}
		});
		return view;
	}

	public List<Tag> getTagList() {
		return tags;
	}
}
