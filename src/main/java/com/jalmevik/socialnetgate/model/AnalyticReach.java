/*
 * Holds a reach-statistics response for Gson: a nested Header with a status code and a
 * description, plus integer counts for profiles, per-network reach, board comments and postings.
 * Every field carries @Expose, so all of them are kept by a Gson built to exclude unexposed
 * fields. No field has @SerializedName, so each JSON key must equal the field name exactly,
 * including capitals and underscores. The counts are Integer wrappers, so a key missing from the
 * JSON leaves null rather than 0, and callers must check for null before unboxing.
 */
package com.jalmevik.socialnetgate.model;

import com.google.gson.annotations.Expose;

public class AnalyticReach {

    @Expose
    private Header header;
    /**
     * This mixed-case name is itself the JSON key, so renaming this field or any sibling changes
     * which key Gson reads and writes.
     */
    @Expose
    private Integer Board_statistics_profileCount;
    @Expose
    private Integer FbreachCount;

    @Expose
    private Integer TwreachCount;
    @Expose
    private Integer GooglePlusReachCount;
    @Expose
    private Integer BoardCommentCount;
    @Expose
    private Integer NumberOfPostings;

    public Integer getBoard_statistics_profileCount() {
        return Board_statistics_profileCount;
    }

    public void setBoard_statistics_profileCount(Integer board_statistics_profileCount) {
        Board_statistics_profileCount = board_statistics_profileCount;
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public Integer getFbreachCount() {
        return FbreachCount;
    }

    public void setFbreachCount(Integer fbreachCount) {
        FbreachCount = fbreachCount;
    }

    public Integer getTwreachCount() {
        return TwreachCount;
    }

    public void setTwreachCount(Integer twreachCount) {
        TwreachCount = twreachCount;
    }

    public Integer getGooglePlusReachCount() {
        return GooglePlusReachCount;
    }

    public void setGooglePlusReachCount(Integer googlePlusReachCount) {
        GooglePlusReachCount = googlePlusReachCount;
    }

    public Integer getBoardCommentCount() {
        return BoardCommentCount;
    }

    public void setBoardCommentCount(Integer boardCommentCount) {
        BoardCommentCount = boardCommentCount;
    }

    public Integer getNumberOfPostings() {
        return NumberOfPostings;
    }

    public void setNumberOfPostings(Integer numberOfPostings) {
        NumberOfPostings = numberOfPostings;
    }

    /**
     * Header is a non-static inner class, so code that builds one by hand needs an existing
     * AnalyticReach, as in reach.new Header(). The status code is kept as a String, so checks must
     * compare text.
     */
    public class Header {
        @Expose
        private String statuscode;
        @Expose
        private String description;

        public String getStatuscode() {
            return statuscode;
        }

        public void setStatuscode(String statuscode) {
            this.statuscode = statuscode;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
