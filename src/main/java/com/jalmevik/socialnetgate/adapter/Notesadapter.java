/*
 * Shows a list of notes, one text row each, and opens a half-screen dialog with the full note when
 * a row is tapped. getView flattens line breaks in each note. When the note holds "--", the text
 * before it is drawn as an orange heading above the rest. popup reads the same list entry and
 * shows each "--" as a line break. Removal is reported through the Adapterposition callback given
 * at construction, and the adapter itself never changes the list.
 */
package com.jalmevik.socialnetgate.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalmevik.socialnetgate.Adapterposition;
import com.jalmevik.socialnetgate.Contacts_Notes;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.model.NoteModel;

import java.util.ArrayList;

public class Notesadapter extends BaseAdapter {
	private Contacts_Notes context;
	private ArrayList<NoteModel> data;

	/**
	 * Static, so every instance shares it; each constructor call overwrites it with an inflater
	 * from its own activity.
	 */
	private static LayoutInflater inflater = null;
	int pos;
	boolean flag = true;
	Adapterposition a_position;

	public Notesadapter(Contacts_Notes activity, ArrayList<NoteModel> ary,
			Adapterposition adapterposition) {
		context = activity;
		data = ary;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		a_position = adapterposition;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the index itself, not a NoteModel, so callers that need the note must read it from
	 * the list.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		public TextView text;
		boolean postRead = false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		final ViewHolder holder;
		final NoteModel model;
		if (convertView == null) {
			holder = new ViewHolder();
			vi = inflater.inflate(R.layout.notelistrow, null);

			model = data.get(position);
			holder.text = (TextView) vi.findViewById(R.id.note_textview);

			context.setTypeface(holder.text);
			// The holder is tagged on the TextView here, but the recycle branch reads it from the
			// row view, which works only because the end of getView tags the row as well.
			holder.text.setTag(holder);
		} else {
			model = data.get(position);
			holder = (ViewHolder) vi.getTag();
		}
		String edited_string = model.getnotes();
		// Collapses line breaks to spaces in this order, so "Title\n\nBody" becomes "Title Body"
		// and "a \nb" becomes "a b", keeping the row on one line.
		String con_title = edited_string.replace("\n ", " ");
		con_title = con_title.replace("\n\n", " ");
		con_title = con_title.replace("  ", " ");
		con_title = con_title.replace("\n\n\n", " ");
		con_title = con_title.replace(" \n", " ");
		String html_string = con_title;
		System.out.println("html string 15>---->"
				+ html_string.replace("  ", " "));

		try {

			// the part before "--" is shown as a coloured heading
			if (html_string.contains("--")) {

				String[] parts = html_string.split("\\--", -1);
				System.out.println("string 1--->" + parts[0]);
				if (parts[0].length() > 0 && parts[1].length() == 0) {
					System.out.println("empty");
					holder.text.setText(html_string);
				} else {

					System.out.println("string 2--->" + parts[1]);

					Spanned text = Html.fromHtml("<font color=\"#f89c2b\">"
							+ parts[0] + "</font>" + "<br>" + parts[1]);
					holder.text.setText(text);

				}
			}

			else {
				holder.text.setText(html_string);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The listener is replaced on every bind so a recycled row opens the note now at its
		// position, not the one it first showed.
		holder.text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pos = position;
				popup(position);
			}
		});
		vi.setTag(holder);
		return vi;
	}

	/**
	 * Builds a new dialog on each call, sized to the full screen width and half the screen height
	 * less 100 pixels, so a 1080 x 1920 display gives a 1080 x 860 dialog.
	 */
	public void popup(final int position) {

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		final NoteModel model1;

		final Dialog dialog = new Dialog(context);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.custom_dialog);

		dialog.getWindow().setLayout(width, height / 2 - 100);

		TextView text = (TextView) dialog.findViewById(R.id.notestext);
		model1 = data.get(position);
		context.setTypeface(text);

		text.setText(model1.getnotes().replace("--", "\n"));

		Button dialogButton = (Button) dialog.findViewById(R.id.custom_done);
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				System.out.println("selected position in adapter-->" + position
						+ "note id-->" + model1.getid());
				dialog.dismiss();
			}
		});

		Button dialogcancel = (Button) dialog.findViewById(R.id.custom_cancel);
		// if button is clicked, remove the note and close the custom dialog
		dialogcancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				System.out.println("selected position in adapter-->" + position
						+ "note id-->" + model1.getid());
				// Removal is left to the callback with the list position; this adapter neither
				// changes its data nor refreshes itself here.
				a_position.position_to_remove(position);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
