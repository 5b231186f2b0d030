package com.norsato.components.model.form;

/**
 * Reply of saveSurveyFromData.
 */
public class SaveForm {
}
