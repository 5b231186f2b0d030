package com.norsato.features.appointment;

import static org.junit.Assert.assertTrue;

import com.norsato.R;
import com.norsato.features.consult.ConsultTestBase;

import org.junit.Test;

/** J19: the coupons screen of the home menu (a static screen). */
public class CouponTest extends ConsultTestBase {

    @Test
    public void showsTheCouponsAndGoesBack() {
        CouponActivity coupons = start(CouponActivity.class);
        assertTrue(texts(coupons), shows(coupons, "Coupons") && shows(coupons, "No coupons are available right now"));
        tap(coupons, R.id.btnBack);
        assertTrue(coupons.isFinishing());
    }
}
