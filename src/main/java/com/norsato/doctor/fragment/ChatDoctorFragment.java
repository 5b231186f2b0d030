/*
 * Declares a chat list screen with a search field, a RecyclerView and a no-data text view bound by
 * id; menu selections are handed to its presenter.
 */
package com.norsato.doctor.fragment;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.doctor.presenter.ChatDoctorFragmentPresenter;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.chatfrag)
public class ChatDoctorFragment extends BaseFragment {
    @ViewId(R.id.search)
    public EditText search;
    @ViewId(R.id.recyclerview)
    public RecyclerView recyclerview;
    @ViewId(R.id.no_data_view)
    public TextView noDataView;
    @Presenter
    ChatDoctorFragmentPresenter mChatDoctorFragmentPresenter;

    /**
     * Forwards the tag unchanged; the fragment keeps no state of its own about which menu entry
     * was chosen.
     */
    public void onMenuSelect(String tag) {
        mChatDoctorFragmentPresenter.onMenuSelect(tag);
    }
}
