package com.norsato.doctor.activity.diagnose;

import java.util.ArrayList;

/**
 * EventBus event carrying the paths of the prescription photo files written for the diagnose
 * screen, so the activity can delete them when it closes.
 */
public class DiagnoseListEventModel {

    private final ArrayList<String> fileList;

    public DiagnoseListEventModel(ArrayList<String> fileList) {
        this.fileList = fileList;
    }

    public ArrayList<String> getFileList() {
        return fileList;
    }
}
