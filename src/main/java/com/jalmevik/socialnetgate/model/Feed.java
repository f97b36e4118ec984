/*
 * Mutable model of one post in a feed. It holds ids for the post, user, business, parent and
 * campaign, along with the title, message, keywords, dates, publish and status flags, target
 * social media, author names and an Attachments object with media references. Apart from two
 * fields, every value is a string, including dates and flags such as scheduled and draft, so
 * checks on them compare text. The only constructor takes the banner number, which has no setter
 * and stays fixed for the object's life. isPublishing is the one boolean and is toggled through
 * setPublishing.
 */
package com.jalmevik.socialnetgate.model;

public class Feed {
    /**
     * The -1 initializer runs first, but the class's only constructor then overwrites it with its
     * argument.
     */
    private int banner=-1;
private String businessname;

    public String getPtype() {
        return ptype;
    }

    /**
     * Sets only banner, so every other field starts null, attachments included, and isPublishing
     * starts false. With no no-arg constructor, any code that creates a Feed must supply a banner
     * value.
     */
    public Feed(int banner) {
        this.banner = banner;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    private String ptype,postprofilephoto;

    public String getPostprofilephoto() {
        return postprofilephoto;
    }


    public void setPostprofilephoto(String postprofilephoto) {
        this.postprofilephoto = postprofilephoto;
    }



    public Attachments getAttachments() {
        return attachments;
    }

    public void setAttachments(Attachments attachments) {
        this.attachments = attachments;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPost_keywords() {
        return post_keywords;
    }

    public void setPost_keywords(String post_keywords) {
        this.post_keywords = post_keywords;
    }

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }

    public String getScheduled() {
        return scheduled;
    }

    public void setScheduled(String scheduled) {
        this.scheduled = scheduled;
    }

    public String getDate_publish() {
        return date_publish;
    }

    public void setDate_publish(String date_publish) {
        this.date_publish = date_publish;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    /**
     * Package-private and false by default. Its accessors use the bean form isPublishing() and
     * setPublishing(boolean), so the getter shares the field's name.
     */
    boolean isPublishing;

    public boolean isPublishing() {
        return isPublishing;
    }

    public void setPublishing(boolean publishing) {
        isPublishing = publishing;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate_updated() {
        return date_updated;
    }

    public void setDate_updated(String date_updated) {
        this.date_updated = date_updated;
    }

    public String getSocial_media() {
        return social_media;
    }

    public void setSocial_media(String social_media) {
        this.social_media = social_media;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getSngblog_post_url() {
        return sngblog_post_url;
    }

    public void setSngblog_post_url(String sngblog_post_url) {
        this.sngblog_post_url = sngblog_post_url;
    }

    public String getPublish_taken() {
        return publish_taken;
    }

    public void setPublish_taken(String publish_taken) {
        this.publish_taken = publish_taken;
    }

    public String getPersonal_social_media() {
        return personal_social_media;
    }

    public void setPersonal_social_media(String personal_social_media) {
        this.personal_social_media = personal_social_media;
    }

    /**
     * Returns have_title, whose setter sits further down, after the campaign and delete-option
     * members.
     */
    public String getHave_title() {
        return have_title;
    }

    /**
     * campaign_id and delete_option are declared among the accessors and, like the other strings,
     * start null.
     */
    private String campaign_id;
    public String getCampaign_id() {
        return campaign_id;
    }

    public void setCampaign_id(String campaign_id) {
        this.campaign_id = campaign_id;
    }
    public String getDelete_option() {
        return delete_option;
    }

    public void setDelete_option(String delete_option) {
        this.delete_option = delete_option;
    }
    private String delete_option;


    public void setHave_title(String have_title) {
        this.have_title = have_title;
    }

    private String id;

    public String getPsource() {
        return psource;
    }

    public void setPsource(String psource) {
        this.psource = psource;
    }

    public String getBusinessname() {
        return businessname;
    }

    public void setBusinessname(String businessname) {
        this.businessname = businessname;
    }

    private String psource;
    private String user_id;
    private String business_id;
    private String title;
    private String message;
    private String post_keywords;
    private String date_created;
    /**
     * scheduled, draft and status hold flag-like values as strings. Nothing in this class turns
     * them into booleans, so callers compare their text.
     */
    private String scheduled;
    private String date_publish;
    private String draft;
    private String status;
    private String date_updated;
    private String social_media;
    private String parent_id;
    private String sngblog_post_url;
    private String publish_taken;
    private String personal_social_media;
    private String have_title;
    /**
     * Package-private and null until setAttachments is called, so callers of getAttachments must
     * handle null before reading any media field.
     */
    Attachments attachments;
    private String username;

    /**
     * Returns the banner fixed by the constructor; there is no setter for it.
     */
    public int getBanner() {
        return banner;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }






    /**
     * Non-static inner class, so each Attachments is tied to an outer Feed and is built by hand as
     * feed.new Attachments(). It stores single video, image and audio values and separate
     * videofiles, imagefiles and audiofiles strings. The class itself does not relate the two
     * groups.
     */
    public class Attachments{
        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public String getVideofiles() {
            return videofiles;
        }

        public void setVideofiles(String videofiles) {
            this.videofiles = videofiles;
        }

        public String getImagefiles() {
            return imagefiles;
        }

        public void setImagefiles(String imagefiles) {
            this.imagefiles = imagefiles;
        }

        public String getAudiofiles() {
            return audiofiles;
        }

        public void setAudiofiles(String audiofiles) {
            this.audiofiles = audiofiles;
        }

        /**
         * All six fields are private strings that stay null until their setters run.
         */
        private String video;
        private String image;
        private String audio;
        private String videofiles;
        private String imagefiles;
        private String audiofiles;


    }

}
