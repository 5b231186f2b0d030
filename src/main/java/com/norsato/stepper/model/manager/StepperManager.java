/*
 * Builds the step-tracking requests. The constructor reads the access token, scid and user id from
 * secure preferences once. Each public method fills a body map and puts a Bearer Authorization
 * header from the stored token into the inherited header map. It then calls postData with the
 * request tag and a URL of the form SERVER_URL + "apilanding.php?scid=<scid>&api=<name>", with
 * both flags false. Results come back through the constructor's listener under that tag.
 */
package com.norsato.stepper.model.manager;

import com.norsato.BeautyBuildConfig;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.stepper.controller.data.DayTimeStamp;
import com.norsato.stepper.controller.data.TimeStampCollection;
import com.norsato.stepper.helper.StepperUtil;
import com.norsato.stepper.model.api.ApiParser;
import com.norsato.stepper.model.api.Manager;
import com.norsato.stepper.model.api.OnAPIResponseListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StepperManager extends Manager {
    String StepperApiUrl="";
    String accessToken;
    String javaaccessToken;
    String scid;
    public String userId;
    public StepperManager(ApiParser apiParser, OnAPIResponseListener onApiResponseListener) {
        super(apiParser, onApiResponseListener);
        // Base for every request URL; each method appends scid and the api name to it.
        StepperApiUrl= BeautyBuildConfig.SERVER_URL+"apilanding.php?";
    // Values are read once here, with "" for missing keys, so a token stored later is not seen by
    // this instance.
    accessToken = SecurePreferencesManager.getInstance().
            getSecurePreferences().getString("acc_token", "");
     javaaccessToken = SecurePreferencesManager.getInstance().
                getSecurePreferences().getString("java_auth_access_token", "");
        scid= SecurePreferencesManager.getInstance().
                getSecurePreferences().getString("scid", "");
        userId= SecurePreferencesManager.getInstance().
                getSecurePreferences().getString("USER_ID", "");
        // A missing or empty scid falls back to "1", giving URLs ending in
        // apilanding.php?scid=1&api=gardenInfo and the like.
        if(scid.equalsIgnoreCase("")){
            scid="1";
        }

    }


    /**
     * Sends an empty body map; the request differs from the others only by the api name
     * getFriendStepList.
     */
    public void getFriendList(String requestTag) {
        HashMap<String, Object> params = new HashMap<>();



        HashMap<String, String> dataMap = new HashMap<>();


        dataMap.put("Authorization", "Bearer " + accessToken);


        setTokenParms(dataMap);
        postData(requestTag, null,StepperApiUrl+"scid="+scid+"&api=getFriendStepList", params, false, false);

    }
    public void getDataChart(String requestTag, Boolean type,int pageNo) {
        HashMap<String, Object> params = new HashMap<>();


// type is three-way: null sends "day", false sends "monthly" and true sends "weekly"; pageNo 2 is
// sent as the string "2".
if(type==null){
    params.put("type", "day");
}else if(!type){
    params.put("type", "monthly");
}else {
    params.put("type", "weekly");

}

        params.put("date", StepperUtil.getTimeStamp());
        params.put("page", String.valueOf(pageNo));
        params.put("tZ", TimeZone.getDefault().getID());


        HashMap<String, String> dataMap = new HashMap<>();


        dataMap.put("Authorization", "Bearer " + accessToken);


        setTokenParms(dataMap);
        postData(requestTag, null,StepperApiUrl+"scid="+scid+"&api=getDataCharts", params, false, false);

    }


    /**
     * A non-null stepListArray is sent as is and map is not touched; otherwise the array is built
     * from map, which is drained in the process.
     */
    public void setSteps(String requestTag, HashMap<Integer, DayTimeStamp> map,JSONArray stepListArray) {
        HashMap<String, Object> params = new HashMap<>();

        if(stepListArray==null){
            JSONArray stepList = new JSONArray();
            try {
                // Each slot and day entry is removed after it is read, zero-step slots included,
                // so the caller's map and its day maps are empty afterwards.
                Iterator<Map.Entry<Integer, DayTimeStamp>> dayIterator = map.entrySet().iterator();
                while (dayIterator.hasNext()) {
                    Map.Entry<Integer, DayTimeStamp> dayEntry = dayIterator.next();
                    Iterator<Map.Entry<Integer, TimeStampCollection>> slotIterator = dayEntry.getValue().getDay().entrySet().iterator();
                    while (slotIterator.hasNext()) {
                        Map.Entry<Integer, TimeStampCollection> slotEntry = slotIterator.next();
                        TimeStampCollection time = slotEntry.getValue();
                        // Only slots with steps are sent, with start and end both set to the slot
                        // timestamp. 500 steps give callories "10000", and distance is 500 ×
                        // 0.381f printed as a float string, which may carry float rounding digits.
                        if (time.getSteps() > 0) {
                            JSONObject object = new JSONObject();
                            object.put("starttime", String.valueOf(time.getTimeStamp()));
                            object.put("endtime", String.valueOf(time.getTimeStamp()));
                            object.put("callories", String.valueOf(time.getSteps() * 20));
                            object.put("distance", String.valueOf(time.getSteps() * .381f));
                            object.put("step", time.getSteps());
                            stepList.put(object);
                        }

                        System.out.println(dayEntry.getKey() + " = " + dayEntry.getValue());

                        //To avoid ConcurrentModificationException
                        slotIterator.remove();
                    }
                    //To avoid ConcurrentModificationException
                    dayIterator.remove();
                }
            } catch (JSONException e) {
                // A JSONException stops the loop, and the records built so far are still sent.
                e.printStackTrace();
            }
            params.put("stepCounter",stepList);
        }else {
            params.put("stepCounter",stepListArray);
        }

        params.put("tZ", TimeZone.getDefault().getID());


        HashMap<String, String> dataMap = new HashMap<>();


        dataMap.put("Authorization", "Bearer " + accessToken);


        setTokenParms(dataMap);
        postData(requestTag, null,StepperApiUrl+"scid="+scid+"&api=addStepCallorie", params, false, false);

    }

    public void getGardenList(String requestTag) {
        HashMap<String, Object> params = new HashMap<>();
        // Sends the user id read from preferences, which is "" when the key is missing.
        params.put("userId",userId);


        HashMap<String, String> dataMap = new HashMap<>();


        dataMap.put("Authorization", "Bearer " + accessToken);


        setTokenParms(dataMap);
        postData(requestTag, null,StepperApiUrl+"scid="+scid+"&api=gardenInfo", params, false, false);

    }
    /**
     * The userId parameter shadows the field and is sent as friendId; the stored user id is not
     * used here.
     */
    public void getAddFriend(String requestTag, String userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("friendId",userId);


        HashMap<String, String> dataMap = new HashMap<>();


        dataMap.put("Authorization", "Bearer " + accessToken);


        setTokenParms(dataMap);
        postData(requestTag, null,StepperApiUrl+"scid="+scid+"&api=addFriend", params, false, false);

    }

}
