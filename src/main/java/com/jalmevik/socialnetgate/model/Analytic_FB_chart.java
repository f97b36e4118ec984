package com.jalmevik.socialnetgate.model;

import java.util.List;

/**
 * One chart reply, filled by Gson from the whole reply, so each field name is its JSON key. week
 * holds one entry per day; fromDate and toDate are "yyyy-MM-dd". The counts are added up with +,
 * so they are ints and read 0 when missing.
 */
public class Analytic_FB_chart {

	private List<Week> week;
	private String fromDate;
	private String toDate;
	private int NumberOfPostingsRange;
	private int NumberOfPostingsRangeBusiness;
	private int BoardCommentRange;
	private int BoardCommentRangeBusiness;
	private int FbreachCount;
	private int FbbusinessreachCount;
	private int TwreachrangeCount;
	private int TwBusinessreachrangeCount;
	private int GooglePlusReachCount;

	public List<Week> getWeek() {
		return week;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public int getNumberOfPostingsRange() {
		return NumberOfPostingsRange;
	}

	public int getNumberOfPostingsRangeBusiness() {
		return NumberOfPostingsRangeBusiness;
	}

	public int getBoardCommentRange() {
		return BoardCommentRange;
	}

	public int getBoardCommentRangeBusiness() {
		return BoardCommentRangeBusiness;
	}

	public int getFbreachCount() {
		return FbreachCount;
	}

	public int getFbbusinessreachCount() {
		return FbbusinessreachCount;
	}

	public int getTwreachrangeCount() {
		return TwreachrangeCount;
	}

	public int getTwBusinessreachrangeCount() {
		return TwBusinessreachrangeCount;
	}

	public int getGooglePlusReachCount() {
		return GooglePlusReachCount;
	}

	public Week getNewWeek() {
		return new Week();
	}

	/**
	 * One day of the chart: date "yyyy-MM-dd", day "Sun" to "Sat", the day's count and the names
	 * behind it. Static, so Gson can create it on its own.
	 */
	public static class Week {

		private String date;
		private String day;
		private int count;
		private List<String> name;

		public String getDate() {
			return date;
		}

		public String getDay() {
			return day;
		}

		public int getCount() {
			return count;
		}

		public List<String> getName() {
			return name;
		}

		public void setName(List<String> name) {
			this.name = name;
		}
	}
}
