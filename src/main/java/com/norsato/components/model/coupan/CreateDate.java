package com.norsato.components.model.coupan;

/**
 * Creation date object of a coupon.
 */
public class CreateDate {
}
