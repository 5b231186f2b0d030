/*
 * Static helpers for a step counter: epoch-millisecond day boundaries in the default time zone,
 * turning a parameter map into a JSONObject for request bodies, grouping raw (timestamp, steps)
 * pairs into per-day, per-hour buckets, reformatting date strings with optional ordinal suffixes,
 * reading today's step total from the local Database, appending text to a file in storage, and
 * hour-range labels. The class keeps no fields, so each method works only from the clock, its
 * arguments or external storage, and the methods can be called in any order.
 */
package com.norsato.stepper.helper;

import android.app.Activity;
import android.util.Pair;

import com.norsato.components.constants.Constants;
import com.norsato.stepper.controller.data.DayTimeStamp;
import com.norsato.stepper.controller.data.TimeStampCollection;
import com.norsato.utils.FileUtils;
import com.norsato.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class StepperUtil {

    /**
     * Returns the local midnight that starts the current day, in epoch milliseconds, by zeroing
     * the hour, minute, second and millisecond of the current instant; getStepsValue uses it as
     * the key for today's stored steps.
     */
    public static long getToday() {

        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());
        today.set(Calendar.HOUR_OF_DAY, 00);
        today.set(Calendar.MINUTE, 00);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTimeInMillis();
    }

    /**
     * Returns one second past midnight of the next local day, in epoch milliseconds; add on
     * DAY_OF_MONTH rolls over month and year ends, so on the last day of a month it gives 00:00:01
     * on the 1st of the next month.
     */
    public static long getTomorrow() {

        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());
        today.set(Calendar.HOUR_OF_DAY, 00);
        today.set(Calendar.MINUTE, 00);
        today.set(Calendar.SECOND, 1);
        today.set(Calendar.MILLISECOND, 0);
        today.add(Calendar.DAY_OF_MONTH, 1);
        return today.getTimeInMillis();
    }

    /**
     * Trims every key, then copies each value into a JSONObject. Keys named cvv or SecurityCode,
     * in any case, are stored as text through concatenation, so 123 becomes "123" and null becomes
     * "null". Every other value is put as it is, whichever branch runs, so a null value leaves its
     * key absent. Keys that differ only by surrounding spaces collapse to one, and which value
     * survives depends on HashMap iteration order.
     */
    public static JSONObject paramsTojsonObject(HashMap<String, Object> params, boolean isEncryptionEnabled) {
        JSONObject jsonObject = new JSONObject();
        params = removeSpacesFromKeys(params);

        if (params != null)
            try {
                for (String key : params.keySet()) {

                    try {
                        if (key.equalsIgnoreCase("cvv") || key.equalsIgnoreCase("SecurityCode")) {
                            jsonObject.put(key, params.get(key) + "");
                        } else if ((params.get(key) == null || params.get(key).toString().isEmpty()) || !params.get(key).toString().contains("+")) {

                            if (params.get(key) instanceof Integer) {
                                jsonObject.put(key, params.get(key));
                            } else {
                                jsonObject.put(key, params.get(key));
                            }
                        } else {
                            jsonObject.put(key, params.get(key));

                        }
                    } catch (Exception e) {

                        // This is the fallback when put rejects a value, for example a non-finite
                        // Double, which org.json refuses; its text, such as "NaN", is stored
                        // instead.
                        jsonObject.put(key, params.get(key) + "");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        return jsonObject;
    }

    /**
     * Builds a new map with each key trimmed and the values unchanged. Null or empty input yields
     * an empty map rather than null, so paramsTojsonObject can iterate it directly.
     */
    private static HashMap<String, Object> removeSpacesFromKeys(HashMap<String, Object> params) {
        HashMap<String, Object> param = new HashMap<>();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                param.put(entry.getKey().trim(), entry.getValue());
            }
        }
        return param;
    }

    /**
     * Gives the current time in whole epoch seconds as a decimal string, truncated rather than
     * rounded.
     */
    public static String getTimeStamp() {
        return String.valueOf(getTimeStampInLongInSec());
    }

    public static long getTimeStampInLong() {
        return System.currentTimeMillis();
    }

    public static long getTimeStampInLongInSec() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Groups (timestamp, steps) pairs into a map keyed by day of month, each holding per-hour
     * buckets from HOUR_OF_DAY in the default time zone. The keys ignore month and year, so pairs
     * from the 5th of two different months share one entry. Step counts are made non-negative: -40
     * counts as 40, and Integer.MIN_VALUE, whose absolute value stays negative, counts as 0.
     * Example: pairs at 08:10 with 30 steps and 08:50 with 20 steps on the same day give one
     * hour-8 bucket holding 50.
     */
    public static HashMap<Integer, DayTimeStamp> getDatesInTimeStampFormat(List<Pair<Long, Integer>> data, int stepsGoal, NumberFormat nf) {

        Calendar today = Calendar.getInstance();
        HashMap<Integer, DayTimeStamp> dayTimeStampHashMap = new HashMap<>();

        for (int i = 0; i < data.size(); i++) {
            // Timestamps with fewer than 13 digits are taken as seconds and turned into
            // milliseconds by appending three zeros, so 1234567890 becomes 1234567890000; longer
            // values are used as milliseconds.
            if (String.valueOf(data.get(i).first).length() < 13) {
                String time = String.valueOf(data.get(i).first)+"000";
                today.setTimeInMillis(Long.parseLong(time));
            } else {
                today.setTimeInMillis(Long.parseLong(String.valueOf(data.get(i).first)));
            }
            int hour = today.get(Calendar.HOUR_OF_DAY);
            int date = today.get(Calendar.DAY_OF_MONTH);
            if (dayTimeStampHashMap.containsKey(date)) {
                HashMap<Integer, TimeStampCollection> timeStampHashMap;
                // if time period is available just add count 
                DayTimeStamp dayTimeStamp = dayTimeStampHashMap.get(date);
                if (dayTimeStamp.getDay().containsKey(hour)) {
                    timeStampHashMap = dayTimeStamp.getDay();
                    TimeStampCollection timeStampCollection = timeStampHashMap.get(hour);
                    int noOfSteps = timeStampCollection.getSteps() + Math.max(Math.abs(data.get(i).second), 0);
                    timeStampCollection.setSteps(noOfSteps);
                    timeStampHashMap.put(hour, timeStampCollection);
                } else {
                    int noOfSteps = Math.max(Math.abs(data.get(i).second), 0);
                    // Only the first entry of an hour sets the stored timestamp (its time in whole
                    // seconds); later entries in that hour just add steps.
                    TimeStampCollection timeStampCollection = new TimeStampCollection(today.getTimeInMillis() / 1000, noOfSteps);
                    dayTimeStamp.getDay().put(hour, timeStampCollection);
                }

            } else {
                //in this case add data into day 00 to 23
                int noOfSteps = Math.max(Math.abs(data.get(i).second), 0);
                TimeStampCollection timeStampCollection = new TimeStampCollection(today.getTimeInMillis() / 1000, noOfSteps);
                // A day seen for the first time gets a new DayTimeStamp built from this pair's
                // hour and bucket; later pairs for the same day reach it through getDay().
                DayTimeStamp dayTimeStamp = new DayTimeStamp(hour, timeStampCollection);
                dayTimeStampHashMap.put(date, dayTimeStamp);
            }
        }
        return dayTimeStampHashMap;
    }

    /**
     * Maps null, empty or the literal "null" in any case to "0"; anything else, including blank
     * text such as " ", is returned unchanged.
     */
    public static String checkEmpty(String value) {
        if (value != null && !value.isEmpty() && !value.equalsIgnoreCase("null"))
            return value;
        else
            return "0";
    }

    public static String getvalueDividedByThous(String value) {

        // Scales the parsed number by 1/1000 to one decimal place, so "2540" gives "2.5". The
        // decimal separator follows the default locale, and null or non-numeric input throws.
        return String.format("%.1f", (Float.parseFloat(value) / 1000));
    }

    /**
     * Parses date with fromFormat and renders it with toFormat, then passes that text to
     * String.format as a pattern. With dateSuffix, a %s in the output is replaced by the day's
     * ordinal suffix, so "21%s" becomes "21st". "NA" is returned unchanged, and empty or "null"
     * input gives "". Any exception, including a parse failure, is logged and leaves the result
     * null.
     */
    public static String convertDateToThFormate(String fromFormat, String toFormat, String date, boolean dateSuffix) {
        String finalDateString = null;
        try {

            if (date.equalsIgnoreCase("NA"))
                return date;
            SimpleDateFormat formatInput = new SimpleDateFormat(fromFormat);
            SimpleDateFormat formatOutput = new SimpleDateFormat(toFormat);
            if (date != null && !date.isEmpty() && !date.equalsIgnoreCase("null")) {
                Date formattedDate = formatInput.parse(date);
                if (dateSuffix)
                    finalDateString = String.format(formatOutput.format(formattedDate), getDayNumberSuffix(getDayFromFDate(formattedDate)));
                else
                    finalDateString = String.format(formatOutput.format(formattedDate));
            } else {
                finalDateString = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalDateString;
    }

    public static String getDayNumberSuffix(int day) {
        // 11 to 13 take "th" before the last-digit rule applies, so 12 gives "th", while 22 gives
        // "nd" and 31 gives "st".
        if (day >= 11 && day <= 13) {
            return "th";
        }
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * Returns the day of month in the default time zone; if reading it fails, for example when
     * date is null, the exception is logged and 1 is returned.
     */
    public static int getDayFromFDate(Date date) {

        int day = 1;
        try {

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            day = cal.get(Calendar.DAY_OF_MONTH);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return day;

    }

    public static String getFormattedDateMonthEndDate(String date) {
        // Reformats a year-month-day string to the Constants.MMM_DD_COMMA_YYYY_FORMATE pattern
        // with no suffix, with the same "NA", empty and failure results as convertDateToThFormate.
        return StepperUtil.convertDateToThFormate("yyyy-MM-dd", Constants.MMM_DD_COMMA_YYYY_FORMATE, date, false);
    }

    public static String getFormattedMonthEndDate(String date) {
        return StepperUtil.convertDateToThFormate("yyyy-MM-dd", "MMM", date, false);
    }

    /**
     * Today's total is the steps stored under getToday() plus the pedometer's current count,
     * clamped to 0 when the sum is negative; any exception is logged and gives "0".
     */
    public static String getStepsValue(Activity context) {
        String myStepsInDayValue;
        try {
            Database db = Database.getInstance(context);
            int steps = db.getSteps(StepperUtil.getToday());
            int currentPedometerSteps = db.getCurrentSteps();
            int totalSteps = steps + currentPedometerSteps;
            myStepsInDayValue = String.valueOf(Math.max(totalSteps, 0));
            db.close();
            return myStepsInDayValue;
        } catch (Exception e) {
            e.printStackTrace();
            L.e("Stepper DataBase Error", e.getMessage());
            myStepsInDayValue = "0";
        }
        return myStepsInDayValue;
    }

    public static void writeTextToTextFile(List<Pair<Long, Integer>> steps) {
        try {
            JSONObject jsonObject;
            JSONArray jsonArray = new JSONArray();
            for (Pair<Long, Integer> step : steps) {
                jsonObject = new JSONObject();
                jsonObject.put("time", step.first);
                jsonObject.put("steps", step.second);
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends writeableString to data.txt inside a Stepper folder under the active storage
     * directory, creating the folder if it is missing. The stream opens in append mode, so earlier
     * content is kept, and both writers close in finally even if append fails.
     */
    public static void sendDataToFile(String writeableString) {
        try {
            File textFile = new File(FileUtils.getCurrentActiveStorageDirectory(), "Stepper");
            if (!textFile.exists())
                textFile.mkdirs();
            File dataFile = new File(textFile, "data.txt");
            FileOutputStream fileOutputStream = new FileOutputStream(dataFile, true);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
            try {
                outputStreamWriter.append(writeableString);
            } finally {
                outputStreamWriter.close();
                fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * time period according to the given hour of day
     *
     * @param hourOfDay hours in day
     * @return time period
     */
    public static String getDayTime(int hourOfDay) {
        String time;
        // Hours 0 to 22 each map to their own range; 23 and any value outside 0..23 fall to the
        // default, so -1 or 24 also return the last hour's label.
        switch (hourOfDay) {
            case 0:
                time = "12 AM-01 AM";
                break;
            case 1:
                time = "01 AM-02 AM";
                break;
            case 2:
                time = "02 AM-03 AM";
                break;
            case 3:
                time = "03 AM-04 AM";
                break;
            case 4:
                time = "04 AM-05 AM";
                break;
            case 5:
                time = "05 AM-06 AM";
                break;
            case 6:
                time = "06 AM-07 AM";
                break;
            case 7:
                time = "07 AM-08 AM";
                break;
            case 8:
                time = "08 AM-09 AM";
                break;
            case 9:
                time = "09 AM-10 AM";
                break;
            case 10:
                time = "10 AM-11 AM";
                break;
            case 11:
                time = "11 AM-12 PM";
                break;
            case 12:
                time = "12 PM-01 PM";
                break;
            case 13:
                time = "01 PM-02 PM";
                break;
            case 14:
                time = "02 PM-03 PM";
                break;
            case 15:
                time = "03 PM-04 PM";
                break;
            case 16:
                time = "04 PM-05 PM";
                break;
            case 17:
                time = "05 PM-06 PM";
                break;
            case 18:
                time = "06 PM-07 PM";
                break;
            case 19:
                time = "07 PM-08 PM";
                break;
            case 20:
                time = "08 PM-09 PM";
                break;
            case 21:
                time = "09 PM-10 PM";
                break;
            case 22:
                time = "10 PM-11 PM";
                break;
            default:
                time = "11 PM-12 AM";
                break;
        }
        return time;
    }


    /**
     * time period according to the given hour of day
     *
     * @param hourOfDay hours in day
     * @return time period
     */
    public static String getDayTimeTw(int hourOfDay) {
        String time;
        // Uses the same hour ranges as getDayTime, with the same default for 23 and out-of-range
        // hours, but with other period words in place of AM and PM.
        switch (hourOfDay) {
            case 0:
                time = "12 早上-01 早上";
                break;
            case 1:
                time = "01 早上-02 早上";
                break;
            case 2:
                time = "02 早上-03 早上";
                break;
            case 3:
                time = "03 早上-04 早上";
                break;
            case 4:
                time = "04 早上-05 早上";
                break;
            case 5:
                time = "05 早上-06 早上";
                break;
            case 6:
                time = "06 早上-07 早上";
                break;
            case 7:
                time = "07 早上-08 早上";
                break;
            case 8:
                time = "08 早上-09 早上";
                break;
            case 9:
                time = "09 早上-10 早上";
                break;
            case 10:
                time = "10 早上-11 早上";
                break;
            case 11:
                time = "11 早上-12 下午";
                break;
            case 12:
                time = "12 下午-01 下午";
                break;
            case 13:
                time = "01 下午-02 下午";
                break;
            case 14:
                time = "02 下午-03 下午";
                break;
            case 15:
                time = "03 下午-04 下午";
                break;
            case 16:
                time = "04 下午-05 下午";
                break;
            case 17:
                time = "05 下午-06 下午";
                break;
            case 18:
                time = "06 下午-07 下午";
                break;
            case 19:
                time = "07 下午-08 下午";
                break;
            case 20:
                time = "08 下午-09 下午";
                break;
            case 21:
                time = "09 下午-10 下午";
                break;
            case 22:
                time = "10 下午-11 下午";
                break;
            default:
                time = "11 下午-12 早上";
                break;
        }
        return time;
    }
}
