/*
 * Empty model marked @Singleton, attached to AllAppointmentPresenter through its @Model field.
 */
package com.norsato.features.appointment;

import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;

@Singleton
public class AllAppointmentModel extends BaseModel<AllAppointmentModel> {

}
