/*
 * Notification payload parsed from JSON. It builds two display texts: a step-goal message chosen
 * by today's step count, and a prize line with HTML bold markup. Missing keys read as empty
 * strings.
 */
package com.norsato.stepper.controller.data;

import org.json.JSONObject;

public class NotificationObject {

    /**
     * uId, uName and aType are not read by the constructor, so their getters return null.
     */
    String msg, uId, uName, aType;
    String caption_lottery;
    String value_lottery;
    String notice_type, subtitle;
    String title;
    /**
     * action and rId are not read by the constructor either; requiredGrowthToCompletePlant starts
     * as "" but is always replaced by the parsed value.
     */
    String requiredStep, requiredGrowthToCompletePlant = "", achievingGrowth, action, rId;
    String todaysStep;

    public NotificationObject(JSONObject jsonObject) {
        if (jsonObject == null) jsonObject = new JSONObject();
        msg = jsonObject.optString("msg");
        requiredStep = jsonObject.optString("requiredStep");
        requiredGrowthToCompletePlant = jsonObject.optString("requiredGrowthToCompletePlant");
        title = jsonObject.optString("title");
        achievingGrowth = jsonObject.optString("achievingGrowth");
        notice_type = jsonObject.optString("notice_type");
        subtitle = jsonObject.optString("subtitle");
        caption_lottery = jsonObject.optString("caption_lottery");
        value_lottery = jsonObject.optString("value_lottery");
        todaysStep = jsonObject.optString("todaysStep");
    }

    public String getMsg() {
        return msg;
    }

    public String getRequiredStep() {
        return requiredStep;
    }

    public String getuId() {
        return uId;
    }

    public String getuName() {
        return uName;
    }

    public String getaType() {
        return aType;
    }

    public String getRequiredGrowthToCompletePlant() {
        return requiredGrowthToCompletePlant;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAction() {
        return action;
    }

    public String getrId() {
        return rId;
    }

    public String getTitle() {
        return title;
    }

    public String getAchievingGrowth() {
        return achievingGrowth;
    }

    public String getNotice_type() {
        return notice_type;
    }

    public String getWellDoneFormattedText() {
        // An empty step count counts as 0; other non-numeric text makes parseInt throw.
        int todaysStep = getTodaysStep().isEmpty() ? 0 : Integer.parseInt(getTodaysStep());
        // The two blank lines separate the server message from the advice added after it.
        String msg = " \n \n";
        // Three tiers: below 4000, from 4000 to 7999, and 8000 or more. For example, 5200 steps
        // picks the middle text, which names the 8000 target; at 8000 only the growth count is
        // shown.
        if (todaysStep < 4000)
            msg = getMsg() + msg
                    + "Walk " + getRequiredStep() + " steps to reach 4000 steps for 1 additional Growths. \n  \n" + getRequiredGrowthToCompletePlant() + " more Growths, your plant will blossom giving you a special reward.";
        else if (todaysStep >= 4000 && todaysStep < 8000)
            msg = getMsg() + msg
                    + "Walk " + getRequiredStep() + " steps to reach 8000 steps for 2 additional Growths. \n  \n" + getRequiredGrowthToCompletePlant() + " more Growths, your plant will blossom giving you a special reward.";
        else
            msg = getMsg() + msg
                    + getRequiredGrowthToCompletePlant() + " more Growths, your plant will blossom giving you a special reward.";

        return msg;
    }


    public String getCongratulationFormattedText() {
        // Builds HTML text, so a caption "Prize" with value "Gold" gives "Prize - <b>Gold!</b>".
        return getCaption_lottery() + " - <b>" + getValue_lottery() + "!</b>";
    }

    public String getCaption_lottery() {
        return caption_lottery;
    }

    public String getValue_lottery() {
        return value_lottery;
    }

    public String getTodaysStep() {
        return todaysStep;
    }
}
