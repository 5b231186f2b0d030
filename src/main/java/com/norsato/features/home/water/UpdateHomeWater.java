/*
 * Plain holder for two counts, glasses drunk and total glasses, stored as given with no range
 * checks.
 */
package com.norsato.features.home.water;

public class UpdateHomeWater {

    private int drinkingGlassWater;
    private int totalGlass;

    public int getDrinkingGlassWater() {
        return drinkingGlassWater;
    }

    public void setDrinkingGlassWater(int drinkingGlassWater) {
        this.drinkingGlassWater = drinkingGlassWater;
    }

    public int getTotalGlass() {
        return totalGlass;
    }

    public void setTotalGlass(int totalGlass) {
        this.totalGlass = totalGlass;
    }
}
