/*
 * Loads the photo names from the NorsaTo/Mirror folder and shows them newest first in a
 * three-column grid. A tap opens ImageSliderFragment with a copy of the list and the tapped index.
 * The slider calls removeItem after deleting a photo so this list stays aligned with its own copy.
 * When the folder is missing or empty, the no-image text is shown.
 */
package com.norsato.features.mirror;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.norsato.R;
import com.norsato.utils.FileUtils;
import com.norsato.utils.commons.base.presenters.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class MirrorGalleryPresenter extends BasePresenter<MirrorGalleryPresenter, MirrorGalleryFragment> implements RemoveItem {
    private MirrorGalleryAdapter mirrorGalleryAdapter;
    /**
     * Shared with the adapter, so it is changed in place and never reassigned after the adapter is
     * created.
     */
    private ArrayList<String> files;
    @Override
    protected void onCreatePresenter(final Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getBaseView().getActivity(), 3);
        getBaseView().recyMirrorGallery.setLayoutManager(gridLayoutManager);
        getBaseView().recyMirrorGallery.setHasFixedSize(true);
        getBaseView().recyMirrorGallery.setNestedScrollingEnabled(false);
        getDataFromLocalFolder();
        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors MirrorGalleryActivity.onBackPressed: the activity finishes while the
                // gallery is on top, and otherwise the top fragment is popped.
                if (((MirrorGalleryActivity) getBaseView().getActivity()).getSupportFragmentManager().findFragmentById(R.id.container) instanceof MirrorGalleryFragment) {
                    ((MirrorGalleryActivity) getBaseView().getActivity()).finish();

                } else {
                    ((MirrorGalleryActivity) getBaseView().getActivity()).popFragment();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Does nothing until a non-empty load has created the adapter; after that, an empty list
        // reveals txtNoImage.
        if (mirrorGalleryAdapter != null) {
            if (files != null && files.size() > 0) {
                mirrorGalleryAdapter.notifyDataSetChanged();
            } else {
                if (files.size() == 1) {
                    mirrorGalleryAdapter.notifyDataSetChanged();
                }
                getBaseView().txtNoImage.setVisibility(View.VISIBLE);
            }
        }
    }

    private void getDataFromLocalFolder() {
        // Only the path is built on the background thread. Listing the folder and all list and
        // view changes happen inside runOnUiThread, so files and the adapter are touched only on
        // the main thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                String path = FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + "/NorsaTo/Mirror";
                File directory = new File(path);
                // The fragment may already be detached when the background task runs, in which
                // case nothing happens.
                if (getBaseView() != null && getBaseView().getActivity() != null) {
                    getBaseView().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (directory.exists()) {
                                String[] names = directory.list();
                                // File.list() returns null when the path is not a readable
                                // directory, and that case becomes an empty list.
                                files = names != null ? (ArrayList<String>) new ArrayList<String>(Arrays.asList(names)).clone() : new ArrayList<String>();
                                if (files != null && files.size() > 0) {
                                    // A reverse lexicographic sort puts newer timestamp names
                                    // first when they have the same length, e.g.
                                    // "1700000000002.jpg" before "1700000000001.jpg".
                                    Collections.sort(files, Collections.reverseOrder());

                                    mirrorGalleryAdapter = new MirrorGalleryAdapter(MirrorGalleryPresenter.this, files);
                                    getBaseView().recyMirrorGallery.setAdapter(mirrorGalleryAdapter);
                                    mirrorGalleryAdapter.setOnItemClickListener(new MirrorGalleryAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(boolean onClick, int postion) {
                                            ImageSliderFragment imageSliderFragment=new ImageSliderFragment();
                                            // The index goes over as a string, and the slider
                                            // clones the list so that its deletions do not shift
                                            // this one.
                                            imageSliderFragment.callingFrom(MirrorGalleryPresenter.this,files,String.valueOf(postion));
                                            ((MirrorGalleryActivity) getBaseView().getActivity()).pushFragment(imageSliderFragment, R.id.container);
                                        }
                                    });
                                } else {
                                    getBaseView().txtNoImage.setVisibility(View.VISIBLE);
                                }
                            } else {
                                getBaseView().txtNoImage.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    public void removeItem(int position) {
        String path = FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + "/NorsaTo/Mirror";
        File directory = new File(path);
        if (directory.exists()) {
            if (files != null && files.size() > 0) {
                files.remove(position);
                mirrorGalleryAdapter.notifyDataSetChanged();
            } else {
                mirrorGalleryAdapter.notifyDataSetChanged();
                getBaseView().txtNoImage.setVisibility(View.VISIBLE);
            }
        }
    }




}
