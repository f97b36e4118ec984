package com.jalmevik.publisher;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.api.IPickAudio;
import com.jalmevik.socialnetgate.api.IPickImage;
import com.jalmevik.socialnetgate.api.IPickVideo;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.PopupActions;
import com.jalmevik.socialnetgate.model.UserBusiness;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the list rows for a user's businesses, wiring up the social network
 * checkboxes and the row's selector click handling.
 */
public class PublisherYourBusinessNew extends BaseActivity implements
		IAPIService, IPickImage, IPickVideo, IPickAudio, IAction,
		OnClickListener, PopupActions {
	private LinearLayout list_layout_parent;
	private List<UserBusiness> list;
	/**
	 * When true, the row whose id equals businessID is treated as primary and cannot be deselected
	 * unless isbusinessempty is also set.
	 */
	public boolean update;

	private LayoutInflater inflater;

	/**
	 * These keys are shared by the preselection code and the click handler, so every read and
	 * write of a flag must use the same key.
	 */
	String key_board = "board";
	String key_fb = "facebook";
	String key_fl = "flicker";
	String key_tw = "twitter";
	String key_gp = "googleplus";
	String key_ln = "linkedin";
	String key_yt = "youtube";

	/**
	 * This holds one map per row, at the same position as the pos passed to addviewList. Each map
	 * records which network keys are ticked for that row.
	 */
	List<HashMap<String, Boolean>> selection;

	protected String businessID = "";
	protected String primary = "";
	public String addditionallistbusiness_ids = "";
	private String addditionallistbusiness_idsandSN = "";

	/**
	 * This is read only in the click handler, where it allows the primary business to be
	 * deselected in update mode.
	 */
	private boolean isbusinessempty = false;

	/**
	 * Inflates one business row, ticks networks that are already selected, and shows a checkbox
	 * for each network the business has a token for. It then attaches a click handler that opens
	 * or closes the row and updates the map in selection at pos.
	 */
	public void addviewList(LinearLayout parentlayout, UserBusiness business,
			int pos) {

		// The list container is shown as soon as any row is added, even if that row itself stays
		// collapsed.
		list_layout_parent.setVisibility(View.VISIBLE);
		parentlayout.setVisibility(View.VISIBLE);
		final Holder holder = new Holder();

		inflater = (LayoutInflater) getBaseContext().getSystemService(
				LAYOUT_INFLATER_SERVICE);
		// The row is inflated with no parent, so the root layout attributes in the XML are
		// ignored. The row takes default parameters when it is added to parentlayout below.
		View view = inflater.inflate(
				R.layout.publisheryourbusinessnew_items, null);

		holder.listItem = (FrameLayout) view.findViewById(R.id.listItem);
		holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
		holder.img_arrow = (ImageView) view.findViewById(R.id.img_arrow);
		holder.img_selector = (ImageView) view.findViewById(R.id.img_selector);

		holder.share_layout = (LinearLayout) view
				.findViewById(R.id.social_network_layout);

		holder.board_layout = (LinearLayout) view
				.findViewById(R.id.board_layout);
		holder.checkBox_board = (CheckBox) view
				.findViewById(R.id.checkBox_board);
		holder.checkBox_board_img = (ImageView) view
				.findViewById(R.id.checkBox_board_img);

		holder.fb_layout = (LinearLayout) view.findViewById(R.id.fb_layout);
		holder.checkBox_fb = (CheckBox) view.findViewById(R.id.checkBox_fb);
		holder.checkBox_fb_img = (ImageView) view
				.findViewById(R.id.checkBox_fb_img);

		holder.tw_layout = (LinearLayout) view.findViewById(R.id.tw_layout);
		holder.checkBox_tw = (CheckBox) view.findViewById(R.id.checkBox_tw);
		holder.checkBox_tw_img = (ImageView) view
				.findViewById(R.id.checkBox_tw_img);

		holder.gp_layout = (LinearLayout) view.findViewById(R.id.gp_layout);
		holder.checkBox_gp = (CheckBox) view.findViewById(R.id.checkBox_gp);
		holder.checkBox_gp_img = (ImageView) view
				.findViewById(R.id.checkBox_gp_img);

		holder.ln_layout = (LinearLayout) view.findViewById(R.id.ln_layout);
		holder.checkBox_ln = (CheckBox) view.findViewById(R.id.checkBox_ln);
		holder.checkBox_ln_img = (ImageView) view
				.findViewById(R.id.checkBox_ln_img);

		holder.fl_layout = (LinearLayout) view.findViewById(R.id.fl_layout);
		holder.checkBox_fl = (CheckBox) view.findViewById(R.id.checkBox_fl);
		holder.checkBox_fl_img = (ImageView) view
				.findViewById(R.id.checkBox_fl_img);

		holder.yt_layout = (LinearLayout) view.findViewById(R.id.yt_layout);
		holder.checkBox_yt = (CheckBox) view.findViewById(R.id.checkBox_yt);
		holder.checkBox_yt_img = (ImageView) view
				.findViewById(R.id.checkBox_yt_img);

		// Only the first character is upper-cased, for example "acme" becomes "Acme". The name
		// must not be empty, or substring throws StringIndexOutOfBoundsException.
		String title = new StringBuilder(business.getBusinessname()
				.substring(0, 1).toUpperCase()).append(
				business.getBusinessname().substring(1)).toString();

		holder.txt_title.setText(title);
		holder.txt_title.setTypeface(typeFace, Typeface.BOLD);

		// This is a substring test on a plain string, so a business id found anywhere in the
		// string opens the row.
		if (addditionallistbusiness_ids.contains(business.getBusiness_id())) {
			holder.share_layout.setVisibility(View.VISIBLE);
			holder.listItem.setBackgroundColor(Color.parseColor("#f4f4f4"));

			// The board box is ticked whenever the business id appears anywhere in the
			// id-and-network string, whatever the network suffix.
			if ((addditionallistbusiness_idsandSN.contains(business
					.getBusiness_id()))) {
				// This requires selection to hold a map at pos, or get throws
				// IndexOutOfBoundsException. The map is changed in place, so the caller's list
				// sees the new flag.
				HashMap<String, Boolean> net_map = selection.get(pos);
				net_map.put(key_board, true);
				holder.checkBox_board.setChecked(true);
			}

			// The board option is offered only when the blog URL has more than one character.
			// Other networks use the same length test on their token.
			if (business.getSocialnetgateblog_url() != null
					&& business.getSocialnetgateblog_url().length() > 1) {
				holder.share_layout.setVisibility(View.VISIBLE);
				holder.board_layout.setVisibility(View.VISIBLE);

				holder.checkBox_board_img.setTag(holder);
				setChechboxListener(holder.checkBox_board, key_board);
			}

			// selected networks are stored as "<business id>&<network id>"
			if ((addditionallistbusiness_idsandSN.contains(business
					.getBusiness_id() + "&" + "5"))) {
				HashMap<String, Boolean> net_map = selection.get(pos);
				net_map.put(key_fb, true);
				holder.checkBox_fb.setChecked(true);
			}

			if (business.getFacebook_pageaccesstoken() != null
					&& business.getFacebook_pageaccesstoken().length() > 1) {
				holder.share_layout.setVisibility(View.VISIBLE);
				holder.fb_layout.setVisibility(View.VISIBLE);

				// Each image carries its checkbox and each checkbox carries the row holder, so the
				// row can be reached from either view.
				holder.checkBox_fb.setTag(holder);
				holder.checkBox_fb_img.setTag(holder.checkBox_fb);
				setonClickListener(holder.checkBox_fb_img);
				setChechboxListener(holder.checkBox_fb, key_fb);
			}

			if ((addditionallistbusiness_idsandSN.contains(business
					.getBusiness_id() + "&" + "9"))) {
				HashMap<String, Boolean> net_map = selection.get(pos);
				net_map.put(key_fl, true);
				holder.checkBox_fl.setChecked(true);
			}

			if (business.getFlickr_token() != null
					&& business.getFlickr_token().length() > 1) {
				holder.fl_layout.setVisibility(View.VISIBLE);
				holder.share_layout.setVisibility(View.VISIBLE);

				holder.checkBox_fl.setTag(holder);
				holder.checkBox_fl_img.setTag(holder.checkBox_fl);
				setonClickListener(holder.checkBox_fl_img);
				setChechboxListener(holder.checkBox_fl, key_fl);
			}

			if ((addditionallistbusiness_idsandSN.contains(business
					.getBusiness_id() + "&" + "7"))) {
				HashMap<String, Boolean> net_map = selection.get(pos);
				net_map.put(key_gp, true);
				holder.checkBox_gp.setChecked(true);
			}

			if (business.getGp_access_token() != null
					&& business.getGp_access_token().length() > 1) {
				holder.gp_layout.setVisibility(View.VISIBLE);
				holder.share_layout.setVisibility(View.VISIBLE);

				holder.checkBox_gp.setTag(holder);
				holder.checkBox_gp_img.setTag(holder.checkBox_gp);
				setonClickListener(holder.checkBox_gp_img);
				setChechboxListener(holder.checkBox_gp, key_gp);
			}

			if ((addditionallistbusiness_idsandSN.contains(business
					.getBusiness_id() + "&" + "8"))) {
				HashMap<String, Boolean> net_map = selection.get(pos);
				net_map.put(key_ln, true);
				holder.checkBox_ln.setChecked(true);
			}

			if (business.getLn_access_token() != null
					&& business.getLn_access_token().length() > 1) {
				holder.ln_layout.setVisibility(View.VISIBLE);
				holder.share_layout.setVisibility(View.VISIBLE);

				holder.checkBox_ln.setTag(holder);
				holder.checkBox_ln_img.setTag(holder.checkBox_ln);
				setonClickListener(holder.checkBox_ln_img);
				setChechboxListener(holder.checkBox_ln, key_ln);
			}

			if ((addditionallistbusiness_idsandSN.contains(business
					.getBusiness_id() + "&" + "6"))) {
				HashMap<String, Boolean> net_map = selection.get(pos);
				net_map.put(key_tw, true);
				holder.checkBox_tw.setChecked(true);
			}

			if (business.getTw_access_token() != null
					&& business.getTw_access_token().length() > 1) {
				holder.tw_layout.setVisibility(View.VISIBLE);
				holder.share_layout.setVisibility(View.VISIBLE);
				holder.checkBox_tw.setTag(holder);
				holder.checkBox_tw_img.setTag(holder.checkBox_tw);
				setonClickListener(holder.checkBox_tw_img);
				setChechboxListener(holder.checkBox_tw, key_tw);
			}

			if ((addditionallistbusiness_idsandSN.contains(business
					.getBusiness_id() + "&" + "11"))) {
				HashMap<String, Boolean> net_map = selection.get(pos);
				net_map.put(key_yt, true);
				holder.checkBox_yt.setChecked(true);
			}

			if (business.getYt_access_token() != null
					&& business.getYt_access_token().length() > 1) {
				holder.yt_layout.setVisibility(View.VISIBLE);
				holder.share_layout.setVisibility(View.VISIBLE);

				holder.checkBox_yt.setTag(holder);
				holder.checkBox_yt_img.setTag(holder.checkBox_yt);
				setonClickListener(holder.checkBox_yt_img);
				setChechboxListener(holder.checkBox_yt, key_yt);
			}

		}

		// The look of the row follows whether any network panel ended up visible, not whether the
		// business was listed as preselected.
		if (holder.share_layout.getVisibility() == View.VISIBLE) {
			holder.listItem.setBackgroundColor(Color.parseColor("#f4f4f4"));
			holder.img_arrow.setImageResource(R.drawable.arrow_down_pub);
		} else {
			holder.listItem
					.setBackgroundResource(R.drawable.bg_gray_gradient_disable);
			holder.img_arrow.setImageResource(R.drawable.arrow_right_pub);
		}

		// This runs after the background is set above, so rows with no blog URL or one shorter
		// than 4 characters always end up greyed, with the arrow hidden.
		if (business.getSocialnetgateblog_url() == null) {
			holder.txt_title.setTextColor(Color.parseColor("#50000000"));
			holder.img_arrow.setVisibility(View.GONE);
			holder.listItem
					.setBackgroundResource(R.drawable.bg_gray_gradient);
		} else if (business.getSocialnetgateblog_url() != null
				&& business.getSocialnetgateblog_url().length() < 4) {
			holder.txt_title.setTextColor(Color.parseColor("#50000000"));
			holder.img_arrow.setVisibility(View.GONE);
			holder.listItem
					.setBackgroundResource(R.drawable.bg_gray_gradient);
		}

		holder.img_selector.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Holder tagHolder = new Holder();
				tagHolder = (Holder) v.getTag();

				int index = tagHolder.index;

				// A visible share panel means the row is currently selected, so this click closes
				// it.
				if (tagHolder.share_layout.getVisibility() == View.VISIBLE) {

					// In update mode the primary row may be deselected only when isbusinessempty
					// is set. Doing so also clears businessID and primary, so no row stays marked
					// as primary, and the method returns before the check below.
					if (businessID
							.equals(tagHolder.business.getBusiness_id())
							&& update && isbusinessempty) {
						businessID = "";
						primary = "";
						tagHolder.share_layout.setVisibility(View.GONE);
						tagHolder.listItem
								.setBackgroundResource(R.drawable.bg_gray_gradient_disable);
						tagHolder.img_arrow
								.setImageResource(R.drawable.arrow_right_pub);

						// Every key is set back to false rather than removed, so each of the seven
						// keys still has a value after the row closes.
						HashMap<String, Boolean> net_map = selection.get(index);
						net_map.put(key_board, false);
						net_map.put(key_fb, false);
						net_map.put(key_tw, false);
						net_map.put(key_ln, false);
						net_map.put(key_fl, false);
						net_map.put(key_gp, false);
						net_map.put(key_yt, false);

						for (String key : net_map.keySet()) {
							System.out.println(key + " : " + net_map.get(key));
						}

						return;
					}

					// Any other click on the primary row in update mode is refused with a toast,
					// and its panel and selection are left unchanged.
					if (businessID
							.equals(tagHolder.business.getBusiness_id())
							&& update) {
						showToast(getString(R.string.publish_unsel_pri));
					} else {
						tagHolder.share_layout.setVisibility(View.GONE);
						tagHolder.listItem
								.setBackgroundResource(R.drawable.bg_gray_gradient_disable);
						tagHolder.img_arrow
								.setImageResource(R.drawable.arrow_right_pub);

						HashMap<String, Boolean> net_map = selection.get(index);
						net_map.put(key_board, false);
						net_map.put(key_fb, false);
						net_map.put(key_tw, false);
						net_map.put(key_ln, false);
						net_map.put(key_fl, false);
						net_map.put(key_gp, false);
						net_map.put(key_yt, false);

						for (String key : net_map.keySet()) {
							System.out.println(key + " : " + net_map.get(key));
						}

					}
				} else {

					// Only rows whose blog URL is longer than 4 characters can be opened here. All
					// others fall through to the no-connection toast.
					if (tagHolder.business.getSocialnetgateblog_url() != null
							&& tagHolder.business.getSocialnetgateblog_url()
									.length() > 4) {

						if (tagHolder.business.getSocialnetgateblog_url() != null
								&& tagHolder.business
										.getSocialnetgateblog_url().length() > 1) {
							tagHolder.share_layout.setVisibility(View.VISIBLE);
							tagHolder.board_layout.setVisibility(View.VISIBLE);

							HashMap<String, Boolean> net_map = selection
									.get(index);
							net_map.put(key_board, true);
							selection.set(index, net_map);
							tagHolder.checkBox_board.setChecked(true);

							tagHolder.checkBox_board.setTag(tagHolder);
							setChechboxListener(tagHolder.checkBox_board,
									key_board);
						}

						if (tagHolder.business.getFacebook_pageaccesstoken() != null
								&& tagHolder.business
										.getFacebook_pageaccesstoken().length() > 1) {
							tagHolder.share_layout.setVisibility(View.VISIBLE);
							tagHolder.fb_layout.setVisibility(View.VISIBLE);

							HashMap<String, Boolean> net_map = selection
									.get(index);
							net_map.put(key_fb, true);
							selection.set(index, net_map);
							tagHolder.checkBox_fb.setChecked(true);

							tagHolder.checkBox_fb.setTag(tagHolder);
							tagHolder.checkBox_fb_img
									.setTag(tagHolder.checkBox_fb);

							setonClickListener(tagHolder.checkBox_fb_img);

							setChechboxListener(tagHolder.checkBox_fb, key_fb);
						}

						if (tagHolder.business.getFlickr_token() != null
								&& tagHolder.business.getFlickr_token().length() > 1) {
							tagHolder.fl_layout.setVisibility(View.VISIBLE);
							tagHolder.share_layout.setVisibility(View.VISIBLE);

							HashMap<String, Boolean> net_map = selection
									.get(index);
							net_map.put(key_fl, true);
							selection.set(index, net_map);
							tagHolder.checkBox_fl.setChecked(true);

							tagHolder.checkBox_fl.setTag(tagHolder);
							tagHolder.checkBox_fl_img
									.setTag(tagHolder.checkBox_fl);

							setonClickListener(tagHolder.checkBox_fl_img);

							setChechboxListener(tagHolder.checkBox_fl, key_fl);
						}

						if (tagHolder.business.getGp_access_token() != null
								&& tagHolder.business.getGp_access_token().length() > 1) {
							tagHolder.gp_layout.setVisibility(View.VISIBLE);
							tagHolder.share_layout.setVisibility(View.VISIBLE);

							HashMap<String, Boolean> net_map = selection
									.get(index);
							net_map.put(key_gp, true);
							selection.set(index, net_map);
							tagHolder.checkBox_gp.setChecked(true);

							tagHolder.checkBox_gp.setTag(tagHolder);
							tagHolder.checkBox_gp_img
									.setTag(tagHolder.checkBox_gp);

							setonClickListener(tagHolder.checkBox_gp_img);

							setChechboxListener(tagHolder.checkBox_gp, key_gp);
						}

						if (tagHolder.business.getLn_access_token() != null
								&& tagHolder.business.getLn_access_token().length() > 1) {
							tagHolder.ln_layout.setVisibility(View.VISIBLE);
							tagHolder.share_layout.setVisibility(View.VISIBLE);

							HashMap<String, Boolean> net_map = selection
									.get(index);
							net_map.put(key_ln, true);
							selection.set(index, net_map);
							tagHolder.checkBox_ln.setChecked(true);

							tagHolder.checkBox_ln.setTag(tagHolder);
							tagHolder.checkBox_ln_img
									.setTag(tagHolder.checkBox_ln);

							setonClickListener(tagHolder.checkBox_ln_img);

							setChechboxListener(tagHolder.checkBox_ln, key_ln);
						}

						if (tagHolder.business.getTw_access_token() != null
								&& tagHolder.business.getTw_access_token().length() > 1) {
							tagHolder.tw_layout.setVisibility(View.VISIBLE);
							tagHolder.share_layout.setVisibility(View.VISIBLE);

							HashMap<String, Boolean> net_map = selection
									.get(index);
							net_map.put(key_tw, true);
							selection.set(index, net_map);
							tagHolder.checkBox_tw.setChecked(true);

							tagHolder.checkBox_tw.setTag(tagHolder);
							tagHolder.checkBox_tw_img
									.setTag(tagHolder.checkBox_tw);

							setonClickListener(tagHolder.checkBox_tw_img);

							setChechboxListener(tagHolder.checkBox_tw, key_tw);
						}

						if (tagHolder.business.getYt_access_token() != null
								&& tagHolder.business.getYt_access_token().length() > 1) {
							tagHolder.yt_layout.setVisibility(View.VISIBLE);
							tagHolder.share_layout.setVisibility(View.VISIBLE);

							HashMap<String, Boolean> net_map = selection
									.get(index);
							net_map.put(key_yt, true);
							selection.set(index, net_map);
							tagHolder.checkBox_yt.setChecked(true);

							tagHolder.checkBox_yt.setTag(tagHolder);
							tagHolder.checkBox_yt_img
									.setTag(tagHolder.checkBox_yt);

							setonClickListener(tagHolder.checkBox_yt_img);

							setChechboxListener(tagHolder.checkBox_yt, key_yt);
						}

						// Here the panel is visible only if at least one of the checks above
						// opened a section. If none did, the row stays closed and a toast names
						// the business.
						if (tagHolder.share_layout.getVisibility() == View.VISIBLE) {
							HashMap<String, Boolean> net_map = selection
									.get(index);
							for (String key : net_map.keySet()) {
								System.out.println(key + " : "
										+ net_map.get(key));
							}
							tagHolder.listItem
									.setBackgroundColor(Color
											.parseColor("#f4f4f4"));
							tagHolder.img_arrow
									.setImageResource(R.drawable.arrow_down_pub);
						} else {
							// list and selection must line up with the pos given for each row,
							// because index is used to read both of them.
							showToast(getString(R.string.publish_no_sn_conn)
									+ " " + list.get(index).getBusinessname());
						}

					} else {
						showToast(getString(R.string.publish_no_sn_conn)
								+ " " + list.get(index).getBusinessname());
					}
				}

			}
		});

		holder.business = business;
		holder.index = pos;
		// The click handler reads the holder from this tag when the click happens, not when it is
		// registered. That is why business and index can be filled in just above, after the
		// listener is attached.
		holder.img_selector.setTag(holder);
		parentlayout.addView(view);
	}

}
