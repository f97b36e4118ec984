/*
 * Fragment hosted by Invite that lists either SMS contacts or mail contacts, whichever adapter it
 * was built with, and toggles picks in the host's selectedContacts map. Building the view shows
 * and slides in the host's selection panel. Done refreshes whichever host adapters exist and hides
 * the panel, and detaching slides it out. onAttach supplies the host before onCreateView uses it.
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

import com.jalmevik.socialnetgate.adapter.ContactGridAdaptersms;
import com.jalmevik.socialnetgate.adapter.MailAdapter;
import com.jalmevik.socialnetgate.model.UserContact;

public class InviteList2 extends Fragment {

	/**
	 * Set in onAttach; the cast means the host must be an Invite.
	 */
	private Invite activity;
	private View view;
	/**
	 * Only one of the two adapter fields is set by any constructor. With the no-arg constructor
	 * both stay null and the list receives no adapter.
	 */
	private ContactGridAdaptersms adapter;
	private MailAdapter mail_adapter;

	
	/**
	 * Each constructor sets at most one adapter, and the list shows whichever was given.
	 */
	public InviteList2() {
	}

	public InviteList2(ContactGridAdaptersms contactAdapter) {
		this.adapter = contactAdapter;
	}

	public InviteList2(MailAdapter mailAdapter) {
		this.mail_adapter=mailAdapter;
		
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
		final LinearLayout layout = (LinearLayout) activity.findViewById(R.id.layoutSelectedContacts);
		layout.setVisibility(View.VISIBLE);
		activity.animateSlidein(layout, 1);
    	view = (View) inflater.inflate(R.layout.contact_with_imagepopup, container, false);
    	Button buttonDone = (Button) view.findViewById(R.id.buttonDone);
    	buttonDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each host adapter is checked separately because the host may hold only one of
				// them.
				if (activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				}
				if (activity.mail_adapter != null) {
					activity.mail_adapter.notifyDataSetChanged();
				}
				activity.animateSlidein(layout, 2);
				layout.setVisibility(View.GONE);
				
			}
		});
    	final ListView listView = (ListView) view.findViewById(R.id.listcontactsinImagePopup);
        AdapterView.OnItemClickListener listen = new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				//Toggle the tapped contact in the selection map
				UserContact uc =  (UserContact) parent.getItemAtPosition(position);
                // Ids are parsed to int keys, so a non-numeric id throws. The mark is found under
                // imageViewSelected when the SMS adapter is in use and under
                // imageViewSelected_mail otherwise.
                if(activity.selectedContacts.containsKey(Integer.parseInt(uc.getId()))){
                	activity.selectedContacts.remove(Integer.valueOf(Integer.parseInt(uc.getId())));
                	((ImageView) view.findViewById(adapter != null ? R.id.imageViewSelected : R.id.imageViewSelected_mail)).setBackgroundResource(R.drawable.deactive);
                	activity.changecount();
                }else{
                	activity.selectedContacts.put(Integer.parseInt(uc.getId()), uc);
                	((ImageView) view.findViewById(adapter != null ? R.id.imageViewSelected : R.id.imageViewSelected_mail)).setBackgroundResource(R.drawable.active);
                	activity.changecount();
                }
                
			}	
        };
        listView.setOnItemClickListener(listen);
        
    	// Uses the SMS adapter when present, else the mail adapter.
    	listView.setAdapter(adapter != null ? adapter : mail_adapter);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (Invite) activity;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onDetach() {
		super.onDetach();
		LinearLayout layout = (LinearLayout) activity.findViewById(R.id.layoutSelectedContacts);
		activity.animateSlideout(layout, 2);
	}

}
