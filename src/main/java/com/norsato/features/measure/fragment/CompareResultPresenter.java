/*
 * Shows two stored measurement results side by side, each paged by date, inside any of three host
 * activities. onCreatePresenter first reads the stored scid and builds the Glide options. It then
 * takes area and category from the fragment arguments (MeasureActivity, CompareActivity) or from
 * fragment fields (QuickMeasureAnalysisActivity), and wires the buttons. Next it loads the dates
 * from the Room database on a background thread and starts both panels at the last date in the
 * list. Arrow clicks move currentDateIndex or currentDateIndexComp and call
 * getPreciseReslutResultByIndex or its Comp twin, which set arrow visibility and pass the date to
 * fetchPreciseResult or fetchPreciseResultComp; these read the record off the main thread and fill
 * images, date and score on the UI thread. onDestroy cancels the endless arrow animators before
 * the base class clears its fields.
 */
package com.norsato.features.measure.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.quickmeasure.QuickMeasureRetroModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.appointment.FindDoctorActivity;
import com.norsato.features.compare.CompareActivity;
import com.norsato.features.enhancementfeature.EnhancementActivity;
import com.norsato.features.measure.MeasureActivity;
import com.norsato.features.measure.QuickMeasureAnalysisActivity;
import com.norsato.features.measure.model.PreciseResult;
import com.norsato.features.measure.model.PriciseMeasure;
import com.norsato.utils.FileUtils;
import com.norsato.utils.RoundedCornersTransformation;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.system.AppResources;
import com.norsato.utils.dialog.tooltip.ActionItem;
import com.norsato.utils.dialog.tooltip.QuickAction;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.util.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Presenter class for CompareResultFragment
 *
 * @see CompareResultFragment
 */
public class CompareResultPresenter extends BasePresenter<CompareResultPresenter, CompareResultFragment> implements ApiCallback {

    /**
     * Filled from the "area" and "category" fragment arguments only when the host is
     * MeasureActivity or CompareActivity, and then used as the filter for the dates query.
     */
    String area, category;
    /**
     * Read from secure preferences in onCreatePresenter; an empty stored value becomes "1".
     */
    private String scid;
    /**
     * quickCategory comes from the fragment in quick mode. cateType is quickCategory followed by
     * quickArea (for example "pore" and 4 give "pore4"); it picks the processed image and score on
     * every quick fetch.
     */
    private String quickCategory, cateType;
    /**
     * Area number taken from the fragment in quick mode; it names the photo file (area4.jpg for 4)
     * and forms the second half of cateType.
     */
    private int quickArea;
    /**
     * Copied from the fragment in quick mode so the trend chart button can hand it to
     * FaceResultUI.
     */
    QuickMeasureRetroModel quickMeasureRetroModel;
    /**
     * One options object serves every image load in both panels; its signature is set from the
     * current time just before each load.
     */
    private RequestOptions options;
    /**
     * Action ids given to the tooltip items and compared in the item click listener to decide
     * which screen to open.
     */
    private int ID_DAILY = 1 ,  ID_PLAN = 2 , ID_CONSULT = 3;
    /**
     * Index into datesList for the main panel (addImage, txtDate, progress, textScore). The arrow
     * handlers keep it within 0 to size - 1, and the load sets it to the last index.
     */
    private int currentDateIndex ;
    /**
     * Index into datesListComp for the comparison panel (imgCompare, txtDateComp, progressCompare,
     * textScoreCompare), bounded the same way as currentDateIndex.
     */
    private int currentDateIndexComp ;
    /**
     * Empty until the background query replaces it. While it is empty the right arrow check
     * compares 0 with -1 and does nothing, and the left arrow check needs an index above 0.
     */
    private List<String> datesList =  new ArrayList<>();
    /**
     * After the dates load this refers to the same list object as datesList, so both panels page
     * through the same dates.
     */
    private List<String> datesListComp =  new ArrayList<>();
    /**
     * The arrows' nudges repeat without end, so they are kept to be cancelled in onDestroy.
     */
    private ObjectAnimator leftDateMove, leftDateCompMove, rightDateMove, rightDateCompMove;

    @Model
    PriciseMeasure priciseMeasureModel;

    /**
     * Needs the fragment's views to be bound already, because nearly every step reads a view field
     * from getBaseView() directly. The image options, argument reading, listeners, the
     * asynchronous date load and the arrow animators are all set up here.
     */
    @Override
    protected void onCreatePresenter(Bundle bundle) {
        super.onCreatePresenter(bundle);
        // The stored value is read with an empty-string default and then checked for emptiness.
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid","");
        if (scid.equalsIgnoreCase("")){
            scid = "1";
        }
        options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);

        // Every image load applies this rounded-corner transform. The time-based signature gives
        // Glide a new cache key, so a file rewritten at the same path is loaded again instead of
        // being served from cache.
        options = RequestOptions.bitmapTransform(new RoundedCornersTransformation(getBaseView().getContext(), 15, 2, "#CCCCCC", 3))
                .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())));

        // Opens FaceResultUI with the quick model, category and area in the host's container. The
        // cast means this button only works when the host is QuickMeasureAnalysisActivity.
        getBaseView().trendChartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FaceResultUI faceResultUI = new FaceResultUI();
                faceResultUI.setData(quickMeasureRetroModel, quickCategory, quickArea);
                ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).pushFragment(faceResultUI, R.id.container);
            }
        });

        // Starts a fresh MeasureActivity to run another measurement; preventTwoClick guards
        // against a double tap starting two activities.
        getBaseView().compareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Util.preventTwoClick(v);
                Intent intent = new Intent(getBaseView().getContext(), MeasureActivity.class);
                getBaseView().startActivity(intent);
            }
        });

        // The host activity type decides where area and category come from. The first two hosts
        // require both "area" and "category" in the arguments, since toString is called on
        // whatever get returns.
        if (getBaseView().getActivity() instanceof MeasureActivity) {
            ((MeasureActivity) getBaseView().getActivity()).hideToolBar();
            final Bundle arguments = getBaseView().getArguments();
            area = arguments.get("area").toString();
            category = arguments.get("category").toString();
        } else if (getBaseView().getActivity() instanceof CompareActivity) {
            ((CompareActivity) getBaseView().getActivity()).hideToolBar();
            final Bundle arguments = getBaseView().getArguments();
            area = arguments.get("area").toString();
            category = arguments.get("category").toString();
        } else if (getBaseView().getActivity() instanceof QuickMeasureAnalysisActivity) {
            // Quick mode takes area and category from fields the fragment already holds. The four
            // known categories map to fixed heading labels; any other category is shown after the
            // prefix in upper case.
            quickArea = getBaseView().area;
            quickCategory = getBaseView().category;
            if (quickCategory != null && quickCategory.equalsIgnoreCase("unite")) {
                getBaseView().txtCategory.setText(Constants.STR_QUICK_MEASRUE + Constants.COLOR_UNIFORMITY);
            } else if (quickCategory != null && quickCategory.equalsIgnoreCase("wrinkle")) {
                getBaseView().txtCategory.setText(Constants.STR_QUICK_MEASRUE +Constants.WRINKLE);
            } else if (quickCategory != null && quickCategory.equalsIgnoreCase("spot")) {
                getBaseView().txtCategory.setText(Constants.STR_QUICK_MEASRUE +Constants.SPOT);
            } else if (quickCategory != null && quickCategory.equalsIgnoreCase("pore")) {
                getBaseView().txtCategory.setText(Constants.STR_QUICK_MEASRUE +Constants.PORE);
            } else {
                getBaseView().txtCategory.setText(Constants.STR_QUICK_MEASRUE +quickCategory.toUpperCase());
            }

            // Kept only for the trend chart button.
            quickMeasureRetroModel = getBaseView().quickMeasureRetroModel;
            ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).hideToolBar();
        }


        // Database reads run off the main thread. Precise hosts query dates for the current
        // category and area, quick mode queries all dates, and the UI work is posted back to the
        // main thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // The fragment may already be detached when the task starts, so the query is
                // skipped when view or activity is gone.
                if(getBaseView() != null && getBaseView().getActivity()!=null) {
                    if (getBaseView().getActivity() instanceof MeasureActivity || getBaseView().getActivity() instanceof CompareActivity) {
                        datesList = AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().getAllDatesPreciseAreaCat(category, area);
                    } else if (getBaseView().getActivity() instanceof QuickMeasureAnalysisActivity) {
                        datesList = AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().getAllDates();
                    }
                    getBaseView().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Nothing to show when the comparison was closed while the dates were
                            // read (onDestroy has cleared the fields).
                            if (getBaseView() == null) {
                                return;
                            }
                            // Both panels use the same list, so they start at the same date until
                            // the user moves one of them.
                            datesListComp = datesList;

                            // Arrows are shown only when there is somewhere to go; for three dates
                            // the index becomes 2 and the later call hides the right arrow again.
                            // With no dates nothing is fetched and both panels stay as laid out.
                            if (!datesListComp.isEmpty()) {
                                if (datesListComp.size() > 1) {
                                    getBaseView().rightDateComp.setVisibility(View.VISIBLE);
                                    getBaseView().leftDateComp.setVisibility(View.VISIBLE);
                                }
                                currentDateIndexComp = datesListComp.size() - 1;
                            }

                            if (!datesList.isEmpty()) {
                                if (datesList.size() > 1) {
                                    getBaseView().leftDate.setVisibility(View.VISIBLE);
                                    getBaseView().rightDate.setVisibility(View.VISIBLE);
                                }
                                currentDateIndex = datesList.size() - 1;
                            }

                            if (!datesListComp.isEmpty()) {
                                getPreciseReslutResultByIndexComp();
                            }
                            if (!datesList.isEmpty()) {
                                getPreciseReslutResultByIndex();
                            }
                        }
                    });
                }
            }

        });

        //create the tooltip action items
        ActionItem planItem = new ActionItem(ID_PLAN,Constants.FREE_WEEKLY_PLAN, AppResources.getResources().getDrawable(R.drawable.back_grey));
        // Two tooltip entries, one for the weekly plan and one for booking an appointment, both
        // drawn with the same icon.
        ActionItem consultItem = new ActionItem(ID_CONSULT, getBaseView().getResources().getString(R.string.str_book_appointment), AppResources.getResources().getDrawable(R.drawable.back_grey));

        //use setSticky(true) to disable closing this Item on clicke.
        planItem.setSticky(true);
        consultItem.setSticky(true);
        //create quick action

        final QuickAction quickAction = new QuickAction(getBaseView().getActivity(), 1,"faceresult");
        // Items are shown in the order added: plan first, then consult.
        quickAction.addActionItem(planItem);
        quickAction.addActionItem(consultItem);
        // The tooltip is anchored to the tapped options button.
        getBaseView().btnOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * This tooltip action item page show
                 */
                quickAction.show(v);

            }
        });

        //set listnener for action item clicked
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // Looked up by position only for the fallback toast title; the branch itself is
                // chosen by actionId.
                ActionItem actionItem = quickAction.getActionItem(pos);

                //here we can filter which action item was clicked with pos or actionId parameter
                if (actionId == ID_PLAN) {
                    // Plan opens EnhancementActivity, consult opens FindDoctorActivity, and any
                    // other id only shows the item title as a toast.
                    Intent intent = new Intent(getBaseView().getActivity(), EnhancementActivity.class);
                    getBaseView().startActivity(intent);
                } else if (actionId == ID_CONSULT) {
                    Intent intent = new Intent(getBaseView().getActivity(), FindDoctorActivity.class);
                    getBaseView().startActivity(intent);
                } else {
                    Toast.makeText(getBaseView().getActivity(), actionItem.getTitle(), Toast.LENGTH_SHORT).show();
                }
                // The items are sticky, so the popup would stay open; it is closed here after
                // every choice.
                quickAction.dismiss();
            }
        });
        quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        // Moves the main panel one date back. At index 0 the click does nothing, and the arrow is
        // already hidden there.
        getBaseView().leftDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( currentDateIndex > 0) {
                    currentDateIndex--;
                    getPreciseReslutResultByIndex();
                }
            }
        });

        // Moves the main panel one date forward. Bounded by size - 1: with 3 dates, index 2
        // ignores the click.
        getBaseView().rightDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( currentDateIndex < datesList.size() - 1) {
                    currentDateIndex++;
                    getPreciseReslutResultByIndex();
                }
            }
        });

        // Same as the main left arrow but for the comparison panel's index and list.
        getBaseView().leftDateComp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( currentDateIndexComp > 0) {
                    currentDateIndexComp--;
                    getPreciseReslutResultByIndexComp();
                }
            }
        });

        // Same as the main right arrow but for the comparison panel, bounded by
        // datesListComp.size() - 1.
        getBaseView().rightDateComp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( currentDateIndexComp < datesListComp.size() - 1) {
                    currentDateIndexComp++;
                    getPreciseReslutResultByIndexComp();
                }
            }
        });

        // Shows both processed overlays together for 2000 ms so they can be compared. The delayed
        // hide checks for a cleared view first, since the fragment may be gone by then.
        getBaseView().changeImageCompare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                getBaseView().addMaskImage.setVisibility(View.VISIBLE);
                getBaseView().imgMaskCompare.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(getBaseView()!=null && getBaseView().addMaskImage != null) {
                            getBaseView().addMaskImage.setVisibility(View.GONE);
                            getBaseView().imgMaskCompare.setVisibility(View.GONE);
                        }
                    }
                }, 2000);
            }
        });

        // Back button, back text and face image all leave the screen the same way.
        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToolAndPopFrag();
            }
        });

        getBaseView().txtBackCompare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToolAndPopFrag();
            }
        });

        getBaseView().imgFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToolAndPopFrag();
            }
        });


        // The arrows are nudged 10 px outward and back, 400 ms each way, until onDestroy cancels
        // the animators. Left arrows move by -10 and right arrows by +10.
        leftDateMove = ObjectAnimator.ofFloat(getBaseView().leftDate, "translationX", 0f, -10f);
        leftDateMove.setDuration(400);
        leftDateMove.setInterpolator(new AccelerateDecelerateInterpolator());
        leftDateMove.setRepeatMode(ValueAnimator.REVERSE);
        leftDateMove.setRepeatCount(ValueAnimator.INFINITE);
        leftDateMove.start();

        leftDateCompMove = ObjectAnimator.ofFloat(getBaseView().leftDateComp, "translationX", 0f, -10f);
        leftDateCompMove.setDuration(400);
        leftDateCompMove.setInterpolator(new AccelerateDecelerateInterpolator());
        leftDateCompMove.setRepeatMode(ValueAnimator.REVERSE);
        leftDateCompMove.setRepeatCount(ValueAnimator.INFINITE);
        leftDateCompMove.start();

        rightDateMove = ObjectAnimator.ofFloat(getBaseView().rightDate, "translationX", 0f, 10f);
        rightDateMove.setDuration(400);
        rightDateMove.setInterpolator(new AccelerateDecelerateInterpolator());
        rightDateMove.setRepeatMode(ValueAnimator.REVERSE);
        rightDateMove.setRepeatCount(ValueAnimator.INFINITE);
        rightDateMove.start();

        rightDateCompMove = ObjectAnimator.ofFloat(getBaseView().rightDateComp, "translationX", 0f, 10f);
        rightDateCompMove.setDuration(400);
        rightDateCompMove.setInterpolator(new AccelerateDecelerateInterpolator());
        rightDateCompMove.setRepeatMode(ValueAnimator.REVERSE);
        rightDateCompMove.setRepeatCount(ValueAnimator.INFINITE);
        rightDateCompMove.start();
    }

    /**
     * The four animators are created together in onCreatePresenter, so one null check stands for
     * all of them.
     */
    @Override
    public void onDestroy() {
        // Cancelled before super, which clears the fields.
        if (leftDateMove != null) {
            leftDateMove.cancel();
            leftDateCompMove.cancel();
            rightDateMove.cancel();
            rightDateCompMove.cancel();
        }
        super.onDestroy();
    }

    /**
     * CompareActivity and MeasureActivity always pop this fragment. In quick mode the fragment is
     * popped only when the back stack holds exactly 3 entries; otherwise only the toolbar is shown
     * again and the fragment stays.
     */
    private void showToolAndPopFrag() {
        if (getBaseView().getActivity() instanceof CompareActivity) {
            ((CompareActivity) getBaseView().getActivity()).popFragment();
        } else if (getBaseView().getActivity() instanceof MeasureActivity) {
            ((MeasureActivity) getBaseView().getActivity()).popFragment();
        } else if (getBaseView().getActivity() instanceof QuickMeasureAnalysisActivity) {

            // For example, with 3 entries one pop follows; with 2 or 4 only showToolBar runs.
            if (getBaseView().getFragmentManager().getBackStackEntryCount() == 3) {
                ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).popFragment();
            } else {

                ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).showToolBar();
            }

        }
    }


    /**
     * The caller must keep currentDateIndexComp inside datesListComp. Each arrow is set on its
     * own: for 3 dates, index 0 hides left and shows right, index 1 shows both, index 2 shows left
     * and hides right; with one date both stay hidden.
     */
    private void getPreciseReslutResultByIndexComp() {
        String date = datesListComp.get(currentDateIndexComp);

        if ( currentDateIndexComp == 0) {
            getBaseView().leftDateComp.setVisibility(View.INVISIBLE);
        }
        if (currentDateIndexComp == datesListComp.size() - 1) {
            getBaseView().rightDateComp.setVisibility(View.INVISIBLE);
        }
        if (currentDateIndexComp > 0)
            getBaseView().leftDateComp.setVisibility(View.VISIBLE);
        if (currentDateIndexComp < datesListComp.size() -1)
            getBaseView().rightDateComp.setVisibility(View.VISIBLE);

        // The date string is the key for the record lookup in fetchPreciseResultComp.
        fetchPreciseResultComp(date);

    }

    /**
     * Same arrow rule as the comparison panel, applied to leftDate and rightDate using
     * currentDateIndex and datesList.
     */
    private void getPreciseReslutResultByIndex() {
        String date = datesList.get(currentDateIndex);

        if ( currentDateIndex == 0) {
            getBaseView().leftDate.setVisibility(View.INVISIBLE);
        }
        if (currentDateIndex == datesList.size() - 1) {
            getBaseView().rightDate.setVisibility(View.INVISIBLE);
        }

        if (currentDateIndex > 0)
            getBaseView().leftDate.setVisibility(View.VISIBLE);
        if (currentDateIndex < datesList.size() -1)
            getBaseView().rightDate.setVisibility(View.VISIBLE);

        // The fetch runs asynchronously, so the arrows change at once and the panel content
        // follows once the query returns.
        fetchPreciseResult(date);

    }

    /**
     * Fills the comparison panel (imgCompare, imgMaskCompare, txtDateComp, progressCompare,
     * textScoreRes, textScoreCompare) for one date. The record is read on a background thread and
     * the views are set on the UI thread.
     */
    private void fetchPreciseResultComp(final String date) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                // The fragment may be gone by the time the task runs; the query then is skipped.
                if (getBaseView() == null) {
                    return;
                }
                // Precise hosts read a PreciseResult by date; when the lookup returns null, the
                // panel keeps whatever it showed before.
                if (getBaseView().getActivity() instanceof MeasureActivity || getBaseView().getActivity() instanceof CompareActivity) {
                    final PreciseResult finalPreciseResult = AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface()
                            .getPreciseMeasureData(date);
                    getBaseView().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getBaseView().getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (finalPreciseResult != null) {

                                        // A new time signature before each load, so the same path
                                        // is read again from storage.
                                        options.signature(new ObjectKey(String.valueOf(System.currentTimeMillis())));
                                        Glide.with(getBaseView())
                                                .load(finalPreciseResult.getOriginalImagePath())
                                                .apply(options)
                                                .into(getBaseView().imgCompare);

                                        options.signature(new ObjectKey(String.valueOf(System.currentTimeMillis())));
                                        Glide.with(getBaseView())
                                                .load(finalPreciseResult.getProcessedImagePath())
                                                .apply(options)
                                                .into(getBaseView().imgMaskCompare);

                                        // The processed overlay is shown over the original photo
                                        // and hidden 2000 ms later; the check covers a view
                                        // cleared in the meantime.
                                        getBaseView().imgMaskCompare.setVisibility(View.VISIBLE);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (getBaseView() != null) {
                                                    if (getBaseView().imgMaskCompare != null) {
                                                        getBaseView().imgMaskCompare.setVisibility(View.GONE);
                                                    }
                                                }
                                            }
                                        }, 2000);

                                        // processDate holds epoch milliseconds as a string; it is
                                        // parsed with Long.valueOf and formatted with
                                        // DDMMMCOMMAYYYY_FORMATE.
                                        String myFormat = Constants.DDMMMCOMMAYYYY_FORMATE;
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(myFormat);
                                        String sdate = simpleDateFormat.format(Long.valueOf(finalPreciseResult.getProcessDate()));
                                        getBaseView().txtDateComp.setText(sdate);

                                        // The stored score string is parsed as a float. For "7.46"
                                        // the progress bar gets 7, the label band is GOOD, and
                                        // "##.#" prints 7.5.
                                        getBaseView().progressCompare.setProgress(Math.round(Float.valueOf(finalPreciseResult.getScorePore())));
                                        setTextAccordingResult(getBaseView().textScoreRes, Float.valueOf(finalPreciseResult.getScorePore()));
                                        getBaseView().textScoreCompare.setText(String.valueOf(new DecimalFormat("##.#").format(Float.valueOf(finalPreciseResult.getScorePore()))));

                                        // The heading is replaced by the category name stored in
                                        // the record, so it always follows the record on display.
                                        getBaseView().txtCategory.setText("PRECISE MEASURE - " + finalPreciseResult.getCategoryName());
                                    }
                                }
                            });

                        }
                    });

                } else if (getBaseView().getActivity() instanceof QuickMeasureAnalysisActivity) {
                    // Quick mode reads the record whose date string matches; the copy below is
                    // final so the UI runnable can capture it.
                    QuickMeasureRetroModel finalQuickMeasureRetroModel = AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface()
                            .getQuickMeasureData(date);

                    final QuickMeasureRetroModel finalQuickMeasureRetroModel1 = finalQuickMeasureRetroModel;
                    getBaseView().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The original photo is expected at
                            // <storage>/NorsaTo/QuickMeasure/<record date>/area<n>.jpg, e.g.
                            // area 4 reads area4.jpg in that date's folder.
                            String folderPath = FileUtils.getCurrentActiveStorageDirectory().getPath() + "/NorsaTo/QuickMeasure/" +  finalQuickMeasureRetroModel1.getDate();
                            String filePath = folderPath + "/area" + quickArea + ".jpg";
                            // Both fetch methods write this field; quickCategory and quickArea are
                            // set only in onCreatePresenter, so each write gives the same value.
                            cateType = quickCategory + quickArea;

                            // Only the eight combinations below are mapped. Any other, such as
                            // "spot2", leaves path and score null, so the score views keep their
                            // old values.
                            String path = null;
                            Float score = null;
                            if (cateType.equalsIgnoreCase("wrinkle1"))
                            {
                                path = finalQuickMeasureRetroModel1.getW1ProcessedPath();
                                score = (float) finalQuickMeasureRetroModel1.getW1();
                            } else if (cateType.equalsIgnoreCase("wrinkle2"))
                            {
                                path = finalQuickMeasureRetroModel1.getW2ProcessedPath();
                                score = (float) finalQuickMeasureRetroModel1.getW2();
                            } else if (cateType.equalsIgnoreCase("wrinkle3"))
                            {
                                path = finalQuickMeasureRetroModel1.getW3ProcessedPath();
                                score = (float) finalQuickMeasureRetroModel1.getW3();
                            } else if (cateType.equalsIgnoreCase("spot1"))
                            {
                                path = finalQuickMeasureRetroModel1.getSpColor1ProcessedPath();
                                score = (float) finalQuickMeasureRetroModel1.getSp1();
                            } else if (cateType.equalsIgnoreCase("spot4"))
                            {
                                path = finalQuickMeasureRetroModel1.getSpColor4ProcessedPath();
                                score = (float) finalQuickMeasureRetroModel1.getSp4();
                            } else if (cateType.equalsIgnoreCase("pore1"))
                            {
                                path = finalQuickMeasureRetroModel1.getP1ProcessedPath();
                                score = (float) finalQuickMeasureRetroModel1.getP1();
                            } else if (cateType.equalsIgnoreCase("pore4"))
                            {
                                path = finalQuickMeasureRetroModel1.getP4ProcessedPath();
                                score = (float) finalQuickMeasureRetroModel1.getP4();
                            } else if (cateType.equalsIgnoreCase("unite4"))
                            {
                                path = finalQuickMeasureRetroModel1.getOutputU4ProcessedPath();
                                // The uniformity value is the score for the unite4 combination.
                                score = (float) finalQuickMeasureRetroModel1.getUniformity();
                            }

                            options.signature(new ObjectKey(String.valueOf(System.currentTimeMillis())));
                            // The original photo goes to imgCompare and the processed overlay to
                            // imgMaskCompare, each with a fresh signature.
                            Glide.with(getBaseView())
                                    .load(filePath)
                                    .apply(options)
                                    .into(getBaseView().imgCompare);

                            options.signature(new ObjectKey(String.valueOf(System.currentTimeMillis())));
                            Glide.with(getBaseView())
                                    .load(path)
                                    .apply(options)
                                    .into(getBaseView().imgMaskCompare);

                            // Quick records store the date as yyyy-MM-dd; it is reformatted for
                            // display, and if parsing fails the stack trace is printed and
                            // txtDateComp keeps its previous text.
                            String inputPattern = "yyyy-MM-dd";
                            String outputPattern = Constants.DDMMMCOMMAYYYY_FORMATE;
                            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

                            String dateStr = finalQuickMeasureRetroModel1.getDate();
                            try {
                                Date date = inputFormat.parse(dateStr);
                                String str = outputFormat.format(date);
                                getBaseView().txtDateComp.setText(str);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // Rounded for the progress bar, e.g. 5.5 gives 6. The score is shown
                            // only when one of the mapped keys above set it.
                            if (score != null) {
                                getBaseView().progressCompare.setProgress(Math.round(score));
                                setTextAccordingResult(getBaseView().textScoreRes, score);
                                getBaseView().textScoreCompare.setText(String.valueOf(new DecimalFormat("##.#").format(score)));
                            }

                            // Hides the overlay 2000 ms after this update, checking for a cleared
                            // view first.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getBaseView() != null) {
                                        if (getBaseView().imgMaskCompare != null) {
                                            getBaseView().imgMaskCompare.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }, 2000);


                        }
                    });
                }

            }
        });
    }

    /**
     * Maps a score to a rating label: above 8.3 excellent, above 7.0 up to 8.3 good, above 6.0 up
     * to 7.0 average, 4.5 to 6.0 fair, anything else poor. Examples: 8.3 gives GOOD, 7.0 gives
     * AVEREGE, 4.4 gives POOR, and NaN fails every test and gives POOR. Callers pass non-null
     * scores, since the Float is unboxed.
     */
    private void setTextAccordingResult(TextView lastResText, Float score) {
        if (score > 8.3)
            lastResText.setText(Constants.STR_EXCELLENT);
        else if (score > 7.0 && score <=8.3 )
            lastResText.setText(Constants.STR_GOOD);
        else if (score > 6.0 && score <=7.0 )
            lastResText.setText(Constants.STR_AVEREGE);
        else if (score >= 4.5 && score <=6.0 )
            lastResText.setText(Constants.STR_FAIR);
        else
            lastResText.setText(Constants.STR_POOR);
    }

    /**
     * Main-panel counterpart of fetchPreciseResultComp: same queries, filling addImage,
     * addMaskImage, txtDate, progress, textScoreResTwo and textScore.
     */
    private void fetchPreciseResult(final String date) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                PreciseResult finalPreciseResult = null;
                QuickMeasureRetroModel finalQuickMeasureRetroModel = null;
                // The activity is captured once, so the query and runOnUiThread use the same
                // instance, and a detached view stops the task before any query.
                final Activity activity = getBaseView() != null ? getBaseView().getActivity() : null;
                if (activity == null) {
                    return;
                }
                // For a host other than these three, both results stay null and the UI runnable
                // does nothing.
                if (activity instanceof MeasureActivity || activity instanceof CompareActivity) {
                    finalPreciseResult = AppDataBase.getInstance(activity).getDatabaseInterface()
                            .getPreciseMeasureData(date);
                } else if (activity instanceof QuickMeasureAnalysisActivity) {
                    finalQuickMeasureRetroModel = AppDataBase.getInstance(activity).getDatabaseInterface()
                            .getQuickMeasureData(date);
                }
                final PreciseResult finalPreciseResult1 = finalPreciseResult;
                final QuickMeasureRetroModel finalQuickMeasureRetroModel1 = finalQuickMeasureRetroModel;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The view can be destroyed while the query runs; nothing is updated then.
                        if (getBaseView() == null) {
                            return;
                        }
                        // A precise result takes priority; the quick branch runs only when no
                        // precise result was read.
                        if (finalPreciseResult1 != null) {
                            options.signature(new ObjectKey(String.valueOf(System.currentTimeMillis())));
                            Glide.with(getBaseView())
                                    .load(finalPreciseResult1.getOriginalImagePath())
                                    .apply(options)
                                    .into(getBaseView().addImage);

                            options.signature(new ObjectKey(String.valueOf(System.currentTimeMillis())));
                            Glide.with(getBaseView())
                                    .load(finalPreciseResult1.getProcessedImagePath())
                                    .apply(options)
                                    .into(getBaseView().addMaskImage);

                            // The processed overlay is shown on top of the photo for 2000 ms, then
                            // hidden by the delayed runnable.
                            getBaseView().addMaskImage.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getBaseView() != null) {
                                        if (getBaseView().imgMaskCompare != null) {
                                            getBaseView().addMaskImage.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }, 2000);

                            // processDate is epoch milliseconds as a string, formatted the same
                            // way as in the comparison panel.
                            String myFormat = Constants.DDMMMCOMMAYYYY_FORMATE;
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(myFormat);
                            String sdate = simpleDateFormat.format(Long.valueOf(finalPreciseResult1.getProcessDate()));
                            getBaseView().txtDate.setText(sdate);

                            // Same score handling as the comparison panel: "7.46" gives progress
                            // 7, label GOOD and text 7.5.
                            getBaseView().progress.setProgress(Math.round(Float.valueOf(finalPreciseResult1.getScorePore())));
                            setTextAccordingResult(getBaseView().textScoreResTwo, Float.valueOf(finalPreciseResult1.getScorePore()));
                            getBaseView().textScore.setText(String.valueOf(new DecimalFormat("##.#").format(Float.valueOf(finalPreciseResult1.getScorePore()))));

                        } else if (finalQuickMeasureRetroModel1 != null) {
                            // Photo path built from the storage root, the record date and the
                            // quick area, the same way as for the comparison panel.
                            String folderPath = FileUtils.getCurrentActiveStorageDirectory().getPath() + "/NorsaTo/QuickMeasure/" + finalQuickMeasureRetroModel1.getDate();
                            String filePath = folderPath +  "/area" + quickArea + ".jpg";
                            cateType = quickCategory + quickArea;

                            String path = null;
                            Float score = null;
                            // Same eight category-and-area combinations as the comparison panel;
                            // unmapped combinations leave path and score null and the score views
                            // unchanged.
                            if (cateType.equalsIgnoreCase("wrinkle1"))
                            {
                                path = finalQuickMeasureRetroModel1.getW1ProcessedPath();
                                score = (float) finalQuickMeasureRetroModel1.getW1();
                            } else if (cateType.equalsIgnoreCase("wrinkle2"))
                            {
                                path = finalQuickMeasureRetroModel1.getW2ProcessedPath();
                                score = (float) finalQuickMeasureRetroModel1.getW2();
                            } else if (cateType.equalsIgnoreCase("wrinkle3"))
                            {
                                path = finalQuickMeasureRetroModel1.getW3ProcessedPath();
                                score = (float) finalQuickMeasureRetroModel1.getW3();
                            } else if (cateType.equalsIgnoreCase("spot1"))
                            {
                                path = finalQuickMeasureRetroModel1.getSpColor1ProcessedPath();
                                score = (float) finalQuickMeasureRetroModel1.getSp1();
                            } else if (cateType.equalsIgnoreCase("spot4"))
                            {
                                path = finalQuickMeasureRetroModel1.getSpColor4ProcessedPath();
                                score = (float) finalQuickMeasureRetroModel1.getSp4();
                            } else if (cateType.equalsIgnoreCase("pore1"))
                            {
                                path = finalQuickMeasureRetroModel1.getP1ProcessedPath();
                                score = (float) finalQuickMeasureRetroModel1.getP1();
                            } else if (cateType.equalsIgnoreCase("pore4"))
                            {
                                path = finalQuickMeasureRetroModel1.getP4ProcessedPath();
                                score = (float) finalQuickMeasureRetroModel1.getP4();
                            } else if (cateType.equalsIgnoreCase("unite4"))
                            {
                                path = finalQuickMeasureRetroModel1.getOutputU4ProcessedPath();
                                score = (float) finalQuickMeasureRetroModel1.getUniformity();
                            }


                            options.signature(new ObjectKey(String.valueOf(System.currentTimeMillis())));
                            // The original photo goes to addImage and the processed overlay to
                            // addMaskImage, each with a new time signature.
                            Glide.with(getBaseView())
                                    .load(filePath)
                                    .apply(options)
                                    .into(getBaseView().addImage);

                            options.signature(new ObjectKey(String.valueOf(System.currentTimeMillis())));
                            Glide.with(getBaseView())
                                    .load(path)
                                    .apply(options)
                                    .into(getBaseView().addMaskImage);


                            // The yyyy-MM-dd record date is reformatted for txtDate; on a parse
                            // failure the label keeps its previous text.
                            String inputPattern = "yyyy-MM-dd";
                            String outputPattern = Constants.DDMMMCOMMAYYYY_FORMATE;
                            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

                            String dateStr = finalQuickMeasureRetroModel1.getDate();
                            try {
                                Date date = inputFormat.parse(dateStr);
                                String str = outputFormat.format(date);
                                getBaseView().txtDate.setText(str);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Score views change only when the category and area matched a mapped
                            // combination.
                            if (score != null) {
                                getBaseView().progress.setProgress(Math.round(score));
                                setTextAccordingResult(getBaseView().textScoreResTwo, score);
                                getBaseView().textScore.setText(String.valueOf(new DecimalFormat("##.#").format(score)));
                            }

                            // Hides the main overlay 2000 ms after the update when the view still
                            // exists.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getBaseView() != null) {
                                        getBaseView().addMaskImage.setVisibility(View.GONE);
                                    }
                                }
                            }, 2000);

                        }
                    }
                });
            }
        });
    }





    /********* API Required *********/
    @Override
    public void onCallback(String type, Object respBody) {
        // Responses are not read; a callback only hides the host's progress indicator.
        showHideProgress(false);
    }

    @Override
    public void onError(String errormsg) {
        // Errors are not shown to the user; the progress indicator is only hidden.
        showHideProgress(false);
    }

    /**
     * Forwards to the host's own progress control; any other host type is left untouched.
     */
    public void showHideProgress(final boolean isShow) {
        if (getBaseView().getActivity() instanceof MeasureActivity) {
            ((MeasureActivity) getBaseView().getActivity()).showHideProgress(isShow);
        } else if (getBaseView().getActivity() instanceof QuickMeasureAnalysisActivity) {
            ((QuickMeasureAnalysisActivity) getBaseView().getActivity()).showHideProgress(isShow);
        } else if (getBaseView().getActivity() instanceof CompareActivity) {
            ((CompareActivity) getBaseView().getActivity()).showHideProgress(isShow);
        }
    }
}
