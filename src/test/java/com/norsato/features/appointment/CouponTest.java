/*
 * Robolectric test of the home screen's more menu leading to the coupons screen. The test taps the
 * more button and reads the popup window the shadow application last recorded. It then taps that
 * menu's Coupon entry and starts the coupon activity from the intent the tap launched. Finally it
 * checks the empty-state texts and that back finishes the screen.
 */
package com.norsato.features.appointment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.norsato.R;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.home.HomeTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The coupons screen, reached from the home's more menu (a static screen). */
public class CouponTest extends HomeTestBase {

    @Test
    public void theHomeMenuOpensTheCouponsAndGoesBack() {
        HomeActivity home = openHome();
        tap(home.findViewById(R.id.btnMoreNew));
        // The menu is a popup window, not part of the activity's views, so its content is reached
        // through the shadow application.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertNotNull(find(menu, "Profile"));
        tap(menu, "Coupon");
        CouponActivity coupons = start(CouponActivity.class, nextOf(CouponActivity.class));
        assertTrue(shows(coupons, "Coupons") && shows(coupons, "No coupons are available right now"));
        tap(coupons, R.id.btnBack);
        assertTrue(coupons.isFinishing());
    }
}
