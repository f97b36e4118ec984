package com.jalmevik.campaign;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.i.ISpanClicker;
import com.jmpergar.awesometext.AwesomeTextHandler;

/**
 * Draws a mention as bold white text on the mentions background. Clicks forward the span text
 * unchanged.
 */
public class MentionSpanRenderer implements AwesomeTextHandler.ViewSpanRenderer, AwesomeTextHandler.ViewSpanClickListener
{
	  private final static int textColorResource = android.R.color.white;
	  private static final int backgroundResource = R.drawable.common_mentions_background;
	  private static final int textSizeInDips = 14;
	  private ISpanClicker iSpanClicker;
	  
	  public MentionSpanRenderer(ISpanClicker iSpanClicker)
	  {
		  this.iSpanClicker = iSpanClicker;
	  }
	  
	  @Override
	  public View getView(String text, Context context, Typeface typeface) {
		    TextView view = new TextView(context);
		    
		    String label = text;
		    // "spacebreak" in span text stands for a space.
		    if(text.contains("spacebreak"))
		    {
		    	label = text.replace("spacebreak", " ");
		    }
		    // Drops the first six characters. A label shorter than six characters throws
		    // StringIndexOutOfBoundsException.
		    view.setText(label.substring(6));
		    if (typeface != null) {
		      view.setTypeface(typeface, Typeface.BOLD);
		    }
		    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, dipsToPixels(context, textSizeInDips));
		    view.setBackgroundResource(backgroundResource);
		    int color = context.getResources().getColor(textColorResource);
		    view.setTextColor(color);
		    return view;
		  }
     
	  @Override
	public void onClick(String text, Context context)
	{   
		  if(iSpanClicker != null)
		  {
			  iSpanClicker.onclick(text);
		  }
	}
	  
	  public int dipsToPixels(Context ctx, float dips) 
	  {
		    final float scale = ctx.getResources().getDisplayMetrics().density;
		    // Rounds to the nearest pixel: 14 dp at density 1.5 gives 21.0 + 0.5, which truncates
		    // to 21.
		    return (int) (dips * scale + 0.5f);
	  }
}
