/*
 * Loads extras into a presenter and then into each of its models. Each target is loaded from two
 * bundles: first the view's own extras bundle, then the bundle in the tuple, so whatever the tuple
 * bundle loads is applied after the view's extras.
 */
package com.norsato.utils.commons.base.presenters;

import android.os.Bundle;

import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.persistence.IntentExtrasLoader;
import com.norsato.utils.commons.tuples.Tuple3;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

class PresenterIntentExtrasLoader implements Consumer<Tuple3<BasePresenter, Bundle, List<BaseModel>>> {
    @Override
    public void accept(Tuple3<BasePresenter, Bundle, List<BaseModel>> tuple){
        final BasePresenter p = tuple.valueOne;
        final Bundle args = tuple.valueTwo;
        final List<BaseModel> models = tuple.valueThree;

        // getBaseView() must be non-null here, so the presenter's initialize must already have
        // run.
        new IntentExtrasLoader().accept(p, p.getBaseView().getExtrasBundle());
        new IntentExtrasLoader().accept(p, args);

        // blockingForEach handles every model on the calling thread before accept returns; an
        // empty model list does nothing.
        Observable.fromIterable(models).blockingForEach(loadIntentExtrasForModels(p, args));
    }

    private Consumer<BaseModel> loadIntentExtrasForModels(final BasePresenter p, final Bundle args){
        return new Consumer<BaseModel>() {
            @Override
            public void accept(BaseModel model){
                new IntentExtrasLoader().accept(model, p.getBaseView().getExtrasBundle());
                new IntentExtrasLoader().accept(model, args);
            }
        };
    }
}
