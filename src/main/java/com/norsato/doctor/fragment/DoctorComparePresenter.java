/*
 * Drives a screen that shows two result panels for one measurement type, each able to step through
 * the same list of patient visits on its own. The list is taken from the hosting
 * PatientDetailActivity, and the type, title and flags come from a JSON string passed in the
 * fragment arguments. Arrow clicks move a per-panel index, and getCompareResultByIndex /
 * getCompareResultByIndexComp then set the arrow visibility and call the matching fetch method.
 * That method picks the score and image pair for the type, shows the mask image, and hides it
 * again two seconds later. Both panels open on the last entry of the list.
 */
package com.norsato.doctor.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.norsato.doctor.model.patient.PatientDetailListModel;
import com.norsato.utils.RoundedCornersTransformation;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.util.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class DoctorComparePresenter extends BasePresenter<DoctorComparePresenter, DoctorCompareFragment> {
    /**
     * Shallow copy of the activity's list: the ArrayList is new, but its elements are the same
     * PatientDetailListModel objects. It feeds the main panel (addImage, addMaskImage, textScore,
     * progress, txtDate) through currentDateIndex.
     */
    private ArrayList<PatientDetailListModel> datesList;
    /**
     * The empty list created here is replaced in onCreatePresenter by the same reference as
     * datesList. From then on both panels browse one shared list, and only their indexes differ.
     */
    private ArrayList<PatientDetailListModel> datesListComp = new ArrayList<>();
    /**
     * Each index must stay within 0..size-1 of its list before a get is made. The click handlers
     * move an index by one only inside that range, and onCreatePresenter starts each index at the
     * last entry.
     */
    private int currentDateIndex, currentDateIndexComp;
    /**
     * Parsed once from the "mObj" argument. The fetch methods read "isQuick", "date" and "type"
     * again on every call, and onCreatePresenter reads "title".
     */
    private JsonObject jsonObject;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        getBaseView().toolbarContainer.setVisibility(View.GONE);
        // ArrayList.clone returns Object, so the unchecked cast restores the type. This line needs
        // the fragment to be hosted by PatientDetailActivity, or the activity cast throws
        // ClassCastException.
        datesList = (ArrayList<PatientDetailListModel>) ((PatientDetailActivity) getBaseView().getActivity()).patientDetailListModel.clone();
        // The argument must be JSON text whose top level is an object, or the cast to JsonObject
        // fails.
        jsonObject = (JsonObject) new JsonParser().parse(getBaseView().getArguments().getString("mObj"));
        // getAsString throws if "title" is absent (null element) or holds a JSON object, array or
        // null.
        getBaseView().txtCategory.setText(jsonObject.get("title").getAsString());

        /**
         * Initialization
         */
        datesListComp = datesList;

        /**
         * get date list
         */
        if (!datesListComp.isEmpty()) {

            // The arrows are made visible only when there is more than one date. With a single
            // date they keep whatever visibility the layout gave them.
            if (datesListComp.size() > 1) {
                getBaseView().rightDateComp.setVisibility(View.VISIBLE);
                getBaseView().leftDateComp.setVisibility(View.VISIBLE);
            }
            // Starts at the newest position. For example, a list of 4 entries starts at index 3,
            // which getCompareResultByIndexComp then treats as the right-hand end.
            currentDateIndexComp = datesListComp.size() - 1;
        }

        if (!datesList.isEmpty()) {
            if (datesList.size() > 1) {
                getBaseView().leftDate.setVisibility(View.VISIBLE);
                getBaseView().rightDate.setVisibility(View.VISIBLE);
            }
            currentDateIndex = datesList.size() - 1;

        }

        /**
         *  Default
         */
        if (!datesListComp.isEmpty()) {
            // Both lists are the same object, so both panels first show the same entry. Each get
            // is guarded by isEmpty because get(size - 1) on an empty list would throw.
            getCompareResultByIndexComp();
        }
        if (!datesList.isEmpty()) {
            getCompareResultByIndex();
        }

        // Steps the main panel one entry back. At index 0 the click is ignored, so the index never
        // goes negative.
        getBaseView().leftDate.setOnClickListener(view -> {
            if (currentDateIndex > 0) {
                currentDateIndex--;
                getCompareResultByIndex();
            }

        });

        getBaseView().rightDate.setOnClickListener(view -> {
            // With an empty list the bound is 0 - 1 = -1, so index 0 fails the test and no get is
            // attempted.
            if (currentDateIndex < datesList.size() - 1) {
                currentDateIndex++;
                getCompareResultByIndex();
            }

        });

        // Moves only the compare panel's index, so the two panels can show different dates from
        // the shared list.
        getBaseView().leftDateComp.setOnClickListener(view -> {
            if (currentDateIndexComp > 0) {
                currentDateIndexComp--;
                getCompareResultByIndexComp();
            }

        });

        // Same upper bound as the main panel. Because the lists are one object, both bounds always
        // match.
        getBaseView().rightDateComp.setOnClickListener(view -> {
            if (currentDateIndexComp < datesListComp.size() - 1) {
                currentDateIndexComp++;
                getCompareResultByIndexComp();
            }
        });

        // Shows the mask images of both panels together and hides both after 2000 ms. This happens
        // whether or not the fetch methods loaded an image into them.
        getBaseView().changeImageCompare.setOnClickListener(view -> {
            Util.preventTwoClick(view);
            getBaseView().addMaskImage.setVisibility(View.VISIBLE);
            getBaseView().imgMaskCompare.setVisibility(View.VISIBLE);
            // Handler() binds to the Looper of the current thread, which is the UI thread inside a
            // click listener. The runnable therefore runs there and may touch views.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The callback runs two seconds later. These checks make it do nothing if
                    // getBaseView() or the view field is null by then.
                    if (getBaseView() != null) {
                        if (getBaseView().addMaskImage != null) {
                            getBaseView().addMaskImage.setVisibility(View.GONE);
                            getBaseView().imgMaskCompare.setVisibility(View.GONE);
                        }
                    }
                }
            }, 2000);
        });

    }

    /**
     * Precondition: datesListComp is not empty and currentDateIndexComp is within range, or get
     * throws. The arrow visibility is set to match the index before the content is fetched.
     */
    private void getCompareResultByIndexComp() {
        String date = datesListComp.get(currentDateIndexComp).getProcessDate();
        // INVISIBLE keeps the arrow's layout space, so the date label does not shift at the ends.
        // For a list of one entry, both end tests are true and neither of the later tests is, so
        // both arrows end up invisible.
        if (currentDateIndexComp == 0)
            getBaseView().leftDateComp.setVisibility(View.INVISIBLE);
        if (currentDateIndexComp == datesListComp.size() - 1)
            getBaseView().rightDateComp.setVisibility(View.INVISIBLE);
        // The later tests undo an earlier hide when the index has moved away from an end. For
        // example, with size 3 and index 1, both arrows become visible again.
        if (currentDateIndexComp > 0) {
            getBaseView().leftDateComp.setVisibility(View.VISIBLE);
        }
        if (currentDateIndexComp < datesListComp.size() - 1) {
            getBaseView().rightDateComp.setVisibility(View.VISIBLE);
        }
        // The date string is used only as the label. The fetch method reads the entry again from
        // datesListComp at currentDateIndexComp.
        fetchCompareResultComp(date);
    }

    /**
     * Mirror of getCompareResultByIndexComp for the main panel, using datesList, currentDateIndex
     * and leftDate/rightDate.
     */
    private void getCompareResultByIndex() {
        String date = datesList.get(currentDateIndex).getProcessDate();
        if (currentDateIndex == 0)
            getBaseView().leftDate.setVisibility(View.INVISIBLE);
        if (currentDateIndex == datesList.size() - 1)
            getBaseView().rightDate.setVisibility(View.INVISIBLE);
        if (currentDateIndex > 0) {
            getBaseView().leftDate.setVisibility(View.VISIBLE);
        }
        if (currentDateIndex < datesList.size() - 1) {
            getBaseView().rightDate.setVisibility(View.VISIBLE);
        }
        fetchCompareResultIndex(date);
    }


    /**
     * Fills the compare panel for the current entry, with no Glide options. Only the first element
     * of getAllQuick() or getAllPrecise() is read, and which list is used depends on the type.
     */
    private void fetchCompareResultComp(String date) {
        PatientDetailListModel mObj = datesListComp.get(currentDateIndexComp);
        // getAsString throws on a JSON null, so the check below compares against the text "null",
        // not a JSON null value.
        String isQuick = jsonObject.get("isQuick").getAsString();
        String dateVal = jsonObject.get("date").getAsString();
        String type = jsonObject.get("type").getAsString();
        // When the entry is flagged this way, nothing changes, not even the date label or the
        // delayed hide. The panel keeps whatever it showed before.
        if (isQuick.equalsIgnoreCase("null") || dateVal.equalsIgnoreCase("-1")) {
        } else {
            // The type is matched without regard to case, so "w1" and "W1" take the same branch. A
            // type matching no branch updates only the date label and posts the delayed hide.
            if (type.equalsIgnoreCase("W1")) {
                if (mObj.getAllQuick().size() > 0) {
                    getBaseView().textScoreCompare.setText(String.valueOf(mObj.getAllQuick().get(0).getW1()));
                    // The score is cast to float and rounded to the int that setProgress takes,
                    // while the text shows String.valueOf of the raw value. For example, a getter
                    // value of 72.5 gives progress 73 and the text "72.5".
                    getBaseView().progressCompare.setProgress(Math.round((float) mObj.getAllQuick().get(0).getW1()));
                    // Each branch pairs an area image with the processed mask for that score. W1,
                    // SP1 and P1 use area 1, W2 uses area 2, W3 uses area 3, and SP4, P4 and Color
                    // use area 4.
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getArea1ImagePath())).into(getBaseView().imgCompare);
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getW1ProcessedPath())).into(getBaseView().imgMaskCompare);
                    getBaseView().imgMaskCompare.setVisibility(View.VISIBLE);
                }
            } else if (type.equalsIgnoreCase("W2")) {
                if (mObj.getAllQuick().size() > 0) {
                    getBaseView().progressCompare.setProgress(Math.round((float) mObj.getAllQuick().get(0).getW2()));
                    getBaseView().textScoreCompare.setText(String.valueOf(mObj.getAllQuick().get(0).getW2()));
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getArea2ImagePath())).into(getBaseView().imgCompare);
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getW2ProcessedPath())).into(getBaseView().imgMaskCompare);
                    getBaseView().imgMaskCompare.setVisibility(View.VISIBLE);
                }
            } else if (type.equalsIgnoreCase("W3")) {
                if (mObj.getAllQuick().size() > 0) {
                    getBaseView().progressCompare.setProgress(Math.round((float) mObj.getAllQuick().get(0).getW3()));
                    getBaseView().textScoreCompare.setText(String.valueOf(mObj.getAllQuick().get(0).getW3()));
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getArea3ImagePath())).into(getBaseView().imgCompare);
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getW3ProcessedPath())).into(getBaseView().imgMaskCompare);
                    getBaseView().imgMaskCompare.setVisibility(View.VISIBLE);
                }
            } else if (type.equalsIgnoreCase("SP1")) {
                if (mObj.getAllQuick().size() > 0) {
                    getBaseView().progressCompare.setProgress(Math.round((float) mObj.getAllQuick().get(0).getSp1()));
                    getBaseView().textScoreCompare.setText(String.valueOf(mObj.getAllQuick().get(0).getSp1()));
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getArea1ImagePath())).into(getBaseView().imgCompare);
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getSpColor1ProcessedPath())).into(getBaseView().imgMaskCompare);
                    getBaseView().imgMaskCompare.setVisibility(View.VISIBLE);
                }
            } else if (type.equalsIgnoreCase("SP4")) {
                if (mObj.getAllQuick().size() > 0) {
                    getBaseView().textScoreCompare.setText(String.valueOf(mObj.getAllQuick().get(0).getSp4()));
                    getBaseView().progressCompare.setProgress(Math.round((float) mObj.getAllQuick().get(0).getSp4()));
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getArea4ImagePath())).into(getBaseView().imgCompare);
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getSpColor4ProcessedPath())).into(getBaseView().imgMaskCompare);
                    getBaseView().imgMaskCompare.setVisibility(View.VISIBLE);
                }
            } else if (type.equalsIgnoreCase("P1")) {
                if (mObj.getAllQuick().size() > 0) {
                    getBaseView().progressCompare.setProgress(Math.round((float) mObj.getAllQuick().get(0).getP1()));
                    getBaseView().textScoreCompare.setText(String.valueOf(mObj.getAllQuick().get(0).getP1()));
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getArea1ImagePath())).into(getBaseView().imgCompare);
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getP1ProcessedPath())).into(getBaseView().imgMaskCompare);
                    getBaseView().imgMaskCompare.setVisibility(View.VISIBLE);
                }
            } else if (type.equalsIgnoreCase("P4")) {
                if (mObj.getAllQuick().size() > 0) {
                    getBaseView().progressCompare.setProgress(Math.round((float) mObj.getAllQuick().get(0).getP4()));
                    getBaseView().textScoreCompare.setText(String.valueOf(mObj.getAllQuick().get(0).getP4()));
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getArea4ImagePath())).into(getBaseView().imgCompare);
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getP4ProcessedPath())).into(getBaseView().imgMaskCompare);
                    getBaseView().imgMaskCompare.setVisibility(View.VISIBLE);
                }

            } else if (type.equalsIgnoreCase("Color")) {
                if (mObj.getAllQuick().size() > 0) {

                    getBaseView().progressCompare.setProgress(Math.round((float) mObj.getAllQuick().get(0).getUniformity()));
                    getBaseView().textScoreCompare.setText(String.valueOf(mObj.getAllQuick().get(0).getUniformity()));
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getArea4ImagePath())).into(getBaseView().imgCompare);
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getOutputU4ProcessedPath())).into(getBaseView().imgMaskCompare);
                    getBaseView().imgMaskCompare.setVisibility(View.VISIBLE);

                }
            } else if (type.equalsIgnoreCase("Smooth")) {
                // The Smooth and Age branches update only the score and progress. The images and
                // mask visibility stay as they were from the previous entry.
                if (mObj.getAllQuick().size() > 0) {
                    getBaseView().progressCompare.setProgress(Math.round((float) mObj.getAllQuick().get(0).getSmoothness()));
                    getBaseView().textScoreCompare.setText(String.valueOf(mObj.getAllQuick().get(0).getSmoothness()));
                }
            } else if (type.equalsIgnoreCase("Age")) {
                if (mObj.getAllQuick().size() > 0) {
                    getBaseView().progressCompare.setProgress(Math.round((float) mObj.getAllQuick().get(0).getSkinAge()));
                    getBaseView().textScoreCompare.setText(String.valueOf(mObj.getAllQuick().get(0).getSkinAge()));
                }
            } else if (type.equalsIgnoreCase("Pore")) {
                // Pore, Texture and Skin read the first getAllPrecise() entry instead of
                // getAllQuick(). All three use the same original and processed image paths and
                // differ only in which score they show.
                if (mObj.getAllPrecise().size() > 0) {
                    getBaseView().progressCompare.setProgress(Math.round((float) mObj.getAllPrecise().get(0).getScorePore()));
                    getBaseView().textScoreCompare.setText(String.valueOf(mObj.getAllPrecise().get(0).getScorePore()));
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllPrecise().get(0).getOriginalImagePath())).into(getBaseView().imgCompare);
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllPrecise().get(0).getProcessedImagePath())).into(getBaseView().imgMaskCompare);
                    getBaseView().imgMaskCompare.setVisibility(View.VISIBLE);
                }

            } else if (type.equalsIgnoreCase("Texture")) {
                if (mObj.getAllPrecise().size() > 0) {
                    getBaseView().progressCompare.setProgress(Math.round((float) mObj.getAllPrecise().get(0).getScoreFw()));
                    getBaseView().textScoreCompare.setText(String.valueOf(mObj.getAllPrecise().get(0).getScoreFw()));
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllPrecise().get(0).getOriginalImagePath())).into(getBaseView().imgCompare);
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllPrecise().get(0).getProcessedImagePath())).into(getBaseView().imgMaskCompare);
                    getBaseView().imgMaskCompare.setVisibility(View.VISIBLE);
                }

            } else if (type.equalsIgnoreCase("Skin")) {
                if (!mObj.getAllPrecise().isEmpty()) {
                    getBaseView().progressCompare.setProgress(Math.round((float) mObj.getAllPrecise().get(0).getSkinBrightness()));
                    getBaseView().textScoreCompare.setText(String.valueOf(mObj.getAllPrecise().get(0).getSkinBrightness()));
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllPrecise().get(0).getOriginalImagePath())).into(getBaseView().imgCompare);
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllPrecise().get(0).getProcessedImagePath())).into(getBaseView().imgMaskCompare);
                    getBaseView().imgMaskCompare.setVisibility(View.VISIBLE);
                }
            }
            // Posted on every non-skipped fetch and never cancelled. With quick arrow taps, a
            // callback left from an earlier tap can hide a mask shown by a later one before that
            // mask's own two seconds are up.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (getBaseView() != null) {
                        if (getBaseView().imgMaskCompare != null) {
                            getBaseView().imgMaskCompare.setVisibility(View.GONE);
                        }
                    }
                }
            }, 2000);
            // The label is set after the branch, so it updates even when the chosen list is empty
            // and no score was written.
            getBaseView().txtDateComp.setText(date);
        }

    }

    /**
     * Fills the main panel the same way as fetchCompareResultComp, except that every Glide load
     * here applies a rounded-corner transformation and a per-call signature.
     */
    private void fetchCompareResultIndex(String date) {
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH);
        Transformation<Bitmap> transformation = new RoundedCornersTransformation(getBaseView().getContext(), 15, 2, "#CCCCCC", 3);
        // The signature is part of Glide's cache key. A value taken from the current time differs
        // between calls, so these loads do not reuse cached results from earlier calls and decode
        // the images again.
        Key key = new ObjectKey(String.valueOf(System.currentTimeMillis()));

        // The options applied below are the ones built on this line: the transformation plus the
        // signature.
        options = RequestOptions.bitmapTransform(transformation).signature(key);
        // Read again from currentDateIndex rather than passed in, so the index must not change
        // between getCompareResultByIndex and this call.
        PatientDetailListModel mObj = datesList.get(currentDateIndex);
        String isQuick = jsonObject.get("isQuick").getAsString();
        String dateVal = jsonObject.get("date").getAsString();
        String type = jsonObject.get("type").getAsString();
        // Same skip rule as the compare panel: on these flags the main panel, including txtDate,
        // is left untouched.
        if (isQuick.equalsIgnoreCase("null") || dateVal.equalsIgnoreCase("-1")) {
        } else {
            // Same type-to-getter and image mapping as in fetchCompareResultComp, written to
            // addImage, addMaskImage, textScore and progress.
            if (type.equalsIgnoreCase("W1")) {
                if (!mObj.getAllQuick().isEmpty()) {
                    getBaseView().textScore.setText(String.valueOf(mObj.getAllQuick().get(0).getW1()));
                    getBaseView().progress.setProgress(Math.round((float) mObj.getAllQuick().get(0).getW1()));
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getArea1ImagePath()))
                            .apply(options).into(getBaseView().addImage);
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getW1ProcessedPath()))
                            .apply(options).into(getBaseView().addMaskImage);
                    getBaseView().addMaskImage.setVisibility(View.VISIBLE);
                }
            } else if (type.equalsIgnoreCase("W2")) {
                if (!mObj.getAllQuick().isEmpty()) {
                    getBaseView().progress.setProgress(Math.round((float) mObj.getAllQuick().get(0).getW2()));
                    getBaseView().textScore.setText(String.valueOf(mObj.getAllQuick().get(0).getW2()));
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getArea2ImagePath()))
                            .apply(options).into(getBaseView().addImage);
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getW2ProcessedPath()))
                            .apply(options).into(getBaseView().addMaskImage);
                    getBaseView().addMaskImage.setVisibility(View.VISIBLE);
                }
            } else if (type.equalsIgnoreCase("W3")) {
                if (!mObj.getAllQuick().isEmpty()) {
                    getBaseView().progress.setProgress(Math.round((float) mObj.getAllQuick().get(0).getW3()));
                    getBaseView().textScore.setText(String.valueOf(mObj.getAllQuick().get(0).getW3()));
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getArea3ImagePath()))
                            .apply(options).into(getBaseView().addImage);
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getW3ProcessedPath()))
                            .apply(options).into(getBaseView().addMaskImage);
                    getBaseView().addMaskImage.setVisibility(View.VISIBLE);
                }
            } else if (type.equalsIgnoreCase("SP1")) {
                if (!mObj.getAllQuick().isEmpty()) {
                    getBaseView().progress.setProgress(Math.round((float) mObj.getAllQuick().get(0).getSp1()));
                    getBaseView().textScore.setText(String.valueOf(mObj.getAllQuick().get(0).getSp1()));
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getArea1ImagePath()))
                            .apply(options).into(getBaseView().addImage);
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getSpColor1ProcessedPath()))
                            .apply(options).into(getBaseView().addMaskImage);
                    getBaseView().addMaskImage.setVisibility(View.VISIBLE);
                }
            } else if (type.equalsIgnoreCase("SP4")) {
                if (!mObj.getAllQuick().isEmpty()) {
                    getBaseView().textScore.setText(String.valueOf(mObj.getAllQuick().get(0).getSp4()));
                    getBaseView().progress.setProgress(Math.round((float) mObj.getAllQuick().get(0).getSp4()));
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getArea4ImagePath()))
                            .apply(options).into(getBaseView().addImage);
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getSpColor4ProcessedPath()))
                            .apply(options).into(getBaseView().addMaskImage);
                    getBaseView().addMaskImage.setVisibility(View.VISIBLE);
                }
            } else if (type.equalsIgnoreCase("P1")) {
                if (!mObj.getAllQuick().isEmpty()) {
                    getBaseView().progress.setProgress(Math.round((float) mObj.getAllQuick().get(0).getP1()));
                    getBaseView().textScore.setText(String.valueOf(mObj.getAllQuick().get(0).getP1()));
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getArea1ImagePath()))
                            .apply(options).into(getBaseView().addImage);
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getP1ProcessedPath()))
                            .apply(options).into(getBaseView().addMaskImage);
                    getBaseView().addMaskImage.setVisibility(View.VISIBLE);
                }
            } else if (type.equalsIgnoreCase("P4")) {
                if (!mObj.getAllQuick().isEmpty()) {
                    getBaseView().progress.setProgress(Math.round((float) mObj.getAllQuick().get(0).getP4()));
                    getBaseView().textScore.setText(String.valueOf(mObj.getAllQuick().get(0).getP4()));
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getArea4ImagePath()))
                            .apply(options).into(getBaseView().addImage);
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getP4ProcessedPath()))
                            .apply(options).into(getBaseView().addMaskImage);
                    getBaseView().addMaskImage.setVisibility(View.VISIBLE);
                }
            } else if (type.equalsIgnoreCase("Color")) {
                if (!mObj.getAllQuick().isEmpty()) {

                    getBaseView().progress.setProgress(Math.round((float) mObj.getAllQuick().get(0).getUniformity()));
                    getBaseView().textScore.setText(String.valueOf(mObj.getAllQuick().get(0).getUniformity()));
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getArea4ImagePath()))
                            .apply(options).into(getBaseView().addImage);
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllQuick().get(0).getOutputU4ProcessedPath()))
                            .apply(options).into(getBaseView().addMaskImage);
                    getBaseView().addMaskImage.setVisibility(View.VISIBLE);

                }
            } else if (type.equalsIgnoreCase("Smooth")) {
                // As in the compare panel, Smooth and Age set no images and do not make
                // addMaskImage visible.
                if (!mObj.getAllQuick().isEmpty()) {
                    getBaseView().progress.setProgress(Math.round((float) mObj.getAllQuick().get(0).getSmoothness()));
                    getBaseView().textScore.setText(String.valueOf(mObj.getAllQuick().get(0).getSmoothness()));
                }
            } else if (type.equalsIgnoreCase("Age")) {
                if (!mObj.getAllQuick().isEmpty()) {
                    getBaseView().progress.setProgress(Math.round((float) mObj.getAllQuick().get(0).getSkinAge()));
                    getBaseView().textScore.setText(String.valueOf(mObj.getAllQuick().get(0).getSkinAge()));
                }
            } else if (type.equalsIgnoreCase("Pore")) {
                // The mask image shows the processed result over the original image until the
                // delayed hide below runs.
                if (!mObj.getAllPrecise().isEmpty()) {
                    getBaseView().progress.setProgress(Math.round((float) mObj.getAllPrecise().get(0).getScorePore()));
                    getBaseView().textScore.setText(String.valueOf(mObj.getAllPrecise().get(0).getScorePore()));
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllPrecise().get(0).getOriginalImagePath()))
                            .apply(options).into(getBaseView().addImage);
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllPrecise().get(0).getProcessedImagePath()))
                            .apply(options).into(getBaseView().addMaskImage);
                    getBaseView().addMaskImage.setVisibility(View.VISIBLE);                }

            } else if (type.equalsIgnoreCase("Texture")) {
                if (!mObj.getAllPrecise().isEmpty()) {
                    getBaseView().progress.setProgress(Math.round((float) mObj.getAllPrecise().get(0).getScoreFw()));
                    getBaseView().textScore.setText(String.valueOf(mObj.getAllPrecise().get(0).getScoreFw()));
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllPrecise().get(0).getOriginalImagePath()))
                            .apply(options).into(getBaseView().addImage);
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllPrecise().get(0).getProcessedImagePath()))
                            .apply(options).into(getBaseView().addMaskImage);
                    getBaseView().addMaskImage.setVisibility(View.VISIBLE);                }

            } else if (type.equalsIgnoreCase("Skin")) {
                if (!mObj.getAllPrecise().isEmpty()) {
                    getBaseView().progress.setProgress(Math.round((float) mObj.getAllPrecise().get(0).getSkinBrightness()));
                    getBaseView().textScore.setText(String.valueOf(mObj.getAllPrecise().get(0).getSkinBrightness()));
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllPrecise().get(0).getOriginalImagePath()))
                            .apply(options).into(getBaseView().addImage);
                    Glide.with(getBaseView().getContext()).load(Util.getCorrectURL(mObj.getAllPrecise().get(0).getProcessedImagePath()))
                            .apply(options).into(getBaseView().addMaskImage);
                    getBaseView().addMaskImage.setVisibility(View.VISIBLE);
                }
            }
            // Hides only this panel's mask. The changeImageCompare click uses its own callback to
            // hide both masks.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (getBaseView() != null && getBaseView().addMaskImage != null)
                        getBaseView().addMaskImage.setVisibility(View.GONE);
                }
            }, 2000);
            // Shows the date of the chosen entry. The value comes from getProcessDate in
            // getCompareResultByIndex.
            getBaseView().txtDate.setText(date);

        }
    }
}
