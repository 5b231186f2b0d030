/*
 * An empty singleton model that only ties the result screen into BaseModel.
 */
package com.norsato.features.form.surveyresult;

import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;

@Singleton
public class SurveyResultModel extends BaseModel<SurveyResultModel> {}
