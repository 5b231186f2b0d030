package com.norsato.components.model.water;

/**
 * Reply of getWaterDrinkingSurveySummary.
 */
public class WaterDrinkSurveySummaryModel {
}
