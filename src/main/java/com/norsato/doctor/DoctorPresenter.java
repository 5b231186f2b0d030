/*
 * Runs the doctor home screen for its activity. On creation it reads stored identifiers, builds
 * the toolbar filter menu and refresh button, and wires four tabs (appointments, chats, contacts,
 * profile) to swap fragments into R.id.container and recolor the tab bar. It then opens the
 * appointment list, or first runs the chat flow when the launching intent says it came from chat.
 * Network results come back through onCallback, keyed by a response-type string: the contacts call
 * chains into the patient list call, and the consult-status call decides between a consult screen
 * and ChatActivity. Clinic listings feed a QuickAction popup whose choice is saved under
 * filterScid and followed by a posted Refresh event.
 */
package com.norsato.doctor;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.fragment.AllContactsFragment;
import com.norsato.doctor.fragment.ChatDoctorFragment;
import com.norsato.doctor.model.cliniclisting.ClinicListing;
import com.norsato.doctor.model.cliniclisting.ClinicListingResponse;
import com.norsato.doctor.presenter.DoctorModel;
import com.norsato.features.consult.chat.ChatActivity;
import com.norsato.features.doctor.appointment.DoctorAppointmentFragment;
import com.norsato.features.doctor.profile.DoctorProfileFragment;
import com.norsato.features.enhancementfeature.PlanSoundPoolManager;
import com.norsato.utils.L;
import com.norsato.utils.clinic.ClinicIdDocListActivity;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.dialog.tooltip.ActionItem;
import com.norsato.utils.dialog.tooltip.QuickAction;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DoctorPresenter extends BasePresenter<DoctorPresenter, DoctorActivity> implements Toolbar.OnMenuItemClickListener, ApiCallback {
    /**
     * Never assigned in this class, so it must already be set when fetchAllContacts or
     * openChatPage uses it; each request made through it answers in onCallback with the
     * response-type string passed in, or in onError.
     */
    @Model
    DoctorModel doctorModel;
    /**
     * Stays null until a clinic listing arrives. Both places that assign it also rebuild
     * quickAction, so a non-empty list means the popup exists. Popup position p above zero maps to
     * clinicList.get(p - 1), because position 0 is the All entry.
     */
    List<ClinicListingResponse> clinicList;
    private MenuItem redOnlyMenuItem;
    private MenuItem orangeOnlyMenuItem;
    /**
     * This is the only menu item the tabs toggle: the chats tab hides it and the contacts tab
     * shows it; the profile and appointment tabs leave it as it was.
     */
    private MenuItem smallOnlyMenuItem;
    private MenuItem smallCircleMenuItem;
    /**
     * scid falls back to "1" when the stored value is empty, and is sent with the patient list and
     * consult status requests; email is only forwarded to ClinicIdDocListActivity.
     */
    private String scid,email;
    /**
     * Created only in showClinicListing, so the clinic selector's click handler opens it only
     * after a listing has been loaded.
     */
    QuickAction quickAction;
    /**
     * Read once, when onCreatePresenter passes it to the permission dialog helper;
     * onActivityResult sets it to true for request code 4.
     */
    private boolean isCancelWithOutCheck;
    private ImageView refreshImage;
    /**
     * Set by the chat and contacts tab listeners only; the profile and appointment tabs leave both
     * flags unchanged.
     */
    private Boolean allContact = false;
    private Boolean chat = false;
    /**
     * Zero means the launching intent did not supply the id, which makes openChatPage fall back to
     * the stored chat values.
     */
    private Integer consultId = 0, patientId = 0, doctorId = 0;
    private String userName;
    /**
     * Patient uuid from the chat intent or from storage; when non-empty it takes precedence over
     * the uuid in the consult status response.
     */
    private String uuid;


    public DoctorPresenter() {
    }

    /**
     * method will called when activity or fragment resume from paused state .
     */
    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().isRegistered(this);
        }
        // An empty stored scid is replaced by "1" so that the later requests always send a value.
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid == null || scid.equalsIgnoreCase("")) {
            scid="1";
        }
        email = SecurePreferencesManager.getInstance().getSecurePreferences().getString("email", "");
        String unique_Id = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID", "");
        BeautyApplication.getInstance().logFirebaseUserIdEvent("unique_id", unique_Id);
        Utilities.showRedmiPermissionDialog(getBaseView(), isCancelWithOutCheck);
        BeautyApplication.getInstance().refreshTokens("TYPE_GLOBLE");
        // Clears any clinic filter from an earlier run so lists start unfiltered; the clinic popup
        // writes this key again when a clinic is picked.
        SecurePreferencesManager.getInstance().putString("filterScid", "");
        if (getBaseView() != null) {
            Utilities.setFontStyleInText(getBaseView(), getBaseView().title, "swiss_round");
            getBaseView().title.setText(Utilities.getAppTitle(getBaseView().getBaseContext()));
        }

        getBaseView().toolbar.setOnMenuItemClickListener(this);
        Menu menu = getBaseView().toolbar.getMenu();
        // Adds four filter entries with ids Menu.FIRST to Menu.FIRST + 3; onMenuItemClick maps
        // them to the filter codes "1" to "4". Each label is a colored dot drawable followed by
        // text, built by menuIconWithText.
        redOnlyMenuItem = menu.add(Menu.NONE, Menu.FIRST, Menu.FIRST, menuIconWithText(getBaseView().getResources().getDrawable(R.drawable.smallcirclered), getBaseView().getString(R.string.redonly)));
        orangeOnlyMenuItem = menu.add(Menu.NONE, Menu.FIRST + 1, Menu.FIRST + 1, menuIconWithText(getBaseView().getResources().getDrawable(R.drawable.smallcircleorange), getBaseView().getString(R.string.orangeonly)));
        smallOnlyMenuItem = menu.add(Menu.NONE, Menu.FIRST + 2, Menu.FIRST + 2, menuIconWithText(getBaseView().getResources().getDrawable(R.drawable.smallcirclewhite), getBaseView().getString(R.string.whiteonly)));
        smallCircleMenuItem = menu.add(Menu.NONE, Menu.FIRST + 3, Menu.FIRST + 3, menuIconWithText(getBaseView().getResources().getDrawable(R.drawable.smallcirclewhite), getBaseView().getString(R.string.viewall)));
        // Swaps the toolbar overflow icon for the filter icon, so the four entries above open from
        // a filter button.
        getBaseView().toolbar.setOverflowIcon(getBaseView().getResources().getDrawable(R.drawable.filter_icon));
        // Builds a right-aligned refresh button inside the toolbar at runtime; only the contacts
        // tab makes it visible again after another tab hides it.
        refreshImage = new ImageView(getBaseView());
        refreshImage.setImageResource(R.drawable.refresh_action);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(
                Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT;
        refreshImage.setLayoutParams(layoutParams);
        getBaseView().toolbar.addView(refreshImage);
        // The version check runs only when the network is up and the static
        // DoctorActivity.checkAppVersion flag is still false; this class never sets the flag
        // itself.
        if (NetworkManager.getInstance().checkNetworkState(getBaseView()) && !DoctorActivity.checkAppVersion) {
            getBaseView().new CheckAppVersion().execute();
        }
        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the plain string Refresh on the default EventBus; this presenter's own
                // onEvent acts only on chatList, contactList and the cancel string.
                EventBus.getDefault().post("Refresh");
            }
        });
        getBaseView().clin_lay_opt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a non-empty clinic list exists, which also ensures
                // quickAction has been built.
                if (clinicList != null && clinicList.size() > 0) {
                    quickAction.show(v);
                }
            }
        });
        // Chats tab. It hides refresh and the white-only filter. In the clinic build, when
        // Utilities.isScidEqualOne() holds, it opens ClinicIdDocListActivity instead of showing
        // ChatDoctorFragment directly. The coloring block after it gives only this tab line4 and
        // gray_background and the others line5 and purple; the other three listeners and the
        // startup block follow the same pattern.
        getBaseView().chatsll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshImage.setVisibility(View.GONE);
                chat = true;
                smallOnlyMenuItem.setVisible(false);
                allContact = false;
                Util.preventTwoClick(view);
                if (Constants.IS_CLINIC_APP) {
                    if (Utilities.isScidEqualOne()) {
                        clickFromButton("chatList");
                    } else {
                        ChatDoctorFragment chatDoctorFragment = new ChatDoctorFragment();
                        getBaseView().pushHomeFragment(chatDoctorFragment, R.id.container);
                    }
                } else {
                    ChatDoctorFragment chatDoctorFragment = new ChatDoctorFragment();
                    if (getBaseView() != null) {
                        getBaseView().pushHomeFragment(chatDoctorFragment, R.id.container);
                    }
                }
                getBaseView().appoView.setBackground(getBaseView().getResources().getDrawable(R.drawable.line5));
                getBaseView().profilell.setBackground(getBaseView().getResources().getDrawable(R.drawable.line5));
                getBaseView().chatsll.setBackground(getBaseView().getResources().getDrawable(R.drawable.line4));
                getBaseView().allcontactsll.setBackground(getBaseView().getResources().getDrawable(R.drawable.line5));
                getBaseView().chatimage.setColorFilter(getBaseView().getResources().getColor(R.color.gray_background), PorterDuff.Mode.SRC_ATOP);
                getBaseView().contactimage.setColorFilter(getBaseView().getResources().getColor(R.color.purple), PorterDuff.Mode.SRC_ATOP);
                getBaseView().profileimage.setColorFilter(getBaseView().getResources().getColor(R.color.purple), PorterDuff.Mode.SRC_ATOP);
                getBaseView().appoImage.setColorFilter(getBaseView().getResources().getColor(R.color.purple), PorterDuff.Mode.SRC_ATOP);
                getBaseView().tvchat.setTextColor(getBaseView().getResources().getColor(R.color.gray_background));
                getBaseView().tvcontacts.setTextColor(getBaseView().getResources().getColor(R.color.purple));
                getBaseView().tvprofile.setTextColor(getBaseView().getResources().getColor(R.color.purple));
                getBaseView().tvAppo.setTextColor(getBaseView().getResources().getColor(R.color.purple));

            }
        });
        // Profile tab: changes neither the chat and contact flags nor the menu item visibility, so
        // those keep whatever the previous tab set.
        getBaseView().profilell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshImage.setVisibility(View.GONE);
                Util.preventTwoClick(view);
                getBaseView().profilell.setBackground(getBaseView().getResources().getDrawable(R.drawable.line4));
                getBaseView().chatsll.setBackground(getBaseView().getResources().getDrawable(R.drawable.line5));
                getBaseView().allcontactsll.setBackground(getBaseView().getResources().getDrawable(R.drawable.line5));
                getBaseView().appoView.setBackground(getBaseView().getResources().getDrawable(R.drawable.line5));
                getBaseView().appoImage.setColorFilter(getBaseView().getResources().getColor(R.color.purple), PorterDuff.Mode.SRC_ATOP);
                getBaseView().chatimage.setColorFilter(getBaseView().getResources().getColor(R.color.purple), PorterDuff.Mode.SRC_ATOP);
                getBaseView().contactimage.setColorFilter(getBaseView().getResources().getColor(R.color.purple), PorterDuff.Mode.SRC_ATOP);
                getBaseView().profileimage.setColorFilter(getBaseView().getResources().getColor(R.color.gray_background), PorterDuff.Mode.SRC_ATOP);
                getBaseView().tvchat.setTextColor(getBaseView().getResources().getColor(R.color.purple));
                getBaseView().tvcontacts.setTextColor(getBaseView().getResources().getColor(R.color.purple));
                getBaseView().tvprofile.setTextColor(getBaseView().getResources().getColor(R.color.gray_background));
                getBaseView().tvAppo.setTextColor(getBaseView().getResources().getColor(R.color.purple));
                DoctorProfileFragment doctorProfileFragment = new DoctorProfileFragment();
                getBaseView().pushHomeFragment(doctorProfileFragment, R.id.container);

            }
        });
        // Appointments tab: the same coloring pattern with appoView highlighted, then a fresh
        // DoctorAppointmentFragment is pushed.
        getBaseView().appoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshImage.setVisibility(View.GONE);
                Util.preventTwoClick(view);
                getBaseView().appoView.setBackground(getBaseView().getResources().getDrawable(R.drawable.line4));
                getBaseView().profilell.setBackground(getBaseView().getResources().getDrawable(R.drawable.line5));
                getBaseView().chatsll.setBackground(getBaseView().getResources().getDrawable(R.drawable.line5));
                getBaseView().allcontactsll.setBackground(getBaseView().getResources().getDrawable(R.drawable.line5));
                getBaseView().chatimage.setColorFilter(getBaseView().getResources().getColor(R.color.purple), PorterDuff.Mode.SRC_ATOP);
                getBaseView().contactimage.setColorFilter(getBaseView().getResources().getColor(R.color.purple), PorterDuff.Mode.SRC_ATOP);
                getBaseView().profileimage.setColorFilter(getBaseView().getResources().getColor(R.color.purple), PorterDuff.Mode.SRC_ATOP);
                getBaseView().appoImage.setColorFilter(getBaseView().getResources().getColor(R.color.gray_background), PorterDuff.Mode.SRC_ATOP);
                getBaseView().tvchat.setTextColor(getBaseView().getResources().getColor(R.color.purple));
                getBaseView().tvcontacts.setTextColor(getBaseView().getResources().getColor(R.color.purple));
                getBaseView().tvprofile.setTextColor(getBaseView().getResources().getColor(R.color.purple));
                getBaseView().tvAppo.setTextColor(getBaseView().getResources().getColor(R.color.gray_background));
                DoctorAppointmentFragment doctorAppointmentFragment = new DoctorAppointmentFragment();
                getBaseView().pushHomeFragment(doctorAppointmentFragment, R.id.container);

            }
        });
        // Contacts tab: the only tab that shows the refresh button, and it shows the white-only
        // filter. In the clinic build with Utilities.isScidEqualOne() true, the contacts list is
        // reached through ClinicIdDocListActivity instead.
        getBaseView().allcontactsll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                refreshImage.setVisibility(View.VISIBLE);
                smallOnlyMenuItem.setVisible(true);
                chat = false;
                allContact = true;
                if (Constants.IS_CLINIC_APP) {
                    if (Utilities.isScidEqualOne()) {
                        clickFromButton("contactList");
                    } else {
                        AllContactsFragment contactsFragment = new AllContactsFragment();
                        getBaseView().pushHomeFragment(contactsFragment, R.id.container);
                    }
                } else {
                    AllContactsFragment contactsFragment = new AllContactsFragment();
                    if (getBaseView() != null) {
                        getBaseView().pushHomeFragment(contactsFragment, R.id.container);
                    }
                }
                getBaseView().appoView.setBackground(getBaseView().getResources().getDrawable(R.drawable.line5));
                getBaseView().profilell.setBackground(getBaseView().getResources().getDrawable(R.drawable.line5));
                getBaseView().chatsll.setBackground(getBaseView().getResources().getDrawable(R.drawable.line5));
                getBaseView().allcontactsll.setBackground(getBaseView().getResources().getDrawable(R.drawable.line4));
                getBaseView().appoImage.setColorFilter(getBaseView().getResources().getColor(R.color.purple), PorterDuff.Mode.SRC_ATOP);
                getBaseView().chatimage.setColorFilter(getBaseView().getResources().getColor(R.color.purple), PorterDuff.Mode.SRC_ATOP);
                getBaseView().contactimage.setColorFilter(getBaseView().getResources().getColor(R.color.gray_background), PorterDuff.Mode.SRC_ATOP);
                getBaseView().profileimage.setColorFilter(getBaseView().getResources().getColor(R.color.purple), PorterDuff.Mode.SRC_ATOP);
                getBaseView().tvAppo.setTextColor(getBaseView().getResources().getColor(R.color.purple));
                getBaseView().tvchat.setTextColor(getBaseView().getResources().getColor(R.color.purple));
                getBaseView().tvcontacts.setTextColor(getBaseView().getResources().getColor(R.color.gray_background));
                getBaseView().tvprofile.setTextColor(getBaseView().getResources().getColor(R.color.purple));

            }
        });
        // Startup highlight marks the appointments tab, matching the fragment shown by default
        // below.
        getBaseView().appoView.setBackground(getBaseView().getResources().getDrawable(R.drawable.line4));
        getBaseView().profilell.setBackground(getBaseView().getResources().getDrawable(R.drawable.line5));
        getBaseView().chatsll.setBackground(getBaseView().getResources().getDrawable(R.drawable.line5));
        getBaseView().allcontactsll.setBackground(getBaseView().getResources().getDrawable(R.drawable.line5));
        getBaseView().chatimage.setColorFilter(getBaseView().getResources().getColor(R.color.purple), PorterDuff.Mode.SRC_ATOP);
        getBaseView().contactimage.setColorFilter(getBaseView().getResources().getColor(R.color.purple), PorterDuff.Mode.SRC_ATOP);
        getBaseView().profileimage.setColorFilter(getBaseView().getResources().getColor(R.color.purple), PorterDuff.Mode.SRC_ATOP);
        getBaseView().appoImage.setColorFilter(getBaseView().getResources().getColor(R.color.gray_background), PorterDuff.Mode.SRC_ATOP);
        getBaseView().tvchat.setTextColor(getBaseView().getResources().getColor(R.color.purple));
        getBaseView().tvcontacts.setTextColor(getBaseView().getResources().getColor(R.color.purple));
        getBaseView().tvprofile.setTextColor(getBaseView().getResources().getColor(R.color.purple));
        getBaseView().tvAppo.setTextColor(getBaseView().getResources().getColor(R.color.gray_background));
        // A launch whose "from" extra equals chat, ignoring case, silences any chat ringing and
        // starts the consult lookup. openChatPage also pushes DoctorAppointmentFragment, so both
        // branches end with the appointment list in the container.
        if (getBaseView().getIntent() != null && (getBaseView().getIntent().getStringExtra("from") != null) && (getBaseView().getIntent().getStringExtra("from").equalsIgnoreCase("chat"))) {
            stopRingToneIsRinging();
            openChatPage(getBaseView().getIntent());
        } else {
            DoctorAppointmentFragment doctorAppointmentFragment = new DoctorAppointmentFragment();
            getBaseView().pushHomeFragment(doctorAppointmentFragment, R.id.container);
        }
        // From API 23 onward, if the app may not draw overlays, the system settings page for this
        // package opens; this repeats on every creation until permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getBaseView())) {
                Intent serviceIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getBaseView().getPackageName()));
                getBaseView().startActivity(serviceIntent);
            }
        }
    }

    /**
     * Requests contacts only while the static DoctorActivity.patientModel is still null, so a
     * loaded result is reused across presenters. The reply arrives as getAllContactList, and
     * onCallback then asks for the patient list.
     */
    public void fetchAllContacts() {
        if (getBaseView() != null && DoctorActivity.patientModel == null)
            doctorModel.hitApiToGetAllContactsListing(DoctorPresenter.this, "getAllContactList", "4", 1, "");
    }


    /**
     * Sets the drawable bounds to its intrinsic size because ImageSpan draws within those bounds.
     * The span replaces the first of four leading spaces, so "View all" becomes icon, three
     * spaces, then the text.
     */
    private CharSequence menuIconWithText(Drawable drawable, String title) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        SpannableString sb = new SpannableString("    " + title);
        ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
        sb.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * Ids Menu.FIRST through Menu.FIRST + 3 become filter codes "1" to "4" for the visible list
     * fragment; unknown ids do nothing. The method returns false in both cases.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case Menu.FIRST: {
                onMenuSelected("1");
            }
            break;
            case Menu.FIRST + 1: {
                onMenuSelected("2");
            }
            break;
            case Menu.FIRST + 2: {
                onMenuSelected("3");
            }
            break;
            case Menu.FIRST + 3: {
                onMenuSelected("4");
            }
            break;
            default:
                return false;

        }

        return false;
    }

    /**
     * Handles a chat intent that reaches the running activity, using the same stop-ringing and
     * consult lookup path as a fresh launch.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ((intent.getStringExtra("from") != null) && (intent.getStringExtra("from").equalsIgnoreCase("chat"))) {
            stopRingToneIsRinging();
            openChatPage(intent);
        }


    }

    /**
     * Uses the chat sound manager. A ringing tone is stopped, a disconnect sound plays, and the
     * manager is released. Any exception is printed and swallowed, so opening the chat page goes
     * on regardless.
     */
    private void stopRingToneIsRinging() {
        try {

            PlanSoundPoolManager manager = PlanSoundPoolManager.getInstance(BeautyApplication.getContext(), "chat");
            if (manager.checkRinging()) {
                manager.stopRinging();
                manager.playDisconnect();
                manager.release();
            } else {
                L.d(this.getClass().getSimpleName(), "Ringing False:--");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects doctor, patient and consult ids, user name and uuid from the intent. It stores the
     * ids in doctorModel and requests the consult status for scid. The progress indicator it shows
     * is hidden by the consultstatus branch of onCallback or by onError. When offline, only a
     * toast appears. In both cases the appointment fragment is pushed afterwards.
     */
    private void openChatPage(Intent intent) {
        try {
            if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                getBaseView().showHideProgress(true);
                doctorId = intent.getIntExtra("doctorId", 0);
                patientId = intent.getIntExtra("patientId", 0);
                consultId = intent.getIntExtra("consultId", 0);
                userName = intent.getStringExtra("uName");
                uuid = intent.getStringExtra("uuid");
                // getIntExtra returns 0 for a missing extra, so a value of 0 falls back to the
                // stored chat value. For example, an intent without doctorId uses chatdoctorid,
                // and the id stays 0 if that key is absent too.
                if (doctorId == 0) {
                    doctorId = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("chatdoctorid", doctorId);
                }
                if (patientId == 0) {
                    patientId = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("chatpateintid", patientId);

                }
                if (consultId == 0) {
                    consultId = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("chatconsultid", consultId);
                }
                // Empty strings count as missing here as well; the stored fallbacks default to "".
                if (uuid == null || uuid.isEmpty()) {
                    uuid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("chatuseruuid", "");

                }
                if (userName == null || userName.isEmpty()) {
                    userName = SecurePreferencesManager.getInstance().getSecurePreferences().getString("chatusername", "");

                }
                // The ids are placed in doctorModel before the request, which sends only the
                // response type and scid.
                doctorModel.mdoctorId.set(doctorId);
                doctorModel.mpatientId.set(patientId);
                doctorModel.mconsultId.set(consultId);
                doctorModel.getConsultStatus(DoctorPresenter.this, "consultstatus", scid);
            } else {
                Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DoctorAppointmentFragment doctorAppointmentFragment = new DoctorAppointmentFragment();
        getBaseView().pushHomeFragment(doctorAppointmentFragment, R.id.container);
    }

    /**
     * Passes which button was pressed ("chatList" or "contactList") and the stored email; onEvent
     * accepts those same two strings as events to push the matching fragment.
     */
    private void clickFromButton(String chatButton) {
        Intent intent = new Intent(getBaseView(), ClinicIdDocListActivity.class);
        intent.putExtra("clickFrom", chatButton);
        intent.putExtra("email", email);
        getBaseView().startActivity(intent);
    }


    /**
     * Forwards the filter code only to a visible ChatDoctorFragment or AllContactsFragment; with
     * any other fragment in the container, the selection is dropped.
     */
    private void onMenuSelected(String id) {
        Fragment visibleFragment = getBaseView().getSupportFragmentManager().findFragmentById(R.id.container);
        if (visibleFragment instanceof ChatDoctorFragment) {
            ChatDoctorFragment doctorFragment = (ChatDoctorFragment) visibleFragment;
            doctorFragment.onMenuSelect(id);
        } else if (visibleFragment instanceof AllContactsFragment) {
            AllContactsFragment allContactsFragment = (AllContactsFragment) visibleFragment;
            allContactsFragment.onMenuSelect(id);
        }
    }

    public void hideToolBar() {
        getBaseView().toolbar.setVisibility(View.GONE);
    }

    public void showToolBar() {
        getBaseView().toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * The event string is dereferenced, so it must not be null. The cancel string highlights the
     * profile tab but leaves the appointment tab colors untouched. chatList and contactList push
     * new instances of their fragments.
     */
    @Subscribe
    public void onEvent(String event) {
        if (!event.isEmpty() && event.equalsIgnoreCase(getBaseView().getString(R.string.cancel))) {
            getBaseView().profilell.setBackground(getBaseView().getResources().getDrawable(R.drawable.line4));
            getBaseView().chatsll.setBackground(getBaseView().getResources().getDrawable(R.drawable.line5));
            getBaseView().allcontactsll.setBackground(getBaseView().getResources().getDrawable(R.drawable.line5));
            getBaseView().chatimage.setColorFilter(getBaseView().getResources().getColor(R.color.purple), PorterDuff.Mode.SRC_ATOP);
            getBaseView().contactimage.setColorFilter(getBaseView().getResources().getColor(R.color.purple), PorterDuff.Mode.SRC_ATOP);
            getBaseView().profileimage.setColorFilter(getBaseView().getResources().getColor(R.color.gray_background), PorterDuff.Mode.SRC_ATOP);
            getBaseView().tvchat.setTextColor(getBaseView().getResources().getColor(R.color.purple));
            getBaseView().tvcontacts.setTextColor(getBaseView().getResources().getColor(R.color.purple));
            getBaseView().tvprofile.setTextColor(getBaseView().getResources().getColor(R.color.gray_background));
        } else if (!event.isEmpty() && event.equalsIgnoreCase("chatList")) {
            ChatDoctorFragment chatDoctorFragment = new ChatDoctorFragment();
            getBaseView().pushHomeFragment(chatDoctorFragment, R.id.container);
        } else if (!event.isEmpty() && event.equalsIgnoreCase("contactList")) {
            AllContactsFragment contactsFragment = new AllContactsFragment();
            getBaseView().pushHomeFragment(contactsFragment, R.id.container);
        }
    }

    /**
     * Dispatches on the response-type string given when the request was made; types not listed
     * here are ignored.
     */
    @Override
    public void onCallback(String responseType, Object response) {


        if (responseType.equalsIgnoreCase("doctorClinicListing")) {
            ClinicListing clinicListing = (ClinicListing) response;
            // Both checks compare strings, so the listing is used only when the code is exactly
            // "200" and success is exactly "true"; otherwise the old list and popup stay.
            if (clinicListing.getResponseCode().equals("200") && clinicListing.getSuccess().equals("true")) {
                clinicList = clinicListing.getResponse();
                showClinicListing();
            }
        } else if (responseType.equalsIgnoreCase("getAllContactList")) {
            // Contacts and patient lists are kept in static fields on DoctorActivity, and the
            // contacts reply immediately triggers the patient list request, answered as
            // parentlist.
            DoctorActivity.patientModel = response;
            doctorModel.hitApiToGetAllPatientList(DoctorPresenter.this, "parentlist", scid, 1, "");

        } else if (responseType.equalsIgnoreCase("parentlist")) {
            DoctorActivity.chatModel = response;
        } else if (responseType.equalsIgnoreCase("consultstatus")) {
            // Hides the progress shown by openChatPage before branching: with no consult status
            // the consult doctor screen opens with an empty type; with a status but no doctor it
            // opens with "consultdoctor"; otherwise the chat screen opens.
            getBaseView().showHideProgress(false);
            ConsultStatus status = (ConsultStatus) response;
            if (status.getConsultStatus() == null) {
                Utilities.openConsultDoctorActivity(getBaseView(), "", null);
            } else {
                SecurePreferencesManager.getInstance().putString("CONSULT_ID", "" + status.getConsultId());
                if (status.getDoctor() != null) {
                    SecurePreferencesManager.getInstance().putString("DOCTOR_ID", "" + status.getDoctor().getUserId());
                }
                // Both the no-doctor and the doctor branch store consult details and set
                // clickNotification before leaving this screen.
                SecurePreferencesManager.getInstance().putBoolean("clickNotification", true);
                if (status.getDoctor() == null) {
                    Utilities.openConsultDoctorActivity(getBaseView(), "consultdoctor", null);
                } else {
                    SecurePreferencesManager.getInstance().putString("CONSULT_ID", String.valueOf(status.getConsultId()));
                    SecurePreferencesManager.getInstance().putString("USER_UUID", status.getDoctor().getUuid());
                    // The uuid from the intent or storage wins; the status uuid is used only when
                    // that is null or empty.
                    if (uuid != null && !uuid.isEmpty()) {
                        SecurePreferencesManager.getInstance().putString("PATEINT_UUID", uuid);
                    } else {
                        SecurePreferencesManager.getInstance().putString("PATEINT_UUID", status.getUuid());
                    }
                    // Stores the formatted consult end time under FORMATEDATE before ChatActivity
                    // starts.
                    getValidateDate(status, true);
                    // Records the open time keyed by the patient id as text, for example key "42"
                    // holding the current milliseconds.
                    SecurePreferencesManager.getInstance().putString(String.valueOf(status.getPatientId()), String.valueOf(System.currentTimeMillis()));
                    Intent intent = new Intent(getBaseView(), ChatActivity.class);
                    intent.putExtra("from", "doctor");
                    intent.putExtra("clickFrom", "chatList");
                    intent.putExtra("userName", userName);
                    intent.putExtra("userId", status.getUserId().toString());
                    intent.putExtra("uuid", uuid);
                    intent.putExtra("object", status);
                    intent.putExtra("position", "0");
                    intent.putExtra("consultId", status.getConsultId());
                    intent.putExtra("doctorId", status.getConsultingDoctor());
                    // serviceType and endTime are sent only when the current service type is
                    // non-empty; otherwise serviceType is "" and endTime is left out.
                    if (status != null && status.getConsultDetails() != null && status.getConsultDetails().getCurrentConsultServiceType() != null && !status.getConsultDetails().getCurrentConsultServiceType().isEmpty()) {
                        intent.putExtra("serviceType", status.getConsultDetails().getCurrentConsultServiceType());
                        intent.putExtra("endTime", status.getConsultDetails().getCurrentConsultEndTime());
                    } else {
                        intent.putExtra("serviceType", "");
                    }
                    getBaseView().startActivity(intent);

                }


            }
        }

    }

    /**
     * Any failed request only hides the progress indicator; no message is shown and no state is
     * reset.
     */
    @Override
    public void onError(String error) {
        getBaseView().showHideProgress(false);

    }

    /**
     * A missing end time becomes 0, so the epoch instant is formatted with
     * Constants.CHAT_DATE_FORMATE in the device time zone. isForDisplay does not change the stored
     * string, since both branches format the same instant.
     */
    private void getValidateDate(ConsultStatus status, boolean isForDisplay) {
        long expireDate = status != null && status.getConsultDetails() != null && status.getConsultDetails().getCurrentConsultEndTime() != null ? status.getConsultDetails().getCurrentConsultEndTime():0l;
        SimpleDateFormat formatter = new SimpleDateFormat(Constants.CHAT_DATE_FORMATE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(expireDate);
        String formattedDate = "";
        if (isForDisplay) {
            calendar.get(Calendar.DAY_OF_WEEK);
            formattedDate = formatter.format(calendar.getTimeInMillis());
        } else {
            formattedDate = formatter.format(calendar.getTimeInMillis());
        }
        SecurePreferencesManager.getInstance().putString("FORMATEDATE", formattedDate);


    }

    /**
     * Lets other code supply the clinic list directly; it replaces the current list and rebuilds
     * the popup.
     */
    public void showClinicListing(List<ClinicListingResponse> _clinicList) {
        clinicList = _clinicList;
        showClinicListing();
    }

    /**
     * Builds a new popup on each call. Action id 0 is All, and clinic i gets action id i + 1,
     * marked sticky. For example, with clinics A and B, position 2 stores B's clinic id in
     * filterScid and shows B, while position 0 clears the filter. After dismissing, Refresh is
     * posted only when chats or contacts are visible.
     */
    private void showClinicListing() {
        quickAction = new QuickAction(getBaseView(), 1, "Filter");
        ActionItem item = new ActionItem(0, getBaseView().getResources().getString(R.string.str_all));
        quickAction.addActionItem(item);
        for (int i = 0; i < clinicList.size(); i++) {

            ClinicListingResponse nextItem = clinicList.get(i);
            ActionItem itemSticky = new ActionItem(i + 1, nextItem.getClinicName());
            itemSticky.setSticky(true);
            quickAction.addActionItem(itemSticky);
        }
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                ActionItem actionItem = source.getActionItem(pos);
                String title = actionItem.getTitle();
                if (pos == 0) {
                    SecurePreferencesManager.getInstance().putString("filterScid", "");
                    (getBaseView()).clinicname.setText(getBaseView().getResources().getString(R.string.str_all));
                } else {
                    SecurePreferencesManager.getInstance().putString("filterScid", clinicList.get(pos - 1).getClinicId());
                    (getBaseView()).clinicname.setText(title);
                }
                quickAction.dismiss();
                Fragment visibleFragment = getBaseView().getVisibleFragment();
                if (visibleFragment instanceof AllContactsFragment) {
                    if (getBaseView() != null) {
                        EventBus.getDefault().post("Refresh");
                    }
                } else if (visibleFragment instanceof ChatDoctorFragment) {
                    if (getBaseView() != null) {
                        EventBus.getDefault().post("Refresh");
                    }
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 4 marks the permission dialog as handled. Code 10 stores true under the
        // device manufacturer key and falls through into the empty default.
        switch (requestCode) {
            case 4:
                isCancelWithOutCheck = true;
                break;
            case 10:
                SecurePreferencesManager.getInstance().putBoolean(Constants.DEVICE_MANUFACTURE_XIOMI, true);
            default:
                break;
        }
    }


}
