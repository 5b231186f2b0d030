/*
 * Shows the mirror photos handed over by MirrorGalleryPresenter in a ViewPager, opening at the
 * tapped index. The delete control removes the current photo's file, drops the same index from
 * both this list and the gallery's list, and then rebuilds the pager. When no photos remain, or
 * when back is tapped, it pops back to the gallery.
 */
package com.norsato.features.mirror;

import android.os.Bundle;
import android.view.View;

import com.norsato.utils.FileUtils;
import com.norsato.utils.commons.base.presenters.BasePresenter;

import java.io.File;
import java.util.ArrayList;

public class ImageSliderPresenter extends BasePresenter<ImageSliderPresenter, ImageSliderFragment> {
    private ImageSlideadapter imageSlideadapter;
    private ArrayList<String> files;
    private  String position;
    @Override
    protected void onCreatePresenter(final Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        position = getBaseView().position;
        files=getBaseView().files;
        // With an empty or missing list the pager gets no adapter, but the back and delete
        // listeners below are still attached.
        if (files != null && files.size()>0) {
            imageSlideadapter = new ImageSlideadapter(getBaseView().getActivity(), files,Integer.parseInt(position));
            getBaseView().viewPager.setAdapter(imageSlideadapter);
            getBaseView().viewPager.setCurrentItem(Integer.parseInt(position));

        }
        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MirrorGalleryActivity) getBaseView().getActivity()).popFragment();
            }
        });
        getBaseView().relDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (files != null && files.size()>0) {
                    // The index is captured before anything is removed, because both lists are
                    // trimmed at this index and the page to show next is chosen from it.
                    int currentItem=getBaseView().viewPager.getCurrentItem();
                    String imagePath = files.get(currentItem);

                    File file = new File(FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + "/NorsaTo/Mirror" +  File.separator +imagePath);
                    if (file.exists()) {
                        // A failed delete is only printed, and the list entries are removed below
                        // regardless.
                        if (file.delete()) {
                            System.out.println("file Deleted :" + file.getPath());
                        } else {
                            System.out.println("file not Deleted :" + file.getPath());
                        }
                    }
                    files.remove(getBaseView().viewPager.getCurrentItem());
                    // The same index is valid in the gallery's list because the slider's list was
                    // cloned from it in the same order.
                    getBaseView().mirrorGalleryPresenter.removeItem(currentItem);
                    // A fresh adapter is set rather than notifying the old one. If no photos
                    // remain, the slider pops back to the gallery.
                    if (files != null && files.size() > 0) {
                        imageSlideadapter = new ImageSlideadapter(getBaseView().getActivity(), files, Integer.parseInt(position));
                        getBaseView().viewPager.setAdapter(imageSlideadapter);
                       // Deleting the last page leaves currentItem equal to the new size: with 3
                       // photos and index 2 deleted, the size becomes 2, so the pager wraps to
                       // page 0. Otherwise it stays on the same index, which now shows the
                       // following photo.
                       if(files.size()==currentItem){
                           getBaseView().viewPager.setCurrentItem(0);
                       }else if(files.size()!=currentItem){
                           getBaseView().viewPager.setCurrentItem(currentItem);
                       }

                    } else {
                        ((MirrorGalleryActivity) getBaseView().getActivity()).popFragment();
                    }
                }
            }
        });
    }



}
