/*
 * Declares the upload-document screen: a grid of uploaded images plus attach, skip and back
 * controls, each bound by id. All behaviour lives in UploadDocumentFragPresenter, which reads
 * these fields directly, so renaming one means updating it there.
 */
package com.norsato.features.uploaddoc;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.upload_document_fragment)
public class UploadDocumentFrag extends BaseFragment {

    @ViewId(R.id.recyMirrorGallery)
    RecyclerView recyMirrorGallery;
    @ViewId(R.id.btnSkip)
    TextView btnSkip;
    @ViewId(R.id.btnAttachPhoto)
    TextView btnAttachPhoto;
    @ViewId(R.id.btnBackUD)
    ImageView btnBackUD;
    @Presenter
    UploadDocumentFragPresenter uploadDocumentFragPresenter;
}
