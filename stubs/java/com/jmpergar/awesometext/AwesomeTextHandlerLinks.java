/* Stand-in for the app's copy of the AwesomeText library's handler for links (AwesomeTextHandlerLinks): as AwesomeTextHandler, with a typeface handed to the renderers. */
package com.jmpergar.awesometext;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Its renderer and click listener are AwesomeTextHandler's under this class's name (renderers of
 * either kind are taken); the typeface set with setTypefec is the one their getView receives.
 */
public class AwesomeTextHandlerLinks {

	public interface ViewSpanRenderer extends AwesomeTextHandler.ViewSpanRenderer {
	}

	public interface ViewSpanClickListener extends AwesomeTextHandler.ViewSpanClickListener {
	}

	private final AwesomeTextHandler handler = new AwesomeTextHandler();

	public AwesomeTextHandlerLinks addViewSpanRenderer(String regex,
			AwesomeTextHandler.ViewSpanRenderer renderer) {
		handler.addViewSpanRenderer(regex, renderer);
		return this;
	}

	public AwesomeTextHandlerLinks setTypefec(Typeface typeface) {
		handler.typeface = typeface;
		return this;
	}

	public void setView(TextView view) {
		handler.setView(view);
	}
}
