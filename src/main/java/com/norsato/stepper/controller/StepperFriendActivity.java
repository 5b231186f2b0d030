/*
 * Shows the user's stepper friends in a list. onCreate sets up the shared header with back, invite
 * and settings icons, then initalize builds a StepperManager whose replies arrive in apiResponse,
 * keyed by the method name passed with each request. An "AddFriend" extra first sends an
 * add-friend request using the "ref" field of its JSON, and that reply then triggers a friend-list
 * fetch; without the extra, the list is fetched directly. A SocialIdModel event on EventBus also
 * refetches the list.
 */
package com.norsato.stepper.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.habbit.HabbitActivity;
import com.norsato.stepper.controller.adapter.FriendListAdapter;
import com.norsato.stepper.controller.data.ParseStepperResponse;
import com.norsato.stepper.controller.data.StepperFriendList;
import com.norsato.stepper.model.api.AppData;
import com.norsato.stepper.model.api.OnAPIResponseListener;
import com.norsato.stepper.model.manager.StepperManager;
import com.norsato.stepper.model.parser.StepperParser;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class StepperFriendActivity extends StepperBaseActivity {
    RecyclerView recyFriendList;
    TextView txtNoFriend;
    FriendListAdapter friendListAdapter;
    ArrayList<StepperFriendList> stepperFriendList;
    StepperManager stepperManager;
    private View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set, so SocialIdModel events can arrive from the start;
        // onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        BeautyApplication.getInstance().logFirebaseScreen(this, "Friends_List_Page");
        setContentView(R.layout.activity_stepper_friend);
        initalizeHeader();
        imgHeaderLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        txtHeaderText.setText(getString(R.string.friend_list));
        // Replaces the listener set just above; both call onBackPressed.
        imgHeaderLeft.setOnClickListener(backClick);
        imgHeaderRight.setImageDrawable(getResources().getDrawable(R.drawable.invite));
        imgHeaderRight.setVisibility(View.VISIBLE);
        viewShadow.setVisibility(View.GONE);

        imgSettings.setImageDrawable(getResources().getDrawable(R.drawable.habbit_settings));
        // The settings icon becomes visible only when Constants.isIndian is false, though its
        // click listener is attached either way.
        if(!Constants.isIndian){
            imgSettings.setVisibility(View.VISIBLE);
        }
        imgSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StepperFriendActivity.this, HabbitActivity.class);
                startActivity(intent);
            }
        });

        // stepperManager is still null here, but initalize sets it before onCreate returns, which
        // is before any click can be handled.
        imgHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utilities.inViteFriend(StepperFriendActivity.this, stepperManager.userId);
            }
        });
        initalize();

    }

    private void initalize() {
        recyFriendList = findViewById(R.id.recyFriendList);
        txtNoFriend = findViewById(R.id.txtNoFriend);
        // apiResponse is a field initialiser, so it already exists at construction even though it
        // is declared further down.
        stepperManager = new StepperManager(new StepperParser(), apiResponse);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyFriendList.setLayoutManager(linearLayoutManager);
        recyFriendList.setHasFixedSize(true);

        recyFriendList.setNestedScrollingEnabled(false);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        ((DividerItemDecoration) itemDecoration).setDrawable(ContextCompat.getDrawable(this, R.drawable.divider)
        );
        recyFriendList.addItemDecoration(itemDecoration);
        Intent intent = getIntent();
        // The extra holds a JSON string. If parsing fails, the trace is printed and no request
        // goes out, so neither the progress indicator nor the friend list is loaded.
        if (intent.hasExtra("AddFriend")) {
            try {
                JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("AddFriend"));
                showHideProgress(true);
                stepperManager.getAddFriend("AddFriend", jsonObject.optString("ref"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showHideProgress(true);
            stepperManager.getFriendList("GetFriendList");
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    /**
     * Each request is routed by its method name. Progress is hidden as a reply is handled, except
     * for a successful reply whose name matches neither case.
     */
    private OnAPIResponseListener apiResponse = new OnAPIResponseListener() {
        @Override
        public void onAPIResponse(AppData appData, String methodName) throws JSONException {
            // A failed reply hides progress and shows the server's error message when one came
            // back.
            if (appData != null && methodName != null && appData.isSucceeded()) {
                switch (methodName) {
                    case "GetFriendList":
                        showHideProgress(false);
                        // Empties the previous list and refreshes the current adapter before the
                        // reference is swapped for the new data.
                        if (stepperFriendList != null && stepperFriendList.size() > 0) {
                            stepperFriendList.clear();
                            friendListAdapter.notifyDataSetChanged();
                        }
                        stepperFriendList = (ArrayList<StepperFriendList>) appData.getData();

                        // Each non-empty reply gets a new adapter. An empty or null reply keeps
                        // the old adapter and shows the no-friends text instead.
                        if (stepperFriendList != null && stepperFriendList.size() > 0) {
                            txtNoFriend.setVisibility(View.GONE);
                            friendListAdapter = new FriendListAdapter(StepperFriendActivity.this, stepperFriendList);
                            recyFriendList.setAdapter(friendListAdapter);
                        } else
                            txtNoFriend.setVisibility(View.VISIBLE);

                        break;

                    case "AddFriend":
                        showHideProgress(false);
                        // On success the stored ADD_FRIEND preference is set to empty. Success or
                        // not, the list is fetched again, so progress is hidden and then shown
                        // once more for that request.
                        ParseStepperResponse parseStepperResponse = (ParseStepperResponse) appData.getData();
                        if (parseStepperResponse.isSuccessful()) {
                            SecurePreferencesManager.getInstance().putString("ADD_FRIEND", "");
                        }
                        showHideProgress(true);
                        stepperManager.getFriendList("GetFriendList");
                        break;

                }
            } else {
                showHideProgress(false);
                if (appData != null) {
                    Util.showAlert(StepperFriendActivity.this, appData.getErrorMessage());
                }
            }
        }

        @Override
        public void onAPIParsingException(JSONException exception, String methodName) {
            showHideProgress(false);
            Util.showAlert(StepperFriendActivity.this, getString(R.string.str_something_wrong));
        }

        @Override
        public void onInternalServerError(String errorMessage, String methodName, int httpErrorCode) {
            showHideProgress(false);
            Util.showAlert(StepperFriendActivity.this, errorMessage);
        }

        @Override
        public void onRequestFormatException(String exception, String methodName) {
            showHideProgress(false);
            Util.showAlert(StepperFriendActivity.this, exception);
        }
    };


    /**
     * Any non-null SocialIdModel triggers a list refresh; its contents are not read.
     */
    @Subscribe
    public void onEvent(SocialIdModel response) {
        if (response != null) {
            showHideProgress(true);
            stepperManager.getFriendList("GetFriendList");
        }
    }


}
