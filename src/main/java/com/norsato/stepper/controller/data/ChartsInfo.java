/*
 * Holds one chart period parsed from JSON: its start and end dates plus steps, calories and
 * distance. Entries that carry an end time are summed into 24 hourly buckets. Entries without one
 * are kept as individual Steps, Callories or Distance objects. Each series is only built when its
 * key is present, so a missing key leaves both its list and its hourly table null. The pager
 * adapter caches the page fragment here through setFragment.
 */
package com.norsato.stepper.controller.data;

import androidx.fragment.app.Fragment;

import com.norsato.components.constants.Constants;
import com.norsato.stepper.helper.StepperUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChartsInfo implements Serializable {

    String startDate;
    String endDate;
    ArrayList<Steps> steps;
    ArrayList<Callories> callories;
    ArrayList<Distance> distances;

    /**
     * Transient, so a deserialized copy comes back with no fragment and the adapter builds a new
     * page for it.
     */
    private transient Fragment fragment;
    /**
     * Hourly tables keyed 0 to 23, one bucket per hour of the day.
     */
    Hashtable<Integer, DailyStepsContainer> stepsDaily;
    Hashtable<Integer, DailyStepsContainer> calloriesDaily;
    Hashtable<Integer, DailyStepsContainer> distancesDaily;

    public ChartsInfo(JSONObject jsonObject) {
        if (jsonObject == null) jsonObject = new JSONObject();
        startDate = jsonObject.optString("startDate");
        endDate = jsonObject.optString("endDate");
        // Steps, summed per hour where an end time is given
        if (!jsonObject.optString("step").isEmpty()) {
            // optString returns the array's JSON text, so this branch runs whenever the key holds
            // any value, even an empty array.
            JSONArray stepJsonArray = jsonObject.optJSONArray("step");
            if (stepJsonArray == null)
                stepJsonArray = new JSONArray();

            stepsDaily = new Hashtable<>();
            steps = new ArrayList<>();
            // All 24 hours are filled first, so the lookup below finds a bucket for any hour from
            // 00 to 23.
            for (int i = 0; i < 24; i++) {
                stepsDaily.put(i, new DailyStepsContainer());
            }
            for (int i = 0; i < stepJsonArray.length(); i++) {
                JSONObject jsonStepObject = stepJsonArray.optJSONObject(i);
                if (jsonStepObject.has("endTime")) {
                    // The first two characters of the end time give the hour, so "14:30:00" adds
                    // its value to bucket 14; an hour outside 00 to 23 has no bucket and the call
                    // below throws.
                    String hourValue = jsonStepObject.optString("endTime").substring(0, 2);
                    stepsDaily.get(Integer.parseInt(hourValue))
                            .updateValues(jsonStepObject.optString("value"));
                } else {
                    // Entries without an end time are kept whole instead of being added into an
                    // hour.
                    steps.add(new Steps(stepJsonArray.optJSONObject(i)));
                }
            }
        }

        // Callories, summed per hour where an end time is given
        if (!jsonObject.optString("callories").isEmpty()) {
            // Same per-hour split as for steps, applied to the calorie series.
            JSONArray caloriesJsonArray = jsonObject.optJSONArray("callories");
            if (caloriesJsonArray == null)
                caloriesJsonArray = new JSONArray();

            calloriesDaily = new Hashtable<>();
            callories = new ArrayList<>();
            for (int i = 0; i < 24; i++) {
                calloriesDaily.put(i, new DailyStepsContainer());
            }
            for (int i = 0; i < caloriesJsonArray.length(); i++) {
                JSONObject jsonCaloruesObject = caloriesJsonArray.optJSONObject(i);
                if (jsonCaloruesObject.has("endTime")) {
                    String hourValue = jsonCaloruesObject.optString("endTime").substring(0, 2);
                    calloriesDaily.get(Integer.parseInt(hourValue))
                            .updateValues(jsonCaloruesObject.optString("value"));
                } else {
                    callories.add(new Callories(caloriesJsonArray.optJSONObject(i)));
                }
            }
        }

        // Distance, summed per hour where an end time is given
        if (!jsonObject.optString("distance").isEmpty()) {
            // Same per-hour split as for steps, applied to the distance series.
            JSONArray distanceJsonArray = jsonObject.optJSONArray("distance");
            if (distanceJsonArray == null)
                distanceJsonArray = new JSONArray();

            distancesDaily = new Hashtable<>();
            distances = new ArrayList<>();
            for (int i = 0; i < 24; i++) {
                distancesDaily.put(i, new DailyStepsContainer());
            }
            for (int i = 0; i < distanceJsonArray.length(); i++) {
                JSONObject jsonCaloruesObject = distanceJsonArray.optJSONObject(i);
                if (jsonCaloruesObject.has("endTime")) {
                    String hourValue = jsonCaloruesObject.optString("endTime").substring(0, 2);
                    distancesDaily.get(Integer.parseInt(hourValue))
                            .updateValues(jsonCaloruesObject.optString("value"));
                } else {
                    distances.add(new Distance(distanceJsonArray.optJSONObject(i)));
                }
            }
        }

        if (!jsonObject.optString("").isEmpty()) {
            JSONArray distanceJsonArray = jsonObject.optJSONArray("distance");
            if (distanceJsonArray == null)
                distanceJsonArray = new JSONArray();
            distances = new ArrayList<>(distanceJsonArray.length());
            for (int i = 0; i < distanceJsonArray.length(); i++) {
                distances.add(new Distance(distanceJsonArray.optJSONObject(i)));
            }
        }

    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        // The end date is passed through checkEmpty before it is returned or formatted.
        return StepperUtil.checkEmpty(endDate);
    }

    public String getFormattedMonthEndDate() {
        // Reformats the yyyy-MM-dd end date as a short month name.
        return StepperUtil.convertDateToThFormate("yyyy-MM-dd", "MMM",
                getEndDate(), false);
    }

    public String getFormattedEndDate() {
        return StepperUtil.convertDateToThFormate("yyyy-MM-dd", Constants.MMM_DD_COMMA_YYYY_FORMATE,
                getEndDate(), false);
    }

    public ArrayList<Callories> getCallories() {
        // Unlike the other list getters, this never returns null: a missing calorie series yields
        // a new empty list.
        return callories == null ? new ArrayList<Callories>() : callories;
    }

    public ArrayList<Steps> getSteps() {
        // Null when the response had no step key.
        return steps;
    }

    public void setSteps(ArrayList<Steps> stepsList) {
        this.steps = stepsList;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public Hashtable<Integer, DailyStepsContainer> getStepsDaily() {
        return stepsDaily;
    }

    public ArrayList<Distance> getDistances() {
        return distances;
    }

    public Hashtable<Integer, DailyStepsContainer> getCalloriesDaily() {
        return calloriesDaily;
    }

    public Hashtable<Integer, DailyStepsContainer> getDistancesDaily() {
        return distancesDaily;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

}
