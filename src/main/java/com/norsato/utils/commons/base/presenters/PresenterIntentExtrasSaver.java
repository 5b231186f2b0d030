/*
 * Saves the presenter and then each model into the single bundle carried by the tuple, in the same
 * order the loader reads them. Only that bundle is written; the view's extras bundle is not
 * touched.
 */
package com.norsato.utils.commons.base.presenters;

import android.os.Bundle;

import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.persistence.IntentExtrasSaver;
import com.norsato.utils.commons.tuples.Tuple3;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

class PresenterIntentExtrasSaver implements Consumer<Tuple3<BasePresenter, Bundle, List<BaseModel>>> {
    @Override
    public void accept(Tuple3<BasePresenter, Bundle, List<BaseModel>> tuple){
        final BasePresenter p = tuple.valueOne;
        final Bundle args = tuple.valueTwo;
        final List<BaseModel> models = tuple.valueThree;

        new IntentExtrasSaver().accept(p, args);

        // Models are saved synchronously in list order; with an empty list, the bundle holds only
        // the presenter's entries.
        Observable.fromIterable(models).blockingForEach(saveIntentExtrasForModels(args));
    }

    private Consumer<BaseModel> saveIntentExtrasForModels(final Bundle args){
        return new Consumer<BaseModel>() {
            @Override
            public void accept(BaseModel model){
                new IntentExtrasSaver().accept(model, args);
            }
        };
    }
}
