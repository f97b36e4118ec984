/*
 * Renders a list of HistoryObj records as rows, each with an icon, a recipient and a formatted
 * date line. getView inflates list_item_history only when no recycled row is offered and keeps the
 * child views in a ViewHolder stored as the row's tag. It then branches on the record's contact
 * type (Email, Text or Call, ignoring case) to pick the recipient field, icon and verb shown. Call
 * rows also get a readable duration from milliSecondsToTimer. The amount and Netcoins values are
 * only stored and returned through their getters and setters; rendering does not read them.
 */
package com.jalmevik.socialnetgate.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.model.HistoryObj;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CustomListHsitoryAdapter extends ArrayAdapter<HistoryObj> {
	private Context context;
	private List<HistoryObj> historyObjs;
	private LayoutInflater mInflater;
	CompoundButton bv;
	protected View oldView;
	private int selected_item = -1;
	private String amount = null;
	private Typeface typefaceFuturaLT;
	private String Netcoins;

	public CustomListHsitoryAdapter(Context context,
			List<HistoryObj> historyObjs) {
		super(context, R.layout.netcoins_pkg_list, historyObjs);
		this.context = context;
		this.historyObjs = historyObjs;
		mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

	}

	class ViewHolder {
		public ImageView Icon;
		public TextView Title;
		public TextView Date;
		public View myconvertView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;

		// A null convertView means no recycled row is available, so one is inflated and its child
		// lookups are cached once in the tag; a recycled row already carries its holder.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.list_item_history, null);

			ViewHolder holder = new ViewHolder();

			holder.Title = (TextView) v.findViewById(R.id.textViewTitle);

			holder.Date = (TextView) v.findViewById(R.id.textViewDate);

			holder.Icon = (ImageView) v.findViewById(R.id.imageViewIcon);

			holder.myconvertView = v;

			v.setTag(holder);
		} else {

			// to reuse a previously created view--------

			ViewHolder holder = (ViewHolder) convertView.getTag();

		}

		// With a null or empty list nothing is bound, and the row is returned as inflated or
		// recycled.
		if (historyObjs != null && historyObjs.size() > 0) {

			// set proper values into the view

			ViewHolder holder = (ViewHolder) v.getTag();

			HistoryObj historyObj = historyObjs.get(position);

			// Stored dates are read as year-month-day and shown as two-digit day, abbreviated
			// month name and four-digit year.
			SimpleDateFormat formatterOut = new SimpleDateFormat("dd MMM yyyy");
			SimpleDateFormat formatterIn = new SimpleDateFormat("yyyy-MM-dd");
			Date date;
			if (historyObj.getCtype().equalsIgnoreCase("Email")) {

				holder.Title.setText(historyObj.getReceiver_email());
				holder.Icon.setImageResource(R.drawable.mail_list);
				// If the date cannot be parsed, the title and icon are still set but the date line
				// is cleared.
				try {
					date = formatterIn.parse(historyObj.getDate_sent());
					String reportDate = formatterOut.format(date);
					System.out.println("Report Date: " + reportDate);
					holder.Date.setText("Emailed on " + reportDate);

				} catch (ParseException e) {
					e.printStackTrace();
					holder.Date.setText("");
				}

			} else if (historyObj.getCtype().equalsIgnoreCase("Text")) {

				holder.Title.setText(historyObj.getReceiver_phone());
				holder.Icon.setImageResource(R.drawable.call_list);

				try {
					date = formatterIn.parse(historyObj.getDate_sent());
					String reportDate = formatterOut.format(date);
					System.out.println("Report Date: " + reportDate);
					holder.Date.setText("Texted on " + reportDate);

				} catch (ParseException e) {
					e.printStackTrace();
					holder.Date.setText("");
				}

			} else if (historyObj.getCtype().equalsIgnoreCase("Call")) {

				// Call rows take their date from call_start rather than date_sent, and they use
				// the same phone icon as text rows.
				holder.Title.setText(historyObj.getReceiver_phone());
				holder.Icon.setImageResource(R.drawable.call_list);

				try {

					date = formatterIn.parse(historyObj.getCall_start());
					String reportDate = formatterOut.format(date);
					System.out.println("Report Date: " + reportDate);
					String duration = "";
					try {
						duration = historyObj.getCall_duration();

					} catch (Exception e) {

					}
					// The duration is treated as whole seconds, and appending 000 turns it into
					// milliseconds: 125 becomes 125000 and prints as "2 minutes 5 seconds ". A
					// null or empty duration prints "0 seconds ".
					if (duration != null && duration.length() > 0)
						holder.Date.setText("Called on "
								+ reportDate
								+ ", Duration: "
								+ milliSecondsToTimer(Long.parseLong(duration
										+ "000")));
					else
						holder.Date
								.setText("Called on "
										+ reportDate
										+ ", Duration: "
										+ milliSecondsToTimer(Long
												.parseLong("0")));

				} catch (ParseException e) {
					e.printStackTrace();
					holder.Date.setText("");
				}

			} else {
				// Unknown types clear every field, because a recycled row would otherwise keep the
				// previous record's text and icon.
				holder.Title.setText("");
				holder.Icon.setImageDrawable(null);
				holder.Date.setText("");

			}

		}
		return v;
	}

	/**
	 * Splits the value into whole hours, then the remaining minutes, then the remaining seconds,
	 * and drops leftover milliseconds. Only nonzero parts are listed, each followed by a space.
	 * Example: 3725000 gives "1 hours 2 minutes 5 seconds ", and anything under 1000 gives "0
	 * seconds ".
	 */
	public String milliSecondsToTimer(long milliseconds) {
		String finalTimerString = "";

		int hours = (int) (milliseconds / (1000 * 60 * 60));
		int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
		int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

		if (hours > 0)
			finalTimerString = hours + " hours ";

		if (minutes > 0)
			finalTimerString = finalTimerString + minutes + " minutes ";

		if (seconds > 0)
			finalTimerString = finalTimerString + seconds + " seconds ";

		if (finalTimerString.length() == 0)
			finalTimerString = "0 seconds ";
		// return timer string
		return finalTimerString;
	}

	public String getNetcoins() {
		return Netcoins;
	}

	public void setNetcoins(String netcoins) {
		Netcoins = netcoins;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

}
