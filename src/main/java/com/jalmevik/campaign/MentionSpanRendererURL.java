package com.jalmevik.campaign;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.i.ISpanClicker;

/**
 * Draws a matched URL as it is, underlined in orange, for AwesomeTextHandlerLinks. Only the text
 * differs from MentionSpanRenderer, which strips a prefix: the click still forwards the span text
 * unchanged, so the clicker gets the whole URL.
 */
public class MentionSpanRendererURL extends MentionSpanRenderer
{
	  private final static int textColorResource = R.color.sng_orange;
	  private static final int textSizeInDips = 14;

	  public MentionSpanRendererURL(ISpanClicker iSpanClicker)
	  {
		  super(iSpanClicker);
	  }

	  @Override
	  public View getView(String text, Context context, Typeface typeface) {
		    TextView view = new TextView(context);
		    view.setText(text);
		    if (typeface != null) {
		      view.setTypeface(typeface);
		    }
		    view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, dipsToPixels(context, textSizeInDips));
		    int color = context.getResources().getColor(textColorResource);
		    view.setTextColor(color);
		    return view;
		  }
}
