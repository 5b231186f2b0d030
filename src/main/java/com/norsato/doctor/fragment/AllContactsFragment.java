/*
 * Shows a contact list screen: a search box, a RecyclerView and a text view for the no-data state,
 * each declared by view id, while menu choices are handed to the presenter.
 */
package com.norsato.doctor.fragment;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.doctor.presenter.AllContactsFragmentPresenter;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.all_contacts_list)
public class AllContactsFragment extends BaseFragment {
    @ViewId(R.id.no_data_view_contact)
    public TextView no_data_view;
    @ViewId(R.id.recyclerviewContact)
    public RecyclerView recyclerview;
    @ViewId(R.id.searchContact)
    public EditText search;
    @Presenter
    AllContactsFragmentPresenter mAllContactsFragmentPresenter;

    /**
     * Passes the tag straight to the presenter without checking it, so any handling of an unknown
     * or null tag happens there.
     */
    public void onMenuSelect(String tag) {
        mAllContactsFragmentPresenter.onMenuSelect(tag);
    }
}
