/*
 * One entry of TestimonialResponse's testimonials list, filled by Gson from the keys named on each
 * field. Values are only read through getters, and a key missing from the JSON leaves its field
 * null.
 */
package com.norsato.features.consult.consultdetail.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One patient's testimonial about a doctor.
 */
public class Testimonial {

    @SerializedName("commentBy")
    @Expose
    private String commentBy;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * rating and outOfRating both arrive as Strings, so a caller comparing or dividing them must
     * first parse them and handle a null or non-numeric value.
     */
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("outOfRating")
    @Expose
    private String outOfRating;
    @SerializedName("commentDate")
    @Expose
    private String commentDate;
    @SerializedName("comment")
    @Expose
    private String comment;

    public String getCommentBy() {
        return commentBy;
    }

    public String getLocation() {
        return location;
    }

    public String getRating() {
        return rating;
    }

    public String getOutOfRating() {
        return outOfRating;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public String getComment() {
        return comment;
    }
}
