package com.norsato.features.enhancementfeature.model;

import java.util.ArrayList;

/**
 * The plans joined in one go, stored as JSON in EnhancementPlans.plans; id is the first plan's id.
 */
public class PlanData {

    private Integer id;
    private ArrayList<PlanObj> data;

    public PlanData(Integer id, ArrayList<PlanObj> data) {
        this.id = id;
        this.data = data;
    }

    public Integer getId() {
        return id;
    }

    public ArrayList<PlanObj> getData() {
        return data;
    }
}
