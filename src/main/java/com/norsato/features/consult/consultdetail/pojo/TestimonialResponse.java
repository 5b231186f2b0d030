/*
 * Gson fills this from the reply's "response" object. totalCount is an Integer that stays null if
 * absent, so unboxing it to an int without a check throws a NullPointerException.
 */
package com.norsato.features.consult.consultdetail.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of testimonials with the doctor's total count.
 */
public class TestimonialResponse {

    @SerializedName("totalCount")
    @Expose
    private Integer totalCount;
    @SerializedName("testimonials")
    @Expose
    private List<Testimonial> testimonials;

    public Integer getTotalCount() {
        return totalCount;
    }

    public List<Testimonial> getTestimonials() {
        return testimonials;
    }
}
