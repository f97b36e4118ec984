/*
 * Turns JSON response bodies from the app's server into model objects, strings, booleans and
 * lists, with one public method per response shape. Most methods build an org.json JSONObject from
 * the raw text and walk a fixed key path such as response then result. They then either read one
 * value or hand each array element to Gson, or to a model constructor that takes a JSONObject.
 * Failures are caught and printed, so callers get null, an empty string, false or -1 rather than
 * an exception, and most list readers return null both on failure and for an empty array. Methods
 * that take a model list append parsed items to it for paging. Only getCountries and
 * getcountrycode share parser state, through the status field.
 */
package com.jalmevik.socialnetgate.json;

import android.content.Context;

import com.jalmevik.engage.model.Email_chat_model;
import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.model.AnalyticReach;
import com.jalmevik.socialnetgate.model.Analytic_FB_chart;
import com.jalmevik.socialnetgate.model.Blog;
import com.jalmevik.socialnetgate.model.BoardVisits;
import com.jalmevik.socialnetgate.model.Business;
import com.jalmevik.socialnetgate.model.BusinessContact;
import com.jalmevik.socialnetgate.model.Campaign_model;
import com.jalmevik.socialnetgate.model.Campaign_sms_model;
import com.jalmevik.socialnetgate.model.Campaign_status;
import com.jalmevik.socialnetgate.model.CardContact;
import com.jalmevik.socialnetgate.model.Country;
import com.jalmevik.socialnetgate.model.EmailEngage;
import com.jalmevik.socialnetgate.model.EngageText;
import com.jalmevik.socialnetgate.model.EngageTextDetails;
import com.jalmevik.socialnetgate.model.EngageVoice;
import com.jalmevik.socialnetgate.model.EngageVoiceDetails;
import com.jalmevik.socialnetgate.model.FBPage;
import com.jalmevik.socialnetgate.model.FBPageDetails;
import com.jalmevik.socialnetgate.model.Feed;
import com.jalmevik.socialnetgate.model.FeedCounts;
import com.jalmevik.socialnetgate.model.GooglePage;
import com.jalmevik.socialnetgate.model.HelpContent;
import com.jalmevik.socialnetgate.model.HelpTerms_Privacy;
import com.jalmevik.socialnetgate.model.HistoryObj;
import com.jalmevik.socialnetgate.model.Message;
import com.jalmevik.socialnetgate.model.Netcoin;
import com.jalmevik.socialnetgate.model.Netcoins;
import com.jalmevik.socialnetgate.model.OrderedCardsClass;
import com.jalmevik.socialnetgate.model.PhotoURLs;
import com.jalmevik.socialnetgate.model.Posturl;
import com.jalmevik.socialnetgate.model.Previous_campaing_email;
import com.jalmevik.socialnetgate.model.PublisherHistoryBusinessItems;
import com.jalmevik.socialnetgate.model.PublisherHistoryDeatil;
import com.jalmevik.socialnetgate.model.PublisherHistoryItem;
import com.jalmevik.socialnetgate.model.SNGUser;
import com.jalmevik.socialnetgate.model.SavedCardsClass;
import com.jalmevik.socialnetgate.model.Tag;
import com.jalmevik.socialnetgate.model.Theme;
import com.jalmevik.socialnetgate.model.UnreadedCount;
import com.jalmevik.socialnetgate.model.User;
import com.jalmevik.socialnetgate.model.UserBusiness;
import com.jalmevik.socialnetgate.model.UserContact;
import com.jalmevik.socialnetgate.model.Userdetail_tag;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	private Context context;
	/**
	 * Read and set only by getCountries and getcountrycode; every other method declares a local
	 * status that hides this field. Nothing shown ever sets it back to false. So once either
	 * method has parsed one entry, later empty arrays give an empty list instead of null for the
	 * rest of this parser's life.
	 */
	private boolean status;

	public JSONParser(Context context) {
		this.context = context;
	}

	/**
	 * Reads the top-level userID key. Returns null when the text is not a JSON object or the key
	 * is missing; for example {"userID":"42"} gives "42".
	 */
	public String getUserID(String JSON) {
		String userId = null;
		try {
			JSONObject object = new JSONObject(JSON);
			userId = object.getString("userID");
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return userId;
	}

	/**
	 * Takes the first element of userDetails as the user, lets Gson fill an SNGUser from it, and
	 * copies every declared field into the activity's appDataPref under the field's own name. Null
	 * fields are written as "", so each key gets a write on every call. validate() runs only after
	 * all fields are stored, so it sees the new values. The method returns null if userDetails is
	 * missing or empty.
	 */
	public SNGUser getUser(BaseActivity b, String JSON) {

		Gson gson;
		try {
			// getJSONObject(0) throws JSONException on an empty array. That goes to the outer
			// catch, so the method returns null without writing any preference or calling
			// validate().
			JSONObject object = new JSONObject(JSON)
					.getJSONArray("userDetails").getJSONObject(0);

			gson = new Gson();

			SNGUser user = gson.fromJson(object.toString(), SNGUser.class);

			// store every field of the user in the preferences
			for (Field f : user.getClass().getDeclaredFields()) {
				// setAccessible lets private model fields be read. getDeclaredFields lists only
				// fields declared in SNGUser itself, not inherited ones, so inherited values never
				// reach the preferences.
				f.setAccessible(true);
				String name = f.getName();
				try {
					Object value = (Object) f.get(user);

					if (value != null) {
						System.out.printf("Field name: %s, Field value: %s%n",
								name, value);
						// Values are stored as their toString() text, so a numeric field holding 5
						// is stored as "5".
						b.appDataPref.setPrefs(name.toString(),
								value.toString());
					} else {
						b.appDataPref.setPrefs(name.toString(), "");
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

			}

			b.validate();
			return user;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns access_token from the first entry of data only; later entries are ignored. An empty
	 * or missing data array gives null.
	 */
	public String getFacebookPageToken(String JSON) {
		String accesstoken = null;
		try {
			JSONArray object = new JSONObject(JSON)
					.getJSONArray("data");
			JSONObject obj = object.getJSONObject(0);
			accesstoken = obj.getString("access_token");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return accesstoken;
	}

	/**
	 * Gson fills FBPageDetails from response.result, and then getLocation builds the nested
	 * location separately. If result has no location object, the JSONException is caught after
	 * Gson has already filled pageDetails. In that case the details come back with no location
	 * set. Null is returned only when response or result is missing.
	 */
	public FBPageDetails getFbPageDeatils(String JSON) {
		FBPageDetails pageDetails = null;
		try {
			JSONObject respObj = new JSONObject(JSON)
					.getJSONObject("response");
			JSONObject obj = respObj.getJSONObject("result");
			Gson gson = new Gson();

			pageDetails = gson.fromJson(obj.toString(), FBPageDetails.class);

			// Prints each declared field and its value to standard output; nothing on the object
			// changes.
			for (Field f : pageDetails.getClass().getDeclaredFields()) {
				f.setAccessible(true);
				String name = f.getName();
				try {
					Object value = (Object) f.get(pageDetails);
					System.out
							.printf("Field name: %s, Field value: %s%n", name,
									value);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}

			}

			JSONObject objloc = obj.getJSONObject("location");
			getLocation(pageDetails, objloc);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return pageDetails;
	}

	/**
	 * Location is an inner class, so it is created through the pageDetails instance and reads
	 * objloc in its own constructor. The result is then stored on the page with setLocation.
	 */
	private void getLocation(FBPageDetails pagedeatils, JSONObject objloc) {
		FBPageDetails.Location loc = pagedeatils.new Location(objloc);
		if (loc != null) {
			System.out.println(loc);
		}

		pagedeatils.setLocation(loc);

	}

	/**
	 * Builds one FBPage per element of response.pages and logs each field. The local status
	 * becomes true on the first added page, so an empty pages array returns null exactly like a
	 * parse failure, and callers cannot tell the two apart.
	 */
	public ArrayList<FBPage> getFacebookPagesList(String JSON) {
		ArrayList<FBPage> pagesDetails = new ArrayList<FBPage>();
		try {
			JSONArray pagesJSON = new JSONObject(JSON)
					.getJSONObject("response").getJSONArray(
							"pages");
			boolean status = false;
			for (int i = 0; i < pagesJSON.length(); i++) {

				JSONObject obj = pagesJSON.getJSONObject(i);
				Gson gson = new Gson();

				FBPage pageobj = gson.fromJson(obj.toString(), FBPage.class);

				for (Field f : pageobj.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();
					try {
						Object value = (Object) f.get(pageobj);
						System.out.printf("Field name: %s, Field value: %s%n",
								name, value);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

				}
				pagesDetails.add(pageobj);
				status = true;
			}
			if (status) {
				return pagesDetails;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same pattern over response.businesses: one Gson-built Business per element, and null for an
	 * empty array or a missing key.
	 */
	public List<Business> getBusinesss(String JSON) {
		List<Business> pagesDetails = new ArrayList<Business>();
		try {
			JSONArray pagesJSON = new JSONObject(JSON)
					.getJSONObject("response").getJSONArray(
							"businesses");
			boolean status = false;
			for (int i = 0; i < pagesJSON.length(); i++) {

				JSONObject obj = pagesJSON.getJSONObject(i);
				Gson gson = new Gson();
				Business pageobj = gson.fromJson(obj.toString(),
						Business.class);
				for (Field f : pageobj.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();
					try {
						Object value = (Object) f.get(pageobj);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
				pagesDetails.add(pageobj);
				status = true;
			}
			if (status) {
				return pagesDetails;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the top-level businessID key as a String, or null when it is absent.
	 */
	public String getBusinessID(String JSON) {
		String busniessID = null;
		try {
			JSONObject object = new JSONObject(JSON);
			busniessID = object.getString("businessID");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return busniessID;
	}

	
	/**
	 * Reads the top-level audioID key, or null when it is absent.
	 */
	public String getAudioID(String JSON) {
		String audioID = null;
		try {
			JSONObject object = new JSONObject(JSON);
			audioID = object.getString("audioID");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return audioID;
	}

	
	/**
	 * Reads the top-level cardID key, or null when it is absent.
	 */
	public String getCardID(String JSON) {
		String cardID = null;
		try {
			JSONObject object = new JSONObject(JSON);
			cardID = object.getString("cardID");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cardID;
	}

	/**
	 * Reads response.totalNetCoins as text, so the caller gets a String and must convert it. Null
	 * comes back when either level is missing.
	 */
	public String getUserNetcoins(String JSON) {
		String netCoin = null;
		try {
			JSONObject object = new JSONObject(JSON)
					.getJSONObject("response");
			netCoin = object.getString("totalNetCoins");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return netCoin;
	}

	/**
	 * Returns true only when personalblog equals "YES" ignoring case, so "yes" and "Yes" also
	 * count. "NO", any other text, a missing key or unparsable input all give false.
	 */
	public boolean getUserPersoanlBlogStatus(String JSON) {
		boolean status = false;
		try {
			JSONObject object = new JSONObject(JSON);
			String personalBlogStatus = object
					.getString("personalblog");
			if (personalBlogStatus.equalsIgnoreCase("YES")) {
				status = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * Returns true only for a result of "available" in any case. Every other value and every parse
	 * failure give false, so a failed parse cannot be told apart from an unavailable name.
	 */
	public boolean getBlognameStatus(String JSON) {
		boolean status = false;
		try {
			JSONObject object = new JSONObject(JSON);
			String personalBlogStatus = object
					.getString("result");
			if (personalBlogStatus.equalsIgnoreCase("available")) {
				status = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return status;
	}
	/**
	 * Reads the top-level uppercase URL key. getFileURL, getAudioURL1, getVideoURL1, getImageURL1
	 * and getPhotoURL read the same key the same way and return null when it is absent.
	 */
	public String getURL(String JSON) {
		String userId = null;
		try {
			JSONObject object = new JSONObject(JSON);
			userId = object.getString("URL");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return userId;
	}

	public String getFileURL(String JSON) {
		String userId = null;
		try {
			JSONObject object = new JSONObject(JSON);
			userId = object.getString("URL");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userId;
	}

	/**
	 * Fills a Message from two places in one body: result_message at the top level, and
	 * header.statuscode, which arrives as text and becomes an int, so "200" gives 200. Any missing
	 * key drops the partly filled Message and returns null. The text is parsed into a JSONObject
	 * twice, once for each value.
	 */
	public Message getMessage(String JSON) {
		Message msg = new Message();
		try {
			msg.setApiMessage(new JSONObject(JSON)
					.getString("result_message"));
			// statuscode must be numeric text. Integer.parseInt throws NumberFormatException for
			// something like "OK", and only JSONException is caught here, so that exception
			// reaches the caller.
			msg.setStatus(Integer
					.parseInt(new JSONObject(JSON)
							.getJSONObject("header")
							.getString("statuscode")));
		} catch (JSONException e) {
			e.printStackTrace();
			msg = null;
		}
		return msg;
	}

	/**
	 * Each element of the top-level netcoins array goes through the Netcoin(JSONObject)
	 * constructor rather than Gson. An empty array returns null through the else branch, and a
	 * parse failure returns null through the final return.
	 */
	public List<Netcoin> getNetCoinhistory(String JSON) {
		List<Netcoin> netcoins = new ArrayList<Netcoin>();
		try {
			JSONArray jsonArray = new JSONObject(JSON)
					.getJSONArray("netcoins");
			boolean status = false;
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject netcoinObj = jsonArray.getJSONObject(i);
				Netcoin coin = new Netcoin(netcoinObj);
				netcoins.add(coin);
				status = true;
			}
			if (status)
				return netcoins;
			else {
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Same contract as getNetCoinhistory, but reads response.netCoinConfig and builds Netcoins
	 * objects.
	 */
	public List<Netcoins> getNetcoinPackages(String JSON) {
		List<Netcoins> netCoins = new ArrayList<Netcoins>();
		try {
			JSONArray netcoin = new JSONObject(JSON)
					.getJSONObject("response").getJSONArray(
							"netCoinConfig");
			boolean status = false;
			for (int i = 0; i < netcoin.length(); i++) {
				JSONObject netcoinObj = netcoin.getJSONObject(i);
				Netcoins coi = new Netcoins(netcoinObj);
				netCoins.add(coi);
				status = true;
			}
			if (status)
				return netCoins;
			else
				return null;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Reads the lowercase url key nested under response, unlike the uppercase top-level URL
	 * readers.
	 */
	public String getInviteByURL(String JSON) {
		String URL = null;
		try {
			JSONObject object = new JSONObject(JSON)
					.getJSONObject("response");
			URL = object.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return URL;
	}

	public ArrayList<UserContact> getGoogleUserContacts() {
		return null;

	}

	/**
	 * Starts a fresh list and delegates to the two-argument form, so a first page and later pages
	 * go through the same parsing.
	 */
	public List<UserContact> getUserContacts(String JSON) {
		List<UserContact> UserContacts = new ArrayList<UserContact>();
		return getUserContacts(JSON, UserContacts);
	}

	/**
	 * Appends one Gson-built UserContact per ContactDetails element to the caller's list and
	 * returns that same list. If the page is empty or fails to parse, null is returned even though
	 * the list may already hold earlier pages, so callers should keep their own reference. A
	 * failure partway through leaves the elements parsed before it in the list.
	 */
	public List<UserContact> getUserContacts(String JSON,
			List<UserContact> UserContacts) {
		

		try {
			JSONArray UserContactsJSON = new JSONObject(JSON).getJSONArray("ContactDetails");
			boolean status = false;
			for (int i = 0; i < UserContactsJSON.length(); i++) {
				

				JSONObject obj = UserContactsJSON.getJSONObject(i);
				Gson gson = new Gson();
				UserContact UserContact = gson.fromJson(obj.toString(),
						UserContact.class);
				for (Field f : UserContact.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();
					try {
						Object value = (Object) f.get(UserContact);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

				}
				UserContacts.add(UserContact);
				status = true;

			}
			if (status)
				return UserContacts;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
	/**
	 * Reads the top-level result array, not ContactDetails, into Campaign_sms_model objects in a
	 * new list. Returns null when the array is empty or absent.
	 */
	public ArrayList<Campaign_sms_model> getUserContactsCampaign(String JSON) {
		ArrayList<Campaign_sms_model> UserContacts = new ArrayList<Campaign_sms_model>();

		try {
			JSONArray UserContactsJSON = new JSONObject(JSON).getJSONArray("result");
			boolean status = false;
			for (int i = 0; i < UserContactsJSON.length(); i++) {
				

				JSONObject obj = UserContactsJSON.getJSONObject(i);
				Gson gson = new Gson();
				Campaign_sms_model usercontact = gson.fromJson(obj.toString(),
						Campaign_sms_model.class);
				for (Field f : usercontact.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();
					try {
						Object value = (Object) f.get(usercontact);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

				}
				UserContacts.add(usercontact);
				status = true;

			}
			if (status)
				return UserContacts;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;

	}
	/**
	 * Reads the same ContactDetails array as getUserContacts but builds CardContact objects into a
	 * new ArrayList. Returns null when the array is empty or missing.
	 */
	public ArrayList<CardContact> getUserContactsforChooseContacts(String JSON) {
		ArrayList<CardContact> UserContacts = new ArrayList<CardContact>();

		try {
			JSONArray UserContactsJSON = new JSONObject(JSON).getJSONArray("ContactDetails");
			boolean status = false;
			for (int i = 0; i < UserContactsJSON.length(); i++) {
				

				JSONObject obj = UserContactsJSON.getJSONObject(i);
				Gson gson = new Gson();
				CardContact usercontact = gson.fromJson(obj.toString(),
						CardContact.class);
				for (Field f : usercontact.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();
					try {
						Object value = (Object) f.get(usercontact);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

				}
				UserContacts.add(usercontact);
				status = true;

			}
			if (status)
				return UserContacts;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;

	}

	
	

	/**
	 * Same behaviour as getUserContacts(String): a new list of UserContact from ContactDetails, or
	 * null when the array is empty or missing.
	 */
	public List<UserContact> getGoogleContacts(String JSON) {
		List<UserContact> UserContacts = new ArrayList<UserContact>();

		try {
			JSONArray UserContactsJSON = new JSONObject(JSON).getJSONArray("ContactDetails");
			boolean status = false;
			for (int i = 0; i < UserContactsJSON.length(); i++) {
				

				JSONObject obj = UserContactsJSON.getJSONObject(i);
				Gson gson = new Gson();
				UserContact UserContact = gson.fromJson(obj.toString(),
						UserContact.class);
				for (Field f : UserContact.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();
					try {
						Object value = (Object) f.get(UserContact);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

				}
				UserContacts.add(UserContact);
				status = true;

			}
			if (status)
				return UserContacts;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;

	}
	/**
	 * Hands the photos object to the PhotoURLs constructor. Returns null when photos is missing or
	 * is not an object.
	 */
	public PhotoURLs parseUploadedPhotosURL(String JSON) {
		PhotoURLs urls = null;
		try {
			JSONObject object = new JSONObject(JSON)
					.getJSONObject("photos");
			urls = new PhotoURLs(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return urls;
	}

	/**
	 * Returns connectednetworks as its raw string. Any splitting or decoding of that value is left
	 * to the caller.
	 */
	public String getConnectedNw(String JSON) {
		String Connectednw = null;
		try {
			JSONObject object = new JSONObject(JSON);
			Connectednw = object
					.getString("connectednetworks");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Connectednw;
	}

	/**
	 * Builds Country objects from response.countries using the shared status field. The
	 * empty-array-to-null rule holds only until an earlier call has set status; after that, an
	 * empty array returns an empty list. A failure before any entry also leaves the list empty,
	 * and the same status check decides between null and empty.
	 */
	public List<Country> getCountries(String JSON) {
		List<Country> list = new ArrayList<Country>();
		try {
			JSONArray countriesJSON = new JSONObject(JSON)
					.getJSONObject("response").getJSONArray(
							"countries");
			for (int i = 0; i < countriesJSON.length(); i++) {
				JSONObject jsonObject = countriesJSON.getJSONObject(i);
				Country obj = new Country(jsonObject);
				list.add(obj);
				status = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!status)
			list = null;
		return list;
	}

	/**
	 * Flattens response.list into one string per entry. Each key read has its own catch, so a
	 * missing key leaves that part null and string concatenation writes the word null. For
	 * example, a dialing_code of +44 with no country gives "+44-null". Like getCountries, this
	 * method relies on the shared status field.
	 */
	public List<String> getcountrycode(String json) {
		List<String> country_codelist = new ArrayList<String>();
		try {
			JSONObject contaicode = new JSONObject(json)
					.getJSONObject("response");
			JSONArray jsonarray = contaicode.getJSONArray("list");
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject country_codeObj = null;
				try {
					country_codeObj = jsonarray.getJSONObject(i);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				String CountryName = null;
				try {
					CountryName = country_codeObj.getString("country");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String CountryCode = null;
				try {
					CountryCode = country_codeObj.getString("dialing_code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// entries are formatted as "<dialing code>-<country>"
				String countryco = CountryCode + "-" + CountryName;

				country_codelist.add(countryco);
				status = true;
			}
			// Inside the try, this check turns an empty result into null. The catch repeats the
			// check for failures on the outer keys.
			if (!status) {
				country_codelist = null;
			}
		} catch (JSONException e) {
			if (!status)
				country_codelist = null;
		}
		return country_codelist;

	}

	/**
	 * Appends the next page of CardContact rows to the caller's ArrayList. Java picks this
	 * overload over the List one whenever the argument's static type is ArrayList. A null list
	 * stops at the first element and the method returns null. An empty page also returns null, and
	 * the caller's list is left unchanged.
	 */
	public ArrayList<CardContact> refreshChooseContacts(String JSON,
			ArrayList<CardContact> chooseContacts) {

		try {
			boolean status = false;
			JSONArray UserContactsJSON = new JSONObject(JSON).getJSONArray("ContactDetails");

			for (int i = 0; i < UserContactsJSON.length(); i++) {
				
				JSONObject obj = UserContactsJSON.getJSONObject(i);
				Gson gson = new Gson();
				CardContact UserContact = gson.fromJson(obj.toString(),
						CardContact.class);
				for (Field f : UserContact.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();
					try {
						Object value = (Object) f.get(UserContact);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

				}

				if (chooseContacts != null) {
					chooseContacts.add(UserContact);
				} else {
					chooseContacts = null;
					break;
				}
				status = true;

			}
			if (status)
				return chooseContacts;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		chooseContacts = null;
		return chooseContacts;
	}

	/**
	 * List-typed counterpart of the method above. The precondition is that chooseContacts is
	 * non-null, because rows are added to it directly. An empty page or a failed parse returns
	 * null.
	 */
	public List<CardContact> refreshChooseContacts(String JSON,
			List<CardContact> chooseContacts) {

		try {
			boolean status = false;
			JSONArray UserContactsJSON = new JSONObject(JSON).getJSONArray("ContactDetails");

			for (int i = 0; i < UserContactsJSON.length(); i++) {
				JSONObject obj = UserContactsJSON.getJSONObject(i);
				Gson gson = new Gson();
				CardContact UserContact = gson.fromJson(obj.toString(),
						CardContact.class);
				for (Field f : UserContact.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();
					try {
						Object value = (Object) f.get(UserContact);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
				chooseContacts.add(UserContact);
				status = true;
			}
			if (status)
				return chooseContacts;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		chooseContacts = null;
		return chooseContacts;
	}

	/**
	 * Appends UserContact rows from ContactDetails to contacts and returns that list. A null list
	 * or an empty page returns null, as in the ArrayList refreshChooseContacts.
	 */
	public List<UserContact> refreshContacts(String JSON,
			List<UserContact> contacts) {
		try {
			boolean status = false;
			JSONArray UserContactsJSON = new JSONObject(JSON).getJSONArray("ContactDetails");
			for (int i = 0; i < UserContactsJSON.length(); i++) {
				JSONObject obj = UserContactsJSON.getJSONObject(i);
				Gson gson = new Gson();
				UserContact UserContact = gson.fromJson(obj.toString(),
						UserContact.class);
				for (Field f : UserContact.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();
					try {
						Object value = (Object) f.get(UserContact);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
				if (contacts != null) {
					contacts.add(UserContact);
				} else {
					contacts = null;
					break;
				}
				status = true;
			}
			if (status)
				return contacts;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		contacts = null;
		return contacts;
	}

	/**
	 * Returns header.total as text, for example "120", or null when it is missing. Unlike
	 * current_count below, this value is not converted to a number.
	 */
	public String getUserContactsCount(String JSON) {
		String count = null;
		try {
			JSONObject object = new JSONObject(JSON)
					.getJSONObject("header");
			count = object.getString("total");
			System.out.println(count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Reads header.current_count as an int. -1 means header or the key is missing or not numeric,
	 * so callers can test for a negative value.
	 */
	public int getUserContactscurrentCount(String JSON) {
		int count = -1;
		try {
			JSONObject object = new JSONObject(JSON)
					.getJSONObject("header");
			count = object.getInt("current_count");
			System.out.println(count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Builds HistoryObj items from the top-level activities array with Gson. Any Exception is
	 * caught as well as JSONException, so every failure shows up as null. An empty array also
	 * returns null.
	 */
	public List<HistoryObj> getContactHistory(String JSON,
			ArrayList<String> months) {
		
		try {
			JSONObject object = new JSONObject(JSON);
			List<HistoryObj> historyObjs = new ArrayList<HistoryObj>();
			JSONArray historyObls = object.getJSONArray("activities");
			System.out.println(historyObls.toString());
			boolean status = false;
			for (int k = 0; k < historyObls.length(); k++) {
				JSONObject obj = historyObls.getJSONObject(k);
				Gson gson = new Gson();
				HistoryObj hObj = gson.fromJson(obj.toString(), HistoryObj.class);
				historyObjs.add(hObj);
				status = true;
			}
			if(status){
			return historyObjs;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds one Tag per element of tags. get_user_tag further down reads the same key into the
	 * same type.
	 */
	public ArrayList<Tag> getContactTags(String JSON) {
		ArrayList<Tag> UserContacts = new ArrayList<Tag>();
		try {
			JSONArray UserContactsJSON = new JSONObject(JSON).getJSONArray("tags");
			boolean status = false;
			for (int i = 0; i < UserContactsJSON.length(); i++) {
				JSONObject obj = UserContactsJSON.getJSONObject(i);
				Gson gson = new Gson();

				Tag UserContact = gson.fromJson(obj.toString(), Tag.class);
				for (Field f : UserContact.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();
					try {
						Object value = (Object) f.get(UserContact);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

				}
				UserContacts.add(UserContact);
				status = true;

			}
			if (status)
				return UserContacts;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Reads the top-level tag_id key as a String, or null when it is missing.
	 */
	public String getTagId(String JSON) {
		String count = null;
		try {
			JSONObject object = new JSONObject(JSON);
			count = object.getString("tag_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Unlike most list readers here, this never returns null. A missing months key gives an empty
	 * list. A bad element ends the loop at the catch, and the strings collected before it are
	 * returned.
	 */
	public ArrayList<String> getMonths(String JSON) {
		ArrayList<String> months = new ArrayList<String>();
		try {
			JSONArray ary = new JSONObject(JSON)
					.getJSONArray("months");
			for (int i = 0; i < ary.length(); i++) {
				System.out.println(ary.getString(i));
				months.add(ary.getString(i));
			}
			return months;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return months;
	}

	/**
	 * Takes contact_notes from the first result entry only. The default is an empty string, so a
	 * missing note and a failed parse both give "".
	 */
	public String getContactNote(String JSON) {
		String notes = "";
		try {
			System.out.println(JSON);
			JSONArray object = new JSONObject(JSON)
					.getJSONArray("result");
			JSONObject result = object.getJSONObject(0);
			notes = result.getString("contact_notes");
			System.out.println(notes);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return notes;
	}

	/**
	 * Reads the top-level suggestname key, or null when it is absent.
	 */
	public String getSuggestedBlogname(String JSON) {
		String sugBlog = null;
		try {
			JSONObject object = new JSONObject(JSON);
			sugBlog = object.getString("suggestname");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sugBlog;
	}

	/**
	 * Returns the top-level result key as raw text. getBlognameStatus compares this same key
	 * against "available".
	 */
	public String getAvailableBlogNames(String JSON) {
		String sugBlog = null;
		try {
			JSONObject object = new JSONObject(JSON);
			sugBlog = object.getString("result");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sugBlog;
	}

	/**
	 * Collects the suggesstion array, spelled as the key appears in the body, as strings. An empty
	 * array gives an empty list. A missing key, or an element failing partway, gives null and
	 * drops the partial list.
	 */
	public ArrayList<String> getStrings(String JSON) {
		try {
			System.out.println(JSON);
			JSONObject jsonObject = new JSONObject(JSON);
			JSONArray jArray = jsonObject.getJSONArray("suggesstion");
			ArrayList<String> dataList = new ArrayList<String>();
			for (int i = 0; i < jArray.length(); i++) {
				dataList.add(jArray.getString(i));
				System.out.println(jArray.getString(i));
			}

			return dataList;
		} catch (JSONException e) {
			e.printStackTrace();
		} 

		return null;
	}

	/**
	 * Returns result_message on success. If the body is not a JSON object or lacks the key, the
	 * raw input itself is returned, so a plain-text reply such as "Saved" comes back unchanged.
	 */
	public String getResultMessage(String JSON) {
		String msg = "";
		try {
			JSONObject object = new JSONObject(JSON);
			msg = object.getString("result_message");
		} catch (JSONException e) {

			e.printStackTrace();
			msg = JSON;
		}
		return msg;
	}

	/**
	 * Both blog_id and blogURL are read before either is stored. A reply missing one of them
	 * therefore writes neither preference, and whatever was stored before stays in place.
	 */
	public void getBlogIDURL(String JSON, BaseActivity activity) {

		try {
			String blogid = new JSONObject(JSON).getString("blog_id");
			String blogURL = new JSONObject(JSON).getString("blogURL");
			activity.appDataPref.setPrefs("blog_id", blogid);
			activity.appDataPref.setPrefs("blogURL", blogURL);
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	public String getAudioURL1(String JSON) {
		String aUrl = null;
		try {
			JSONObject object = new JSONObject(JSON);
			aUrl = object.getString("URL");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return aUrl;
	}

	public String getVideoURL1(String JSON) {
		String vUrl = null;
		try {
			JSONObject object = new JSONObject(JSON);
			vUrl = object.getString("URL");
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return vUrl;
	}

	public String getImageURL1(String JSON) {
		String iUrl = null;
		try {
			JSONObject object = new JSONObject(JSON);
			iUrl = object.getString("URL");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return iUrl;
	}

	/**
	 * Builds Theme objects from response.result with Gson. Returns null when the array is empty or
	 * missing.
	 */
	public ArrayList<Theme> getThemesArray(String JSON) {
		ArrayList<Theme> themesList = new ArrayList<Theme>();
		try {
			JSONArray UserContactsJSON = new JSONObject(JSON)
					.getJSONObject("response").getJSONArray(
							"result");
			boolean status = false;
			for (int i = 0; i < UserContactsJSON.length(); i++) {
				JSONObject obj = UserContactsJSON.getJSONObject(i);
				Gson gson = new Gson();
				Theme theme = gson.fromJson(obj.toString(), Theme.class);
				for (Field f : theme.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();
					try {
						Object value = (Object) f.get(theme);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

				}
				themesList.add(theme);
				status = true;

			}
			if (status)
				return themesList;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Uses the same response.result path as getThemesArray, but each element becomes a
	 * PublisherHistoryDeatil. The nested lists that getHistoryDetailsNew and getPublishHistoryItem
	 * attach are not parsed here.
	 */
	public ArrayList<PublisherHistoryDeatil> getHistoryDetails(String JSON) {
		ArrayList<PublisherHistoryDeatil> themesList = new ArrayList<PublisherHistoryDeatil>();
		try {
			JSONArray UserContactsJSON = new JSONObject(JSON)
					.getJSONObject("response").getJSONArray(
							"result");
			boolean status = false;
			for (int i = 0; i < UserContactsJSON.length(); i++) {
				JSONObject obj = UserContactsJSON.getJSONObject(i);
				Gson gson = new Gson();
				PublisherHistoryDeatil theme = gson.fromJson(obj.toString(),
						PublisherHistoryDeatil.class);
				for (Field f : theme.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();
					try {
						Object value = (Object) f.get(theme);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

				}
				themesList.add(theme);

				status = true;

			}
			if (status)
				return themesList;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
	/**
	 * Builds PublisherHistoryBusinessItems from response.result. For each item, getAdditionalsNew
	 * turns the item's own nested result array into Additional entries.
	 */
	public List<PublisherHistoryBusinessItems> getHistoryDetailsNew(String JSON) {

		List<PublisherHistoryBusinessItems> themesList = new ArrayList<PublisherHistoryBusinessItems>();
		try {
			JSONArray UserContactsJSON = new JSONObject(JSON)
					.getJSONObject("response").getJSONArray(
							"result");
			boolean status = false;
			for (int i = 0; i < UserContactsJSON.length(); i++) {
				JSONObject obj = UserContactsJSON.getJSONObject(i);
				Gson gson = new Gson();
				PublisherHistoryBusinessItems theme = gson.fromJson(obj.toString(),
						PublisherHistoryBusinessItems.class);
				for (Field f : theme.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();
					try {
						Object value = (Object) f.get(theme);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

				}
				// The nested array is optional. If an item lacks result, or result is not an
				// array, the empty catch skips the additionals and the item is still added.
				try {
					JSONArray jsonArray = obj.getJSONArray("result");
					getAdditionalsNew(theme, jsonArray);
				} catch (JSONException e) {
				}
				themesList.add(theme);

				status = true;

			}
			if (status)
				return themesList;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	
	}

	// Parses the nested entries and attaches them to the given history item.
	private void getAdditionalsNew(PublisherHistoryBusinessItems theme, JSONArray jsonArray) {
		System.out.println("getting additionals...");
		ArrayList<PublisherHistoryBusinessItems.Additional> additionals = new ArrayList<PublisherHistoryBusinessItems.Additional>();
		try {
			JSONArray UserContactsJSON = jsonArray;
			boolean status = false;
			for (int i = 0; i < UserContactsJSON.length(); i++) {
				JSONObject obj = UserContactsJSON.getJSONObject(i);
				Gson gson = new Gson();
				PublisherHistoryBusinessItems.Additional theme1 = gson.fromJson(obj.toString(),
						PublisherHistoryBusinessItems.Additional.class);
				for (Field f : theme1.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();
					try {
						Object value = (Object) f.get(theme1);
						System.out
								.printf("Field name: %s, Field value: %s%n",
										name, value);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

				}
				additionals.add(theme1);

				status = true;

			}
			// setAdditionalObj runs only when at least one nested entry parsed, so an empty nested
			// array leaves the item's additionals untouched. A bad element partway through
			// abandons the whole nested list, including the entries parsed before it.
			if (status)
				theme.setAdditionalObj(additionals);
			return;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works like getHistoryDetailsNew, but the optional nested array is named additional. Its
	 * entries become PublisherHistoryItem.Addiional objects through getAdditionals, and an item
	 * without that key is still kept.
	 */
	public List<PublisherHistoryItem> getPublishHistoryItem(String JSON) {

		List<PublisherHistoryItem> themesList = new ArrayList<PublisherHistoryItem>();
		try {
			JSONArray UserContactsJSON = new JSONObject(JSON)
					.getJSONObject("response").getJSONArray(
							"result");
			boolean status = false;
			for (int i = 0; i < UserContactsJSON.length(); i++) {
				JSONObject obj = UserContactsJSON.getJSONObject(i);
				Gson gson = new Gson();
				PublisherHistoryItem theme = gson.fromJson(obj.toString(),
						PublisherHistoryItem.class);
				for (Field f : theme.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();
					try {
						Object value = (Object) f.get(theme);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

				}
				try {
					JSONArray jsonArray = obj.getJSONArray("additional");
					getAdditionals(theme, jsonArray);
				} catch (JSONException e) {
				}
				themesList.add(theme);

				status = true;

			}
			if (status)
				return themesList;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	// Parses the "additional" entries and attaches them to the given history item.
	private void getAdditionals(PublisherHistoryItem theme, JSONArray jsonArray) {
		System.out.println("getting additionals...");
		ArrayList<PublisherHistoryItem.Addiional> additionals = new ArrayList<PublisherHistoryItem.Addiional>();
		try {
			JSONArray UserContactsJSON = jsonArray;
			boolean status = false;
			for (int i = 0; i < UserContactsJSON.length(); i++) {
				JSONObject obj = UserContactsJSON.getJSONObject(i);
				Gson gson = new Gson();
				PublisherHistoryItem.Addiional theme1 = gson.fromJson(obj.toString(),
						PublisherHistoryItem.Addiional.class);
				for (Field f : theme1.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();
					try {
						Object value = (Object) f.get(theme1);
						System.out
								.printf("Field name: %s, Field value: %s%n",
										name, value);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

				}
				additionals.add(theme1);

				status = true;

			}
			// Same rule as in getAdditionalsNew: the list is attached only when it holds at least
			// one entry, and a failing element drops the whole nested list.
			if (status)
				theme.setAdditional(additionals);
			return;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Here the attachments array is required. If any item lacks it, the JSONException leaves the
	 * loop and the whole call returns null, discarding items already parsed. This differs from the
	 * optional nested arrays in getPublishHistoryItem.
	 */
	public List<PublisherHistoryItem> getPublishHistoryItem_with_att(String JSON) {

		List<PublisherHistoryItem> themesList = new ArrayList<PublisherHistoryItem>();
		try {
			JSONArray UserContactsJSON = new JSONObject(JSON)
					.getJSONObject("response").getJSONArray(
							"result");
			boolean status = false;
			for (int i = 0; i < UserContactsJSON.length(); i++) {
				JSONObject obj = UserContactsJSON.getJSONObject(i);

				Gson gson = new Gson();
				PublisherHistoryItem theme = gson.fromJson(obj.toString(),
						PublisherHistoryItem.class);
				for (Field f : theme.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();
					try {
						Object value = (Object) f.get(theme);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

				}

				// Re-reads element i from the array, which is the same object already held in obj.
				JSONArray ary = UserContactsJSON.getJSONObject(i).getJSONArray(
						"attachments");
				List<String> array = getattachments(ary);
				theme.setAttachments(array);

				themesList.add(theme);
				status = true;

			}
			if (status)
				return themesList;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Copies the array as strings. An element that getString rejects is skipped, so the result can
	 * be shorter than ary and later indexes shift down by one for each skipped element.
	 */
	public List<String> getattachments(JSONArray ary) {
		List<String> att = new ArrayList<String>();
		for (int i = 0; i < ary.length(); i++) {
			try {
				att.add(ary.getString(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return att;
	}

	/**
	 * Hands response.result to the Blog constructor. Returns null when that path is missing.
	 */
	public Blog getBloginfo(String JSON) {
		Blog b = null;
		try {
			JSONObject object = new JSONObject(JSON)
					.getJSONObject("response").getJSONObject(
							"result");
			b = new Blog(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return b;
	}

	public String getPhotoURL(String JSON) {
		String photvurl = null;
		try {
			JSONObject object = new JSONObject(JSON);
			photvurl = object.getString("URL");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return photvurl;
	}

	/**
	 * Takes only the first entry of response.business and logs each field. An empty array throws
	 * inside getJSONObject(0), and the method returns null.
	 */
	public Business getBusinessDetails(String JSON) {
		try {
			JSONArray object = new JSONObject(JSON)
					.getJSONObject("response").getJSONArray(
							"business");
			Business b = null;
			Gson gson = new Gson();
			b = gson.fromJson(object.getJSONObject(0).toString(),
					Business.class);

			for (Field f : b.getClass().getDeclaredFields()) {
				f.setAccessible(true);
				String name = f.getName();
				try {
					Object value = (Object) f.get(b);
					System.out.printf("Field name: %s, Field value: %s%n",
							name, value);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}

			}

			return b;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Maps the top-level userBusiness array into UserBusiness objects. getUserBusiness below reads
	 * only the first element of the same array.
	 */
	public List<UserBusiness> getAllUserBusiness(String JSON) {
		List<UserBusiness> pagesDetails = new ArrayList<UserBusiness>();
		try {
			JSONArray pagesJSON = new JSONObject(JSON)
					.getJSONArray("userBusiness");
			boolean status = false;
			for (int i = 0; i < pagesJSON.length(); i++) {

				JSONObject obj = pagesJSON.getJSONObject(i);
				Gson gson = new Gson();
				UserBusiness business = gson.fromJson(obj.toString(),
						UserBusiness.class);

				for (Field f : business.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();
					try {
						Object value = (Object) f.get(business);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

				}
				pagesDetails.add(business);
				status = true;
			}
			if (status) {
				return pagesDetails;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Takes the first userBusiness element only. Returns null when the array is missing or empty.
	 */
	public UserBusiness getUserBusiness(String JSON) {
		try {
			JSONObject object = new JSONObject(JSON).getJSONArray(
					"userBusiness").getJSONObject(0);
			Gson gson = new Gson();
			UserBusiness business = gson.fromJson(object.toString(),
					UserBusiness.class);

			for (Field f : business.getClass().getDeclaredFields()) {
				f.setAccessible(true);
				String name = f.getName();
				try {
					Object value = (Object) f.get(business);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}

			}

			return business;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds HelpContent items from result, then scans each item's declared fields for any whose
	 * name contains video. When such a field's text is anything other than "No Video", ignoring
	 * case, the element's video array is parsed into YoutubeVideo objects and stored with
	 * setVideos. Any exception type ends the whole call in null.
	 */
	public List<HelpContent> getHelpContent(String JSON) {
		List<HelpContent> helpContent = new ArrayList<HelpContent>();
		try {
			JSONArray businesJSON = new JSONObject(JSON)
					.getJSONArray("result");
			boolean status = false;
			for (int i = 0; i < businesJSON.length(); i++) {

				JSONObject obj = businesJSON.getJSONObject(i);
				Gson gson = new Gson();
				HelpContent help = gson.fromJson(obj.toString(),
						HelpContent.class);
				for (Field f : help.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();
					if (name.contains("video")) {
						System.out.println(name);
						try {
							Object value = (Object) f.get(help);
							// A null field value throws NullPointerException here, which the catch
							// below absorbs, so that item gets no videos. If video holds a string
							// rather than an array, getJSONArray throws and the general catch
							// skips the item's videos the same way.
							if (!value.toString().equalsIgnoreCase("No Video")) {
								System.out.println(value.toString());
								List<HelpContent.YoutubeVideo> videos = getYoutubeVideos(obj
										.getJSONArray("video"));
								help.setVideos(videos);
							}
							System.out.printf(
									"Field name: %s, Field value: %s%n", name,
									value);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (NullPointerException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				helpContent.add(help);
				status = true;
			}
			if (status) {
				return helpContent;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the same result array as getHelpContent, but builds HelpTerms_Privacy objects with no
	 * video handling. Any exception type ends in null.
	 */
	public List<HelpTerms_Privacy> getHelpTerms_Privacy(String JSON) {
		List<HelpTerms_Privacy> helpContent = new ArrayList<HelpTerms_Privacy>();
		try {
			JSONArray businesJSON = new JSONObject(JSON)
					.getJSONArray("result");
			boolean status = false;
			for (int i = 0; i < businesJSON.length(); i++) {

				JSONObject obj = businesJSON.getJSONObject(i);
				Gson gson = new Gson();
				HelpTerms_Privacy help = gson.fromJson(obj.toString(),
						HelpTerms_Privacy.class);
				for (Field f : help.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();

					try {
						Object value = (Object) f.get(help);
						System.out
								.printf("Field name: %s, Field value: %s%n",
										name, value);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

				}

				helpContent.add(help);
				status = true;
			}
			if (status) {
				return helpContent;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Converts a video array into YoutubeVideo objects. An empty array returns null, and setVideos
	 * then receives that null.
	 */
	public List<HelpContent.YoutubeVideo> getYoutubeVideos(JSONArray array) {
		List<HelpContent.YoutubeVideo> videosList = new ArrayList<HelpContent.YoutubeVideo>();
		try {
			boolean status = false;
			for (int i = 0; i < array.length(); i++) {

				JSONObject obj = array.getJSONObject(i);
				Gson gson = new Gson();
				HelpContent.YoutubeVideo help = gson.fromJson(obj.toString(),
						HelpContent.YoutubeVideo.class);
				for (Field f : help.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();
					try {
						System.out.println(name);
						System.out.println("videos");
						Object value = (Object) f.get(help);
						System.out
								.printf("Field name: %s, Field value: %s%n",
										name, value);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NullPointerException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				videosList.add(help);
				status = true;
			}
			if (status) {
				return videosList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Maps the top-level result array into GooglePage objects. Returns null when the array is
	 * empty or missing.
	 */
	public ArrayList<GooglePage> getGoogleBusinessDetails(String JSON) {
		ArrayList<GooglePage> pages = new ArrayList<GooglePage>();
		try {
			JSONArray businesJSON = new JSONObject(JSON)
					.getJSONArray("result");
			boolean status = false;
			for (int i = 0; i < businesJSON.length(); i++) {

				JSONObject obj = businesJSON.getJSONObject(i);
				Gson gson = new Gson();
				GooglePage page = gson.fromJson(obj.toString(), GooglePage.class);
				for (Field f : page.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();

					try {
						Object value = (Object) f.get(page);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

				}

				pages.add(page);
				status = true;
			}
			if (status) {
				return pages;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Maps the top-level result entries into User objects. Returns null when the array is empty or
	 * missing.
	 */
	public List<User> getActiveUsers(String JSON) {
		ArrayList<User> users = new ArrayList<User>();
		try {
			JSONArray businesJSON = new JSONObject(JSON)
					.getJSONArray("result");
			boolean status = false;
			for (int i = 0; i < businesJSON.length(); i++) {

				JSONObject obj = businesJSON.getJSONObject(i);
				Gson gson = new Gson();
				User user = gson.fromJson(obj.toString(), User.class);
				for (Field f : user.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();
					try {
						Object value = (Object) f.get(user);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
				users.add(user);
				status = true;
			}
			if (status) {
				return users;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Maps the socialcards array into SavedCardsClass objects. getOrderedCards and
	 * getReceivedCards read the same key as OrderedCardsClass, so the type produced depends only
	 * on which method the caller picks.
	 */
	public List<SavedCardsClass> getSavedCards(String JSON) {
		ArrayList<SavedCardsClass> savedCards = new ArrayList<SavedCardsClass>();
		try {
			JSONArray businesJSON = new JSONObject(JSON)
					.getJSONArray("socialcards");
			boolean status = false;
			for (int i = 0; i < businesJSON.length(); i++) {

				JSONObject obj = businesJSON.getJSONObject(i);
				Gson gson = new Gson();
				SavedCardsClass card = gson.fromJson(obj.toString(),
						SavedCardsClass.class);
				for (Field f : card.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();
					try {
						Object value = (Object) f.get(card);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
				savedCards.add(card);
				status = true;
			}
			if (status) {
				return savedCards;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Takes the first socialcards entry only and logs its fields. An empty or missing array gives
	 * null.
	 */
	public SavedCardsClass getCardData(String JSON) {
		try {
			JSONArray businesJSON = new JSONObject(JSON)
					.getJSONArray("socialcards");
			Gson gson = new Gson();
			SavedCardsClass card = gson.fromJson(businesJSON.getJSONObject(0)
					.toString(), SavedCardsClass.class);
			for (Field f : card.getClass().getDeclaredFields()) {
				f.setAccessible(true);
				String name = f.getName();
				try {
					Object value = (Object) f.get(card);
					System.out.printf("Field name: %s, Field value: %s%n",
							name, value);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			return card;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Maps ContactDetails into CardContact objects in a new list. Returns null when the array is
	 * empty or missing.
	 */
	public ArrayList<CardContact> getCardContacts(String JSON) {
		ArrayList<CardContact> contacts = new ArrayList<CardContact>();
		try {
			JSONArray businesJSON = new JSONObject(JSON)
					.getJSONArray("ContactDetails");
			boolean status = false;
			for (int i = 0; i < businesJSON.length(); i++) {

				JSONObject obj = businesJSON.getJSONObject(i);
				Gson gson = new Gson();
				CardContact contact = gson.fromJson(obj.toString(),
						CardContact.class);
				for (Field f : contact.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();
					try {
						Object value = (Object) f.get(contact);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
				contacts.add(contact);
				status = true;
			}
			if (status) {
				return contacts;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<OrderedCardsClass> getOrderedCards(String JSON) {
		ArrayList<OrderedCardsClass> savedCards = new ArrayList<OrderedCardsClass>();
		try {
			JSONArray businesJSON = new JSONObject(JSON)
					.getJSONArray("socialcards");
			boolean status = false;
			for (int i = 0; i < businesJSON.length(); i++) {

				JSONObject obj = businesJSON.getJSONObject(i);
				Gson gson = new Gson();
				OrderedCardsClass card = gson.fromJson(obj.toString(),
						OrderedCardsClass.class);
				for (Field f : card.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();
					try {
						Object value = (Object) f.get(card);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
				savedCards.add(card);
				status = true;
			}
			if (status) {
				return savedCards;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<OrderedCardsClass> getReceivedCards(String JSON) {
		ArrayList<OrderedCardsClass> savedCards = new ArrayList<OrderedCardsClass>();
		try {
			JSONArray businesJSON = new JSONObject(JSON)
					.getJSONArray("socialcards");
			boolean status = false;
			for (int i = 0; i < businesJSON.length(); i++) {

				JSONObject obj = businesJSON.getJSONObject(i);
				Gson gson = new Gson();
				OrderedCardsClass card = gson.fromJson(obj.toString(),
						OrderedCardsClass.class);
				for (Field f : card.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();
					try {
						Object value = (Object) f.get(card);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
				savedCards.add(card);
				status = true;
			}
			if (status) {
				return savedCards;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the top-level merged_contactid key, or null when it is absent.
	 */
	public String getContactIDAfterMerge(String JSON) {
		String id = null;
		try {
			JSONObject obj = new JSONObject(JSON);
			id = obj.getString("merged_contactid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Only the lookup of response sits inside the try. Gson then maps that object to FeedCounts
	 * after the try, so null comes back only when response is missing or is not an object.
	 */
	public FeedCounts getFeedCounts(String JSON) {
		JSONObject countObj = null;
		try {
			countObj = new JSONObject(JSON).getJSONObject("response");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		Gson gson = new Gson();
		FeedCounts feedCounts = gson.fromJson(countObj.toString(),
				FeedCounts.class);
		return feedCounts;
	}

	/**
	 * Builds Feed items from response.result. An element's attachments object is optional and,
	 * when present, is mapped separately by getAttachments.
	 */
	public List<Feed> getFeedTimeLine(String JSON) {
		ArrayList<Feed> feedTimeLine = new ArrayList<Feed>();
		try {
			JSONArray businesJSON = new JSONObject(JSON)
					.getJSONObject("response").getJSONArray(
							"result");
			boolean status = false;
			for (int i = 0; i < businesJSON.length(); i++) {

				JSONObject obj = businesJSON.getJSONObject(i);
				Gson gson = new Gson();
				Feed savedCards = gson.fromJson(obj.toString(), Feed.class);
				// A missing or non-object attachments key is ignored, and the feed item is still
				// added without attachments.
				try {
					JSONObject obj1 = businesJSON.getJSONObject(i).getJSONObject(
							"attachments");
					getAttachments(savedCards, obj1);
				} catch (JSONException e) {
				}
				feedTimeLine.add(savedCards);
				status = true;
			}
			if (status) {
				return feedTimeLine;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Gson maps the attachments object to a Feed.Attachments, and setAttachments stores it on the
	 * feed.
	 */
	private void getAttachments(Feed feed, JSONObject obj) {
		Gson gson = new Gson();
		feed.new Attachments();
		Feed.Attachments attachement = gson.fromJson(obj.toString(),
				Feed.Attachments.class);
		feed.setAttachments(attachement);
	}

	/**
	 * Appends the next page of Feed items to the caller's list, which must be non-null. Unlike
	 * getFeedTimeLine, it does not parse attachments. An empty page returns null and leaves
	 * earlier items in the caller's list.
	 */
	public List<Feed> refreshFeeds(String JSON, List<Feed> chooseContacts) {
		try {
			boolean status = false;
			JSONArray UserContactsJSON = new JSONObject(JSON)
					.getJSONObject("response")
					.getJSONArray("result");
			for (int i = 0; i < UserContactsJSON.length(); i++) {
				JSONObject obj = UserContactsJSON.getJSONObject(i);
				Gson gson = new Gson();
				Feed contact = gson.fromJson(obj.toString(), Feed.class);
				for (Field f : contact.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();
					try {
						Object value = (Object) f.get(contact);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
				chooseContacts.add(contact);
				status = true;
			}
			if (status)
				return chooseContacts;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		chooseContacts = null;
		return chooseContacts;
	}

	/**
	 * Reads the top-level business_owner key, or null when it is absent.
	 */
	public String getBusinessOwner(String JSON) {
		String count = null;
		try {
			JSONObject object = new JSONObject(JSON);
			count = object.getString("business_owner");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Maps ContactDetails entries into Userdetail_tag objects. Returns null when the array is
	 * empty or missing.
	 */
	public ArrayList<Userdetail_tag> getSNGuser(String JSON) {
		ArrayList<Userdetail_tag> UserContacts = new ArrayList<Userdetail_tag>();
		try {
			JSONArray UserContactsJSON = new JSONObject(JSON).getJSONArray("ContactDetails");
			boolean status = false;
			for (int i = 0; i < UserContactsJSON.length(); i++) {

				JSONObject obj = UserContactsJSON.getJSONObject(i);
				Gson gson = new Gson();
				Userdetail_tag contact = gson.fromJson(obj.toString(),
						Userdetail_tag.class);
				for (Field f : contact.getClass().getDeclaredFields()) {
					f.setAccessible(true);

					String name = f.getName();
					try {
						Object value = (Object) f.get(contact);
					} catch (IllegalArgumentException e) {

						e.printStackTrace();
					} catch (IllegalAccessException e) {

						e.printStackTrace();
					}
				}

				UserContacts.add(contact);
				status = true;
			}
			if (status) {
				return UserContacts;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

/**
 * Maps response.result into Campaign_model objects in a new list. Returns null when the array is
 * empty or missing.
 */
public List<Campaign_model> get_sent_campaign(String JSON) {
	ArrayList<Campaign_model> pagesDetails = new ArrayList<Campaign_model>();
	try {
		JSONArray businesJSON = new JSONObject(JSON)
				.getJSONObject("response").getJSONArray(
						"result");
		boolean status = false;
		for (int i = 0; i < businesJSON.length(); i++) {

			JSONObject obj = businesJSON.getJSONObject(i);
			Gson gson = new Gson();
			Campaign_model contact = gson.fromJson(obj.toString(),
					Campaign_model.class);
			pagesDetails.add(contact);
			status = true;
		}
		if (status) {
			return pagesDetails;
		}
	} catch (JSONException e) {
		e.printStackTrace();
	}
	return null;

	}
	/**
	 * Paging form of the method above. It appends to chooseContacts and always returns that same
	 * reference, even for an empty page or a failed parse. Most other appenders here return null
	 * in those cases.
	 */
	public List<Campaign_model> get_sent_campaign(String JSON,
			List<Campaign_model> chooseContacts) {
		
		try {

			JSONArray UserContactsJSON = new JSONObject(JSON)
					.getJSONObject("response")
					.getJSONArray("result");
			for (int i = 0; i < UserContactsJSON.length(); i++) {
				JSONObject obj = UserContactsJSON.getJSONObject(i);
				Gson gson = new Gson();
				Campaign_model contact = gson.fromJson(obj.toString(),
						Campaign_model.class);

				{
					chooseContacts.add(contact);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return chooseContacts;
	}
	
	/**
	 * Same contract as the paging get_sent_campaign: Posturl items are appended and the caller's
	 * list is returned in every case. Every exception type is caught, so a null list passed in
	 * simply comes back as null.
	 */
	public ArrayList<Posturl> getboardpostUrls(String JSON,ArrayList<Posturl> chooseContacts) {
 		try {
 			JSONArray UserContactsJSON = new JSONObject(JSON)
 					.getJSONObject("response")
 					.getJSONArray("result");
 			for (int i = 0; i < UserContactsJSON.length(); i++) {
 				JSONObject obj = UserContactsJSON.getJSONObject(i);
 				Gson gson = new Gson();
 				Posturl contact = gson.fromJson(obj.toString(),
 						Posturl.class);

 				{
 					chooseContacts.add(contact);
 				}

 			}

 		} catch (JSONException e) {
 			e.printStackTrace();
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 		return chooseContacts;
 	}
	/**
	 * Maps the top-level details array into Campaign_status objects and catches any exception
	 * type. Returns null when the array is empty or parsing fails.
	 */
	public ArrayList<Campaign_status> getCampaignStatus(String JSON) {
		ArrayList<Campaign_status> pagesDetails = new ArrayList<Campaign_status>();
		try {
			JSONArray businesJSON = new JSONObject(JSON)
					.getJSONArray("details");
			boolean status = false;
			for (int i = 0; i < businesJSON.length(); i++) {
				JSONObject obj = businesJSON.getJSONObject(i);
				Gson gson = new Gson();
				Campaign_status contact = gson.fromJson(obj.toString(),
						Campaign_status.class);
				pagesDetails.add(contact);
				status = true;
			}
			if (status) {
				return pagesDetails;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Creates a list when given null, so a first page can pass null. An empty page still returns
	 * null, which drops that newly created list.
	 */
	public ArrayList<Campaign_status> getCampaignStatus(String JSON,
			ArrayList<Campaign_status> chooseContacts) {
		if (chooseContacts == null) {
			chooseContacts = new ArrayList<Campaign_status>();
		}

		try {
			boolean status = false;
			JSONArray UserContactsJSON = new JSONObject(JSON)
					.getJSONArray("details");
			for (int i = 0; i < UserContactsJSON.length(); i++) {
				JSONObject obj = UserContactsJSON.getJSONObject(i);
				Gson gson = new Gson();
				Campaign_status contact = gson.fromJson(obj.toString(),
						Campaign_status.class);

				{
					chooseContacts.add(contact);
				}
				status = true;
			}
			if (status)
				return chooseContacts;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		chooseContacts = null;
		return chooseContacts;
	}
	/**
	 * Appends Campaign_sms_model rows from ContactDetails to contacts and returns that list. A
	 * null list or an empty page returns null.
	 */
	public List<Campaign_sms_model> refreshCampContacts(String JSON,
			List<Campaign_sms_model> contacts) {
		try {
			boolean status = false;
			JSONArray UserContactsJSON = new JSONObject(JSON).getJSONArray("ContactDetails");
			for (int i = 0; i < UserContactsJSON.length(); i++) {
				JSONObject obj = UserContactsJSON.getJSONObject(i);
				Gson gson = new Gson();
				Campaign_sms_model UserContact = gson.fromJson(obj.toString(),
						Campaign_sms_model.class);
				for (Field f : UserContact.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();
					try {
						Object value = (Object) f.get(UserContact);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
				if (contacts != null) {
					contacts.add(UserContact);
				} else {
					contacts = null;
					break;
				}
				status = true;
			}
			if (status)
				return contacts;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		contacts = null;
		return contacts;
	}
	/**
	 * Builds a new list of Campaign_sms_model from ContactDetails. Returns null when the array is
	 * empty or missing.
	 */
	public List<Campaign_sms_model> getUserCampContacts(String JSON) {
		List<Campaign_sms_model> UserContacts = new ArrayList<Campaign_sms_model>();
	
		try {
			JSONArray UserContactsJSON = new JSONObject(JSON).getJSONArray("ContactDetails");
			boolean status = false;
			for (int i = 0; i < UserContactsJSON.length(); i++) {
				JSONObject obj = UserContactsJSON.getJSONObject(i);
				Gson gson = new Gson();
				Campaign_sms_model UserContact = gson.fromJson(obj.toString(),
						Campaign_sms_model.class);
				for (Field f : UserContact.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					String name = f.getName();
					try {
						Object value = (Object) f.get(UserContact);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

				}
				UserContacts.add(UserContact);
				status = true;

			}
			if (status)
				return UserContacts;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
	/**
	 * Appends EmailEngage items from details to a list that is created when null. The empty-array
	 * branch only prints a message; status stays false, so the method returns null.
	 */
	public ArrayList<EmailEngage> getInboundEmails(String JSON,
			ArrayList<EmailEngage> inboundEmails) {
		if (inboundEmails == null) {
			inboundEmails = new ArrayList<EmailEngage>();
		}
		
		try {
			boolean status = false;
			JSONArray UserContactsJSON = new JSONObject(JSON)
					.getJSONArray("details");
			if (UserContactsJSON.length() == 0) {
				System.out.println("ary is empty");
			} else {
				for (int i = 0; i < UserContactsJSON.length(); i++) {
					JSONObject obj = UserContactsJSON.getJSONObject(i);
					Gson gson = new Gson();
					EmailEngage contact = gson.fromJson(obj.toString(),
							EmailEngage.class);
					inboundEmails.add(contact);
					status = true;
				}
			}
			if (status)
				return inboundEmails;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		inboundEmails = null;
		return inboundEmails;

	}
	/**
	 * Building a JSONObject first checks that the text is a JSON object, and a bad body returns
	 * null. Gson then reads the re-serialised text, mapping the whole body to AnalyticReach.
	 * getAnalyticsChartvalues, getAnalyticsChartvalues_Visit and getAllTotalCount work the same
	 * way for their own types.
	 */
	public AnalyticReach getAnalyticsReaches(String resp) {
		AnalyticReach reach = null;
		try {
			JSONObject jobj = new JSONObject(resp);
			Gson gson = new Gson();
			reach = gson.fromJson(jobj.toString(), AnalyticReach.class);

		} catch (JSONException e) {
			reach = null;
			e.printStackTrace();
		}

		return reach;
	}
	public Analytic_FB_chart getAnalyticsChartvalues(String resp) {
		Analytic_FB_chart reach = null;
		try {
			JSONObject jobj = new JSONObject(resp);
			Gson gson = new Gson();
			reach = gson.fromJson(jobj.toString(), Analytic_FB_chart.class);

		} catch (JSONException e) {
			reach = null;
			e.printStackTrace();
		}

		return reach;
	}
	
	public BoardVisits getAnalyticsChartvalues_Visit(String resp) {
		BoardVisits reach = null;
		try {
			JSONObject jobj = new JSONObject(resp);
			Gson gson = new Gson();
			reach = gson.fromJson(jobj.toString(), BoardVisits.class);

		} catch (JSONException e) {
			reach = null;
			e.printStackTrace();
		}

		return reach;
	}
	/**
	 * Maps details into Email_chat_model objects, then sets receiver, sender and imgurl to the
	 * fixed strings "receiver", "empty" and "url" on every item. Whatever the body held for those
	 * fields is replaced. msgList must be non-null.
	 */
	public ArrayList<Email_chat_model> getOutBoundMessage(String JSON,
			ArrayList<Email_chat_model> msgList) {
		try {
			boolean status = false;
			JSONArray modelJson = new JSONObject(JSON)
					.getJSONArray("details");
			for (int i = 0; i < modelJson.length(); i++) {
				JSONObject obj = modelJson.getJSONObject(i);
				Gson gson = new Gson();
				Email_chat_model chat_model = gson.fromJson(obj.toString(),
						Email_chat_model.class);
				
				chat_model.setReceiver("receiver");
				chat_model.setSender("empty");
				chat_model.setImgurl("url");
				msgList.add(chat_model);
				status = true;
			}
			if (status)
				return msgList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		msgList = null;
		return msgList;
	}
	/**
	 * Maps details into EngageText objects appended to a list created when null. An empty page
	 * returns null. getVoiceLists, gettextdetailmessage and getVoicedetailmessage follow the same
	 * contract for their own types.
	 */
	public ArrayList<EngageText> gettextLists(String JSON,
			ArrayList<EngageText> text_list) {
		if (text_list == null) {
			text_list = new ArrayList<EngageText>();
		}
		
		try {
			boolean status = false;
			JSONArray modelJson = new JSONObject(JSON)
					.getJSONArray("details");
			for (int i = 0; i < modelJson.length(); i++) {
				JSONObject obj = modelJson.getJSONObject(i);
				Gson gson = new Gson();
				EngageText chat_model = gson.fromJson(obj.toString(),
						EngageText.class);
				
				
				text_list.add(chat_model);
				status = true;
			}
			if (status)
				return text_list;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		text_list = null;
		return text_list;
	}
	public ArrayList<EngageVoice> getVoiceLists(String JSON,
			ArrayList<EngageVoice> voice_list) {
		if (voice_list == null) {
			voice_list = new ArrayList<EngageVoice>();
		}
		
		try {
			boolean status = false;
			JSONArray modelJson = new JSONObject(JSON)
					.getJSONArray("details");
			for (int i = 0; i < modelJson.length(); i++) {
				JSONObject obj = modelJson.getJSONObject(i);
				Gson gson = new Gson();
				EngageVoice chat_model = gson.fromJson(obj.toString(),
						EngageVoice.class);
				
				
				voice_list.add(chat_model);
				status = true;
			}
			if (status)
				return voice_list;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		voice_list = null;
		return voice_list;
	}
	public ArrayList<EngageTextDetails> gettextdetailmessage(String JSON,
			ArrayList<EngageTextDetails> text_list) {
		if (text_list == null) {
			text_list = new ArrayList<EngageTextDetails>();
		}
		try {
			boolean status = false;
			JSONArray modelJson = new JSONObject(JSON)
					.getJSONArray("details");
			for (int i = 0; i < modelJson.length(); i++) {
				JSONObject obj = modelJson.getJSONObject(i);
				Gson gson = new Gson();
				EngageTextDetails chat_model = gson.fromJson(obj.toString(),
						EngageTextDetails.class);
				
				
				
				text_list.add(chat_model);
				status = true;
			}
			if (status)
				return text_list;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		text_list = null;
		return text_list;
	}
	public ArrayList<EngageVoiceDetails> getVoicedetailmessage(String JSON,
			ArrayList<EngageVoiceDetails> text_list) {
		if (text_list == null) {
			text_list = new ArrayList<EngageVoiceDetails>();
		}
		try {
			boolean status = false;
			JSONArray modelJson = new JSONObject(JSON)
					.getJSONArray("details");
			for (int i = 0; i < modelJson.length(); i++) {
				JSONObject obj = modelJson.getJSONObject(i);
				Gson gson = new Gson();
				EngageVoiceDetails chat_model = gson.fromJson(obj.toString(),
						EngageVoiceDetails.class);
				
				
				
				text_list.add(chat_model);
				status = true;
			}
			if (status)
				return text_list;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		text_list = null;
		return text_list;
	}
	/**
	 * EmailList must be non-null, because items are added to it directly. An empty details array
	 * prints a message and returns null. A failed parse also returns null.
	 */
	public ArrayList<Previous_campaing_email> get_previous_campaign_list(
			String JSON, ArrayList<Previous_campaing_email> EmailList) {
		try {
			boolean status = false;
			JSONArray modelJson = new JSONObject(JSON)
					.getJSONArray("details");
			if (modelJson.length() == 0) {
				System.out.println("previous campaign ary is empty");
			} else {
				for (int i = 0; i < modelJson.length(); i++) {
					JSONObject obj = modelJson.getJSONObject(i);
					Gson gson = new Gson();
					Previous_campaing_email previous_chat_model = gson.fromJson(
							obj.toString(), Previous_campaing_email.class);
					EmailList.add(previous_chat_model);
					status = true;
				}
			}
			if (status)
				return EmailList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EmailList = null;
		return EmailList;

	}
	/**
	 * Maps the top-level result array into BusinessContact objects. Any exception type, or an
	 * empty array, gives null.
	 */
	public ArrayList<BusinessContact> getBusinesss_contact(String JSON) {
		ArrayList<BusinessContact> text_list = new ArrayList<BusinessContact>();
		
		try {
			boolean status = false;
			JSONArray modelJson = new JSONObject(JSON).getJSONArray("result");
			for (int i = 0; i < modelJson.length(); i++) {
				JSONObject obj = modelJson.getJSONObject(i);
				Gson gson = new Gson();
				BusinessContact chat_model = gson.fromJson(obj.toString(),
						BusinessContact.class);
				
				text_list.add(chat_model);
				status = true;
			}
			if (status)
				return text_list;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	/**
	 * Reads the same tags key as getContactTags. An empty array prints a message and returns null,
	 * and so does a parse failure.
	 */
	public ArrayList<Tag> get_user_tag(String JSON) {
		boolean status = false;
		ArrayList<Tag> usertag = new ArrayList<Tag>();
		try {
			JSONArray modelJson = new JSONObject(JSON)
					.getJSONArray("tags");
			if (modelJson.length() == 0) {
				System.out.println("retrieve tag ary is empty");
			} else {
				for (int i = 0; i < modelJson.length(); i++) {
					JSONObject obj = modelJson.getJSONObject(i);
					Gson gson = new Gson();
					Tag user_tag = gson.fromJson(obj.toString(), Tag.class);
					usertag.add(user_tag);
					status = true;
				}
			}
			if (status)
				return usertag;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}
	public UnreadedCount getAllTotalCount(String JSON) {
		UnreadedCount count = null;
		try {
			JSONObject jobj = new JSONObject(JSON);
			Gson gson = new Gson();
			count = gson.fromJson(jobj.toString(), UnreadedCount.class);

		} catch (JSONException e) {
			count = null;
			e.printStackTrace();
		}

		return count;

	}

}
