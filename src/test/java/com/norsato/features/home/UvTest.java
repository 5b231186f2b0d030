package com.norsato.features.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.Store;

/**
 * Location and weather and the UV popup with the skin type and the sunburn form. Play services, which
 * give the app its position, are not on this host: the test hands the app the position fix as the app's location
 * listener passes it on (its "test"/"test2" broadcasts), at a place where it is now midday.
 */
@Config(shadows = UvTest.PlaceGeocoder.class)
public class UvTest extends HomeTestBase {

    private static final double LAT = 12.97;
    /** A longitude where it is noon now, so that the sun is up. */
    private static final double LNG = (12 - ZonedDateTime.now(ZoneOffset.UTC).getHour()) * 15.0;

    /** The device's geocoder (Robolectric's answers per instance; the app makes a new one per lookup). */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setPostalCode("560001");
            address.setLocality("Bengaluru");
            return Collections.singletonList(address);
        }
    }

    private static void positionFix(HomeActivity home, String... actions) {
        for (String action : actions)
            home.sendBroadcast(new Intent(action).setPackage(home.getPackageName())
                    .putExtra("lat", String.valueOf(LAT)).putExtra("lng", String.valueOf(LNG)));
    }

    @Test
    public void thePositionBringsTheWeather() {
        HomeActivity home = openHome();
        positionFix(home, "test");
        waitFor("the weather", () -> home.uvVal != null);
        long sunset = prefs().getLong("sunset", 0);
        assertTrue(sunset * 1000 > System.currentTimeMillis());
        assertTrue(sunset * 1000 < System.currentTimeMillis() + 24 * 3600_000L);
    }

    @Test
    public void uvAsksForLocationAndSkinTypeThenTheSunburnForm() {
        HomeActivity home = openHome();
        SecurePreferencesManager.getInstance().putInt("SKIN_COLOR_TYPE", 0);
        tap(home.findViewById(R.id.uv_view_btn));
        // the app's own location prompt, then the system's
        assertTrue(home.relMainLocation.isShown());
        tap(home.findViewById(R.id.btnOk));
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(3, request.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.onRequestPermissionsResult(3, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        positionFix(home, "test", "test2");

        // no skin type yet: asked first
        String question = home.getString(R.string.str_dialog_skin_type);
        waitFor("the skin type question", () -> question.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(300);
        assertTrue(home.relMainSkinType.isShown());
        RecyclerView swatches = home.findViewById(R.id.skin_color_view);
        tap(item(swatches, 3).findViewById(R.id.skinCircle));
        tap(home.findViewById(R.id.btnSkinOk));
        waitFor("the UV popup", () -> home.airuv_popup.isShown());
        assertEquals(4, prefs().getInt("SKIN_COLOR_TYPE", 0));
        assertEquals("4", Store.str(backend.store.byId("users", "122"), "colorType"));

        // the weather gives no UV index: the reminder says the UV is low instead of starting the timer
        tap(home.remindMeBtn);
        AlertDialog low = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.current_uv_is_low), shadowOf(low).getMessage().toString());
    }
}
