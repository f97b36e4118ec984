/*
 * Lists the signed-in user's businesses in a grid, with a "New business" entry pinned at the top.
 * onCreate binds the views and calls getBusiness, which builds the request from stored preferences
 * and passes it to callAPI. callAPI shows a progress dialog and starts an APIService task; the
 * reply is handled in getAPIResponse. That method dismisses the dialog, parses the result, puts
 * the placeholder first and sets the grid's click handling. Each way out of the screen calls
 * finish() before starting the next activity.
 */
package com.jalmevik.publisher;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.adapter.CustomArrayAdapterPublisherBusinessEcoGridview;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.model.UserBusiness;
import com.jalmevik.socialnetgate.utils.TaskHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PublisherBusinessEcoSystem extends BaseActivity implements IAPIService{

	private GridView gridview;
	private CustomArrayAdapterPublisherBusinessEcoGridview adapter;
	private List<UserBusiness> list;
	private TextView textviewTitle;
	private LinearLayout publisherYou;
	private LinearLayout layoutYourBusiness;
	private LinearLayout LayoutNewTitle;
	
	/**
	 * Request parameters for the business lookup, rebuilt from scratch on every getBusiness call.
	 */
	private ArrayList<NameValuePair> data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publisher_your_business_ecosys);
		start();
		action();
		gridview = (GridView) findViewById(R.id.publisher_gridview);
		// gridview is assigned before the request starts, because the response handler sets the
		// adapter on it.
		getBusiness();
		
		publisherYou = (LinearLayout) findViewById(R.id.layoutYou);
		
		publisherYou.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		layoutYourBusiness = (LinearLayout) findViewById(R.id.layoutYourBusiness);
		
		layoutYourBusiness.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		
		textviewTitle = (TextView) findViewById(R.id.textviewTitle);
		// Tapping the title leaves for AddBusiness, the same as tapping the first grid cell.
		textviewTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//going to add new business
				finish();
				startActivity(new Intent(getApplicationContext(),AddBusiness.class));
			}
		});
		
		View back = findViewById(R.id.back);
		
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	private void getBusiness(){
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey",appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("userID",appDataPref.getPrefs("userID")));
		// The progress dialog shown by callAPI is dismissed at the start of getAPIResponse.
		callAPI("business/userBusiness", data, APIResponseType.GET_BUSINESS);
	}

	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		dismissProgressDialog();
		switch(type){
			case GET_BUSINESS:
				System.out.println(result);
				list = jsonParser.getAllUserBusiness(result);
				
				// The parser may return null; either way list ends up with the placeholder at
				// index 0, so real businesses move down by one: three parsed entries give a list
				// of size 4 with the first real one at position 1.
				if(list != null){
					UserBusiness userb = new UserBusiness();
					userb.setBusinessname("New business");
					list.add(0,userb);
				}else{	
					list = new ArrayList<UserBusiness>();
					UserBusiness userb = new UserBusiness();
					userb.setBusinessname("New business");
					list.add(0,userb);
				}
				adapter = new CustomArrayAdapterPublisherBusinessEcoGridview(this, list);
				gridview.setAdapter(adapter);
				gridview.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						// Position 0 is always the placeholder, which has only a name set, so it
						// opens AddBusiness instead of the setup screen.
						if(position == 0){
							finish();
							startActivity(new Intent(getApplicationContext(),AddBusiness.class));
						}else{
							UserBusiness item = (UserBusiness) adapter.getItem(position);
							finish();
							Intent intent = new Intent(getApplicationContext(),PublisherBusinessSetup.class);
							// The whole selected UserBusiness travels to PublisherBusinessSetup as
							// the "business" extra.
							intent.putExtra("business", item);
							startActivity(intent);
						}
					}
				});
				// A size of 1 means only the placeholder is present, so the parser returned no
				// businesses.
				if(list.size()==1){
					showToast("Your business seems to be empty.");
				}
			default:
				break;
		}
	}

	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data,
			APIResponseType type) {
		showProgressDialog();
		// The activity is passed to APIService both as context and as the IAPIService that handles
		// the reply.
		TaskHelper.execute(new APIService(this, this, data, APiFunction, type));
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key handling is passed straight to BaseActivity.
		return super.onKeyDown(keyCode, event);
	}
}
