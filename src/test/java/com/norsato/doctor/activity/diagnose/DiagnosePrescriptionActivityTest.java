/*
 * Drives the doctor's diagnosis and prescription form from start to submit under Robolectric,
 * against the in-process backend whose store the tests read and change. Most tests sign in, give a
 * uniquely named patient a free consult, and reach the consult's record through the contacts tab
 * (medicalRecord). They then open the form from the record's first consult (open) and fill its
 * pages by typing into a search box and tapping the suggestion card (typeAndPick, tapCard).
 * Results are checked on screen, in toasts and in the store's consults and templates, which are
 * shared by all the tests; one test changes the stored doctor's clinicType and puts it back in a
 * finally block.
 */
package com.norsato.doctor.activity.diagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.doctor.DoctorActivity;
import com.norsato.doctor.DoctorTestBase;
import com.norsato.doctor.fragment.AllContactsFragment;
import com.norsato.features.medical.MedicalRecord;
import com.norsato.utils.FileUtils;

import com.norsato.doctor.fragment.diagnose.DiagnoseFragment;
import com.norsato.doctor.fragment.diagnose.DiagnosePrescriptionFragment;
import com.norsato.doctor.fragment.lifeadvice.LifeAdviceFragment;
import com.norsato.doctor.fragment.prescription.PreEditTemplateFragment;
import com.norsato.doctor.fragment.prescription.PrescriptionFragment;

import com.norsato.doctor.fragment.diagnose.DiagnoseTemplateFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screen is tall, as a phone's is, so that the lists in its scrolling page show all their rows. */
@Config(qualifiers = "h1200dp")
public class DiagnosePrescriptionActivityTest extends DoctorTestBase {

    /** The patient's medical record, reached as the doctor goes: contacts, the patient's row. */
    private static MedicalRecord medicalRecord(String name) {
        // The steps run in a fixed order: open the contacts tab, wait for a loaded list, filter it
        // to the one patient, then tap that patient's row and start the record screen from the
        // intent the tap produced.
        DoctorActivity home = doctorHome();
        home.findViewById(R.id.allcontactsll).performClick();
        waitFor("the contacts tab", () -> home.getVisibleFragment() instanceof AllContactsFragment);
        RecyclerView list = home.findViewById(R.id.recyclerviewContact);
        // The search is typed only after the first page of contacts has arrived, so the filter
        // works on a loaded list.
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        ((EditText) home.findViewById(R.id.searchContact)).setText(name);
        // The wait ends only when the name is shown and the adapter holds exactly one item; unique
        // names keep this to one match.
        waitFor("the row", () -> find(list, name) != null && list.getAdapter().getItemCount() == 1);
        // The text view sits deep inside the row, so the code climbs parents to the swipe layout,
        // whose surface view takes the tap; nextStarted is called until it yields null just before
        // the tap.
        View row = find(list, name);
        while (row.getId() != R.id.swipe) row = (View) row.getParent();
        while (nextStarted() != null) ;
        ((SwipeLayout) row).getSurfaceView().performClick();
        // Because intents started earlier were read off before the tap, this intent is the one the
        // row's tap produced.
        Intent next = nextScreen();
        MedicalRecord record = start(MedicalRecord.class, next);
        RecyclerView records = record.findViewById(R.id.recycler_view);
        // Children are also awaited, because open() reads getChildAt(0), which is null until a row
        // is laid out.
        waitFor("the consult's record", () -> records.getAdapter() != null && records.getAdapter().getItemCount() > 0 && records.getChildCount() > 0);
        // The record screen is returned still open, so one test can use it again to reopen the
        // saved consult.
        return record;
    }

    /** The diagnosis screen that a button of the record's first consult opens. */
    private static DiagnosePrescriptionActivity open(MedicalRecord record, int button) {
        RecyclerView records = record.findViewById(R.id.recycler_view);
        // Child 0 is the first consult's row; its button may not be shown at first, so the click
        // waits for it.
        waitFor("the button", () -> records.getChildAt(0).findViewById(button).isShown());
        records.getChildAt(0).findViewById(button).performClick();
        // The form is started from the intent that the button's click started.
        return start(DiagnosePrescriptionActivity.class, nextStarted());
    }

    /** Taps the row of a list that shows the text (the row's card takes the tap). */
    private static void tapCard(View list, String text) {
        View view = find(list, text);
        while (view.getId() != R.id.card_view_main) view = (View) view.getParent();
        view.performClick();
        // Lets the tap's work run before the caller reads the screen.
        idle(100);
    }

    /**
     * Types into a search box, waits for a card with exactly the picked text in the matching
     * suggestion list, and taps it; the typed text may be a prefix ("melas" for "Melasma") or the
     * whole entry.
     */
    private static void typeAndPick(DiagnosePrescriptionActivity screen, int box, int suggestions, String typed, String picked) {
        ((EditText) screen.findViewById(box)).setText(typed);
        waitFor("the suggestion " + picked, () -> find(screen.findViewById(suggestions), picked) != null);
        tapCard(screen.findViewById(suggestions), picked);
    }

    @Test
    public void diagnosisAdviceAndPrescriptionAreSubmitted() {
        signIn("doctor@example.com", "doctor123");
        // A unique name keeps the contacts search to one row and lets store lookups tell this
        // patient apart.
        String name = unique("Kiran");
        JsonObject patient = patient(name);
        freeConsult(patient);
        MedicalRecord record = medicalRecord(name);
        DiagnosePrescriptionActivity screen = open(record, R.id.by_typing_btn);
        // The submit button is disabled while nothing has been filled in.
        waitFor("the empty form", () -> !screen.findViewById(R.id.done_btn_p).isEnabled());

        screen.findViewById(R.id.diagnosis_btn).performClick();
        waitFor("the diagnosis page", () -> screen.getVisibleFragment() instanceof DiagnoseFragment);
        typeAndPick(screen, R.id.item_search, R.id.diagnosis_pre_list_view, "melas", "Melasma");
        String own = "Sun rash " + name;
        // A diagnosis that is not in the suggestions is typed in full and still comes back as a
        // card that can be picked.
        typeAndPick(screen, R.id.item_search, R.id.diagnosis_pre_list_view, own, own);
        screen.findViewById(R.id.done_btn).performClick();
        // Done returns to the form, which then lists both diagnoses.
        waitFor("the form", () -> screen.getVisibleFragment() instanceof DiagnosePrescriptionFragment && shows(screen, own));
        assertTrue(shows(screen, "Melasma"));

        screen.findViewById(R.id.life_advice_btn).performClick();
        waitFor("the life advice page", () -> screen.getVisibleFragment() instanceof LifeAdviceFragment);
        screen.findViewById(R.id.done_btn).performClick();
        // Done with no advice picked is refused with a toast, and the page stays open.
        waitFor("the refusal", () -> screen.getString(R.string.please_select_life_suggestions).equals(ShadowToast.getTextOfLatestToast()));
        typeAndPick(screen, R.id.item_search, R.id.diagnosis_pre_list_view, "sunscreen", "Use a broad-spectrum sunscreen every morning");
        screen.findViewById(R.id.done_btn).performClick();
        waitFor("the form", () -> screen.getVisibleFragment() instanceof DiagnosePrescriptionFragment && shows(screen, "Use a broad-spectrum sunscreen every morning"));

        screen.findViewById(R.id.prescription_btn).performClick();
        waitFor("the prescription page", () -> screen.getVisibleFragment() instanceof PrescriptionFragment);
        screen.findViewById(R.id.select_btn).performClick();
        // Adding a prescription with no medicine name is refused straight away, so the toast is
        // checked without waiting.
        assertEquals("Please enter prescription name", ShadowToast.getTextOfLatestToast());
        typeAndPick(screen, R.id.item_search, R.id.diagnosis_pre_list_view, "adapal", "Adapalene 0.1% gel");
        // Picking the medicine shows its kind spinner, preset here to "External".
        waitFor("the medicine's kind", () -> screen.findViewById(R.id.spin_drug).isShown());
        assertEquals("External", ((Spinner) screen.findViewById(R.id.spin_drug)).getSelectedItem().toString());
        typeAndPick(screen, R.id.item_search2, R.id.diagnosis_pre_list_view2, "thin", "Apply a thin layer on the affected area");
        typeAndPick(screen, R.id.item_search3, R.id.diagnosis_pre_list_view3, "2 w", "2 weeks");
        ((Spinner) screen.findViewById(R.id.spin_drug_new)).setSelection(3);
        ((Spinner) screen.findViewById(R.id.spin_when)).setSelection(2);
        ((Spinner) screen.findViewById(R.id.spin_frequency)).setSelection(1);
        ((EditText) screen.findViewById(R.id.edtComment)).setText("At night");
        // Lets the four spinner selections and the comment take effect before the line is added.
        idle(100);
        screen.findViewById(R.id.select_btn).performClick();
        // Either an exact or a containing match counts, because the added line may hold more text
        // than the medicine's name.
        waitFor("the prescription line", () -> find(screen.findViewById(R.id.diagnosis_list_view), "Adapalene 0.1% gel") != null
                || findContaining(screen.findViewById(R.id.diagnosis_list_view), "Adapalene") != null);
        screen.findViewById(R.id.done_btn).performClick();
        waitFor("the form", () -> screen.getVisibleFragment() instanceof DiagnosePrescriptionFragment
                && findContaining(screen.findViewById(R.id.prescription_list), "Adapalene") != null);
        // The form's line joins name, kind, comment, dose, timing and frequency; the spinner
        // positions 3, 2 and 1 set above give "1 - 0 - 1", "After food" and "Daily".
        assertEquals("Adapalene 0.1% gel  (External) , At night, 1 - 0 - 1, After food, Daily",
                findContaining(screen.findViewById(R.id.prescription_list), "Adapalene").getText().toString());

        screen.findViewById(R.id.done_btn_p).performClick();
        // The consult is looked up by the patient's id; its record is read only after the success
        // toast.
        JsonObject consult = backend.store.first("consults", c -> c.get("patientId").getAsString().equals(patient.get("id").getAsString()));
        waitFor("the submitted record", () -> screen.getString(R.string.str_success_submit).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject saved = consult.getAsJsonObject("record");
        // Diagnoses are stored as a JSON array in the order they were picked.
        assertEquals("[\"Melasma\",\"" + own + "\"]", saved.get("diagnose").toString());
        assertEquals("[\"Use a broad-spectrum sunscreen every morning\"]", saved.get("lifeAdvice").toString());
        // The stored prescription uses codes instead of labels: "external" for the kind, and
        // dose3, whenO2 and freO1, which follow the spinner positions 3, 2 and 1.
        assertEquals("Adapalene 0.1% gel | external | At night  |    |  dose3  |  whenO2  |  freO1", saved.getAsJsonArray("prescription").get(0).getAsString());
        // A successful submit finishes the form.
        assertTrue(screen.isFinishing());

        // The record screen from before is reused; its edit button reopens the form filled with
        // what was just saved.
        DiagnosePrescriptionActivity edit = open(record, R.id.by_typing_edit);
        waitFor("the saved record again", () -> shows(edit, own) && shows(edit, "Use a broad-spectrum sunscreen every morning")
                && findContaining(edit.findViewById(R.id.prescription_list), "Adapalene") != null);
    }

    /** The latest dialog's content. */
    private static View dialog() {
        // The decor view is used so that findViewById reaches the dialog's own views.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Picks "Edit: <name>" in the templates' menu. */
    private static void editTemplate(DiagnosePrescriptionActivity screen, String name, Class<?> page) {
        // The edit button opens a popup menu of templates; Robolectric's latest popup window gives
        // its content.
        screen.findViewById(R.id.edit_temp_btn).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((View) findContaining(menu, name).getParent()).performClick();
        waitFor("the template's page", () -> page.isInstance(screen.getVisibleFragment()));
    }

    /**
     * Returns the first stored template whose name matches exactly, or null when there is none;
     * the delete checks rely on that null.
     */
    private static JsonObject template(String name) {
        return backend.store.first("templates", t -> t.get("name").getAsString().equals(name));
    }

    @Test
    public void lifeAdviceTemplatesAreSavedUsedEditedAndDeleted() {
        signIn("doctor@example.com", "doctor123");
        String name = unique("Lata");
        freeConsult(patient(name));
        DiagnosePrescriptionActivity screen = open(medicalRecord(name), R.id.by_typing_btn);
        screen.findViewById(R.id.life_advice_btn).performClick();
        waitFor("the life advice page", () -> screen.getVisibleFragment() instanceof LifeAdviceFragment);
        typeAndPick(screen, R.id.item_search, R.id.diagnosis_pre_list_view, "sleep", "Sleep seven to eight hours");
        typeAndPick(screen, R.id.item_search, R.id.diagnosis_pre_list_view, "shower", "Avoid hot showers");

        String title = "Night care " + name;
        // Save opens a dialog that asks for the template's title.
        screen.findViewById(R.id.save_txt).performClick();
        ((EditText) dialog().findViewById(R.id.pop_edit)).setText(title);
        dialog().findViewById(R.id.pop_done_btn).performClick();
        waitFor("the saved template", () -> find(screen.findViewById(R.id.template_recycler_view), title) != null);
        // The template's data holds the advice in the order it was picked.
        assertEquals("[\"Sleep seven to eight hours\",\"Avoid hot showers\"]", template(title).get("data").toString());

        tapCard(screen.findViewById(R.id.template_recycler_view), title);
        // Tapping the template opens a dialog whose add button appends its items to the list: the
        // 2 already picked plus the template's 2 make 4, so repeats are kept.
        dialog().findViewById(R.id.pop_add_btn).performClick();
        assertEquals(4, ((RecyclerView) screen.findViewById(R.id.diagnosis_list_view)).getAdapter().getItemCount());

        // Life advice templates are edited in DiagnoseTemplateFragment, where the title is changed
        // in item_search_temp.
        editTemplate(screen, title, DiagnoseTemplateFragment.class);
        String renamed = "Evening care " + name;
        ((EditText) screen.findViewById(R.id.item_search_temp)).setText(renamed);
        screen.findViewById(R.id.done_btn_a).performClick();
        waitFor("the renamed template", () -> find(screen.findViewById(R.id.template_recycler_view), renamed) != null);
        // The template found under the new name is read again by its id to check the stored name.
        assertEquals(renamed, backend.store.byId("templates", template(renamed).get("id").getAsString()).get("name").getAsString());

        editTemplate(screen, renamed, DiagnoseTemplateFragment.class);
        // Delete asks for confirmation, and after yes the page returns to life advice.
        screen.findViewById(R.id.temp_delete_btn).performClick();
        dialog().findViewById(R.id.yes_btn).performClick();
        waitFor("the deleted template", () -> template(renamed) == null && screen.getVisibleFragment() instanceof LifeAdviceFragment);
    }

    /** Adds a prescription line: the medicine (picked, or typed when unknown), how to apply it and for how long. */
    private static void addMedicine(DiagnosePrescriptionActivity screen, String typed, String medicine) {
        // Each line needs the medicine, how to take it and for how long before select adds it.
        typeAndPick(screen, R.id.item_search, R.id.diagnosis_pre_list_view, typed, medicine);
        typeAndPick(screen, R.id.item_search2, R.id.diagnosis_pre_list_view2, "water", "Take with water");
        typeAndPick(screen, R.id.item_search3, R.id.diagnosis_pre_list_view3, "1 m", "1 month");
        screen.findViewById(R.id.select_btn).performClick();
        waitFor("the line of " + medicine, () -> findContaining(screen.findViewById(R.id.diagnosis_list_view), medicine) != null);
    }

    @Test
    public void prescriptionTemplatesAndUnknownMedicines() {
        signIn("doctor@example.com", "doctor123");
        String name = unique("Mala");
        freeConsult(patient(name));
        DiagnosePrescriptionActivity screen = open(medicalRecord(name), R.id.by_typing_btn);
        screen.findViewById(R.id.prescription_btn).performClick();
        waitFor("the prescription page", () -> screen.getVisibleFragment() instanceof PrescriptionFragment);
        addMedicine(screen, "cetiri", "Cetirizine 10 mg");
        // A medicine picked from the suggestions is tagged "(Drug)" in its line.
        assertTrue(findContaining(screen.findViewById(R.id.diagnosis_list_view), "Cetirizine 10 mg").getText().toString().contains("(Drug)"));

        String unknown = "Zinc tablet " + name;
        ((EditText) screen.findViewById(R.id.item_search)).setText(unknown);
        // A name with no match shows an error message with a button that accepts it as a new
        // medicine.
        waitFor("the unknown medicine", () -> screen.findViewById(R.id.tv_error_massage).isShown());
        screen.findViewById(R.id.tv_done).performClick();
        ((Spinner) screen.findViewById(R.id.spin_drugDone)).setSelection(4);
        typeAndPick(screen, R.id.item_search2, R.id.diagnosis_pre_list_view2, "water", "Take with water");
        typeAndPick(screen, R.id.item_search3, R.id.diagnosis_pre_list_view3, "1 m", "1 month");
        screen.findViewById(R.id.select_btn).performClick();
        waitFor("the unknown medicine's line", () -> findContaining(screen.findViewById(R.id.diagnosis_list_view), unknown) != null);
        assertTrue(findContaining(screen.findViewById(R.id.diagnosis_list_view), unknown).getText().toString().contains("(Other)"));

        String title = "Allergy set " + name;
        screen.findViewById(R.id.save_txt).performClick();
        ((EditText) dialog().findViewById(R.id.pop_edit)).setText(title);
        dialog().findViewById(R.id.pop_done_btn).performClick();
        waitFor("the saved template", () -> find(screen.findViewById(R.id.template_recycler_view), title) != null);
        // The template stores one data entry for each of the 2 prescription lines.
        assertEquals(2, template(title).getAsJsonArray("data").size());
        tapCard(screen.findViewById(R.id.template_recycler_view), title);
        dialog().findViewById(R.id.pop_add_btn).performClick();
        // Adding the template doubles the list: 2 lines plus the template's 2 make 4.
        assertEquals(4, ((RecyclerView) screen.findViewById(R.id.diagnosis_list_view)).getAdapter().getItemCount());

        // Prescription templates are edited in PreEditTemplateFragment, renamed through edit_box,
        // and saving returns to the prescription page.
        editTemplate(screen, title, PreEditTemplateFragment.class);
        ((EditText) screen.findViewById(R.id.edit_box)).setText(title + " B");
        screen.findViewById(R.id.done_btn_a).performClick();
        waitFor("the renamed template", () -> screen.getVisibleFragment() instanceof PrescriptionFragment
                && find(screen.findViewById(R.id.template_recycler_view), title + " B") != null);
        editTemplate(screen, title + " B", PreEditTemplateFragment.class);
        screen.findViewById(R.id.temp_delete_btn).performClick();
        dialog().findViewById(R.id.yes_btn).performClick();
        // A deleted template is no longer found by name.
        waitFor("the deleted template", () -> template(title + " B") == null);
    }

    @Test
    public void aPhotoOfAPrescriptionSwitchesTheFormToPhotos() throws Exception {
        signIn("doctor@example.com", "doctor123");
        // The home's diagnose button opens the form this way (HomePresenter), with no consult named.
        DiagnosePrescriptionActivity screen = start(DiagnosePrescriptionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiagnosePrescriptionActivity.class));
        waitFor("the empty form", () -> !screen.findViewById(R.id.done_btn_p).isEnabled());
        screen.findViewById(R.id.btnAttachPhoto).performClick();
        // With true a photo is picked; it is saved as a jpg under the folder below.
        pickFromGallery(screen, true);
        File folder = new File(FileUtils.getCurrentActiveStorageDirectory(), "NorsaTo/DIAGONES");
        assertEquals(1, folder.list((dir, file) -> file.endsWith(".jpg")).length);
        // With a photo attached the diagnosis options are hidden, and the form can be submitted
        // with nothing else filled in.
        assertFalse(screen.findViewById(R.id.llDiagnoesOption).isShown());
        assertTrue(screen.findViewById(R.id.done_btn_p).isEnabled());

        screen.findViewById(R.id.btnAttachPhoto).performClick();
        // With false no photo is picked: a toast says so and the folder still holds one jpg.
        pickFromGallery(screen, false);
        assertEquals(screen.getString(R.string.ID_NO_PHOTO_PICKED), ShadowToast.getTextOfLatestToast());
        assertEquals(1, folder.list((dir, file) -> file.endsWith(".jpg")).length);
    }

    @Test
    public void aClinicWithoutPrescriptionsRecordsOnlyLifeAdvice() {
        // The stored doctor is changed before sign-in so that the app loads clinicType "0".
        JsonObject doctor = backend.store.byId("users", String.valueOf(DOCTOR_ID));
        doctor.addProperty("clinicType", "0");
        try {
            signIn("doctor@example.com", "doctor123");
            String name = unique("Neha");
            freeConsult(patient(name));
            DiagnosePrescriptionActivity screen = open(medicalRecord(name), R.id.by_typing_btn);
            // For this clinic type the diagnosis and prescription cards are hidden and only life
            // advice can be filled in.
            assertFalse(screen.findViewById(R.id.cardDiagnosis).isShown());
            assertFalse(screen.findViewById(R.id.cardPrescription).isShown());
            screen.findViewById(R.id.life_advice_btn).performClick();
            waitFor("the life advice page", () -> screen.getVisibleFragment() instanceof LifeAdviceFragment);
            typeAndPick(screen, R.id.item_search, R.id.diagnosis_pre_list_view, "water", "Drink eight glasses of water a day");
            screen.findViewById(R.id.done_btn).performClick();
            waitFor("the form", () -> screen.getVisibleFragment() instanceof DiagnosePrescriptionFragment && screen.findViewById(R.id.done_btn_p).isEnabled());
            screen.findViewById(R.id.done_btn_p).performClick();
            waitFor("the submitted record", () -> screen.getString(R.string.str_success_submit).equals(ShadowToast.getTextOfLatestToast()));
            // The patient is found by user name to get its id, and the consult by that patient id.
            JsonObject saved = backend.store.first("consults", c -> c.get("patientId").getAsString().equals(
                    backend.store.first("users", u -> u.get("userName") != null && u.get("userName").getAsString().equals(name)).get("id").getAsString())).getAsJsonObject("record");
            assertEquals("[\"Drink eight glasses of water a day\"]", saved.get("lifeAdvice").toString());
            // Diagnoses and prescriptions are stored as empty arrays.
            assertEquals(0, saved.getAsJsonArray("diagnose").size());
            assertEquals(0, saved.getAsJsonArray("prescription").size());
        } finally {
            // The store is shared by all the tests, so the doctor's clinicType goes back to "1"
            // even when an assertion fails.
            doctor.addProperty("clinicType", "1");
        }
    }
}
