/*
 * Gson-bound set of counters for one blog: likes, comments and shortlist totals, a shortlist flag,
 * and two ByTokenUser flags, with plain getters and setters. All fields are Integer, so an absent
 * key gives null, and a JSON value that is not an integer fails parsing.
 */
package com.norsato.components.model.blogdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Summary {

    /**
     * This blogId is separate from the enclosing BlogDetailRetroModel's blogId, and nothing in
     * these classes checks that the two match.
     */
    @SerializedName("blogId")
    @Expose
    private Integer blogId;
    @SerializedName("likes")
    @Expose
    private Integer likes;
    @SerializedName("comments")
    @Expose
    private Integer comments;
    @SerializedName("isShortlisted")
    @Expose
    private Integer isShortlisted;
    /**
     * Integer rather than Boolean: these flags bind from JSON numbers, and unboxing a null one
     * throws NullPointerException.
     */
    @SerializedName("likedByTokenUser")
    @Expose
    private Integer likedByTokenUser;
    @SerializedName("shortlistedByTokenUser")
    @Expose
    private Integer shortlistedByTokenUser;
    @SerializedName("shortlistCount")
    @Expose
    private Integer shortlistCount;

    public Integer getBlogId() {
        return blogId;
    }

    public void setBlogId(Integer blogId) {
        this.blogId = blogId;
    }

    public Integer getLikes() {
        return likes;
    }

    public void setLikes(Integer likes) {
        this.likes = likes;
    }

    public Integer getComments() {
        return comments;
    }

    public void setComments(Integer comments) {
        this.comments = comments;
    }

    public Integer getIsShortlisted() {
        return isShortlisted;
    }

    public void setIsShortlisted(Integer isShortlisted) {
        this.isShortlisted = isShortlisted;
    }

    public Integer getLikedByTokenUser() {
        return likedByTokenUser;
    }

    public void setLikedByTokenUser(Integer likedByTokenUser) {
        this.likedByTokenUser = likedByTokenUser;
    }

    public Integer getShortlistedByTokenUser() {
        return shortlistedByTokenUser;
    }

    public void setShortlistedByTokenUser(Integer shortlistedByTokenUser) {
        this.shortlistedByTokenUser = shortlistedByTokenUser;
    }

    public Integer getShortlistCount() {
        return shortlistCount;
    }

    public void setShortlistCount(Integer shortlistCount) {
        this.shortlistCount = shortlistCount;
    }
}
