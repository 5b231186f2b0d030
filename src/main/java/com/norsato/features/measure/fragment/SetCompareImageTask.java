/*
 * Wraps one call to the presenter's setCompareImage as a Runnable. The presenter, model and two
 * flags are captured at construction, so the call can be posted and later run with those same
 * values.
 */
package com.norsato.features.measure.fragment;

import com.norsato.components.model.quickmeasure.QuickMeasureRetroModel;

class SetCompareImageTask implements Runnable {
    final QMFaceAnalysisFragmentPresenter presenter;
    final QuickMeasureRetroModel model;
    final boolean isFirst;
    final boolean beautify;

    SetCompareImageTask(QMFaceAnalysisFragmentPresenter presenter,
                        QuickMeasureRetroModel model,
                        boolean isFirst, boolean beautify) {
        this.presenter = presenter;
        this.model = model;
        this.isFirst = isFirst;
        this.beautify = beautify;
    }

    @Override
    public void run() {
        // The third argument is always false; only isFirst and beautify vary between tasks.
        presenter.setCompareImage(model, isFirst, false, beautify);
    }
}
