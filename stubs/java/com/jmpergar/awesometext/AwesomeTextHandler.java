/* Stand-in for the AwesomeText library's AwesomeTextHandler: draws each match of a registered pattern in a TextView's text as the view its renderer gives, and reports taps on it. */
package com.jmpergar.awesometext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * setView renders the text once: each match is drawn by its renderer's view into a bitmap that
 * replaces the matched characters (an ImageSpan). When the renderer is also a
 * ViewSpanClickListener, a tap on the match calls it with the matched text; a plain TextView
 * gets LinkMovementMethod for that (an EditText keeps its own movement method, for editing).
 */
public class AwesomeTextHandler {

	public interface ViewSpanRenderer {
		View getView(String text, Context context, Typeface typeface);
	}

	public interface ViewSpanClickListener {
		void onClick(String text, Context context);
	}

	private final Map<String, ViewSpanRenderer> renderers = new LinkedHashMap<String, ViewSpanRenderer>();
	/** Handed to the renderers; AwesomeTextHandlerLinks sets it. */
	Typeface typeface;

	public AwesomeTextHandler addViewSpanRenderer(String regex, ViewSpanRenderer renderer) {
		renderers.put(regex, renderer);
		return this;
	}

	public void setView(TextView view) {
		CharSequence text = view.getText();
		Spannable spannable;
		if (text instanceof Spannable) {
			spannable = (Spannable) text;
		} else {
			spannable = new SpannableString(text);
		}
		// spans left by an earlier handler on the same text are replaced, not stacked
		for (RenderedSpan span : spannable.getSpans(0, spannable.length(), RenderedSpan.class)) {
			spannable.removeSpan(span);
		}
		for (TapSpan span : spannable.getSpans(0, spannable.length(), TapSpan.class)) {
			spannable.removeSpan(span);
		}
		Context context = view.getContext();
		boolean clickable = false;
		for (Map.Entry<String, ViewSpanRenderer> entry : renderers.entrySet()) {
			ViewSpanRenderer renderer = entry.getValue();
			Matcher matcher = Pattern.compile(entry.getKey()).matcher(spannable.toString());
			while (matcher.find()) {
				String match = matcher.group();
				View spanView = renderer.getView(match, context, typeface);
				spannable.setSpan(new RenderedSpan(context, drawView(spanView)), matcher.start(),
						matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (renderer instanceof ViewSpanClickListener) {
					spannable.setSpan(new TapSpan((ViewSpanClickListener) renderer, match),
							matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					clickable = true;
				}
			}
		}
		if (spannable != text) {
			view.setText(spannable, TextView.BufferType.SPANNABLE);
		}
		if (clickable && !(view instanceof EditText)) {
			view.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	private static Bitmap drawView(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int width = Math.max(1, view.getMeasuredWidth());
		int height = Math.max(1, view.getMeasuredHeight());
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static class RenderedSpan extends ImageSpan {

		RenderedSpan(Context context, Bitmap bitmap) {
			super(boundDrawable(context, bitmap));
		}

		private static BitmapDrawable boundDrawable(Context context, Bitmap bitmap) {
			BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
			drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			return drawable;
		}
	}

	private static class TapSpan extends ClickableSpan {

		private final ViewSpanClickListener listener;
		private final String text;

		TapSpan(ViewSpanClickListener listener, String text) {
			this.listener = listener;
			this.text = text;
		}

		@Override
		public void onClick(View widget) {
			listener.onClick(text, widget.getContext());
		}
	}
}
