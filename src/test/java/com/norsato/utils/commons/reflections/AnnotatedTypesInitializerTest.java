package com.norsato.utils.commons.reflections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norsato.AppTestBase;
import com.norsato.features.login.verification.OtpVerification;
import com.norsato.features.login.verification.Verification;
import com.norsato.features.login.verification.VerificationModel;
import com.norsato.utils.commons.properties.Property;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** A Singleton model is one instance for all the screens that use it, and outlives each of them. */
public class AnnotatedTypesInitializerTest extends AppTestBase {

    private static Object field(Object host, String name) throws Exception {
        Field field = host.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(host);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void screensShareASingletonModel() throws Exception {
        ActivityController<Verification> first = Robolectric.buildActivity(Verification.class).setup();
        OtpVerification second = start(OtpVerification.class);
        VerificationModel shared = (VerificationModel) field(field(first.get(), "verificationPresenter"), "mverificationModel");
        assertSame(shared, field(field(second, "otpVrificationPresenter"), "mverificationModel"));
        assertNotSame(field(first.get(), "verificationPresenter"), field(second, "otpVrificationPresenter"));

        shared.mMobile.set("9800000002");
        Disposable request = Disposables.empty();
        ((Property<Disposable>) field(shared, "mCreateAccountDisposable")).set(request);
        first.pause().stop().destroy();
        // The closed screen's pending request is dropped; the model keeps serving the other screen.
        assertTrue(request.isDisposed());
        assertEquals("9800000002", shared.mMobile.get());
        assertNotNull(field(shared, "mCreateAccountDisposable"));
    }
}
