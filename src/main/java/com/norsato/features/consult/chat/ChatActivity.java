/*
 * The consult chat screen, whose presenter puts the first fragment into R.id.container. This class
 * then sends later intents, back presses and permission results on to whichever fragment is in
 * that container. Toolbar, home and call views are bound through ViewId annotations. The presenter
 * reads and changes them.
 */
package com.norsato.features.consult.chat;

import android.content.Intent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.norsato.R;
import com.norsato.doctor.fragment.DoctorChatFragment;
import com.norsato.features.consult.chat.fragment.ChatFragment;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

/**
 * Hosts either a ChatFragment or a DoctorChatFragment in R.id.container, depending on the
 * "from" extra of the launch intent.
 */
@LayoutId(R.layout.activity_chat)
public class ChatActivity extends BaseActivity {

    @Presenter
    ChatPresenter chatPresenter;
    /*===================Views====================*/
    @ViewId(R.id.toolbar)
    public Toolbar toolbar;
    @ViewId(R.id.btnHome)
    ImageView btnHome;
    @ViewId(R.id.btnCall)
    public ImageView btnCall;

    @Override
    public void onBackPressed() {
        // Back finishes the whole activity rather than popping fragments one by one.
        finish();
        superOnBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String from = intent.getStringExtra("from");
            String clickFrom = intent.getStringExtra("clickFrom");
            // The container is replaced only when "from" is doctor and "clickFrom" is video,
            // ignoring case. Otherwise the fragment already shown handles the intent itself. If
            // the container holds neither fragment type, the intent is dropped.
            if (from != null && from.equalsIgnoreCase("doctor") && clickFrom != null && clickFrom.equalsIgnoreCase("video")) {
                L.d(this.getClass().getSimpleName(),"From :-"+from+"ClickFrom : -"+clickFrom);
                DoctorChatFragment fragment = new DoctorChatFragment();
                // The new fragment receives the full extras bundle of the new intent, not that of
                // the original launch intent.
                fragment.setArguments(intent.getExtras());
                pushFragment(fragment, R.id.container);
            }else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof ChatFragment) {
                ((ChatFragment) getSupportFragmentManager().findFragmentById(R.id.container)).onNewIntent(intent);
            } else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof DoctorChatFragment) {
                ((DoctorChatFragment) getSupportFragmentManager().findFragmentById(R.id.container)).onNewIntent(intent);
            }
        }
    }

    /**
     * Both toolbar methods delegate to the presenter, which switches the toolbar between GONE and
     * VISIBLE.
     */
    public void hideToolBar() {
        chatPresenter.hideToolBar();
    }

    public void showToolBar() {
        chatPresenter.showToolBar();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the fragment currently in the container, so that the fragment
        // sees the outcome of its request.
        getSupportFragmentManager().findFragmentById(R.id.container).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
