package com.norsato.components.model.coupan;

/**
 * Expiry date object of a coupon.
 */
public class ExpiryDate {
}
