package com.jalmevik.socialnetgate.adapter;

import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.i.TagAction;
import com.jalmevik.socialnetgate.model.Tag;

import java.util.ArrayList;

/**
 * Tag list of the advanced search panel.
 */
public class ChooseContactsTagAdapter extends CheckableIdListAdapter<Tag> {

	public ChooseContactsTagAdapter(BaseActivity activity, ArrayList<Tag> entries,
			TagAction tagaction) {
		super(activity, entries);
	}

	@Override
	protected String getId(Tag item) {
		return item.getId();
	}

	@Override
	protected String getName(Tag item) {
		return item.getTagname();
	}
}
