package com.norsato.components.model.coupan;

/**
 * Update date object of a coupon.
 */
public class UpdateDate {
}
