package com.jalmevik.socialnetgate.adapter;

import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.model.UserBusiness;

import java.util.List;

/**
 * The user's businesses (YourBusinessEcosystem list, PublisherBusinessEcoSystem grid): logo and
 * name, the business rows of CustomArrayAdapterChangeBusiness without unread counts. The "New
 * business" placeholder has only a name, so its logo shows the empty image.
 */
public class CustomArrayAdapterPublisherBusinessEcoGridview extends CustomArrayAdapterChangeBusiness {

	public CustomArrayAdapterPublisherBusinessEcoGridview(BaseActivity activity,
			List<UserBusiness> list) {
		super(activity, list, false);
	}
}
