/*
 * Carries a zodiac sign's image resource id, title and date range, and flattens them into a Parcel
 * so Android can pass the object between screens and rebuild it through CREATOR.
 */
package com.norsato.components.model.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One zodiac sign shown on the home screen; put in a Bundle for its detail screen.
 */
public class AstrologyModel implements Parcelable {

    public int image;
    public String title;
    public String date;

    public AstrologyModel(int image, String title, String date) {
        this.image = image;
        this.title = title;
        this.date = date;
    }

    /**
     * Reads in the exact order writeToParcel writes: the int first, then title, then date;
     * changing the order in only one of the two places would mix up the values.
     */
    protected AstrologyModel(Parcel in) {
        image = in.readInt();
        title = (String) in.readValue(String.class.getClassLoader());
        date = (String) in.readValue(String.class.getClassLoader());
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(image);
        // writeValue stores a type tag with each value, which lets a null title or date come back
        // as null.
        dest.writeValue(title);
        dest.writeValue(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AstrologyModel> CREATOR = new Creator<AstrologyModel>() {
        @Override
        public AstrologyModel createFromParcel(Parcel in) {
            return new AstrologyModel(in);
        }

        @Override
        public AstrologyModel[] newArray(int size) {
            return new AstrologyModel[size];
        }
    };
}
