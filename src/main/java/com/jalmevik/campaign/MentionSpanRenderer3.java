package com.jalmevik.campaign;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.i.ISpanClicker;
import com.jmpergar.awesometext.AwesomeTextHandler;

/**
 * Same decoding as MentionSpanRenderer2, but the text is white at 16 dp.
 */
public class MentionSpanRenderer3 implements AwesomeTextHandler.ViewSpanRenderer, AwesomeTextHandler.ViewSpanClickListener
{
	  private final static int textColorResource = android.R.color.white;
	  private static final int backgroundResource = R.drawable.common_mentions_background;
	  private static final int textSizeInDips = 16;
	  private ISpanClicker iSpanClicker;
	  
	  public MentionSpanRenderer3(ISpanClicker iSpanClicker)
	  {
		  this.iSpanClicker = iSpanClicker;
	  }
	  
	  @Override
	  public View getView(String text, Context context, Typeface typeface) {
		    // decode the placeholders used for e-mail, phone and space characters
		    String name = text;
		    if(name.contains("d1o1t"))
		    {
		    	name = name.replace("_", "@").replace("d1o1t", ".");
		    }
		    if(name.contains("p1l1u1s"))
		    {
		    	name = name.replace("p1l1u1s", "+").replace("_", "-");
		    }
		    if(name.contains("spacebreak"))
		    {
		    	name = name.replace("spacebreak", " ");
		    }
		    
		    TextView view = new TextView(context);
		    if (typeface != null) {
		      view.setTypeface(typeface, Typeface.BOLD);
		    }
		    
		   // Drops the first two characters. Shorter input throws StringIndexOutOfBoundsException.
		   String html = name.substring(2);
		    // The name is inserted as is, so Html.fromHtml parses any '<' or '&' in it as markup.
		    html = "<b><u>" + html + "</u></b>";
		    view.setText(Html.fromHtml(html));
		    
		    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, dipsToPixels(context, textSizeInDips));
		    int color = context.getResources().getColor(textColorResource);
		    view.setTextColor(color);
		    return view;
		  }
     
	  @Override
	public void onClick(String text, Context context)
	{
		  // The first two characters are kept here, unlike in getView, so the clicker receives the
		  // whole decoded text.
		  String name = text;
		  if(name.contains("d1o1t"))
		    {
		    	name = name.replace("_", "@").replace("d1o1t", ".");
		    }
		    if(name.contains("p1l1u1s"))
		    {
		    	name = name.replace("p1l1u1s", "+").replace("_", "-");
		    }
		    if(name.contains("spacebreak"))
		    {
		    	name = name.replace("spacebreak", " ");
		    }
		    
		  if(iSpanClicker != null)
		  {
			  iSpanClicker.onclick(name);
		  }
	}
	  
	  public int dipsToPixels(Context ctx, float dips) 
	  {
		    final float scale = ctx.getResources().getDisplayMetrics().density;
		    // Example: 16 dp at density 2 gives 32.0 + 0.5, which truncates to 32 pixels.
		    return (int) (dips * scale + 0.5f);
	  }
}
