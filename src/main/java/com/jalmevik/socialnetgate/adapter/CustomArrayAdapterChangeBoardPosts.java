package com.jalmevik.socialnetgate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.model.Posturl;

import java.util.ArrayList;

/**
 * Board posts to link (SNGPopUp.showBoardPosts): one title per row. The list grows as more pages
 * arrive; the screens call notifyDataSetChanged after adding them.
 */
public class CustomArrayAdapterChangeBoardPosts extends ArrayAdapter<Posturl> {

	private BaseActivity activity;

	public CustomArrayAdapterChangeBoardPosts(BaseActivity activity, ArrayList<Posturl> boardpost_list) {
		super(activity, R.layout.board_post_row, boardpost_list);
		this.activity = activity;
	}

	class ViewHolder {
		public TextView textViewTitle;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.board_post_row, null);
			holder = new ViewHolder();
			holder.textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
			holder.textViewTitle.setTypeface(activity.typeFace);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.textViewTitle.setText(getItem(position).getTitle());
		return view;
	}
}
