/*
 * Wires ArticlesActivity's back, mirror and profile controls. When the presenter is created, it
 * also puts the saved-articles list fragment into the container. The bar helpers switch toolbar
 * and bottom bar visibility. The two show helpers also call popFragment, so each call both
 * restores bars and removes a fragment. Activity results are handed to whichever fragment is in
 * the container.
 */
package com.norsato.features.profile.savedarticles;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norsato.R;
import com.norsato.features.mirror.MirrorActivity;
import com.norsato.features.profile.ProfileFragment;
import com.norsato.features.profile.savedarticles.fragment.ArticlesFragment;
import com.norsato.utils.commons.base.presenters.BasePresenter;

public class ArticlesPresenter extends BasePresenter<ArticlesPresenter, ArticlesActivity> {
    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        // The back arrow and the back label behave the same way and just finish the activity.
        getBaseView().artBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().finish();
            }
        });
        getBaseView().txtBackArt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().finish();
            }
        });
        getBaseView().mirrorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mirrorActivityIntent = new Intent(getBaseView(), MirrorActivity.class);
                getBaseView().startActivity(mirrorActivityIntent);
            }
        });
        getBaseView().profileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent profileIntent = new Intent(getBaseView(), ProfileFragment.class);
                getBaseView().startActivity(profileIntent);
            }
        });

        // Pushed last, after all listeners are set, so the list becomes the first fragment in
        // R.id.container.
        ArticlesFragment articlesFragment = new ArticlesFragment();
        getBaseView().pushFragment(articlesFragment,R.id.container);
    }
    public void hideTopAndBottomBar(){
        getBaseView().toolbar.setVisibility(View.GONE);
        getBaseView().bottomBar.setVisibility(View.GONE);
    }
    /**
     * Because this also calls popFragment, a caller that only wants the bars back still removes a
     * fragment from the stack.
     */
    public void showTopAndBottomBar(){
        getBaseView().toolbar.setVisibility(View.VISIBLE);
        getBaseView().bottomBar.setVisibility(View.VISIBLE);
        getBaseView().popFragment();
    }
    public void showTopBar(){
        getBaseView().toolbar.setVisibility(View.VISIBLE);
        getBaseView().popFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the fragment currently in R.id.container, which this line expects
        // to be present.
        getBaseView().getSupportFragmentManager().findFragmentById(R.id.container).onActivityResult(requestCode, resultCode, data);

    }
}
