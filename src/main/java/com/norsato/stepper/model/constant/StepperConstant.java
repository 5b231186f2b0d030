/*
 * String constants whose values match their field names, except GardenInfo, whose value begins
 * with a lowercase letter.
 */
package com.norsato.stepper.model.constant;

public interface StepperConstant {
     String GardenInfo = "gardenInfo";
     String AddFriend= "AddFriend";
     String GetDataCharts= "GetDataCharts";
     String SetSteps= "SetSteps";
     String SetStepsFour= "SetStepsFour";
     String SetStepsEight= "SetStepsEight";
     String GetFriendList= "GetFriendList";
}
