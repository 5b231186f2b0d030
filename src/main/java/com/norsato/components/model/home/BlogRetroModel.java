/*
 * Maps one item of a JSON payload through Gson onto a flat set of fields covering blog text and
 * media paths, author and influencer details, counters and several status values. Each field is
 * filled from the key in its @SerializedName, and every getter and setter only returns or stores
 * that field, so nothing is validated, converted or derived. Types follow the payload: ids and
 * counters are boxed Integer, one value is Long, keys of varying shape are Object, and the rest
 * are mostly String.
 */
package com.norsato.components.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlogRetroModel {
    /**
     * score and viewCount are Strings, so a JSON number under either key is kept as its text: 12
     * arrives as "12" and must be parsed before sorting or summing.
     */
    @SerializedName("score")
    @Expose
    private String score;
    @SerializedName("viewCount")
    @Expose
    private String viewCount;
    @SerializedName("userImage")
    @Expose
    private String userImage;
    @SerializedName("about")
    @Expose
    private String about;
    @SerializedName("actionType")
    @Expose
    private String actionType;
    @SerializedName("detailImagePath")
    @Expose
    private String detailImagePath;
    @SerializedName("blogImageSitePath")
    @Expose
    private String blogImageSitePath;
    /**
     * actionBtnRequired, redeemed, campaignJoin and readStatus are held as text rather than
     * booleans, so they are matched with equals on the exact string the payload sends. A missing
     * key leaves null, so call equals on the constant side.
     */
    @SerializedName("actionBtnRequired")
    @Expose
    private String actionBtnRequired;
    /**
     * Boxed Integer ids such as noticeId, blogId and userId are null when the key is absent.
     * Unboxing one into an int then throws NullPointerException, and == between two Integer
     * objects compares references for values outside the cached -128 to 127 range.
     */
    @SerializedName("noticeId")
    @Expose
    private Integer noticeId;
    /**
     * This is the only field whose JSON key differs from its name: Gson reads incentive_type into
     * incentiveType. Renaming the field is harmless, but changing the annotation string breaks the
     * mapping.
     */
    @SerializedName("incentive_type")
    @Expose
    private String incentiveType;
    @SerializedName("redeemed")
    @Expose
    private String redeemed;
    @SerializedName("actionText")
    @Expose
    private String actionText;
    @SerializedName("campaignJoin")
    @Expose
    private String campaignJoin;
    @SerializedName("readStatus")
    @Expose
    private String readStatus;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("blogId")
    @Expose
    private Integer blogId;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("blogTitle")
    @Expose
    private String blogTitle;
    /**
     * Read as a 64-bit Long, so a JSON value beyond the int range still fits. A number with a
     * nonzero fractional part makes Gson throw rather than round.
     */
    @SerializedName("blogTime")
    @Expose
    private Long blogTime;
    /**
     * This field, blogCategory, blogTitleCH and the other Object fields below take whatever shape
     * the JSON has. Gson yields a String for text, a Double for any number (so 3 becomes 3.0), a
     * Boolean, a map for an object or a list for an array, so cast only after an instanceof check.
     */
    @SerializedName("blogDescTitle")
    @Expose
    private Object blogDescTitle;
    @SerializedName("blogDesc")
    @Expose
    private String blogDesc;
    @SerializedName("blogImagePath")
    @Expose
    private String blogImagePath;
    @SerializedName("blogVideoPath")
    @Expose
    private String blogVideoPath;
    @SerializedName("youtubeUrl")
    @Expose
    private String youtubeUrl;
    /**
     * isPublic, isBlog, isQuestion and isFAQ are Integer values rather than booleans, so test them
     * with equals against a number. A JSON true or false under these keys fails to parse into
     * Integer.
     */
    @SerializedName("isPublic")
    @Expose
    private Integer isPublic;
    @SerializedName("isBlog")
    @Expose
    private Integer isBlog;
    @SerializedName("isQuestion")
    @Expose
    private Integer isQuestion;
    @SerializedName("blogCategory")
    @Expose
    private Object blogCategory;
    @SerializedName("blogTitleCH")
    @Expose
    private Object blogTitleCH;
    @SerializedName("isFAQ")
    @Expose
    private Integer isFAQ;
    /**
     * Gson builds this as a nested Summary object when the key holds an object. An absent or null
     * key leaves the field null.
     */
    @SerializedName("summary")
    @Expose
    private Summary summary;
    /**
     * bloggerRole and blogAuthorRole are separate keys that both arrive as Integer. Neither is
     * derived from the other here, so each must be read through its own accessor.
     */
    @SerializedName("bloggerRole")
    @Expose
    private Integer bloggerRole;
    @SerializedName("blogAuthorId")
    @Expose
    private Integer blogAuthorId;
    @SerializedName("blogAuthorName")
    @Expose
    private String blogAuthorName;
    @SerializedName("blogAuthorImage")
    @Expose
    private String blogAuthorImage;
    @SerializedName("blogAuthorRole")
    @Expose
    private Integer blogAuthorRole;
    @SerializedName("blogAuthorFollowed")
    @Expose
    private Object blogAuthorFollowed;
    /**
     * The initializer matches the default the field already gets, and since Gson leaves absent
     * keys untouched, the field stays null when the key is missing.
     */
    @SerializedName("blogSocialMeter")
    @Expose
    private Object blogSocialMeter = null;
    /**
     * commentCount and likeCount hold only what the payload sent. Nothing here increments them, so
     * a local change must go through the setters to show up in later getter calls.
     */
    @SerializedName("commentCount")
    @Expose
    private Integer commentCount;
    @SerializedName("likeCount")
    @Expose
    private Integer likeCount;
    @SerializedName("videoURLForStreaming")
    @Expose
    private Object videoURLForStreaming;
    @SerializedName("userEmail")
    @Expose
    private String userEmail;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("influencerName")
    @Expose
    private String influencerName;
    @SerializedName("influencerId")
    @Expose
    private Integer influencerId;
    @SerializedName("influencerBlog")
    @Expose
    private Object influencerBlog;
    @SerializedName("author")
    @Expose
    private Object author;
    /**
     * Typed String, unlike the Object-typed influencerBlog, so a JSON object sent under this key
     * makes Gson's parsing fail.
     */
    @SerializedName("influencerDetail")
    @Expose
    private String influencerDetail;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getDetailImagePath() {
        return detailImagePath;
    }

    public void setDetailImagePath(String detailImagePath) {
        this.detailImagePath = detailImagePath;
    }

    public String getBlogImageSitePath() {
        return blogImageSitePath;
    }

    public void setBlogImageSitePath(String blogImageSitePath) {
        this.blogImageSitePath = blogImageSitePath;
    }

    public String getActionBtnRequired() {
        return actionBtnRequired;
    }

    public void setActionBtnRequired(String actionBtnRequired) {
        this.actionBtnRequired = actionBtnRequired;
    }

    public Integer getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(Integer noticeId) {
        this.noticeId = noticeId;
    }

    public String getIncentiveType() {
        return incentiveType;
    }

    public void setIncentiveType(String incentiveType) {
        this.incentiveType = incentiveType;
    }

    public String getRedeemed() {
        return redeemed;
    }

    public void setRedeemed(String redeemed) {
        this.redeemed = redeemed;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getCampaignJoin() {
        return campaignJoin;
    }

    public void setCampaignJoin(String campaignJoin) {
        this.campaignJoin = campaignJoin;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getBlogId() {
        return blogId;
    }

    public void setBlogId(Integer blogId) {
        this.blogId = blogId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getBlogTitle() {
        return blogTitle;
    }

    public void setBlogTitle(String blogTitle) {
        this.blogTitle = blogTitle;
    }

    /**
     * Returns the boxed Long, so assigning it to a long throws NullPointerException when the key
     * was absent.
     */
    public Long getBlogTime() {
        return blogTime;
    }

    public void setBlogTime(Long blogTime) {
        this.blogTime = blogTime;
    }

    /**
     * Returns the value Gson built. When that value is a map or list, edits made through it change
     * what this object holds, since no copy is made here.
     */
    public Object getBlogDescTitle() {
        return blogDescTitle;
    }

    public void setBlogDescTitle(Object blogDescTitle) {
        this.blogDescTitle = blogDescTitle;
    }

    public String getBlogDesc() {
        return blogDesc;
    }

    public void setBlogDesc(String blogDesc) {
        this.blogDesc = blogDesc;
    }

    public String getBlogImagePath() {
        return blogImagePath;
    }

    public void setBlogImagePath(String blogImagePath) {
        this.blogImagePath = blogImagePath;
    }

    public String getBlogVideoPath() {
        return blogVideoPath;
    }

    public void setBlogVideoPath(String blogVideoPath) {
        this.blogVideoPath = blogVideoPath;
    }

    public Integer getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(Integer isPublic) {
        this.isPublic = isPublic;
    }

    public Integer getIsBlog() {
        return isBlog;
    }

    public void setIsBlog(Integer isBlog) {
        this.isBlog = isBlog;
    }

    public Integer getIsQuestion() {
        return isQuestion;
    }

    public void setIsQuestion(Integer isQuestion) {
        this.isQuestion = isQuestion;
    }

    public Object getBlogCategory() {
        return blogCategory;
    }

    public void setBlogCategory(Object blogCategory) {
        this.blogCategory = blogCategory;
    }

    public Object getBlogTitleCH() {
        return blogTitleCH;
    }

    public void setBlogTitleCH(Object blogTitleCH) {
        this.blogTitleCH = blogTitleCH;
    }

    public Integer getIsFAQ() {
        return isFAQ;
    }

    public void setIsFAQ(Integer isFAQ) {
        this.isFAQ = isFAQ;
    }

    public Object getBlogSocialMeter() {
        return blogSocialMeter;
    }

    public void setBlogSocialMeter(Object blogSocialMeter) {
        this.blogSocialMeter = blogSocialMeter;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    /**
     * Returns the held Summary instance itself, so a caller's edits to it are visible through this
     * model.
     */
    public Summary getSummary() {
        return summary;
    }

    public void setSummary(Summary summary) {
        this.summary = summary;
    }

    public Integer getBloggerRole() {
        return bloggerRole;
    }

    public void setBloggerRole(Integer bloggerRole) {
        this.bloggerRole = bloggerRole;
    }

    public Integer getBlogAuthorId() {
        return blogAuthorId;
    }

    public void setBlogAuthorId(Integer blogAuthorId) {
        this.blogAuthorId = blogAuthorId;
    }

    public String getBlogAuthorName() {
        return blogAuthorName;
    }

    public void setBlogAuthorName(String blogAuthorName) {
        this.blogAuthorName = blogAuthorName;
    }

    public String getBlogAuthorImage() {
        return blogAuthorImage;
    }

    public void setBlogAuthorImage(String blogAuthorImage) {
        this.blogAuthorImage = blogAuthorImage;
    }

    public Integer getBlogAuthorRole() {
        return blogAuthorRole;
    }

    public void setBlogAuthorRole(Integer blogAuthorRole) {
        this.blogAuthorRole = blogAuthorRole;
    }

    public Object getBlogAuthorFollowed() {
        return blogAuthorFollowed;
    }

    public void setBlogAuthorFollowed(Object blogAuthorFollowed) {
        this.blogAuthorFollowed = blogAuthorFollowed;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Unlike the String blogVideoPath, this returns Object, so a caller that wants text must check
     * instanceof String before casting.
     */
    public Object getVideoURLForStreaming() {
        return videoURLForStreaming;
    }

    public void setVideoURLForStreaming(Object videoURLForStreaming) {
        this.videoURLForStreaming = videoURLForStreaming;
    }

    public Object getAuthor() {
        return author;
    }

    public void setAuthor(Object author) {
        this.author = author;
    }

    public Object getInfluencerBlog() {
        return influencerBlog;
    }

    public void setInfluencerBlog(Object influencerBlog) {
        this.influencerBlog = influencerBlog;
    }

    public String getInfluencerName() {
        return influencerName;
    }

    public void setInfluencerName(String influencerName) {
        this.influencerName = influencerName;
    }

    public Integer getInfluencerId() {
        return influencerId;
    }

    public void setInfluencerId(Integer influencerId) {
        this.influencerId = influencerId;
    }

    public String getInfluencerDetail() {
        return influencerDetail;
    }

    public void setInfluencerDetail(String influencerDetail) {
        this.influencerDetail = influencerDetail;
    }

    /**
     * Returns the string exactly as sent. Nothing here checks that it is non-empty or a
     * well-formed link.
     */
    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }


}
