/*
 * Bridge whose annotated methods a WebView page can call from script; each call is forwarded to
 * the hosting activity. Each constructor fills only one host field. The three invoke methods need
 * the PublisherBusinessSetup constructor, and navigatetobrowser needs the HelpScreen one.
 */
package com.jalmevik.socialnetgate;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.jalmevik.helpscreen.HelpScreen;
import com.jalmevik.publisher.PublisherBusinessSetup;

public class JavscriptHandler {

	/**
	 * Used only for toasts, so showToast works with either constructor.
	 */
	Context mContext;
	private PublisherBusinessSetup publisherBusinessSetup;
	private HelpScreen helpscreen;

	public JavscriptHandler(PublisherBusinessSetup activity) {
		mContext = activity;

		this.publisherBusinessSetup = activity;
	}

	public JavscriptHandler(HelpScreen activity) {
		mContext = activity;

		this.helpscreen = activity;
	}

	public void passUserID(int user_id) {

	}

	@JavascriptInterface
	public void showToast(String toast) {
		Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
	}

	@JavascriptInterface

	public void invokeGoogleClient(String action) {
		System.out.println("invokeGoogleClient" + action);
		publisherBusinessSetup.doSomeActionGplus(action);
	}

	@JavascriptInterface

	public void invokeFlickrClient() {

		publisherBusinessSetup.doSomeActionFlicker();
	}

	@JavascriptInterface

	public void invokeYouTubeClient() {

		publisherBusinessSetup.doSomeActionYoutube();
	}

	@JavascriptInterface

	public void navigatetobrowser(String url) {
		helpscreen.doSomeActionGplus(url);
	}

}
