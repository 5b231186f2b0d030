/*
 * One step count paired with its timestamp. The count can be changed after construction, while the
 * timestamp cannot.
 */
package com.norsato.stepper.controller.data;

public class TimeStampCollection {
    Long timeStamp;
    int steps;

    public TimeStampCollection(Long timestamp, Integer steps) {
        this.timeStamp = timestamp;
        // The Integer is unboxed here, so a null count throws.
        this.steps = steps;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }
}
