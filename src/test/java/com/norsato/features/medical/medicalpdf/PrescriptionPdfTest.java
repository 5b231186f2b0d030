/*
 * Tests the PDF of a diagnosed consult, opened from the doctor's view of a patient's record. The
 * first opening must ask DownloadManager for one download into Download/<consultId>.pdf and show
 * progress while it waits. The test reads the bytes from the URL itself and writes them where the
 * download would have put them. A second opening must then show the PDF with no new request and
 * share it through the file provider.
 */
package com.norsato.features.medical.medicalpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.features.medical.DoctorRecordTestBase;
import com.norsato.features.medical.MedicalRecord;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * The PDF of a diagnosed consult, from the patient's medical record. The host's DownloadManager fetches
 * nothing: the test checks the download the app asks for, and opens a PDF that an earlier download left.
 */
public class PrescriptionPdfTest extends DoctorRecordTestBase {

    /**
     * Robolectric's DownloadManager shadow keeps the requests the app made.
     */
    private static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void theRecordsPdfIsAskedForAndOpensOnceDownloaded() throws Exception {
        // A unique name, so the contact search finds only this patient.
        String name = unique("Nila");
        // Diagnose status "1" marks the consult as diagnosed, which is what a PDF is made for.
        JsonObject consult = consult(patient(name), "1", "Eczema");
        String id = consult.get("id").getAsString();
        MedicalRecord record = record(name);
        row(record, "Eczema").findViewById(R.id.by_typing_mrview).performClick();
        Intent intent = nextOf(MedicalPdfActivity.class);
        assertEquals(id, intent.getStringExtra("consultId"));
        String url = intent.getStringExtra("PDF_DOCTOR");
        MedicalPdfActivity pdf = start(MedicalPdfActivity.class, intent);
        // Exactly one request: the file was not yet on the phone.
        assertEquals(1, downloads().getRequestCount());
        ShadowDownloadManager.ShadowRequest asked = shadowOf(downloads().getRequest(0));
        assertEquals(Uri.parse(url), asked.getUri());
        // The destination file is named by the consult id, which is how the second opening finds
        // it.
        assertTrue(asked.getDestination().getPath().endsWith("/" + Environment.DIRECTORY_DOWNLOADS + "/" + id + ".pdf"));
        assertTrue(pdf.findViewById(R.id.progressBar1).isShown());
        byte[] served;
        try (InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        // A PDF starts with the bytes "%PDF-"; a reply shorter than five bytes makes this line
        // throw.
        assertTrue("the server makes a PDF", new String(served, 0, 5).equals("%PDF-"));
        pdf.finish();

        // what the download leaves in the phone's Download folder
        File saved = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/" + id + ".pdf");
        // The Download folder may not exist on the test's storage yet.
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), served);
        MedicalPdfActivity again = start(MedicalPdfActivity.class, intent);
        idle(200);
        // With the file present, the activity opens it and asks for nothing more.
        assertEquals("no new download", 1, downloads().getRequestCount());
        assertTrue(again.findViewById(R.id.pdfView).isShown());
        again.findViewById(R.id.btnShare).performClick();
        Intent chooser = nextStarted();
        // The share intent is wrapped in a chooser and carried in its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", share.getType());
        // The file is shared through the app's file provider URI, not as a raw file path.
        assertEquals("com.norsato.fileprovider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }
}
