/*
 * Gson-bound record for one entry in a blog's social list. It holds a user id, name and image
 * path, a like flag, comment text with its time and counters, a shortlist flag, child comments and
 * a parent comment id. Every field is boxed, so missing JSON keys become null, and the class has
 * only getters and setters besides the fields.
 */
package com.norsato.components.model.blogdetail;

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
    /**
     * doesLike is an Integer, while doesLikeComment below is a Boolean. The JSON must therefore
     * send a number for one and true or false for the other, and a mismatch fails the parse.
     */
    @SerializedName("doesLike")
    @Expose
    private Integer doesLike;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("doesLikeComment")
    @Expose
    private Boolean doesLikeComment;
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
     * The commentTime accessors come before the field they use. Java allows this, and Gson binds
     * by the field's annotation, not by member order.
     */
    public Long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(Long commentTime) {
        this.commentTime = commentTime;
    }

    @SerializedName("commentTime")
    @Expose
    private Long commentTime;
    @SerializedName("commentCount")
    @Expose
    private Integer commentCount;
    /**
     * Elements are typed Object, so under default Gson settings each child comes back as a map of
     * the JSON object's keys, not as a BlogSocialMeter. The list is null unless the JSON has the
     * array.
     */
    @SerializedName("childComments")
    @Expose
    private List<Object> childComments = null;
    /**
     * Because the field is boxed, a comment with no parent id in the JSON keeps null here, not
     * zero.
     */
    @SerializedName("parentCommentId")
    @Expose
    private Integer parentCommentId;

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
