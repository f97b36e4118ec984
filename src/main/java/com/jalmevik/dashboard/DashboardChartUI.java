/*
 * Shows one analytics chart screen. It picks a report kind from the launching intent, works out a
 * date range, and asks the server for per-day counts for that range. Each count is rendered as a
 * Google Charts column chart inside a WebView, next to day-by-day rows and totals. In the combined
 * TOTAL mode it sends one request per service in a fixed chain (Facebook, Twitter, Board, then
 * Google for a business). It collects each reply in chartDatalist in that order, then merges them
 * into one grouped chart. A calendar button lets the user pick a week, and that rebuilds the range
 * and repeats the same load path.
 */
package com.jalmevik.dashboard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.FileAPIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.model.Analytic_FB_chart;
import com.jalmevik.socialnetgate.model.Analytic_FB_chart.Week;
import com.jalmevik.socialnetgate.model.BoardVisits;
import com.jalmevik.socialnetgate.popup.SNGPopUp;
import com.jalmevik.socialnetgate.utils.TaskHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DashboardChartUI extends BaseActivity implements IAPIService{

	private BoardVisits boardvisits;

	private String WEEK = "1";

	/**
	 * Relative API endpoint chosen by loadURL for the current type; when it is empty, loadALL and
	 * loaddata send no request.
	 */
	private String url;
	
	/**
	 * Report kind being loaded, one of the constants below, or -1 when the intent extra could not
	 * be read. In combined mode it steps through FACEBOOK, TWITTER, BOARD and GOOGLE while
	 * requests run, and ends back at TOTAL.
	 */
	private int type;
	/**
	 * Values expected in the intent's "type" extra; TOTAL means the combined chart built from
	 * several per-service responses.
	 */
	private static final int TOTAL = 0;
	private static final int POST = 1;
	private static final int BOARD = 2;
	private static final int BOARD_VISIT=3;
	private static final int FACEBOOK = 4;
	private static final int TWITTER = 5;
	private static final int GOOGLE = 6;

	private ImageView imageview_google1;
	private LinearLayout layout_social_icons;

	private TextView textview_count;
	private TextView textview_count2;

	private TextView textview_title;

	private TextView textview_date;

	private TextView textview_week_count2;

	private TextView textview_week_count;

	private LinearLayout layout_total;

	private LinearLayout layout_week;

	private String from_date;

	private String to_date;

	private WebView webView_chart;

	private String content;

	/**
	 * Per-day counts and day names; responses are only appended to these lists, never cleared in
	 * this class.
	 */
	private ArrayList<Integer> counts = new ArrayList<Integer>();
	private ArrayList<String> days = new ArrayList<String>();
	
	private ArrayList<Integer> count1 = new ArrayList<Integer>();
	private ArrayList<String> day1 = new ArrayList<String>();
	
	private ArrayList<Integer> count2 = new ArrayList<Integer>();
	private ArrayList<String> day2 = new ArrayList<String>();
	/**
	 * Seven-entry palette for single-series bars, indexed by colorID, which wraps back to 0 after
	 * index 6.
	 */
	private ArrayList<String> Colors = new ArrayList<String>();
	
	private ArrayList<String> day3 = new ArrayList<String>();
	private ArrayList<Integer> count3 = new ArrayList<Integer>();
	
	/**
	 * Filled with seven zeros in onCreate before loadUI inserts per-day totals at the front by
	 * index.
	 */
	private ArrayList<Integer> totalcounts = new ArrayList<Integer>();
	private ArrayList<String> totaldays = new ArrayList<String>();
	private String content_total;
	
	/**
	 * Combined-mode responses in request order: 0 Facebook, 1 Twitter, 2 Board, 3 Google (business
	 * only); loadUI reads them by these positions.
	 */
	private ArrayList<Analytic_FB_chart> chartDatalist = new ArrayList<Analytic_FB_chart>();
	protected int from_Day;

	protected int from_Month;

	protected int from_Year;

	protected int to_Day;

	protected int to_Month;

	protected int to_Year;
	
	/**
	 * Series label for the single chart's data column; loadURL overwrites it per type.
	 */
	private String column_name = "People";
	private int currentDay;
	private int currentMonth;
	private int currentYear;
	/**
	 * Set in onCreate to yesterday as yyyy-MM-dd; a range ending on this day also gets the "this
	 * week" rows.
	 */
	private String today  = "";
	private String businessID;
	private ArrayList<Analytic_FB_chart.Week> list_thisweek = new ArrayList<Analytic_FB_chart.Week>();
	private int current_Day;
	private int current_Month;
	private int current_Year;
	private String dialog_title;
	private Calendar calender;
	private Analytic_FB_chart chartData;
	private SNGPopUp popup;
	private String name;
	private AlertDialog datePickerDialog;
	protected int selectedmonth;
	protected int selectedday;
	protected int selectedYear;
	/**
	 * After onCreate this holds yesterday, not now; it is the picker's maximum date and the bound
	 * for clamping a picked week.
	 */
	private Date current_date;
	private String yAxisName = "people";
	/**
	 * True while the combined chart is loading, so loadURL keeps the "Total Engagement" title
	 * instead of the per-service one.
	 */
	boolean TOTAL_ALL = false;
	/**
	 * Header row and color option for the combined chart; loadUI sets both with either three or
	 * four series, depending on business mode.
	 */
	private String chartHeader="";
	private String timezone;
	private String chartcolors;
	/**
	 * Comma-joined JavaScript array rows spliced into the chart HTML; it is rebuilt from empty on
	 * each response.
	 */
	private String chartContent;
	private String chart_title;
	private boolean isTitlechanged;
	private boolean isFromselected;
	private boolean isTodaySelected;
	/**
	 * Set only when a picked week gives a range whose start and end differ.
	 */
	public boolean isDatepicked = false;
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_chart);
		
		start();
		action();
		
		// Converts the screen size from pixels into density-independent units for the chart HTML,
		// e.g. 1080 px at density 3.0 gives width 360.
		float scale = this.getResources().getDisplayMetrics().density;
Display display = this.getWindowManager().getDefaultDisplay();
Point size = new Point();
display.getSize(size);
width = (int) (size.x/ scale);
height = (int) (size.y/ scale);
System.out.println("scale "+scale);
		popup = new SNGPopUp(this);
		
		// Uses the device time zone ID for the server's timeZone parameter, with a fixed fallback
		// ID when none is reported.
		calender = Calendar.getInstance();
		TimeZone tz = calender.getTimeZone();
		timezone= tz.getID();
		if(timezone==null || timezone.length()==0) {
			timezone = "Asia/Calcutta";
		}
		Colors.add("#8ACC34");
		Colors.add("#00ADF9");
		Colors.add("#F987C3");
		Colors.add("#00D2ED");
		Colors.add("#F97F00");
		Colors.add("#AB89E7");
		Colors.add("#008CC9");
		
		// Seven placeholder zeros, one per day of a default week.
		totalcounts.add(0);
		totalcounts.add(0);
		totalcounts.add(0);
		totalcounts.add(0);
		totalcounts.add(0);
		totalcounts.add(0);
		totalcounts.add(0);
		
		// Footer buttons: back closes the screen, and the next icon is reused as a calendar that
		// opens the week picker.
		ImageView back = (ImageView) footerLayout.findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView next = (ImageView) footerLayout.findViewById(R.id.next);
		next.setImageResource(R.drawable.dboard_calendar1);
		next.setVisibility(View.VISIBLE);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});
		
		layout_week = (LinearLayout) findViewById(R.id.layout_week);
		layout_total = (LinearLayout) findViewById(R.id.layout_total);
		textview_week_count = (TextView) findViewById(R.id.textview_week_count);
		textview_week_count2 = (TextView) findViewById(R.id.textview_week_count2);
		textview_count2 = (TextView) findViewById(R.id.textview_count2);

		layout_social_icons = (LinearLayout) findViewById(R.id.layout_social_icons);
		imageview_google1 = (ImageView) findViewById(R.id.imageview_google1);
		textview_title =  (TextView) findViewById(R.id.textview_title);
		textview_date =  (TextView) findViewById(R.id.textview_date);
		textview_count =  (TextView) findViewById(R.id.textview_count);
	
		// Each extra is read inside its own try. For example, when the intent has no extras
		// bundle, getExtras() returns null, the call throws, and type becomes -1, which matches no
		// constant.
		try {
			businessID = getIntent().getStringExtra("businessID");
		} catch (Exception e) {
			e.printStackTrace();
			businessID = "";
		}
		try {
			type = getIntent().getExtras().getInt("type");
		}
		catch (Exception e) {
			e.printStackTrace();
			type = -1;
		}
		try {
			getIntent().getStringExtra("title");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		try {
			name = getIntent().getStringExtra("name");
		} catch (Exception e) {
			e.printStackTrace();
			name="";
		}
		// Sets the explanatory text for the chosen kind and hides the social icon row; both TOTAL
		// branches hide the Google icon as well.
		if(type==TOTAL) {
			layout_social_icons.setVisibility(View.GONE);
			if(businessID!=null && businessID.length()>0) {
				textview_title.setText("Total Engagement shows the analytics of Facebook, Twitter, Board and Google plus reach for all your posts");
				imageview_google1.setVisibility(View.GONE);
			}
			else {
				textview_title.setText("Total Engagement shows the analytics of Facebook, Twitter and Board reach for all your posts");
				imageview_google1.setVisibility(View.GONE);
			}
		}
		else if(type==POST) {
			layout_social_icons.setVisibility(View.GONE);
			textview_title.setText("Number of published posts through SNG");
		}
		else if(type==FACEBOOK) {
			layout_social_icons.setVisibility(View.GONE);
			textview_title.setText("Facebook engagement shows the analytics of likes, comments and shares for all your posts");
		} else if(type==TWITTER) {
			layout_social_icons.setVisibility(View.GONE);
			textview_title.setText("Twitter Engagement shows the analytics of Favorites, Retweets and Replies for all your tweets");
		} else if(type==BOARD) {
			layout_social_icons.setVisibility(View.GONE);
			textview_title.setText("Board comments shows the analytics of the comments recieved for your posts");
		} else if(type==BOARD_VISIT) {
			layout_social_icons.setVisibility(View.GONE);
			textview_title.setText("Board Visit shows the total number of users visited your board");
		} else if(type==GOOGLE) {
			layout_social_icons.setVisibility(View.GONE);
			textview_title.setText("Google engagement reach shows the analytics of +1s, comments and shares for all your posts");
		}
		
		// This first yyyy-MM-dd value is replaced below once the range is moved to end yesterday.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		current_date = new Date();
		today = to_date = format.format(current_date);
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(current_date);
		// The range ends one day before now, so the default window does not include the current
		// day.
		cal.add(Calendar.DAY_OF_MONTH, -1);
		
		
		// current_date is changed in place to yesterday, so later picker limits and clamps use
		// yesterday.
		current_date.setTime(cal.getTimeInMillis());
		current_Day = cal.get(Calendar.DAY_OF_MONTH); // Day
		current_Month = cal.get(Calendar.MONTH) +1; // Month
		current_Year =  cal.get(Calendar.YEAR); // Year
		
		to_Day = cal.get(Calendar.DAY_OF_MONTH); // Day
		to_Month = cal.get(Calendar.MONTH)+1; // Month
		to_Year =  cal.get(Calendar.YEAR); // Year
		// Hand-built yyyy-MM-dd with zero padding, e.g. month 3 and day 7 give "-03-07".
		today = to_date = to_Year+"-"+((to_Month>9)? to_Month :("0" + to_Month))+"-"+ ((to_Day>9)? to_Day:("0" + to_Day));
		
		// Six more days back gives a seven-day inclusive range: if yesterday is day N, from_date
		// is day N-6.
		cal.add(Calendar.DAY_OF_MONTH, -6);
		
		from_Day = cal.get(Calendar.DAY_OF_MONTH); // Day
		from_Month = cal.get(Calendar.MONTH)+1; // Month
		from_Year =  cal.get(Calendar.YEAR); // Year
		Date dateBefore7Days = cal .getTime();
		from_date = format.format(dateBefore7Days);
		
		// JavaScript must be on for the Google Charts script in the generated page.
		webView_chart = (WebView) findViewById(R.id.webView_chart);
		webView_chart.getSettings().setJavaScriptEnabled(true);
		webView_chart.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// Combined mode starts the request chain at Facebook. TOTAL_ALL must be set before loadURL
		// so the title reads "Total Engagement". The progress dialog stays up until the chain ends
		// or fails.
		if(type==TOTAL) {
			chartDatalist = new ArrayList<Analytic_FB_chart>();
			TOTAL_ALL = true;
			type = FACEBOOK;
			loadURL(FACEBOOK);
			showProgressLoggingIn("Loading..");
			loadALL();
		}
		else {
			TOTAL_ALL = false;
			loadURL(type);
			loaddata();
		}
	}


	/**
	 * Opens a calendar in a dialog starting at the current from date. On OK, it turns the picked
	 * day into its Sunday-to-Saturday week, clamps that week to yesterday, and reloads the same
	 * way as onCreate.
	 */
	protected void showDatePicker() {
        DatePicker datePicker = new DatePicker(this);

		// Calendar months are 0-based, so from_Month is lowered by one for the picker, and the +1
		// is applied again when reading back.
		selectedYear = from_Year;
		selectedmonth = from_Month-1;
		selectedday = from_Day;
		datePicker.init(from_Year, (from_Month-1), from_Day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int month, int day) {
				selectedmonth = month;
				selectedYear = year;
				selectedday = day;
			}
		});
		// Days after yesterday cannot be picked.
		datePicker.setMaxDate(current_date.getTime());
		datePicker.setCalendarViewShown(true);
		datePicker.setSpinnersShown(false);
	
		datePickerDialog = new AlertDialog.Builder(this)
				.setPositiveButton("ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						
						// DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday. Subtracting dayofWeek-1
						// days lands on Sunday: a Wednesday (4) moves back 3 days.
						Calendar cal = Calendar.getInstance();
						// Set the bigining of the week
						cal.set(selectedYear,selectedmonth,selectedday);
						int dayofWeek = cal.get(Calendar.DAY_OF_WEEK);
						
						cal.add(Calendar.DAY_OF_MONTH,(dayofWeek-1)*-1);//week bigining
						
						int temp_day = cal.get(Calendar.DAY_OF_MONTH); // Day
						int temp_month = cal.get(Calendar.MONTH)+1; // Month
						int temp_year =  cal.get(Calendar.YEAR); // Year
						// If the week's Sunday is not after yesterday it becomes the start;
						// otherwise the start is the day before the picked day.
						if (current_date.getTime() >= cal.getTime().getTime()) {
							from_Day = temp_day;
							from_Month = temp_month;
							from_Year = temp_year;
							from_date = from_Year + "-"	+ ((from_Month > 9) ? from_Month : ("0" + from_Month)) + "-"
									+ ((from_Day > 9) ? from_Day : ("0" + from_Day));
						}
						else {
							cal.set(selectedYear, selectedmonth, selectedday);
							cal.add(Calendar.DAY_OF_MONTH, -1);
							

							from_Day = cal.get(Calendar.DAY_OF_MONTH); // Day
							from_Month = cal.get(Calendar.MONTH)+1; // Month
							from_Year =  cal.get(Calendar.YEAR); // Year
							from_date = from_Year + "-"	+ ((from_Month > 9) ? from_Month : ("0" + from_Month)) + "-"
									+ ((from_Day > 9) ? from_Day : ("0" + from_Day));
						}
						
						
						// Set the end of the week
						cal.set(selectedYear,selectedmonth,selectedday);
						cal.add(Calendar.DAY_OF_MONTH,(dayofWeek-7)*-1);//week end
						
						temp_day = cal.get(Calendar.DAY_OF_MONTH); // Day
						temp_month = cal.get(Calendar.MONTH)+1; // Month
						temp_year =  cal.get(Calendar.YEAR); // Year
						// A week end past yesterday is clamped to yesterday's stored day, month
						// and year.
						if (current_date.getTime() >= cal.getTime().getTime()) {
							to_Day = temp_day;
							to_Month = temp_month;
							to_Year = temp_year;
							
						}
						else {
							to_Day = current_Day;
							to_Month = current_Month;
							to_Year = current_Year;
						}
						to_date = to_Year + "-"	+ ((to_Month > 9) ? to_Month : ("0" + to_Month)) + "-"
								+ ((to_Day > 9) ? to_Day : ("0" + to_Day));
							
						
						// A one-day range is widened instead. For example, if the picked Sunday is
						// also yesterday, start and end match, so from becomes six days before the
						// picked day and the range again covers seven days.
						if (from_date != null && to_date != null && !from_date.equalsIgnoreCase(to_date)) {
							isDatepicked = true;
						}
						else {
							cal.set(selectedYear,selectedmonth,selectedday);
							cal.add(Calendar.DAY_OF_MONTH, -6);
							from_Day = cal.get(Calendar.DAY_OF_MONTH); // Day
							from_Month = cal.get(Calendar.MONTH)+1; // Month
							from_Year =  cal.get(Calendar.YEAR); // Year
							from_date = from_Year + "-"	+ ((from_Month > 9) ? from_Month : ("0" + from_Month)) + "-"
									+ ((from_Day > 9) ? from_Day : ("0" + from_Day));
						}
						// Type is 0 (TOTAL) here after a finished or failed combined load, so the
						// whole combined chain is run again for the new range.
						if (type == 0) {
							chartDatalist = new ArrayList<Analytic_FB_chart>();
							TOTAL_ALL = true;
						
							showProgressLoggingIn("Loading..");
							type = FACEBOOK;
							loadURL(FACEBOOK);
							loadALL();
						} else {
							TOTAL_ALL = false;
							loadURL(type);
							loaddata();
						}
					}
				
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						 Log.d("Picker", "Cancelled!");
					}
				}).setView(datePicker).show();
	
	}


	/**
	 * Sends one combined-mode request for the current url and range. The GET_CHART_ALL response
	 * type makes getAPIResponse append the result and move on to the next service.
	 */
	private void loadALL() {
		data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
		data.add(new BasicNameValuePair("fromDate", from_date));
		data.add(new BasicNameValuePair("toDate", to_date));
		data.add(new BasicNameValuePair("timeZone", timezone));
		
		// A business ID, when present, replaces the stored user ID as the account key.
		if(businessID!=null && businessID.length()>0) {
			data.add(new BasicNameValuePair("businessID",businessID));
		}
		else {
			data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
		}
		
		if (url != null && url.length() > 0)
			callAPI(url, data, APIResponseType.GET_CHART_ALL);
		
	}


	/**
	 * Sets this.type and picks the endpoint, activity title, series label, axis name and dialog
	 * text for a kind. The endpoint differs between business and profile accounts. Unknown kinds
	 * leave every field unchanged.
	 */
	private void loadURL(int type) {
		this.type = type;
		switch (type) {
		// TOTAL has no endpoint of its own; its data comes from the per-service calls in loadALL.
		case TOTAL:
			if(businessID!=null && businessID.length()>0) {
				url = "";
			}
			else {
				url = "";
			}
			if(TOTAL_ALL) {
				textViewTitleActivity.setText("Total Engagement");
			}
			break;
		case POST:
			if(businessID!=null && businessID.length()>0) {
				url = "analytics/NumberofPostingsRangebusiness";
			}
			else {
				url = "analytics/NumberofPostingsRange";
			}
			if(TOTAL_ALL) {
				textViewTitleActivity.setText("Total Engagement");
			}
			else {
				textViewTitleActivity.setText("Published posts");
			}
			column_name = "Board Post";
			yAxisName = "Published";
			dialog_title = "Number of published posts via SNG App";
			break;
		case BOARD:
			if(businessID!=null && businessID.length()>0) {
				url = "analytics/BoardCommentRangebusiness";
			}
			else {
				url = "analytics/BoardCommentRange";
			}
			if(TOTAL_ALL) {
				textViewTitleActivity.setText("Total Engagement");
			}
			else {
				textViewTitleActivity.setText(name + "'s Board Comments");
			}
			column_name = "Comments";
			yAxisName = "Engagement";
			dialog_title = "Reached user(comments)";
			break;
			
		case BOARD_VISIT:
			if(businessID!=null && businessID.length()>0) {
				url = "analytics/Board_statistics_business";
			}
			else {
				url = "analytics/Board_statistics_profile";
			}
			if(TOTAL_ALL) {
				textViewTitleActivity.setText("Total Engagement");
			}
			else {
				textViewTitleActivity.setText(name + "'s Board Visits");
			}
			column_name = "Board Visits";
			yAxisName = "Visits";
			dialog_title = "Reached users(Followers + Favorites)";
			break;
			
		case FACEBOOK:
			if(businessID!=null && businessID.length()>0) {
				url = "analytics/FBReachBusinessRange";
			}
			else {
				url = "analytics/FBReachProfileRange";
			}
			if(TOTAL_ALL) {
				textViewTitleActivity.setText("Total Engagement");
			}
			else {
				textViewTitleActivity.setText("Facebook Engagement");
			}
			column_name = "Engagement";
			yAxisName = "Engagement";
			dialog_title = "Reached users( Like + Comment + Share)";
			break;
			
		case TWITTER:
			if(businessID!=null && businessID.length()>0) {
				url = "analytics/TwReachBusinessRange";
			}
			else {
				url = "analytics/TwReachProfileRange";
			}
			if(TOTAL_ALL) {
				textViewTitleActivity.setText("Total Engagement");
			}
			else {
				textViewTitleActivity.setText("Twitter Engagement");
			}
			column_name = "Engagement";
			yAxisName = "Engagement";
			dialog_title = "Reached users(Followers + Favorites)";
			break;
			
		// Google data is only requested for a business; otherwise url stays empty and no request
		// is sent.
		case GOOGLE:
			if(businessID!=null && businessID.length()>0) {
				url = "analytics/GooglePlusPage";
			}
			else {
				url = "";
			}
			if(TOTAL_ALL) {
				textViewTitleActivity.setText("Total Engagement");
			}
			else {
				textViewTitleActivity.setText("Google Engagement");
			}
			column_name = "Engagement";
			yAxisName = "Engagement";
			dialog_title = "Reached users(+1's + Comments + Shares)";
			break;

		default:
			break;
		}
	}


	/**
	 * Loads a single-service chart. A range whose start equals its end is rejected with a message,
	 * and no request is made.
	 */
	private void loaddata() {

		if(to_date.equalsIgnoreCase(from_date)) {
			showStringMessage("Invalid date.");
			
		}
		else {
			showProgressDialog();
			data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
			data.add(new BasicNameValuePair("fromDate", from_date));
			data.add(new BasicNameValuePair("toDate", to_date));
			data.add(new BasicNameValuePair("timeZone", timezone));
			
			if(businessID!=null && businessID.length()>0) {
				data.add(new BasicNameValuePair("businessID",businessID));
			}
			else {
				data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
			}
			if (url != null && url.length() > 0)
				callAPI(url, data, APIResponseType.GET_CHART_DETAILS);
		}
	}


	/**
	 * Builds the single-series chart page into content. It uses chartContent rows, column_name,
	 * yAxisName and chart_title, so those must be set first. Each row carries its own bar color
	 * through the style role.
	 */
	public void loadchart() {
	    System.out.println("width "+width);
	    System.out.println("width/3 "+(width/3));
	    System.out.println("height "+height);
	    System.out.println("height/5 "+(height/5));
	        content = "<html>" + 
	                "  <head>" + 
	                "    <script type=\"text/javascript\" src=\"jsapi.js\"></script>" + 
	                "    <script type=\"text/javascript\">" + 
	                "      google.load(\"visualization\", \"1\", {packages:[\"corechart\"]});" + 
	                "      google.setOnLoadCallback(drawChart);" + 
	                "      function drawChart() {" + 
	                "        var data = google.visualization.arrayToDataTable([" + 
	                "          ['Week' " + 
	                "\t       ,'"+column_name+"'\t\t ,{ role: 'style' }],"+chartContent+
	                "        ]);" + 
	                "        var options = {"+
	                "\t\t     width: "+(width)+", " +
	                "         title: '',"+
	                "\t\t\t vAxis: { "+
	                "         viewWindowMode: \"explicit\", viewWindow:{ min: 0 },"+
	                "\t\t\t title: '"+yAxisName+"',"+
	                "\t\t\t titleTextStyle: {italic: false} "+
	                "\t\t },"+
	                "\t\t\t legend: { position: 'none'}," +
	                "\t\t     bar: {groupWidth:\"70%\"}, " +
	                "         hAxis: {title: '"+chart_title+"', titleTextStyle: {color: '#757575',italic: false}}," +
	                "\t\t     seriesType: \"bars\" " +
	                "         };" + 

	                "        var chart = new google.visualization.ColumnChart(document.getElementById('chart_div'));" + 
	                "        chart.draw(data, options);" + 
	                "      }" + 
	                "    </script>" + 
	                "  </head>" + 
	                "  <body>" + 
	                "    <div id=\"chart_div\" style=\"width: "+(width)+"px; height: "+((height)/(2.3))+"px;\"></div>" + 
	                "  </body>" + 
	                "</html>";
	}
	
	/**
	 * Runs the request on a background task and hands over this activity as the IAPIService, so
	 * the reply returns to getAPIResponse; file uploads use FileAPIService instead.
	 */
	@Override
	public void callAPI(String APiFunction, List<NameValuePair> data,
			APIResponseType type) {
		if (type == APIResponseType.FILE_UPLOAD)
			TaskHelper.execute(new FileAPIService(this, this, data,
					APiFunction, type));
		else
			TaskHelper.execute(new APIService(this, this, data, APiFunction,
					type));
	}

	/**
	 * Handles both load paths. GET_CHART_DETAILS fills the single chart, tables and totals.
	 * GET_CHART_ALL collects one service per call and either requests the next service or builds
	 * the combined view.
	 */
	@Override
	public void getAPIResponse(APIResponseType type, String result) {
		dismissProgressDialog();
		dismissProgressDialog();
		System.out.println(result + "");
		switch (type) {
		case GET_CHART_DETAILS:
		{
			// Replies containing an error code, or that do not parse, are shown as a message. The
			// early return also skips the super call at the end.
			if(result.contains("errorCode")) {
				showStringMessage(result);
				return;
			}
			chartData = jsonParser.getAnalyticsChartvalues(result);
			if(chartData==null) {
				showStringMessage(result);
				return;
			}
			List<Analytic_FB_chart.Week> weeks = chartData.getWeek();
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String fromstring = "";
			chartData.setFromDate(null);
			Date fromdate1;
			String fromstringchart="";
			try {
				// Dates are parsed as yyyy-MM-dd and reformatted twice: a readable form for the
				// header label and dd-MM-yyyy for the chart's horizontal axis title.
				fromdate1 = format.parse(chartData.getFromDate()!=null ? chartData.getFromDate() : from_date);
				fromstring = new SimpleDateFormat("EEE,MMM dd").format(fromdate1);
				fromstringchart = new SimpleDateFormat("dd-MM-yyyy").format(fromdate1);
			} catch (ParseException e) {
				e.printStackTrace();
				fromdate1 = null;
			}
			String tostring = "";
			String tostringchart="";
			try {
				fromdate1 = format.parse(chartData.getToDate()!=null ? chartData.getToDate() : to_date);
				tostring = new SimpleDateFormat("EEE,MMM dd yyyy").format(fromdate1);
				tostringchart = new SimpleDateFormat("dd-MM-yyyy").format(fromdate1);
			} catch (ParseException e) {
				e.printStackTrace();
				fromdate1 = null;
			}
			chart_title = "From "+fromstringchart + " To " +tostringchart;
			textview_date.setText(fromstring + " - " + tostring);
			
			// The headline total comes from a type-specific getter on the parsed data, chosen by
			// business or profile account. BOARD_VISIT has no getter here, so its total is summed
			// in the loop below.
			switch (this.type) {
			case POST:
				if(businessID!=null && businessID.length()>0) {
					textview_count.setText(chartData.getNumberOfPostingsRangeBusiness() +" Post(s)");
				}
				else {
					textview_count.setText(chartData.getNumberOfPostingsRange() +" Post(s)");
				}
				textview_count2.setText("Post(s)");
				break;
			
			case BOARD:
				if(businessID!=null && businessID.length()>0) {
					textview_count.setText(chartData.getBoardCommentRangeBusiness() +" Comment(s)");
				}
				else {
					textview_count.setText(chartData.getBoardCommentRange() +" Comment(s)");
				}
				textview_count2.setText("Engagement");
				break;
				
			case FACEBOOK:
				if(businessID!=null &&businessID.length()>0) {
					textview_count.setText(chartData.getFbbusinessreachCount() +" Engagement");
				}
				else {
					textview_count.setText(chartData.getFbreachCount() +" Engagement");
				}
				textview_count2.setText("Engagement");
				break;
				
			case TWITTER:
				if(businessID!=null &&businessID.length()>0) {
					textview_count.setText(chartData.getTwBusinessreachrangeCount() +" Engagement");
				}
				else {
					textview_count.setText(chartData.getTwreachrangeCount() +" Engagement");
				}
				textview_count2.setText("Engagement");
				break;
			case GOOGLE:
				if(businessID!=null && businessID.length()>0) {
					textview_count.setText(chartData.getGooglePlusReachCount() +" Engagement");
				}
				else {
					textview_count.setText("Engagement");
				}
				textview_count2.setText("Engagement");
				break;
			case BOARD_VISIT:
				break;
			default:
				break;
			}
			
			// Old rows are removed so that reloading a range does not stack tables.
			layout_total.removeAllViews();
			
			int index = 0;
			chartContent = "";
			int colorID = 0;
			int total = 0;
			// One chart row and one table row per day, in server order.
			for (Week week : weeks) {
				if(colorID>6) {
					colorID = 0;
				}
		        DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
		        String dateString = "";
				try {
		        	fromdate1 = format1.parse(week.getDate());
		        	dateString = new SimpleDateFormat("dd MMM").format(fromdate1);
		        	fromstring = new SimpleDateFormat("dd MMM yyyy").format(fromdate1);
		        } catch (ParseException e) {
		        	e.printStackTrace();
		        	fromstring = "";
		           dateString = "";
		        }
				// Each row has the form ['Day,dd MMM',count,'color']. The day name is escaped for
				// a single-quoted JavaScript string, and a comma is added before every row but the
				// first.
				if(chartContent.length()==0) {
					chartContent = "['" + jsStringContent(week.getDay()) + ","+dateString+"'" + ","
							+ week.getCount() + ",'"
									+ 	Colors.get(colorID) + "']";
				}
				else {
					chartContent += ",['" + jsStringContent(week.getDay()) + ","+dateString+"'" + ","
							+ week.getCount() + ",'"
									+ Colors.get(colorID) + "']";
				}
				total += week.getCount();
				counts.add(week.getCount());
				days.add(week.getDay());
				
				addview_total(layout_total, week, index, index, false,fromstring);
				
				index++;
				colorID++;
			}
			// Board visits show the sum of the daily counts, e.g. daily counts 2, 0 and 5 give "7
			// Visit(s)".
			if(this.type == BOARD_VISIT) {
				textview_count.setText(total+" Visit(s) ");
				textview_count2.setText(" Visit(s) ");
			}
			// content must be rebuilt before loading, because loadchart reads the chartContent
			// just assembled.
			loadchart();
			webView_chart.loadDataWithBaseURL("file:///android_asset/", content,"text/html", "utf-8", null);
			
			// Only when the range ends at yesterday is a "this week" table built, walking backward
			// from the last day.
			if(today.equalsIgnoreCase(chartData.getToDate()!=null ? chartData.getToDate() : to_date)) {
				
				list_thisweek = new ArrayList<Week>();
				int size = weeks.size();
				layout_week.removeAllViews();
				Week week;
				int count_total = 0;
				// Stops at a Sunday other than the first day visited, and that Sunday is not
				// added. For example, a range ending Wednesday adds Wednesday, Tuesday and Monday,
				// newest first.
				for(int i = 0; i<size; i++) {
					week = weeks.get(size-1 - i);
					if(week.getDay().equalsIgnoreCase("sun")&&i!=0){
						break;
					}
					
					list_thisweek.add(week);
					count_total += week.getCount();
					counts.add(week.getCount());
					days.add(week.getDay());
					addview_total(layout_week, week, i, i, true, "");
					index++;
				}
					// The week total's label follows the current type, with "People" for any other
					// kind.
					if(this.type == POST) {
					textview_week_count.setText(count_total+" Post(s)");
					textview_week_count2.setText("Post(s)");
					}
					else if(this.type == BOARD) {
						textview_week_count.setText(count_total+" Comment(s)");
						textview_week_count2.setText("Engagement");
					}
					else if(this.type == FACEBOOK || this.type == TWITTER || this.type == GOOGLE) {
						textview_week_count.setText(count_total+" Engagement");
						textview_week_count2.setText("Engagement");
					}
					else if(this.type==BOARD_VISIT) {
						textview_week_count.setText(count_total+" Visit(s)");
						textview_week_count2.setText("Visit(s)");
					}
					else {
						textview_week_count.setText(count_total+" People");
						textview_week_count2.setText("People");
					}
					
				
			}
			
		}
			break;
		// Combined chain: each reply is appended to chartDatalist, then the next service is
		// requested. After Board (profile) or Google (business), type returns to TOTAL and loadUI
		// draws the merged chart.
		case GET_CHART_ALL:
			Analytic_FB_chart chartDatas = jsonParser.getAnalyticsChartvalues(result);
			// On failure, type is reset to TOTAL so a later date pick restarts the whole chain
			// rather than continuing a partial one.
			if(chartDatas == null || result.contains("errorCode")) {
				this.type = TOTAL;
				try {
					dismissLogginIn();
				} catch (Exception e) {
					e.printStackTrace();
				}
				showStringMessage(result);
				break;
			}
			chartDatalist.add(chartDatas);
			// this.type still holds the service whose reply just arrived, because loadURL set it
			// before the request.
			if(this.type  == FACEBOOK) {
				loadURL(TWITTER);
				loadALL();
			}
			else if(this.type == TWITTER) {
				loadURL(BOARD);
				loadALL();
			}
			else if(this.type == BOARD) {
				if(businessID!=null && businessID.length()>0) {
				loadURL(GOOGLE);
				loadALL();
				}
				else {
				yAxisName = "Engagement";
				this.type = TOTAL;
				loadUI();
				try {
					dismissLogginIn();
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
			}
			else {
				yAxisName = "Engagement";
				this.type = TOTAL;
				loadUI();
				try {
					dismissLogginIn();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}
		// Passes every fully handled reply on to the base activity.
		super.getAPIResponse(type, result);
	}
	
	/**
	 * Merges the per-service responses in chartDatalist into one grouped chart, a per-day total
	 * table and, when the range ends yesterday, a this-week table. It expects three entries, or
	 * four for a business, in the order they were requested.
	 */
	private void loadUI() {
		Date fromdate1;
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String fromstring = "";
		chartDatalist.get(0).setFromDate(null);
		String fromstringchart = "";
		try {
			fromdate1 = format.parse(chartDatalist.get(0).getFromDate()!=null ? chartDatalist.get(0).getFromDate() : from_date);
			fromstring = new SimpleDateFormat("EEE,MMM dd").format(fromdate1);
			
			// The chart axis title always comes from from_date and to_date, whatever the header
			// label used.
			fromdate1 = format.parse(from_date);
			fromstringchart = new SimpleDateFormat("dd-MM-yyyy").format(fromdate1);
			
			
		} catch (ParseException e) {
			e.printStackTrace();
			fromdate1 = null;
		}
		String tostring = "";
		String tostringchart = "";
		chartDatalist.get(0).setToDate(null);
		try {
			fromdate1 = format.parse(chartDatalist.get(0).getToDate()!=null ? chartDatalist.get(0).getToDate() : to_date);
			tostring = new SimpleDateFormat("EEE,MMM dd yyyy").format(fromdate1);
			
			fromdate1 = format.parse(to_date);
			tostringchart = new SimpleDateFormat("dd-MM-yyyy").format(fromdate1);
			
		} catch (ParseException e) {
			e.printStackTrace();
			fromdate1 = null;
		}
		chart_title = "From "+fromstringchart +" To " +tostringchart;
		textview_date.setText(fromstring + " - " + tostring);
		
		boolean isbusiness = false;
		int total;
		// A business gets a fourth Google series, with its header column and color. The headline
		// total sums each service's range count, e.g. 10 + 4 + 1 gives "15 Engagement".
		if(businessID!=null && businessID.length()>0) {
			isbusiness = true;
			chartHeader = "['Day','Facebook','Twitter','Board','Google Plus'],";
			chartcolors = "colors: ['#536da6','#5ed6ff', '#004C6C','#EF592D'],";
			 total = chartDatalist.get(0).getFbbusinessreachCount()+chartDatalist.get(1).getTwBusinessreachrangeCount()+chartDatalist.get(2).getBoardCommentRangeBusiness()+chartDatalist.get(3).getGooglePlusReachCount();
		}
		else {
			isbusiness = false;
			chartHeader = "['Day','Facebook','Twitter','Board'],";
			chartcolors = "colors: ['#536da6','#5ed6ff', '#004C6C'],";
			 total = chartDatalist.get(0).getFbreachCount()+chartDatalist.get(1).getTwreachrangeCount()+chartDatalist.get(2).getBoardCommentRange();
		}
		textview_count.setText(total + " Engagement");
		textview_count2.setText("Engagement");
		int index = 0;
		int colorID = 0;
		Week newweek;
		
		chartContent = "";
		layout_total.removeAllViews();
		// The this-week table and its label are reset only when the range ends yesterday, matching
		// the loop further down.
		if (today.equalsIgnoreCase(to_date)) {
			layout_week.removeAllViews();
			list_thisweek = new ArrayList<Week>();
			textview_week_count.setText(total + " Engagement");
			textview_week_count2.setText("Engagement");
		}
		Week week_br;
		Week week_tw;
		Week week;
		Week week_gp = null;
		// Days follow the Facebook list, and each other service's day is fetched at the same
		// index. Every other list must therefore have at least as many days as the Facebook list,
		// or get(index) throws.
		for (Week week2 : chartDatalist.get(0).getWeek()) {
			
			if(colorID>6) {
				colorID = 0;
			}
	        DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
	        String dateString = "";
			try {
	        	fromdate1 = format1.parse(week2.getDate());
	        	dateString = new SimpleDateFormat("dd MMM").format(fromdate1);
	        	fromstring = new SimpleDateFormat("dd MMM yyyy").format(fromdate1);
	        } catch (ParseException e) {
	        	e.printStackTrace();
	        	fromstring = "";
	           dateString = "";
	        }
			
			counts.add(week2.getCount());
			days.add(week2.getDay());
			// Per-day totals are built up in totalcounts at position index by adding each
			// service's count in turn.
			totalcounts.add(index,week2.getCount());
			
			week_tw = chartDatalist.get(1).getWeek().get(index);
			count1.add(week_tw.getCount());
			day1.add(week_tw.getDay());
			totalcounts.add(index,(Integer)(totalcounts.get(index)+ week_tw.getCount()));
			
			week_br = chartDatalist.get(2).getWeek().get(index);
			count2.add(week_br.getCount());
			day2.add(week_br.getDay());
			totalcounts.add(index,(Integer)(totalcounts.get(index)+ week_br.getCount()));
			// Names from every service for this day are merged into one list, each tagged with its
			// service, and stored on a new Week in list_thisweek.
			List<String> name = new ArrayList<String>();
			List<String> name1 = chartDatalist.get(0).getWeek().get(index).getName();
			List<String> name2 = chartDatalist.get(1).getWeek().get(index).getName();
			List<String> name3 = chartDatalist.get(2).getWeek().get(index).getName();

			if(name1!=null && name1.size()>0) {
				for (int i = 0; i < name1.size(); i++) {
					name.add(name1.get(i)+" (Facebook)");
				}
			}
			if(name2!=null && name2.size()>0) {
				for (int i = 0; i < name2.size(); i++) {
					name.add(name2.get(i)+" (Twitter)");
				}
			}
			if(name3!=null && name3.size()>0) {
				for (int i = 0; i < name3.size(); i++) {
					name.add(name3.get(i)+" (Board)");
				}
			}
			if(isbusiness) {
				List<String> name4 = chartDatalist.get(3).getWeek().get(index).getName();
				 if(name4!=null && name4.size()>0) {
				for (int i = 0; i < name4.size(); i++) {
					name.add(name4.get(i)+"(Google+)");
				}
			}
			}
			newweek = chartDatalist.get(0).getNewWeek();
			newweek.setName(name);
			
			list_thisweek.add(newweek);
			
			if(isbusiness) {
				week_gp = chartDatalist.get(3).getWeek().get(index);
				count3.add(week_gp.getCount());
				day3.add(week_gp.getDay());
				totalcounts.add(index,(Integer)(totalcounts.get(index)+ week_gp.getCount()));
			}
			
			// The table row shows the day's combined count from totalcounts.
			addview_total_total(layout_total, week2.getDay(),totalcounts.get(index),week2.getDate(), index, index, false,fromstring);
			
			// Grouped row form: ['Day,dd MMM',fb,tw,board] plus a Google count for a business,
			// with no per-row color because chartcolors sets the series colors.
			if(chartContent.length()==0) {
				chartContent = "['" + jsStringContent(week2.getDay()) + ","+dateString+"'" + ","
						+ week2.getCount() + "," + week_tw.getCount()+","+week_br.getCount()+ (isbusiness ? "," + week_gp.getCount() : "")
										+ "]";
			}
			else {
				chartContent += ",['" + jsStringContent(week2.getDay()) + ","+dateString+"'" + ","
						+ week2.getCount() + "," + week_tw.getCount()+","+week_br.getCount() + (isbusiness ? "," + week_gp.getCount() : "")
																+ "]";
			}
			
			index++;
			colorID++;
		}
		// Same backward walk as the single chart. It stops at a Sunday other than the last day,
		// and the totals come from totalcounts at the matching position.
		if (today.equalsIgnoreCase(to_date)) {
			index = 0;
			int week_total = 0;
			int size = chartDatalist.get(0).getWeek().size();
				for (int i = 0; i < size; i++) {
					week = chartDatalist.get(0).getWeek().get(size - 1 - i);
					if (week.getDay().equalsIgnoreCase("sun") && i != 0) {
						break;
					}
					addview_total_total(layout_week, week.getDay(),totalcounts.get((size-1)- i),week.getDate(), (size-1)-i,i, true, "");
					week_total += totalcounts.get((size-1)- i);
					index++;
				}
			textview_week_count.setText(week_total + " Engagement");
		}
		// content_total must be rebuilt after chartContent, chartHeader and chartcolors are set
		// above.
		loadchart_total();
		webView_chart.loadDataWithBaseURL(
				"file:///android_asset/", content_total,
				"text/html", "utf-8", null);
	}


	/**
	 * Inflates one table row for a day and adds it to parentView. With dayOnly the row shows only
	 * the day name; otherwise it shows the day plus the formatted date.
	 */
	private void addview_total(LinearLayout parentView, Week week,
			int index,int index2, boolean dayOnly,String table2date) {
		LayoutInflater mInflater = (LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.dashboard_week_layout, null);
		// Even index2 values, zero included, get the shaded background and odd values white, which
		// alternates the row colors.
		LinearLayout parent_layout = (LinearLayout) view.findViewById(R.id.parent_layout);
		// alternate row backgrounds
		if((index2)==0||(index2)%2==0)
		{
			parent_layout.setBackgroundColor(Color.parseColor("#f9f9f9"));
		}
		else
		{
			parent_layout.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		TextView textview_title = (TextView) view
				.findViewById(R.id.textview_title);
		TextView textview_score = (TextView) view
				.findViewById(R.id.textview_score);
		ImageView imageview_arrow = (ImageView) view
				.findViewById(R.id.imageview_arrow);
		if (dayOnly) 
			textview_title.setText(week.getDay());
		else
			textview_title.setText(week.getDay()+", "+table2date);
		
		// In every case the score shows the count and the arrow stays hidden.
		if(type == POST || type == BOARD_VISIT) {
			textview_score.setText(week.getCount() + " ");
			imageview_arrow.setVisibility(View.INVISIBLE);
		}
		else {
			textview_score.setText(week.getCount() + " ");
			imageview_arrow.setVisibility(View.INVISIBLE);
			
		}
		
		parentView.addView(view);
	}
	/**
	 * Shows the names stored on a day in the popup list.
	 */
	protected void showListofContacts(Week week2) {
		popup.showListofcontacts(week2.getName());
	}


	/**
	 * Same row layout as addview_total, but it takes a day name and count directly, so combined
	 * totals can be shown.
	 */
	private void addview_total_total(LinearLayout parentView, String day,int count,
			String date,int index,int index2, boolean dayOnly,String table2date) {
		LayoutInflater mInflater = (LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.dashboard_week_layout, null);
		LinearLayout parent_layout = (LinearLayout) view.findViewById(R.id.parent_layout);
		// alternate row backgrounds
		if((index2)==0||(index2)%2==0)
		{
			parent_layout.setBackgroundColor(Color.parseColor("#f9f9f9"));
		}
		else
		{
			parent_layout.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		TextView textview_title = (TextView) view
				.findViewById(R.id.textview_title);
		TextView textview_score = (TextView) view
				.findViewById(R.id.textview_score);
		ImageView imageview_arrow = (ImageView) view
				.findViewById(R.id.imageview_arrow);
		if (dayOnly)
			textview_title.setText(day);
		else
			textview_title.setText(day+","+ table2date);
		
		if(type == POST) {
			imageview_arrow.setVisibility(View.INVISIBLE);
			textview_score.setText(count + " ");
		}
		else {
			textview_score.setText(count + " ");
			imageview_arrow.setVisibility(View.INVISIBLE);
			
		}
		
		parentView.addView(view);
	}
	/**
	 * Builds the grouped chart page into content_total, using the header row and colors from
	 * loadUI and a legend on the right.
	 */
	public void loadchart_total() {
		
		content_total = "<html>" + 
				"  <head>" + 
				"    <script type=\"text/javascript\" src=\"jsapi.js\"></script>" + 
				"    <script type=\"text/javascript\">" + 
				"      google.load(\"visualization\", \"1\", {packages:[\"corechart\"]});" + 
				"      google.setOnLoadCallback(drawChart);" + 
				"      function drawChart() {" + 
				"        var data = google.visualization.arrayToDataTable(["+ chartHeader+
								 chartContent+
				"        ]);" + 
				"        var options = {"+ chartcolors +
				"\t\t     width: "+(width)+", " +
				"         title: '',"+
				"\t\t\t vAxis: {"+
				"\t\t\t title: '"+yAxisName+"', "+
				"         viewWindowMode: \"explicit\", viewWindow:{ min: 0 },"+
				"\t\t\t titleTextStyle: {italic: false} "+
				"\t\t },"+
				"\t\t\t legend: { position: 'right'}," +
				"\t\t     bar: {groupWidth:\"70%\"}, " +
				"         hAxis: {title: '"+chart_title+"', titleTextStyle: {color: '#757575',italic: false}}," +
				"\t\t     seriesType: \"bars\" " +
				"         };" + 

				"        var chart = new google.visualization.ColumnChart(document.getElementById('chart_div'));" + 
				"        chart.draw(data, options);" + 
				"      }" + 
				"    </script>" + 
				"  </head>" + 
				"  <body>" + 
				"    <div id=\"chart_div\" style=\"width: "+((width))+"px; height: "+((height)/(2.3))+"px;\"></div>" + 
				"  </body>" + 
				"</html>";
	}
	
    private static String jsStringContent(String value) {
    	String text = String.valueOf(value);
    	StringBuilder sb = new StringBuilder(text.length());
    	for (int i = 0; i < text.length(); i++) {
    		char c = text.charAt(i);
    		if ((c < 128 && Character.isLetterOrDigit(c)) || c == ' ') {
    			sb.append(c);
    		} else {
    			sb.append(String.format("\\u%04x", (int) c));
    		}
    	}
    	return sb.toString();
    }

    /**
     * Skips the dialog once the activity is finishing, to avoid showing it on a closing window.
     */
    private void showProgressLoggingIn(String msg) {
    	if (!isFinishing()) {
    		progressDialog = new ProgressDialog(this);
    		progressDialog.setMessage(msg);
    		progressDialog.show();
    	}
    }

    /**
     * Closes only a dialog that exists and is showing.
     */
    private void dismissLogginIn() throws Exception{
    	if (!isFinishing()) {
    		if (progressDialog != null && progressDialog.isShowing())
    			progressDialog.dismiss();
    	}
    }
}
