/*
 * Lists business contacts in a popup, each with a tick toggle and, optionally, an arrow that asks
 * for that business's tags. Selection lives on the BusinessContact objects as the strings "yes"
 * and "no", so getTagList hands the caller the same list with the current choices. Each bind reads
 * the model again and attaches new listeners tied to the row's position, so a recycled row acts on
 * the item it shows.
 */
package com.jalmevik.socialnetgate.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.i.TagAction;
import com.jalmevik.socialnetgate.model.BusinessContact;

import java.util.List;

public class PopupContactBusinessListAdapter extends
		ArrayAdapter<BusinessContact> {

	private List<BusinessContact> tags;
	private Context context;
	private LayoutInflater mInflater;
	private Typeface typeFace;
	private TagAction action;
	private boolean isNextVisible=false;

	/**
	 * Leaves isNextVisible false, so rows from this constructor hide the arrow.
	 */
	public PopupContactBusinessListAdapter(Context context,
			List<BusinessContact> entries, TagAction tagaction) {
		super(context, R.layout.popup_contactbusiness_item, entries);
		this.context = context;
		tags = entries;
		this.action = tagaction;
		mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Loads the font from the app assets on each construction; a missing asset makes
		// createFromAsset throw here.
		typeFace = Typeface.createFromAsset(context.getAssets(),
				"Ubuntu-L.ttf");
	}
	public PopupContactBusinessListAdapter(Context context,
			List<BusinessContact> entries, TagAction tagaction,boolean nextvisible) {
		super(context, R.layout.popup_contactbusiness_item, entries);
		this.context = context;
		tags = entries;
		this.action = tagaction;
		this.isNextVisible=nextvisible;
		mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		typeFace = Typeface.createFromAsset(context.getAssets(),
				"Ubuntu-L.ttf");
	}

	class ViewHolder {
		public TextView textViewProfileName;
		public ImageView imageViewSelected;
		public ImageView imageview_next;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		// The holder is made only when a row is inflated; its tag is read below only when the list
		// has items.
		if (view == null) {
			view = mInflater.inflate(R.layout.popup_contactbusiness_item, null);
			ViewHolder holder = new ViewHolder();
			holder.textViewProfileName = (TextView) view
					.findViewById(R.id.textViewProfileName);
			holder.imageViewSelected = (ImageView) view
					.findViewById(R.id.imageViewSelected);
			holder.imageview_next = (ImageView) view
					.findViewById(R.id.imageview_next);
			holder.textViewProfileName.setTypeface(typeFace);
			view.setTag(holder);

		}

		// With a null or empty list nothing is bound and the inflated row is returned blank.
		if (tags != null && tags.size() > 0) {

			final ViewHolder holder = (ViewHolder) view.getTag();
			holder.textViewProfileName.setText(getItem(position)
					.getBusinessname());

			// Any value other than "yes" in any case, null included, is shown unticked and saved
			// back as "no", which keeps the click handler below from seeing null for a row that
			// has been bound.
			if (getItem(position).getChecked() != null
					&& getItem(position).getChecked().equalsIgnoreCase("yes")) {
				holder.imageViewSelected.setImageResource(R.drawable.active);
			} else {
				holder.imageViewSelected.setImageResource(R.drawable.deactive);
				getItem(position).setChecked("no");
			}
			if (isNextVisible) {
				holder.imageview_next.setVisibility(View.VISIBLE);

				holder.imageview_next.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// Builds "id,,name", so id 42 with name "Acme" gives "42,,Acme"; without a
						// TagAction the tap does nothing.
						String tagname = getItem(position).getId() + ""
								+ ",," + getItem(position).getBusinessname();

						if (action != null) {
							action.showTags(tagname);
						}
					}
				});
				
			}else {
				holder.imageview_next.setVisibility(View.GONE);
			}

			// One listener serves both the name and the tick, flipping the model between "yes" and
			// "no" and swapping the icon to match without refreshing the list.
			View.OnClickListener clickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (getItem(position).getChecked()
							.equalsIgnoreCase("yes")) {
						holder.imageViewSelected
								.setImageResource(R.drawable.deactive);
						getItem(position).setChecked("no");
					} else {
						holder.imageViewSelected
								.setImageResource(R.drawable.active);
						getItem(position).setChecked("yes");
					}

				}
			};
			holder.textViewProfileName.setOnClickListener(clickListener);
			holder.imageViewSelected.setOnClickListener(clickListener);
		}

		return view;
	}

	/**
	 * Returns the list given to the constructor, not a copy, so the caller sees each toggle.
	 */
	public List<BusinessContact> getTagList() {
		return tags;
	}

	/**
	 * Empties that same list in place.
	 */
	public void clearData() {
		
		tags.clear();
	}

}
