/*
 * Gson model holding one LastClinicInfo read from the "lastClinicInfo" JSON key.
 */
package com.norsato.components.model.login.ndfacebook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Response {

	@SerializedName("lastClinicInfo")
	@Expose
	private LastClinicInfo lastClinicInfo;

	/**
	 * 
	 * @return
	 *     The lastClinicInfo
	 */
	public LastClinicInfo getLastClinicInfo() {
		return lastClinicInfo;
	}

	/**
	 * 
	 * @param lastClinicInfo
	 *     The lastClinicInfo
	 */
	public void setLastClinicInfo(LastClinicInfo lastClinicInfo) {
		this.lastClinicInfo = lastClinicInfo;
	}

}
