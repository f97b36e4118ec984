/*
 * Lists Netcoins packages as rows with a checkbox, allowing only one package to be selected at a
 * time. Checking a row unchecks the previously checked button held in bv, highlights the row, and
 * records the package's price and coin count. Callers read those values through getAmount and
 * getNetcoins. Unchecking restores the row background and clears amount back to null.
 */
package com.jalmevik.socialnetgate.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.model.Netcoins;

import java.util.List;

public class CustomListNetcoinsAdapter extends ArrayAdapter<Netcoins> {

	private Context context;
	private LayoutInflater mInflater;
	private List<Netcoins> netcoins;
	/**
	 * The checkbox that is currently checked across all rows, or null; this shared field is how
	 * single selection is kept.
	 */
	CompoundButton bv;
	private int selected_item = -1;
	protected View oldView;

	private Typeface typefaceFuturaLT;
	/**
	 * amount holds the selected price, or null when nothing is checked; Netcoins keeps the coin
	 * count of the last package checked.
	 */
	private String Netcoins,amount = null;

	public CustomListNetcoinsAdapter(Context context, List<Netcoins> objects) {
		super(context, R.layout.netcoins_pkg_list, objects);
		this.context = context;
		this.netcoins = objects;
		initfonts();

		mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

	}

	private void initfonts() {
		typefaceFuturaLT = Typeface.createFromAsset(context.getAssets(),
				"Ubuntu-L.ttf");

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		View result = convertView;
		if (convertView == null) {
			result = LayoutInflater.from(context).inflate(
					R.layout.netcoins_pkg_list, null);

			holder = new ViewHolder();
			holder.checkbox = (CheckBox) result
					.findViewById(R.id.checkBoxSelection);
			holder.textViewNetcoinsType = (TextView) result
					.findViewById(R.id.textViewPackageName);
			holder.textViewEachNetcoins = (TextView) result
					.findViewById(R.id.textViewPackagePrice);

			holder.textViewNetcoinsType.setTypeface(typefaceFuturaLT);
			holder.textViewEachNetcoins.setTypeface(typefaceFuturaLT);
			// Keeps the row root so the checkbox listener can change that row's background.
			holder.myconvertView = result;

			result.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (netcoins != null && netcoins.size() > 0) {
			ViewHolder myholder = (ViewHolder) result.getTag();

			Netcoins thisNetcoins = netcoins.get(position);
			myholder.textViewNetcoinsType.setText(thisNetcoins.getNetcoins()
					+ " Netcoins ");
			// The unit price is shown only when "each" is longer than one character. For example,
			// price "9.99" with each "0.99" gives "$9.99 ( $0.99 each )"; otherwise the text is
			// just "$9.99".
			if (thisNetcoins.getEach().length() > 1) {
				myholder.textViewEachNetcoins.setText("$"
						+ thisNetcoins.getPrice() + " ( $"
						+ thisNetcoins.getEach() + " each )");

			} else {
				myholder.textViewEachNetcoins.setText("$"
						+ thisNetcoins.getPrice());
			}

			myholder.textViewNetcoinsType.setTypeface(typefaceFuturaLT,
					Typeface.BOLD);
			myholder.textViewEachNetcoins.setTypeface(typefaceFuturaLT,
					Typeface.BOLD);
			// The tag lets the listener read the package of the row's current binding rather than
			// one captured at inflation.
			myholder.checkbox.setTag(thisNetcoins);

			final View sample = myholder.myconvertView;
			myholder.checkbox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								// Unchecking the previous button fires its own listener with
								// false, which sets bv to null, restores its background and clears
								// amount. Only after that are bv and amount set to the new
								// package, so amount ends up holding the new price.
								if (bv != null)
									bv.setChecked(false);
								bv = buttonView;
								sample.setBackgroundResource(R.drawable.corners5);
								Netcoins netcoins = (Netcoins) buttonView
										.getTag();
								setAmount(netcoins.getPrice());
								setNetcoins(netcoins.getNetcoins());
							} else {
								bv = null;
								sample.setBackgroundResource(R.drawable.corners2);
								amount = null;
							}
						}
					});
		}

		return result;
	}

	public String getNetcoins() {
		return Netcoins;
	}

	public void setNetcoins(String Netcoins) {
		this.Netcoins = Netcoins;
	}

	/**
	 * Returns null when no package is checked.
	 */
	public String getAmount() {
		return amount;
	}

	public void setAmount(String price) {
		this.amount = price;
	}

	class ViewHolder {
		public CheckBox checkbox;
		public TextView textViewNetcoinsType;
		public TextView textViewEachNetcoins;
		public View myconvertView;

	}

}
