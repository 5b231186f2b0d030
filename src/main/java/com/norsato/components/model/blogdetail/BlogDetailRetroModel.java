/*
 * Plain data holder for one blog detail record, read from or written to JSON with Gson, each field
 * carrying the JSON key it maps to. Nested data arrives as a SpecialPackageDoctor, a Summary and a
 * list of BlogSocialMeter entries, which Gson builds from the matching JSON objects and array. The
 * class has no logic beyond getters and setters. Every field is a reference type, so a key that is
 * missing or null in the JSON leaves the field null, and callers must check it before unboxing or
 * dereferencing. Fields typed Object receive whatever shape the JSON holds.
 */
package com.norsato.components.model.blogdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlogDetailRetroModel {

    /**
     * Every field carries both SerializedName and Expose. Expose only takes effect when the Gson
     * instance is built with excludeFieldsWithoutExposeAnnotation, and then any new field added
     * without it is skipped on both read and write.
     */
    @SerializedName("membership")
    @Expose
    private String membership;
    @SerializedName("couponC")
    @Expose
    private String couponC;
    @SerializedName("about")
    @Expose
    private String about;
    /**
     * The JSON key is consultId, while the field and its accessors spell it consultid. Gson goes
     * by the annotation, so renaming the field does not change the wire name.
     */
    @SerializedName("consultId")
    @Expose
    private Integer consultid;
    /**
     * Filled from the JSON object under the doctor key. The Java name differs from the key, so the
     * annotation must stay when refactoring.
     */
    @SerializedName("doctor")
    @Expose
    private SpecialPackageDoctor specialPackageDoctor;
    @SerializedName("actionBtnRequired")
    @Expose
    private String actionBtnRequired;
    /**
     * Unlike most keys here, this one is in snake_case, so the annotation is what binds it.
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
    @SerializedName("shareLink")
    @Expose
    private String shareLink;
    @SerializedName("readStatus")
    @Expose
    private String readStatus;
    @SerializedName("actionType")
    @Expose
    private String actionType;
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
     * Read as a 64-bit number. A value with a fractional part, or one beyond long range, makes
     * Gson fail the whole parse.
     */
    @SerializedName("blogTime")
    @Expose
    private Long blogTime;
    /**
     * Declared as Object, so under default Gson settings the runtime type follows the JSON: a
     * string becomes String, a number becomes Double, an object becomes a map and an array becomes
     * a list. Callers must check the type before casting.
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
    @SerializedName("blogImageSitePath")
    @Expose
    private String blogImageSitePath;
    /**
     * Same Object handling as blogDescTitle, which also applies to blogTitleCH and
     * videoURLForStreaming.
     */
    @SerializedName("blogVideoPath")
    @Expose
    private Object blogVideoPath;
    /**
     * These flags are Integer rather than Boolean. They bind from JSON numbers, and a quoted
     * number also parses, while a JSON true or false fails the parse. An absent key gives null,
     * which throws if unboxed.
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
    private String blogCategory;
    @SerializedName("blogTitleCH")
    @Expose
    private Object blogTitleCH;
    @SerializedName("isFAQ")
    @Expose
    private Integer isFAQ;
    /**
     * The explicit null matches the default value. A JSON array fills the field with
     * BlogSocialMeter objects, while a missing key or a JSON null leaves it null rather than an
     * empty list.
     */
    @SerializedName("blogSocialMeter")
    @Expose
    private List<BlogSocialMeter> blogSocialMeter = null;
    @SerializedName("userEmail")
    @Expose
    private String userEmail;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("userImage")
    @Expose
    private String userImage;
    /**
     * Aggregate counts arrive in this nested Summary, separately from commentCount and likeCount
     * below. Nothing here keeps the two sets of counts in step.
     */
    @SerializedName("summary")
    @Expose
    private Summary summary;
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
    /**
     * Boolean fields bind from JSON true or false. Gson also parses a string such as "true", but a
     * number makes the parse fail.
     */
    @SerializedName("blogAuthorFollowed")
    @Expose
    private Boolean blogAuthorFollowed;
    @SerializedName("commentCount")
    @Expose
    private Integer commentCount;
    @SerializedName("likeCount")
    @Expose
    private Integer likeCount;
    @SerializedName("videoURLForStreaming")
    @Expose
    private Object videoURLForStreaming;
    @SerializedName("author")
    @Expose
    private Boolean author;
    @SerializedName("detailImagePath")
    @Expose
    private String detailImagePath;

    public String getMembership() {
        return membership;
    }

    public void setMembership(String membership) {
        this.membership = membership;
    }

    public String getCouponC() {
        return couponC;
    }

    public void setCouponC(String couponC) {
        this.couponC = couponC;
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

    public Integer getConsultid() {
        return consultid;
    }

    public void setConsultid(Integer consultid) {
        this.consultid = consultid;
    }

    public SpecialPackageDoctor getSpecialPackageDoctor() {
        return specialPackageDoctor;
    }

    public void setSpecialPackageDoctor(SpecialPackageDoctor specialPackageDoctor) {
        this.specialPackageDoctor = specialPackageDoctor;
    }

    public String getActionBtnRequired() {
        return actionBtnRequired;
    }

    public void setActionBtnRequired(String actionBtnRequired) {
        this.actionBtnRequired = actionBtnRequired;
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

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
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
     * Returns the raw JSON number with no unit conversion; any date formatting is left to the
     * caller.
     */
    public Long getBlogTime() {
        return blogTime;
    }

    public void setBlogTime(Long blogTime) {
        this.blogTime = blogTime;
    }

    /**
     * Returns the Gson-built value unchanged; see the field for its possible runtime types.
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

    /**
     * The getters and setters for blogImagePath and blogImageSitePath are interleaved, with
     * setBlogImagePath further down. Each touches only its own field.
     */
    public String getBlogImagePath() {
        return blogImagePath;
    }

    public String getBlogImageSitePath() {
        return blogImageSitePath;
    }

    public void setBlogImageSitePath(String blogImageSitePath) {
        this.blogImageSitePath = blogImageSitePath;
    }

    public void setBlogImagePath(String blogImagePath) {
        this.blogImagePath = blogImagePath;
    }

    public Object getBlogVideoPath() {
        return blogVideoPath;
    }

    public void setBlogVideoPath(Object blogVideoPath) {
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

    public String getBlogCategory() {
        return blogCategory;
    }

    public void setBlogCategory(String blogCategory) {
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

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this model. The list may be null.
     */
    public List<BlogSocialMeter> getBlogSocialMeter() {
        return blogSocialMeter;
    }

    public void setBlogSocialMeter(List<BlogSocialMeter> blogSocialMeter) {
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
     * May be null when the JSON has no summary object, so callers reading counts from it must
     * check first.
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

    /**
     * The Boolean is null when the key is missing. Using it directly in an if statement unboxes it
     * and throws NullPointerException in that case.
     */
    public Boolean getBlogAuthorFollowed() {
        return blogAuthorFollowed;
    }

    public void setBlogAuthorFollowed(Boolean blogAuthorFollowed) {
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

    public Object getVideoURLForStreaming() {
        return videoURLForStreaming;
    }

    public void setVideoURLForStreaming(Object videoURLForStreaming) {
        this.videoURLForStreaming = videoURLForStreaming;
    }

    /**
     * Carries the same null caution as getBlogAuthorFollowed: unboxing a missing author flag
     * throws.
     */
    public Boolean getAuthor() {
        return author;
    }

    public void setAuthor(Boolean author) {
        this.author = author;
    }

}
