/*
 * Holds per-blog counts and flags that Gson reads from JSON. Each Integer is filled straight from
 * its annotated key and the class derives nothing, so totals such as likes and shortlistCount are
 * whatever the JSON carried.
 */
package com.norsato.components.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Summary {

    @SerializedName("blogId")
    @Expose
    private Integer blogId;
    @SerializedName("likes")
    @Expose
    private Integer likes;
    @SerializedName("comments")
    @Expose
    private Integer comments;
    /**
     * The flag fields are Integer, not Boolean. A JSON number such as 1 parses, but a JSON true or
     * false here makes Gson throw JsonSyntaxException. An absent key gives null, so unboxing to
     * int needs a null check.
     */
    @SerializedName("isShortlisted")
    @Expose
    private Integer isShortlisted;
    @SerializedName("likedByTokenUser")
    @Expose
    private Integer likedByTokenUser;
    @SerializedName("shortlistedByTokenUser")
    @Expose
    private Integer shortlistedByTokenUser;
    /**
     * Stored apart from isShortlisted. The class keeps no link between a count and a flag, so
     * changing one through its setter leaves the other as it was.
     */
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
