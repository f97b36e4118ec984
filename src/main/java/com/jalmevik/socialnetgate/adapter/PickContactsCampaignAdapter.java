/*
 * Backs the contact-picking list of a campaign screen: each row shows a contact's name and either
 * a phone number or an email address, depending on the screen's EMAIL flag. Tapping a row toggles
 * it in the screen's selectedContacts map, keyed by the parsed phone or email id, and refreshes
 * the screen's header checkbox and counter. The adapter shares state with its
 * ChooseContactsCampaign screen throughout. The filter narrows items by substring, keeping the
 * unfiltered list in sec_items, and notifydata restores the screen's full contacts list
 * afterwards. API calls run through APIService and report back to this adapter's callback methods.
 */
package com.jalmevik.socialnetgate.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmevik.campaign.ChooseContactsCampaign;
import com.jalmevik.socialnetgate.AppDataPref;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.model.Campaign_sms_model;
import com.jalmevik.socialnetgate.utils.TaskHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;
import org.apache.http.NameValuePair;

/**
 * The rows read the screen's CHECK_ALL, EMAIL, selectedContacts and header views directly on every
 * bind and click, so row state always follows the screen's current values.
 */
public class PickContactsCampaignAdapter extends BaseAdapter implements
		Filterable, IAPIService {

	/** The context. */
	private Context context;

	/** The items. */
	public List<Campaign_sms_model> items;

	/** The sec_items. */
	private List<Campaign_sms_model> sec_items;

	/** The resource. */
	private int resource;

	/** The FILTERED. */
	public boolean FILTERED = false;

	/** The appdata pref. */
	private AppDataPref appDataPref;

	/** The downloader. */
	private ImageLoader downloader;

	/** The options. */
	private DisplayImageOptions options;

	/** The type face. */
	private Typeface typeFace;

	/** The viewHolder. */
	private ViewHolder viewHolder;

	/** The contacts view. */
	private ChooseContactsCampaign contactsView;

	/** The count. */
	public static int SELECTED_CONTACT_COUNT = 0;
	private List<NameValuePair> data;

	/**
	 * Instantiates a new pick contacts campaign adapter.
	 * 
	 * @param context
	 *            the context
	 * @param resource
	 *            the resource
	 * @param items
	 *            the items
	 * @param contactsView
	 *            the contacts view
	 */
	public PickContactsCampaignAdapter(Context context, int resource,
			List<Campaign_sms_model> items, ChooseContactsCampaign contactsView) {
		this.context = context;
		this.contactsView = contactsView;
		this.resource = resource;
		this.items = items;
		appDataPref = new AppDataPref(context);
		typeFace = Typeface.createFromAsset(context.getAssets(),
				"Ubuntu-L.ttf");
		downloader = ImageLoader.getInstance();
		// Loading, an empty URI and a failed load all show the same placeholder image; RGB_565
		// stores two bytes per pixel, against four for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_image_available)
				.showImageForEmptyUri(R.drawable.no_image_available)
				.showImageOnFail(R.drawable.no_image_available)
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A view is inflated and its children looked up only when no recycled row is offered; the
		// holder stored in the view's tag lets recycled rows skip findViewById.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(resource, null);
			viewHolder = new ViewHolder();

			viewHolder.textViewName = (TextView) convertView
					.findViewById(R.id.textViewProfileName1);
			viewHolder.textViewProfilePhone = (TextView) convertView
					.findViewById(R.id.textViewProfilePhone1);
			viewHolder.textViewProfilePhone.setTypeface(typeFace);
			viewHolder.imageViewSelected = (ImageView) convertView
					.findViewById(R.id.imageViewSelected1);
			viewHolder.imageViewdelete = (ImageView) convertView
					.findViewById(R.id.imageViewdelete);
			// The holder is tagged onto the clickable children too, because the click listener
			// receives the tapped child and reads the holder from its tag.
			viewHolder.imageViewSelected.setTag(viewHolder);

			viewHolder.line = (ImageView) convertView
					.findViewById(R.id.line);

			viewHolder.selectContact = (LinearLayout) convertView
					.findViewById(R.id.selectContact1);
			viewHolder.textViewProfilePhone.setTag(viewHolder);
			viewHolder.selectContact.setTag(viewHolder);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Campaign_sms_model u = items.get(position);
		String id;
		// The row's key is the email id in email mode and the phone id otherwise; it is later
		// passed to Integer.parseInt, so a non-numeric id throws NumberFormatException.
		if(contactsView.EMAIL){
			id = u.getEm_id();
		} else {
			id = u.getPh_id();
		}
		// A "primary" row begins a contact's group and shows the name and a divider, while other
		// rows hide both (0 is VISIBLE, 8 is GONE). Position 0 drops the divider so the list does
		// not open with a line.
		if(u.getType().equalsIgnoreCase("primary")){
			viewHolder.line.setVisibility(0);
			viewHolder.textViewName.setVisibility(0);
			if(position == 0){
				viewHolder.line.setVisibility(8);
			} else {
				viewHolder.line.setVisibility(0);
			}
		} else {
			viewHolder.line.setVisibility(8);
			viewHolder.textViewName.setVisibility(8);
		}
		// Select-all takes precedence over individual selection: every row shows the grey tick,
		// and the click listener ignores taps while it is set.
		if (contactsView.CHECK_ALL) {
			viewHolder.imageViewSelected.setImageResource(R.drawable.tick_grey);
		} else if (contactsView.selectedContacts.containsKey(Integer
				.parseInt(id))) {
			System.out.println("selected already "
					+ items.get(position).getId());
			viewHolder.imageViewSelected.setImageResource(R.drawable.active);
		} else {
			viewHolder.imageViewSelected.setImageResource(R.drawable.deactive);
		}

		// One listener per bind captures the position; it re-reads items at click time, so it acts
		// on whatever list the adapter holds when the tap happens.
		View.OnClickListener selectListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (contactsView.CHECK_ALL)
					return;
				Campaign_sms_model u = items.get(position);
				ViewHolder holder = (ViewHolder) view.getTag();
				String id;
				if(contactsView.EMAIL){
					id = u.getEm_id();
				} else {
					id = u.getPh_id();
				}
				if (contactsView.selectedContacts.containsKey(Integer
						.parseInt(id))) {
					contactsView.selectedContacts.remove(Integer
							.valueOf(Integer.parseInt(id)));
					holder.imageViewSelected
							.setImageResource(R.drawable.deactive);
					// The header reflects the remaining count: going from 3 selected to 2 shows
					// "2", while reaching 0 restores the plain checkbox and hides the counter.
					if (contactsView.selectedContacts.size() != 0) {
						contactsView.imageViewGrid
								.setImageResource(R.drawable.top_checkboxactive);
						contactsView.imageViewText
								.setText(""
										+ contactsView.selectedContacts
												.size());
					} else {
						contactsView.imageViewGrid
								.setImageResource(R.drawable.top_checkbox);
						contactsView.imageViewText.setVisibility(View.GONE);
					}
				} else {
					// Adding always makes the counter visible again, because removing the last
					// selection hid it.
					contactsView.selectedContacts.put(
							Integer.parseInt(id), u);
					holder.imageViewSelected.setImageResource(R.drawable.active);
					contactsView.imageViewGrid
							.setImageResource(R.drawable.top_checkboxactive);
					contactsView.imageViewText
							.setVisibility(View.VISIBLE);
					contactsView.imageViewText
							.setText(""
									+ contactsView.selectedContacts
											.size());
				}
			}
		};
		viewHolder.textViewProfilePhone.setOnClickListener(selectListener);
		viewHolder.selectContact.setOnClickListener(selectListener);
		// A full name longer than 17 characters falls back to the first name alone. Every word is
		// then capitalized after lowercasing, so "ANNA MARIA LINDQVIST" (20 characters) becomes
		// "Anna".
		String nom = u.getFirstname() + " " + u.getLastname();
		if (nom.length() > 17)
			nom = u.getFirstname();
		nom = WordUtils.capitalize(nom.toLowerCase());
		
		viewHolder.textViewName.setText(nom);
		// The secondary text and the delete icon's handler depend on the mode; in both modes the
		// delete icon only shows a message.
		if(contactsView.EMAIL){
			viewHolder.textViewProfilePhone.setText(u.getEmailaddress());
			viewHolder.imageViewdelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					contactsView.showStringMessage("Work in Process");
				}
			});
			
		} else {
			viewHolder.textViewProfilePhone.setText(u.getPhonenumber());
			viewHolder.imageViewdelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					contactsView.showStringMessage("Work in Process");
				}
			});
		}

		return convertView;
	}

	protected void updateCardContacts(int position, String state) {
	}

	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		switch (type) {
		case UPDATE_CARD_CONTACT:	
			System.out.println(result);			
			break;
		default:		
			break;
		}
	}	

	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data,
			APIResponseType type) {
		// The adapter passes itself as the callback, so the task's outcome arrives in
		// getAPIResponse or onApiError.
		TaskHelper.execute(new APIService(context, this, data, APiFunction,
				type));
	}

	@Override
	public void onApiError(String type) {
		System.out.println(type + " api error");
	}

	@Override
	public void onNetworkError() {

	}

	/**
	 * Call or message.
	 * 
	 * @param position
	 *            the position
	 */
	protected void callOrMessage(final int position) {
		// The dialog is built on the screen activity. Each button reads the id and phone number
		// from items at click time and hands them to the screen's call or message method.
		AlertDialog.Builder alert = new AlertDialog.Builder(contactsView);
		alert.setMessage("Pick an action");
		alert.setIcon(android.R.drawable.ic_dialog_dialer);
		alert.setPositiveButton("Call", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				contactsView.startcallToContact(items.get(position).getId(), items.get(position).getPhonenumber());
			}
		});
		alert.setNegativeButton("Message",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				contactsView.messageToContact(items.get(position).getId(), items.get(position).getPhonenumber());
			}
		});
		alert.show();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids are not stable across filtering.
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Filterable#getFilter()
	 */
	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// performFiltering runs on the Filter's worker thread and only builds results; the
				// adapter's list is swapped later, in publishResults.
				FilterResults oReturn = new FilterResults();
				System.out
				.println("performFiltering performFiltering performFiltering");
				ArrayList<Campaign_sms_model> results = new ArrayList<Campaign_sms_model>();
				// The first filter pass snapshots the current items into sec_items. Later passes
				// search that snapshot rather than the already narrowed list, so typing "an" and
				// then "a" widens the results again.
				if (sec_items == null)
					sec_items = new ArrayList<Campaign_sms_model>(items);
				// With a null constraint, values is left unset. Otherwise a model matches when its
				// toString text contains the constraint, ignoring case: "ann" matches "Anna".
				if (constraint != null) {
					if (sec_items != null && sec_items.size() > 0) {
						for (Campaign_sms_model g : sec_items) {
							// Both the model's toString() text and the constraint are lowercased.
							if (g.toString().toLowerCase()
									.contains(constraint.toString().toLowerCase()))
								results.add(g);
						}
					}
					oReturn.values = results;
				}
				return oReturn;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				System.out
				.println("publishResults publishResults publishResults");
				// The filtered list replaces items, and FILTERED records that items is no longer
				// the screen's contacts list, which notifydata checks before restoring it. The
				// message text is cleared whether or not anything matched.
				items = (ArrayList<Campaign_sms_model>) results.values;
				if (items != null && items.size() > 0) {
					System.out.println("items!=null&&items.size()>0");
					contactsView.textview_message.setText("");
				} else {
					System.out.println("items==null");
					contactsView.textview_message.setText("");
				}
				FILTERED = true;
				notifyDataSetChanged();
			}
		};
		return filter;
	}

	/**
	 * The Class ViewHolder.
	 */
	class ViewHolder {

		/** The name and profile phone text views. */
		TextView textViewName, textViewProfilePhone;

		/** The image View selected. */
		ImageView imageViewSelected;
		
		/**
		 * Holds the per-row delete icon and the divider that separates contact groups.
		 */
		ImageView imageViewdelete,line;

		/** The select contact. */
		LinearLayout selectContact;

	}

	/**
	 * Notifydata.
	 */
	public void notifydata() {
		// After a filter, the screen's full contacts list is reinstated before the refresh.
		// Clearing sec_items makes the next filter take a fresh snapshot, so contacts added
		// meanwhile become searchable.
		if (FILTERED) {
			FILTERED = false;
			items = contactsView.contacts;
		}
		notifyDataSetChanged();
		sec_items = null;
	}

	public  Intent newEmailIntent(Context context, String address, String subject,
			String body, String cc) {
		// The message/rfc822 type targets email apps. EXTRA_EMAIL and EXTRA_CC expect String
		// arrays, so the single address and the single cc are each wrapped in a one-element array.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
		intent.putExtra(Intent.EXTRA_TEXT, body);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_CC, new String[] { cc });
		intent.setType("message/rfc822");
		return intent;
	}
}
