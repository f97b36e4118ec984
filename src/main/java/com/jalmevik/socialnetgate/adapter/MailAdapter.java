/*
 * Shows a list of contacts, each row with a name, an email and a tappable area that adds the
 * contact to, or removes it from, the hosting Invite screen's selectedContacts map. The key is the
 * contact id parsed as an int. The selection lives in that screen's map, not in the adapter, so
 * each getView call redraws a recycled row's marker from the map. Each toggle also updates the
 * screen's header icon and count text. The adapter is its own API callback: callAPI starts an
 * APIService with this adapter as listener, and replies come back through getAPIResponse and
 * onApiError.
 */
package com.jalmevik.socialnetgate.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmevik.socialnetgate.AppDataPref;
import com.jalmevik.socialnetgate.Invite;
import com.jalmevik.socialnetgate.MLRoundedImageView;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.model.UserContact;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang3.text.WordUtils;
import org.apache.http.NameValuePair;

public class MailAdapter extends ArrayAdapter<UserContact> implements IAPIService {

    private int resource;
    private Context context;
    /**
     * Holds the holder of whichever row was bound last, so click handlers read their own holder
     * from the clicked view's tag rather than from this field.
     */
    private ViewHolder viewHolder;
    private Typeface typeFace;
    private List<NameValuePair> data;
    private ImageLoader downloader;
    private DisplayImageOptions options;
    private Invite contactsView;
    private List<UserContact> items;
    private AppDataPref appDataPref;

    public static int SELECTED_CONTACT_COUNT=0;


    /**
     * items is the same list handed to super, so the positions used here match the positions
     * ArrayAdapter reports.
     */
    public MailAdapter(final Context context, int resource, List<UserContact> objects, Invite contactsView) {
        super(context, resource, objects);
        this.context = context;
        this.contactsView = contactsView;
        this.resource = resource;
        items = objects;
        appDataPref = new AppDataPref(context);
        typeFace = Typeface.createFromAsset(context.getAssets(), "Ubuntu-L.ttf");
        downloader = ImageLoader.getInstance();
        // One placeholder image covers loading, an empty URI and a failed load; RGB_565 stores two
        // bytes per pixel and drops alpha.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_image_available)
                .showImageForEmptyUri(R.drawable.no_image_available).showImageOnFail(R.drawable.no_image_available)
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // Inflates and looks up child views only when no recycled row is offered; the holder is
        // stored as the row's tag so later binds skip findViewById.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(resource, null);

            viewHolder = new ViewHolder();
            viewHolder.textViewName = (TextView) convertView.findViewById(R.id.textViewProfileName_mail);

            viewHolder.textViewProfileEmail = (TextView) convertView.findViewById(R.id.textViewProfileEmail_mail);
            viewHolder.textViewProfilePhone = (TextView) convertView.findViewById(R.id.textViewProfilePhone_mail);

            viewHolder.textViewProfilePhone.setTypeface(typeFace);
            viewHolder.textViewProfileEmail.setTypeface(typeFace);
            viewHolder.textViewName.setTypeface(typeFace, Typeface.BOLD);

            viewHolder.profileImage = (MLRoundedImageView) convertView.findViewById(R.id.imageViewProfilePic_mail);
            viewHolder.imageViewmMerge = (ImageView) convertView.findViewById(R.id.imageViewmMerge_mail);
            viewHolder.imageViewSelected = (ImageView) convertView.findViewById(R.id.imageViewSelected_mail);
            // The marker and the select area both carry the holder as a tag, so a click listener
            // can reach the row's views from the clicked view alone.
            viewHolder.imageViewSelected.setTag(viewHolder);
            viewHolder.selectContact = (LinearLayout) convertView.findViewById(R.id.selectContact_mail);
            viewHolder.selectContact.setTag(viewHolder);
            viewHolder.message = (ImageView) convertView.findViewById(R.id.imageViewMessage_mail);
            viewHolder.phone = (ImageView) convertView.findViewById(R.id.imageViewPhone_mail);
            viewHolder.mail = (ImageView) convertView.findViewById(R.id.imageViewMail_mail);
            viewHolder.imageViewmFB = (ImageView) convertView.findViewById(R.id.imageViewmFB_mail);
            viewHolder.imageViewmTw = (ImageView) convertView.findViewById(R.id.imageViewmTw_mail);
            viewHolder.imageViewmLn = (ImageView) convertView.findViewById(R.id.imageViewmLn_mail);
            viewHolder.imageViewmGp = (ImageView) convertView.findViewById(R.id.imageViewmGp_mail);
            viewHolder.imageViewmMob = (ImageView) convertView.findViewById(R.id.imageViewmMob_mail);
            viewHolder.imageViewmSNGUser=(ImageView)convertView.findViewById(R.id.imageViewmSNGUser_mail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // A non-numeric contact id makes parseInt throw NumberFormatException, which this method
        // does not catch.
        if (contactsView.selectedContacts.containsKey(Integer.parseInt(items.get(position).getId()))) {
            System.out.println("selected already " + items.get(position).getId());
            viewHolder.imageViewSelected.setImageResource(R.drawable.active);
        } else {

            viewHolder.imageViewSelected.setImageResource(R.drawable.deactive);
        }
        // A new listener is attached on every bind and captures the current position, so a
        // recycled row acts on the contact it now shows.
        viewHolder.selectContact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // If the list has shrunk since this row was bound, items.get throws
                // IndexOutOfBoundsException and the click is silently ignored.
                try {
                    UserContact uc = items.get(position);
                    ViewHolder vh = (ViewHolder) v.getTag();
                    if (contactsView.selectedContacts.containsKey(Integer.parseInt(uc.getId()))) {
                        contactsView.selectedContacts.remove(Integer.valueOf(Integer.parseInt(uc.getId())));
                        vh.imageViewSelected.setImageResource(R.drawable.deactive);
                        // For example, with three contacts selected, deselecting one leaves 2, so
                        // the header stays active and shows "2"; removing the last one restores
                        // the plain header and hides the count.
                        if (contactsView.selectedContacts.size() != 0) {
                            contactsView.imageViewGrid.setImageResource(R.drawable.top_checkboxactive);
                            contactsView.imageViewText.setText(contactsView.selectedContacts.size() + "");
                        } else {
                            contactsView.imageViewGrid.setImageResource(R.drawable.top_checkbox);
                            contactsView.imageViewText.setVisibility(View.GONE);
                        }
                    } else {
                        // The count is made visible again here because removing the last selection
                        // hid it.
                        contactsView.selectedContacts.put(Integer.parseInt(uc.getId()), uc);
                        vh.imageViewSelected.setImageResource(R.drawable.active);
                        contactsView.imageViewGrid.setImageResource(R.drawable.top_checkboxactive);
                        contactsView.imageViewText.setVisibility(View.VISIBLE);
                        contactsView.imageViewText.setText(contactsView.selectedContacts.size() + "");
                    }
                }

                catch (IndexOutOfBoundsException e) {

                }
            }
        });

        UserContact data = items.get(position);
        String cardOwner = data.getFirstname() + " " + data.getLastname();
        // The length includes the joining space: "Alexandra Johnson" is exactly 17 characters and
        // keeps both names, while "Alexandra Johnsons" is 18 and falls back to "Alexandra".
        if (cardOwner.length() > 17) {
            cardOwner = data.getFirstname();
        }
        try {
            // Lowercasing first means all-caps input is normalised, so "JOHN DOE" becomes "John
            // Doe".
            cardOwner = WordUtils.capitalize(cardOwner.toLowerCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.textViewName.setText(cardOwner);

        try {
            // An address of zero or one character counts as absent; its listener is cleared so a
            // recycled row does not keep the previous contact's handler. A null address throws
            // here and is caught below, which leaves the row's earlier email text in place.
            if (data.getEmailaddress().length() >1) {
                viewHolder.textViewProfileEmail.setText(data.getEmailaddress());
                viewHolder.textViewProfileEmail.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int sdkVersion = Build.VERSION.SDK_INT;
                    }
                });
            } else {
                viewHolder.textViewProfileEmail.setOnClickListener(null);
                viewHolder.textViewProfileEmail.setText("Email");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches the child views of one inflated row so that binding a row does not search the view
     * tree again.
     */
    class ViewHolder {
        CheckBox checkbox;
        TextView textViewName, textViewProfileEmail, textViewProfilePhone;
        MLRoundedImageView profileImage;
        ImageView imageViewmMerge, message, phone, mail, imageViewmFB, imageViewmTw, imageViewmLn, imageViewmGp, imageViewmMob, imageViewSelected;
        public ImageView imageViewmSNGUser;
        LinearLayout selectContact, layoutMerged;
    }

    protected void updateCardContacts(int position, String state) {
    }

    /**
     * Only UPDATE_CARD_CONTACT replies are handled, by printing them to standard output; every
     * other response type falls through to an empty default.
     */
    @Override
    public void getAPIResponse(APIResponseType apiType, String response) {
        switch (apiType) {
            case UPDATE_CARD_CONTACT:
                System.out.println(response);
                break;

            default:
        }
    }

    @Override
    public void callAPI(String APiFunction, List<NameValuePair> data, APIResponseType apiResponseType) {
        // Each call builds a fresh APIService with this adapter as its callback, so its results
        // arrive through getAPIResponse or onApiError.
        APIService mAPIService = new APIService(context, this, data, APiFunction, apiResponseType);
        mAPIService.execute();
    }

    @Override
    public void onApiError(final String api) {
        System.out.println(api + " api error");
    }

    @Override
    public void onNetworkError() {
    }

    /**
     * The dialog is built on the Invite screen, which serves as its Context. Call is the positive
     * button and Message the negative one; each reads the contact's id and phone number at the
     * moment it is tapped, not when the dialog is built.
     */
    protected void callOrMessage(final int position) {
        AlertDialog.Builder alert = new AlertDialog.Builder(contactsView);
        alert.setMessage("Pick an action");
        alert.setIcon(android.R.drawable.ic_dialog_dialer);

        alert.setPositiveButton("Call", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                contactsView.startcallToContact(items.get(position).getId(), items.get(position).getPhonenumber());
            }
        });

        alert.setNegativeButton("Message", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                contactsView.messageToContact(items.get(position).getId(), items.get(position).getPhonenumber());
            }
        });

        alert.show();
    }

    /**
     * The To and CC addresses are each wrapped in a one-element array, the form EXTRA_EMAIL and
     * EXTRA_CC expect. The message/rfc822 type narrows the chooser to apps that handle email.
     */
    public Intent newEmailIntent(Context context, String address, String subject, String body, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, new String[] { cc });
        intent.setType("message/rfc822");
        return intent;
    }
}
