package com.jalmevik.socialnetgate.adapter;

import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.i.TagAction;
import com.jalmevik.socialnetgate.model.BusinessContact;

import java.util.ArrayList;

/**
 * Business (ecosystem) list of the advanced search panel.
 */
public class ChooseContactBusinessListAdapter extends CheckableIdListAdapter<BusinessContact> {

	public ChooseContactBusinessListAdapter(BaseActivity activity, ArrayList<BusinessContact> entries,
			TagAction tagaction) {
		super(activity, entries);
	}

	@Override
	protected String getId(BusinessContact item) {
		return item.getId();
	}

	@Override
	protected String getName(BusinessContact item) {
		return item.getBusinessname();
	}
}
