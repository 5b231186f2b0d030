/*
 * Mutable holder for a single boolean flag, set in the constructor and changeable through
 * setUpdate.
 */
package com.norsato.features.profile;

public class IsUpdate {

    boolean isUpdate;


    public IsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

}
