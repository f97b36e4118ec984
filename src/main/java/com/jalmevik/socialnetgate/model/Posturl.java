/*
 * Holds three strings, board_post_turl, title and sngblog_post_url, with plain accessors and no
 * defaults, so each getter returns null until its setter runs.
 */
package com.jalmevik.socialnetgate.model;

public class Posturl {
private String board_post_turl;

public String getBoard_post_turl() {
	return board_post_turl;
}

public void setBoard_post_turl(String board_post_turl) {
	this.board_post_turl = board_post_turl;
}
private String title;

public String getTitle() {
	return title;
}

public void setTitle(String title) {
	this.title = title;
}

private String sngblog_post_url;

public String getSngblog_post_url() {
	return sngblog_post_url;
}

public void setSngblog_post_url(String sngblog_post_url) {
	this.sngblog_post_url = sngblog_post_url;
}

}
