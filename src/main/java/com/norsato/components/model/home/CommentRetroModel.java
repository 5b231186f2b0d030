/*
 * Carries one comment record bound to JSON by Gson, with fields filled by reflection from the keys
 * in @SerializedName and exposed through unchecked getters and setters. It differs from
 * BlogSocialMeter in the same package: id is a Long, comment is a String, and childComments and
 * parentCommentId are each a single Object. It also adds commentCount and doesLikeComment. The two
 * classes cannot be swapped for the same JSON without changing how callers read those fields.
 */
package com.norsato.components.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentRetroModel {

    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("blogId")
    @Expose
    private Integer blogId;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("doesLike")
    @Expose
    private Integer doesLike;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("childComments")
    @Expose
    private Object childComments;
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
     * Left as Object, so a numeric parent id arrives by default as a Double: 42 becomes 42.0, and
     * a cast to Integer throws ClassCastException. A JSON null or an absent key leaves it null.
     */
    @SerializedName("parentCommentId")
    @Expose
    private Object parentCommentId;
    @SerializedName("commentTime")
    @Expose
    private Long commentTime;
    @SerializedName("commentCount")
    @Expose
    private Integer commentCount;
    /**
     * Boolean, so only JSON true, false or null fits here. A number such as 0 or 1 in this key
     * makes Gson throw JsonSyntaxException for the whole comment, unlike doesLike, which is an
     * Integer.
     */
    @SerializedName("doesLikeComment")
    @Expose
    private Boolean doesLikeComment;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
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

    public Object getChildComments() {
        return childComments;
    }

    public void setChildComments(Object childComments) {
        this.childComments = childComments;
    }

    public Object getParentCommentId() {
        return parentCommentId;
    }

    public void setParentCommentId(Object parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public Long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(Long commentTime) {
        this.commentTime = commentTime;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Boolean getDoesLikeComment() {
        return doesLikeComment;
    }

    public void setDoesLikeComment(Boolean doesLikeComment) {
        this.doesLikeComment = doesLikeComment;
    }
}
