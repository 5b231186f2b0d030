/*
 * Drives the quick-measure screen from the local database. onCreatePresenter reads scid and the
 * saved survey, wires every button, then loads all stored dates on a worker thread and shows the
 * last one. Each date change goes through loadRecord, which reads one record off the main thread
 * and, back on it, sets currentIndex and quickMeasureRetroModel together before showRecord draws
 * them. Compare mode keeps its own pair of indexes into the same datesList and redraws through
 * loadCompare. The consult button starts a chain of ProfileModel requests whose answers return
 * through onCallback by tag and end in the consult-doctor or chat screen.
 */
package com.norsato.features.measure.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.consult.consultstatus.ConsultingModel;
import com.norsato.components.model.quickmeasure.QMCompareModel;
import com.norsato.components.model.quickmeasure.QuickMeasureRetroModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.enhancementfeature.EnhancementActivity;
import com.norsato.features.form.SurveyFormActivity;
import com.norsato.features.measure.QuickMeasureAnalysisActivity;
import com.norsato.features.measure.activity.DailyRoutineActivity;
import com.norsato.features.measure.activity.SkinDetailActivty;
import com.norsato.features.measure.activity.TutorialActivityZoom;
import com.norsato.features.profile.ProfileModel;
import com.norsato.utils.CircularProgressBar;
import com.norsato.utils.FileUtils;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;

import org.json.JSONObject;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The quick-measure data screen: one stored quick measure at a time (date strip), its face photo,
 * four score circles, the categories sorted into good, average and poor lists, the survey result,
 * and a two-date comparison behind the activity's compare switch. A tap on a category opens its
 * area result (FaceResultUI); smoothness and dark circles open the full-face trends.
 */
public class QuickMeasureAnalysisHomeFragmentPresenter extends BasePresenter<QuickMeasureAnalysisHomeFragmentPresenter, QuickMeasureAnalysisHomeFragment> implements ApiCallback {

    private static final String TAG = "QMAnalysisHome";
    @Model
    ProfileModel profileModel;
    /**
     * Dates of all stored quick measures in the order the database returns them; the last entry is
     * shown first. It stays empty until the first load finishes, so the arrows do nothing before
     * then.
     */
    private List<String> datesList = new ArrayList<>();
    /**
     * currentIndex points into datesList for the single view. The two compare indexes move
     * independently and may point to the same date.
     */
    private int currentIndex, compareIndexOne, compareIndexTwo;
    private QuickMeasureRetroModel quickMeasureRetroModel, compareModelOne, compareModelTwo;
    private boolean isSurveyFill;
    /**
     * These stay empty strings until readSurvey finds saved answers.
     */
    private String resultSensitivity = "", typeSensitivity = "", resultSkinType = "", typeSkinType = "";
    /**
     * Holds the last consultingStatus answer, which the consultstatus step that may follow uses.
     */
    private ConsultingModel consultingModel;
    private String scid;

    @Override
    protected void onCreatePresenter(Bundle bundle) {
        super.onCreatePresenter(bundle);
        // Read once here and sent with every consult request; it is "" when none is stored.
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        readSurvey();
        final QuickMeasureAnalysisActivity activity = (QuickMeasureAnalysisActivity) getBaseView().getActivity();

        getBaseView().leftDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both arrows check against the index of the record on screen, which loadRecord
                // updates only after its read returns.
                if (currentIndex > 0) loadRecord(currentIndex - 1);
            }
        });
        getBaseView().rightDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentIndex < datesList.size() - 1) loadRecord(currentIndex + 1);
            }
        });
        getBaseView().zoomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                // With no record loaded there is nothing to zoom.
                if (quickMeasureRetroModel == null) return;
                AnalysisZoomFragment fragment = new AnalysisZoomFragment();
                Bundle args = new Bundle();
                // Each measure's photo lives in its date folder as original.jpg.
                args.putString("path", getFolder(quickMeasureRetroModel.getDate()) + "/original.jpg");
                fragment.setArguments(args);
                activity.hideToolBar();
                activity.pushFragment(fragment, R.id.container);
            }
        });
        getBaseView().scrollDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls so the category lists start at the top of the view.
                getBaseView().stickyScrollView.smoothScrollTo(0, getBaseView().relSkinTypeList.getTop());
            }
        });
        getBaseView().btnTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, TutorialActivityZoom.class);
                intent.putExtra("clickFrom", "QUESTION");
                getBaseView().startActivity(intent);
            }
        });
        getBaseView().skinTypeDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (quickMeasureRetroModel == null) return;
                Intent intent = new Intent(activity, SkinDetailActivty.class);
                // The extra names the weakest concern, for example "pore" when pores score lowest.
                intent.putExtra("by", weakestConcern());
                getBaseView().startActivity(intent);
            }
        });
        View.OnClickListener survey = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SurveyFormActivity.class);
                // The extra is the string "true", not a boolean.
                intent.putExtra("isSkinProfile", "true");
                getBaseView().startActivity(intent);
            }
        };
        getBaseView().imgSurveyForm.setOnClickListener(survey);
        getBaseView().imgSurveyEdit.setOnClickListener(survey);
        getBaseView().enhancementPlanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                getBaseView().startActivity(new Intent(activity, EnhancementActivity.class));
            }
        });
        getBaseView().dailyRoutineCareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                getBaseView().startActivity(new Intent(activity, DailyRoutineActivity.class));
            }
        });
        getBaseView().consultDoctorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                consultTask();
            }
        });
        // The compare switch swaps the date strip and the three result lists for two date pickers
        // and one list of both dates' values.
        activity.compareViewBtn.setOnCheckedChangeListener((buttonView, isChecked) -> showCompare(isChecked));
        // The first pair of arrows moves compare date one and the second pair moves compare date
        // two, one step per tap.
        getBaseView().imgleftDateQmOne.setOnClickListener(v -> moveCompareDate(true, -1));
        getBaseView().imgrightDateQmOne.setOnClickListener(v -> moveCompareDate(true, 1));
        getBaseView().imgleftDateQmTwo.setOnClickListener(v -> moveCompareDate(false, -1));
        getBaseView().imgrightDateQmTwo.setOnClickListener(v -> moveCompareDate(false, 1));

        // Dates are read on a worker thread. The view is checked again on the main thread because
        // the fragment may have gone in the meantime.
        new Thread(() -> {
            List<String> dates = AppDataBase.getInstance(activity).getDatabaseInterface().getAllQMDates();
            activity.runOnUiThread(() -> {
                if (getBaseView() == null) return;
                datesList = dates;
                // With no records, the circles and the lists are hidden and only the message
                // shows.
                if (datesList.isEmpty()) {
                    getBaseView().txtSkinMessage.setText(getBaseView().getString(R.string.str_no_record_found));
                    getBaseView().relCircles.setVisibility(View.GONE);
                    getBaseView().relSkinTypeList.setVisibility(View.GONE);
                } else {
                    // Starts at the last date, the newest one.
                    loadRecord(datesList.size() - 1);
                }
            });
        }).start();
    }

    /**
     * The survey answers are kept as JSON under "surveyRes" once the survey has been filled.
     */
    private void readSurvey() {
        // A missing key means the survey was never filled, and the four answer fields stay empty.
        String surveyRes = SecurePreferencesManager.getInstance().getSecurePreferences().getString("surveyRes", null);
        if (surveyRes != null) {
            isSurveyFill = true;
            try {
                // optString returns "" for a missing key. If the JSON itself does not parse,
                // isSurveyFill stays true with empty answers.
                JSONObject object = new JSONObject(surveyRes);
                resultSensitivity = object.optString("resultSensitivity");
                typeSensitivity = object.optString("typeSensitivity");
                resultSkinType = object.optString("resultSkinType");
                typeSkinType = object.optString("typeSkinType");
            } catch (Exception ex) {
                L.e(TAG, ex.getMessage());
            }
        }
    }

    private String getFolder(String date) {
        // The date string is used directly as the folder name under QuickMeasure.
        return FileUtils.getCurrentActiveStorageDirectory().getPath() + "/NorsaTo/QuickMeasure/" + date;
    }

    private void loadRecord(final int index) {
        final QuickMeasureAnalysisActivity activity = (QuickMeasureAnalysisActivity) getBaseView().getActivity();
        new Thread(() -> {
            // The worker reads the date from datesList at the requested index.
            QuickMeasureRetroModel model = AppDataBase.getInstance(activity).getDatabaseInterface().getQuickMeasureData(datesList.get(index));
            activity.runOnUiThread(() -> {
                // A missing record leaves the previous one shown and currentIndex unchanged.
                if (getBaseView() == null || model == null) return;
                currentIndex = index;
                quickMeasureRetroModel = model;
                showRecord();
            });
        }).start();
    }

    private static String format(double value) {
        // Keeps at most one decimal and drops a trailing zero: 72.46 becomes "72.5" and 80.0
        // becomes "80".
        return new DecimalFormat("##.#").format(value);
    }

    private String formatDate(String date) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // The input must be yyyy-MM-dd; a date that does not parse is shown as it came.
            return new SimpleDateFormat(Constants.DDMMMCOMMAYYYY_FORMATE, Locale.getDefault()).format(in.parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * A dark-circle value of exactly 0.0 is replaced by smoothness, as on the home screen.
     */
    private static double darkCircle(QuickMeasureRetroModel model) {
        return model.getDarkcircle() == 0.0 ? model.getSmoothness() : model.getDarkcircle();
    }

    private void showRecord() {
        QuickMeasureAnalysisHomeFragment view = getBaseView();
        QuickMeasureAnalysisActivity activity = (QuickMeasureAnalysisActivity) view.getActivity();
        QuickMeasureRetroModel model = quickMeasureRetroModel;
        view.tvdate.setText(formatDate(model.getDate()));
        // INVISIBLE keeps the arrows' space in the layout. Example: with 3 dates at index 2, only
        // the left arrow shows.
        view.leftDateBtn.setVisibility(currentIndex > 0 ? View.VISIBLE : View.INVISIBLE);
        view.rightDateBtn.setVisibility(currentIndex < datesList.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        File photo = new File(getFolder(model.getDate()) + "/original.jpg");
        // The same photo fills both image views.
        Glide.with(view).load(photo).into(view.imgupper);
        Glide.with(view).load(photo).into(view.imgupperStatic);

        // The skin age, smoothness and dark-circle figures are set through the activity rather
        // than this fragment's views.
        activity.setSkinAge(model.getSkinAge());
        activity.setSmoothingTxt(model.getSmoothness());
        activity.setDarkCircleTxt(darkCircle(model));

        setCircle(view.circularProgressBar1, view.sensitivy_txt_str, Constants.REDNESS, model.getRedness());
        setCircle(view.circularProgressBar2, view.spot_txt_str, Constants.SPOT, model.getSpt());
        setCircle(view.circularProgressBar3, view.pore_txt_str, Constants.PORE, model.getPt());
        setCircle(view.circularProgressBar4, view.wrinkle_txt_str, Constants.WRINKLE, model.getWt());
        // Colour uniformity has no circle, only text.
        view.color_txt_str.setText(Constants.COLOR_UNIFORMITY + " " + format(model.getUniformity()));
        view.txtCatPore.setText(Constants.PORE + " " + format(model.getPt()));
        view.txtCatWrinkle.setText(Constants.WRINKLE + " " + format(model.getWt()));
        view.txtSpots.setText(Constants.SPOT + " " + format(model.getSpt()));
        view.txtUnfrmty.setText(Constants.COLOR_UNIFORMITY + " " + format(model.getUniformity()));
        view.txtSmthnss.setText(Constants.SMOOTHNESS + " " + format(model.getSmoothness()));
        view.txtDarkC.setText(Constants.DARK_CIRCLE + " " + format(darkCircle(model)));

        // Eight parameters, each out of 100, averaged into the health score (as in the records).
        int healthScore = (int) ((model.getSmoothness() + model.getDarkcircle() + model.getUniformity() + model.getSpt()
                + model.getWt() + model.getPt() + model.getRedness() + model.getAcne()) / 80.0 * 10.0);
        // Example: a sum of 567 gives 567 / 80 * 10 = 70.875, which the cast cuts to 70.
        view.txtScoreResult.setText(String.valueOf(healthScore));
        view.txtScoreResult.setTextColor(Color.parseColor(Utilities.getProgressColor(healthScore)));

        // Excellent and good go to the good list, average goes to its own list, and fair and poor
        // both go to the poor list. Example: 85 is good, and 54.9 is fair and so lands in poor.
        ArrayList<QMCompareModel> good = new ArrayList<>(), average = new ArrayList<>(), poor = new ArrayList<>();
        for (QMCompareModel item : buildModels(model)) {
            String result = item.getSkinResult();
            if (result.equals(Constants.STR_EXCELLENT) || result.equals(Constants.STR_GOOD)) good.add(item);
            else if (result.equals(Constants.STR_AVEREGE)) average.add(item);
            else poor.add(item);
        }
        SkinResultAdapter goodAdapter = new SkinResultAdapter(view, good);
        // Taps in all three lists go through openResult by category name.
        goodAdapter.setOnItemClickListener((pos, skinType) -> openResult(skinType));
        view.listGoodSkinType.setAdapter(goodAdapter);
        SkinResultAdapter avgAdapter = new SkinResultAdapter(view, average);
        avgAdapter.setOnItemClickListener((pos, skinType) -> openResult(skinType));
        view.listAvgSkinType.setAdapter(avgAdapter);
        // The poor adapter also receives the good and average lists.
        SkinResultBadAdapter poorAdapter = new SkinResultBadAdapter(view, poor, good, average);
        poorAdapter.setOnItemClickListener((pos, skinType) -> openResult(skinType));
        view.listPoorSkinType.setAdapter(poorAdapter);
        view.cardGoodLayout.setVisibility(good.isEmpty() ? View.GONE : View.VISIBLE);
        view.cardAvgLayout.setVisibility(average.isEmpty() ? View.GONE : View.VISIBLE);
        view.cardPoorLayout.setVisibility(poor.isEmpty() ? View.GONE : View.VISIBLE);
        view.txtMajorCategory.setText(joinTypes(good));
        view.txtIssuesCategory.setText(joinTypes(poor));
        // With no poor category the congratulation shows, and the summary names the good
        // categories instead of the poor ones.
        view.txtCongratesMsg.setVisibility(poor.isEmpty() ? View.VISIBLE : View.GONE);
        view.txtCongContentMsg.setVisibility(poor.isEmpty() ? View.VISIBLE : View.GONE);
        view.summaryTxt.setText(getBaseView().getString(R.string.str_summary));
        view.summaryResTxt.setText(poor.isEmpty() ? joinTypes(good) : joinTypes(poor));

        // Survey block: the answers when the survey was filled, otherwise the button to fill it.
        view.llSurvryResult.setVisibility(isSurveyFill ? View.VISIBLE : View.GONE);
        view.imgSurveyForm.setVisibility(isSurveyFill ? View.GONE : View.VISIBLE);
        view.imgSurveyEdit.setVisibility(isSurveyFill ? View.VISIBLE : View.GONE);
        view.txtSkinTypeResult.setText(resultSkinType);
        view.skinTypeResult.setText(resultSkinType);
        view.txtAllergyResult.setText(resultSensitivity);
        view.txtSensitivityTypeResult.setText(resultSensitivity);
    }

    private void setCircle(CircularProgressBar bar, TextView label, String name, double value) {
        bar.setProgress(value);
        // The colour uses the value truncated to an int, so 69.9 is coloured as 69.
        bar.setProgressColor(Color.parseColor(Utilities.getProgressColor((int) value)));
        label.setText(name + " " + format(value));
    }

    private static String joinTypes(List<QMCompareModel> list) {
        StringBuilder builder = new StringBuilder();
        for (QMCompareModel item : list) {
            // A separator goes only between names; an empty list gives "" and leaves the text view
            // blank.
            if (builder.length() > 0) builder.append(", ");
            builder.append(item.getSkinType());
        }
        return builder.toString();
    }

    /**
     * The six categories of a record, each rated by the home screen's bands: above 85 excellent,
     * 70 up to 85 good, 55 up to 70 average, 40 up to 55 fair, anything else poor.
     */
    private List<QMCompareModel> buildModels(QuickMeasureRetroModel model) {
        List<QMCompareModel> list = new ArrayList<>();
        list.add(newModel(Constants.COLOR_UNIFORMITY, model.getUniformity(), R.drawable.color_uniformity_select, R.drawable.color_uniformity_unselect));
        list.add(newModel(Constants.WRINKLE, model.getWt(), R.drawable.wrinkle_selected, R.drawable.wrinkle_unselected));
        list.add(newModel(Constants.SPOT, model.getSpt(), R.drawable.sports_selected, R.drawable.sports_unselected));
        list.add(newModel(Constants.PORE, model.getPt(), R.drawable.pore_selected, R.drawable.pore_unselected));
        list.add(newModel(Constants.SMOOTHNESS, model.getSmoothness(), R.drawable.smooth_selected, R.drawable.smooth_unselected));
        list.add(newModel(Constants.DARK_CIRCLE, darkCircle(model), R.drawable.dark_circle_selected, R.drawable.dark_circle_unselected));
        return list;
    }

    private QMCompareModel newModel(String skinType, double value, int selected, int unselected) {
        QMCompareModel model = new QMCompareModel();
        model.setSkinType(skinType);
        model.setSkinValue(value);
        model.setSelectedImagePath(selected);
        model.setUnSelectedImagePath(unselected);
        // Every model starts selected, is stamped with the current time and carries the survey
        // state and answers.
        model.setSlected(true);
        model.setSurveyFill(isSurveyFill);
        model.setTime(System.currentTimeMillis());
        model.setSkinTypeSurveyResult(typeSkinType);
        model.setAllergeySurveyResult(typeSensitivity);
        // 85 itself rates good, not excellent, because the top band is strict; 70, 55 and 40 each
        // start their own band.
        if (value > 85) model.setSkinResult(Constants.STR_EXCELLENT);
        else if (value >= 70) model.setSkinResult(Constants.STR_GOOD);
        else if (value >= 55) model.setSkinResult(Constants.STR_AVEREGE);
        else if (value >= 40) model.setSkinResult(Constants.STR_FAIR);
        else model.setSkinResult(Constants.STR_POOR);
        return model;
    }

    /**
     * The lowest of wrinkle, pore, spot and redness names the cause page of SkinDetailActivty.
     */
    private String weakestConcern() {
        QuickMeasureRetroModel m = quickMeasureRetroModel;
        String by = "wrinkle";
        double low = m.getWt();
        // Strict comparisons mean a tie keeps the earlier name: wrinkle 50 and pore 50 give
        // "wrinkle". Example: wrinkle 60, pore 50, spot 70 and redness 40 end at "sensitivity".
        if (m.getPt() < low) { by = "pore"; low = m.getPt(); }
        if (m.getSpt() < low) { by = "spot"; low = m.getSpt(); }
        if (m.getRedness() < low) by = "sensitivity";
        return by;
    }

    /**
     * Each category opens the area result at its main area: wrinkle at the T-zone (1), spot at
     * area 1, pore and colour uniformity at the cheeks (4). Smoothness and dark circles have no
     * area images, so they open the full-face trends.
     */
    private void openResult(String skinType) {
        if (quickMeasureRetroModel == null) return;
        QuickMeasureAnalysisActivity activity = (QuickMeasureAnalysisActivity) getBaseView().getActivity();
        String category = null;
        // Area stays 1 unless pore or colour uniformity changes it. A category still null after
        // the checks means smoothness, dark circle or any unknown name.
        int area = 1;
        if (skinType.equalsIgnoreCase(Constants.WRINKLE)) {
            category = "wrinkle";
        } else if (skinType.equalsIgnoreCase(Constants.SPOT)) {
            category = "spot";
        } else if (skinType.equalsIgnoreCase(Constants.PORE)) {
            category = "pore";
            area = 4;
        } else if (skinType.equalsIgnoreCase(Constants.COLOR_UNIFORMITY)) {
            category = "unite";
            area = 4;
        }
        if (category == null) {
            activity.hideToolBar();
            activity.pushFragment(new FullFaceAnalysisFragment(), R.id.container);
        } else {
            FaceResultUI faceResultUI = new FaceResultUI();
            // In compare mode too, the result opens for quickMeasureRetroModel, the record of the
            // single view, not for either compared date.
            faceResultUI.setData(quickMeasureRetroModel, category, area);
            activity.pushFragment(faceResultUI, R.id.container);
        }
    }

    private void showCompare(boolean isChecked) {
        QuickMeasureAnalysisHomeFragment view = getBaseView();
        // Compare needs at least two dates. With fewer, the switch is turned back off, which calls
        // this method again with false and restores the single view.
        if (isChecked && datesList.size() < 2) {
            Toast.makeText(view.getContext(), view.getString(R.string.str_no_record_found), Toast.LENGTH_SHORT).show();
            ((QuickMeasureAnalysisActivity) view.getActivity()).compareViewBtn.setChecked(false);
            return;
        }
        view.relCompareDate.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        view.llCompare.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        view.relDateStrip.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        view.relSkinTypeList.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        if (isChecked) {
            // The newest measure is compared with the one before it until a date is moved.
            compareIndexOne = datesList.size() - 2;
            compareIndexTwo = datesList.size() - 1;
            loadCompare();
        } else if (quickMeasureRetroModel != null) {
            showRecord();
        }
    }

    private void moveCompareDate(boolean first, int step) {
        int index = (first ? compareIndexOne : compareIndexTwo) + step;
        // Steps out of range are ignored, and the two indexes may end up on the same date.
        if (index < 0 || index >= datesList.size()) return;
        if (first) compareIndexOne = index;
        else compareIndexTwo = index;
        loadCompare();
    }

    private void loadCompare() {
        final QuickMeasureAnalysisActivity activity = (QuickMeasureAnalysisActivity) getBaseView().getActivity();
        // Dates are copied before the thread starts, so a later arrow press cannot change which
        // records this read fetches.
        final String dateOne = datesList.get(compareIndexOne), dateTwo = datesList.get(compareIndexTwo);
        new Thread(() -> {
            QuickMeasureRetroModel one = AppDataBase.getInstance(activity).getDatabaseInterface().getQuickMeasureData(dateOne);
            QuickMeasureRetroModel two = AppDataBase.getInstance(activity).getDatabaseInterface().getQuickMeasureData(dateTwo);
            activity.runOnUiThread(() -> {
                // Both records must exist; otherwise the compare view keeps its previous content.
                if (getBaseView() == null || one == null || two == null) return;
                compareModelOne = one;
                compareModelTwo = two;
                QuickMeasureAnalysisHomeFragment view = getBaseView();
                view.txtDateQmOne.setText(formatDate(dateOne));
                view.txtDateQmTwo.setText(formatDate(dateTwo));
                view.txtSkinCatCenter.setText(view.getString(R.string.comparison_str_new));
                // Date one's photo goes to imgupper and date two's to imgupperStatic, the two
                // views the single view fills with one photo.
                Glide.with(view).load(new File(getFolder(dateOne) + "/original.jpg")).into(view.imgupper);
                Glide.with(view).load(new File(getFolder(dateTwo) + "/original.jpg")).into(view.imgupperStatic);
                CompareSkinTypeAdapter adapter = new CompareSkinTypeAdapter(view,
                        new ArrayList<>(buildModels(compareModelOne)), new ArrayList<>(buildModels(compareModelTwo)));
                adapter.setOnItemClickListener((position, skinType) -> openResult(skinType));
                view.listCompareSkinType.setAdapter(adapter);
            });
        }).start();
    }

    /**
     * As on the home screen: the clinic app with scid 1 goes straight to the consult shortcut;
     * otherwise an ongoing consultation (saved "isconsulting") is looked up, else the consulting
     * status is asked first.
     */
    private void consultTask() {
        if (Constants.IS_CLINIC_APP && Utilities.isScidEqualOne()) {
            Utilities.clickFromButton(getBaseView().getActivity(), Constants.STR_CONSULT);
        } else if (!NetworkManager.getInstance().checkNetworkState(getBaseView().getContext())) {
            // Without a network no request starts and the progress indicator is not shown.
            Toast.makeText(getBaseView().getContext(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        } else {
            ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).showHideProgress(true);
            // A saved true skips the consulting check and asks for the consult status directly.
            if (SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("isconsulting", false))
                profileModel.getConsultStatus(this, "consultstatus", scid);
            else
                profileModel.getConsultingStatus(this, "consultingStatus", scid);
        }
    }

    @Override
    public void onCallback(String tag, Object data) {
        // Answers that arrive after the fragment has gone are dropped, and the progress indicator
        // with them.
        if (getBaseView() == null) return;
        QuickMeasureAnalysisActivity activity = (QuickMeasureAnalysisActivity) getBaseView().getActivity();
        if (tag.equalsIgnoreCase("consultingStatus")) {
            consultingModel = (ConsultingModel) data;
            // When not consulting, the saved flag becomes false and the consult-doctor screen
            // opens. When consulting, the chain goes on to the consult status with the progress
            // indicator still showing.
            if (!consultingModel.getConsulting()) {
                activity.showHideProgress(false);
                SecurePreferencesManager.getInstance().putBoolean("isconsulting", consultingModel.getConsulting());
                // The clinic build passes the "consultingStatus" tag and other builds pass an
                // empty string.
                Utilities.openConsultDoctorActivity(activity, Constants.IS_CLINIC_APP ? "consultingStatus" : "", consultingModel);
            } else {
                profileModel.getConsultStatus(this, "consultstatus", scid);
            }
        } else if (tag.equalsIgnoreCase("consultstatus")) {
            activity.showHideProgress(false);
            ConsultStatus consultStatus = (ConsultStatus) data;
            // A null status opens the consult-doctor screen with whatever consultingModel holds
            // from an earlier answer.
            if (consultStatus.getConsultStatus() == null) {
                Utilities.openConsultDoctorActivity(activity, "", consultingModel);
            } else {
                // The consult id and, when a doctor is present, the doctor id are saved as text
                // before any screen opens.
                SecurePreferencesManager.getInstance().putString("CONSULT_ID", consultStatus.getConsultId() + "");
                if (consultStatus.getDoctor() != null)
                    SecurePreferencesManager.getInstance().putString("DOCTOR_ID", consultStatus.getDoctor().getUserId() + "");
                // Statuses 1, 2 and 3 open the chat. Any other status opens the consult-doctor
                // screen only when no doctor is assigned; with a doctor, nothing opens.
                if (consultStatus.getConsultStatus().equalsIgnoreCase("1") || consultStatus.getConsultStatus().equalsIgnoreCase("2")
                        || consultStatus.getConsultStatus().equalsIgnoreCase("3")) {
                    Utilities.openChatScreen(activity, consultStatus);
                } else if (consultStatus.getDoctor() == null) {
                    Utilities.openConsultDoctorActivity(activity, "consultdoctor", consultingModel);
                }
            }
        }
    }

    @Override
    public void onError(String message) {
        if (getBaseView() != null) {
            ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).showHideProgress(false);
            // The server's message is not shown; every failure gets the same server-error text.
            Toast.makeText(getBaseView().getContext(), getBaseView().getString(R.string.str_server_error), Toast.LENGTH_SHORT).show();
        }
    }
}
