package com.norsato.features.feedback;

/**
 * Event payload posted on EventBus after a successful feedback submit. It tells subscribers which
 * list the feedback screen was opened from, at which position, and that feedback is now given
 * ("1").
 */
public class FeedBackPost {
    private String clickFrom;
    private String feedbackstatus;
    private Integer position;

    public String getClickFrom() {
        return clickFrom;
    }

    public void setClickFrom(String clickFrom) {
        this.clickFrom = clickFrom;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getFeedbackstatus() {
        return feedbackstatus;
    }

    public void setFeedbackstatus(String feedbackstatus) {
        this.feedbackstatus = feedbackstatus;
    }
}
