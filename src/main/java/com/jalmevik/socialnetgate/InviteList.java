/*
 * Fragment hosted by ContactsView that shows a selectable contact list and records picks in the
 * host's selectedContacts map. Building its view reveals and slides in the host's
 * layoutSelectedContacts panel. The Done button refreshes the host's adapter and hides the panel,
 * and detaching slides the panel out. onAttach sets the host reference, and onCreateView relies on
 * it.
 */
package com.jalmevik.socialnetgate;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalmevik.socialnetgate.adapter.CustomArrayContactSelectionAdapter;
import com.jalmevik.socialnetgate.model.UserContact;

public class InviteList extends Fragment {

	/**
	 * Set in onAttach; the cast means this fragment can only be attached to a ContactsView.
	 */
	private ContactsView activity;
	private View view;
	/**
	 * Set only by the one-argument constructor. After the framework recreates the fragment with
	 * the no-arg constructor it stays null, and the list gets no adapter.
	 */
	private CustomArrayContactSelectionAdapter adapter;

	public InviteList(CustomArrayContactSelectionAdapter contactAdapter) {
		this.adapter = contactAdapter;
	}

	/**
	 * Needed by the framework to recreate the fragment. No adapter is set here.
	 */
	public InviteList() {
	}

	@Override
	public void onResume()

	{
		super.onResume();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getSharedPreferences("product_details", 0);
		// Looked up in the host's layout, not in this fragment's view.
		final LinearLayout layout = (LinearLayout) activity
				.findViewById(R.id.layoutSelectedContacts);
		layout.setVisibility(View.VISIBLE);
		activity.animateSlidein(layout, 1);
		view = (View) inflater.inflate(R.layout.contact_with_imagepopup,
				container, false);
		Button buttonDone = (Button) view.findViewById(R.id.buttonDone);
		buttonDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refreshes the host's adapter rather than this list's, so the host's rows reflect
				// the changed selection.
				activity.adapter.notifyDataSetChanged();
				activity.animateSlidein(layout, 2);
				layout.setVisibility(View.GONE);

			}
		});
		final ListView listView = (ListView) view
				.findViewById(R.id.listcontactsinImagePopup);
		AdapterView.OnItemClickListener listen = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Toggle the tapped contact in the selection map
				UserContact uc = (UserContact) adapter.getItem(position);
				// Contact ids are strings parsed to int keys, so a non-numeric id throws here. A
				// present id 42 is removed and its row marked deactive. An absent one is added and
				// marked active. changecount runs either way.
				if (activity.selectedContacts.containsKey(Integer.parseInt(uc
						.getId()))) {
					activity.selectedContacts.remove(Integer.valueOf(Integer
							.parseInt(uc.getId())));
					((ImageView) view.findViewById(R.id.imageViewSelected))
							.setBackgroundResource(R.drawable.deactive);
					activity.changecount();
				} else {
					activity.selectedContacts.put(
							Integer.parseInt(uc.getId()), uc);
					((ImageView) view.findViewById(R.id.imageViewSelected))
							.setBackgroundResource(R.drawable.active);
					activity.changecount();
				}

			}
		};
		listView.setOnItemClickListener(listen);

		listView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (ContactsView) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		LinearLayout layout = (LinearLayout) activity
				.findViewById(R.id.layoutSelectedContacts);
		// Slides the panel out with mode 2 but does not change its visibility.
		activity.animateSlideout(layout, 2);
	}

}
