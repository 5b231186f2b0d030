/*
 * Empty model extending BaseModel with itself as type argument, marked with the Singleton
 * annotation.
 */
package com.norsato.features.login.verification;

import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;

@Singleton
public class OtpVerificationModel extends BaseModel<OtpVerificationModel> {

  public OtpVerificationModel() {
    super();
  }

}
