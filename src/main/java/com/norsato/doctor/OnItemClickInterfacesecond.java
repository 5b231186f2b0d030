/*
 * Callback reporting a tapped view, its Patient, position and fromWhere tag.
 */
package com.norsato.doctor;

import android.view.View;

import com.norsato.doctor.model.newlist.Patient;

public interface OnItemClickInterfacesecond {
    void onItemClicksecond(View view, Patient patient, int pos, String fromWhere);
}
