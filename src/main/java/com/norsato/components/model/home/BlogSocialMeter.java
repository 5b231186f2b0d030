/*
 * Holds one JSON record that Gson fills by reflection. Each private field is bound to the JSON key
 * named in its @SerializedName, and the getters and setters only read or replace that field, with
 * no checks. Every field is a wrapper or reference type, so a key missing from the JSON leaves its
 * field null. Callers must null-check before unboxing: turning getDoesLike() into an int throws
 * NullPointerException when "doesLike" was absent.
 */
package com.norsato.components.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlogSocialMeter {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("blogId")
    @Expose
    private Integer blogId;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("doesLike")
    @Expose
    private Integer doesLike;
    /**
     * Typed Object, so Gson picks the Java type from the JSON value at parse time. By default a
     * string stays a String, a number becomes a Double and a JSON object becomes a map, so callers
     * must test the type before casting.
     */
    @SerializedName("comment")
    @Expose
    private Object comment;
    @SerializedName("isShortlisted")
    @Expose
    private Integer isShortlisted;
    @SerializedName("userImagePath")
    @Expose
    private String userImagePath;
    @SerializedName("userName")
    @Expose
    private String userName;
    /**
     * The elements are Object too, so each nested JSON object arrives as a map, not as a
     * BlogSocialMeter. The field reads as null whenever the key is absent.
     */
    @SerializedName("childComments")
    @Expose
    private List<Object> childComments = null;
    @SerializedName("parentCommentId")
    @Expose
    private Integer parentCommentId;
    @SerializedName("commentTime")
    @Expose
    private Long commentTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public Integer getDoesLike() {
        return doesLike;
    }

    public void setDoesLike(Integer doesLike) {
        this.doesLike = doesLike;
    }

    public Object getComment() {
        return comment;
    }

    public void setComment(Object comment) {
        this.comment = comment;
    }

    public Integer getIsShortlisted() {
        return isShortlisted;
    }

    public void setIsShortlisted(Integer isShortlisted) {
        this.isShortlisted = isShortlisted;
    }

    public String getUserImagePath() {
        return userImagePath;
    }

    public void setUserImagePath(String userImagePath) {
        this.userImagePath = userImagePath;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<Object> getChildComments() {
        return childComments;
    }

    public void setChildComments(List<Object> childComments) {
        this.childComments = childComments;
    }

    public Integer getParentCommentId() {
        return parentCommentId;
    }

    public void setParentCommentId(Integer parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public Long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(Long commentTime) {
        this.commentTime = commentTime;
    }

}
