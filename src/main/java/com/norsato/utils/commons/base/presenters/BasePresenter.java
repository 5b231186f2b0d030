/*
 * Drives a presenter through an Android screen lifecycle for a view of type V. initialize must run
 * before onCreate: it stores the view, builds the models marked with Model and creates the empty
 * handler group. onCreate then loads extras into the presenter and its models, fills the handler
 * group and runs the subclass hook, then registers with MessagingSystem, ActorSystem and EventBus.
 * Messages reach handlers by id. State goes into bundles on save and before another activity
 * starts. onDestroy unregisters, clears models and handlers, and drops the view.
 */
package com.norsato.utils.commons.base.presenters;

import android.content.Intent;
import android.os.Bundle;

import com.norsato.utils.L;
import com.norsato.utils.commons.actors.ActorSystem;
import com.norsato.utils.commons.actors.BaseMailboxHandler;
import com.norsato.utils.commons.actors.Message;
import com.norsato.utils.commons.actors.MessagingSystem;
import com.norsato.utils.commons.actors.schedulers.ActorScheduler;
import com.norsato.utils.commons.annotations.Final;
import com.norsato.utils.commons.annotations.MailboxHandler;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.LifeCycle;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.base.views.BaseView;
import com.norsato.utils.commons.base.views.scanners.LocalizableViewScanner;
import com.norsato.utils.commons.persistence.IntentExtrasLoader;
import com.norsato.utils.commons.properties.AutoDisposablePropertyScanner;
import com.norsato.utils.commons.reflections.AnnotatedTypesInitializer;
import com.norsato.utils.commons.reflections.CollectionClearer;
import com.norsato.utils.commons.reflections.FieldsCleaner;
import com.norsato.utils.commons.rx.ConsumersKeyMapper;
import com.norsato.utils.commons.rx.ConsumersMapGroup;
import com.norsato.utils.commons.tuples.Tuple3;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BasePresenter<P extends BasePresenter<P, V>, V extends BaseView> implements LifeCycle {
    /**
     * Simple name of the runtime subclass, used only as a logging tag.
     */
    private String TAG = getClass().getSimpleName();
    private V baseView;

    /**
     * Built in initialize from members marked with Model; the extras loader and saver take this
     * list so the models share the presenter's bundles.
     */
    @Final
    private List<BaseModel> models;

    /**
     * Created empty in initialize and filled only in onCreate, so onCreate would fail on a null
     * group if initialize had not run.
     */
    @Final
    private ConsumersMapGroup<Long, Message> mailboxHandlers;

    @Override
    public final void initialize(Object view){
        L.d("EngineClass " + TAG, "Initialize object--->" + view);
        baseView = (V) view;
        models = new ArrayList<>();
        models.addAll(new AnnotatedTypesInitializer().apply(this, Model.class));
        mailboxHandlers = new ConsumersMapGroup<>();

        new AutoDisposablePropertyScanner().accept(this);
        L.d("EngineClass " + TAG, "Initialize all objects --->" + view);
    }

    @Override
    public void onCreate(Bundle args){
        // Extras are loaded before onCreatePresenter so the subclass hook sees them. Registration
        // comes last, after the handlers are in place.
        new LocalizableViewScanner().accept(getBaseView());
        // The loader reads getBaseView(), so the view set in initialize must be non-null.
        new PresenterIntentExtrasLoader().accept(intentExtrasTuple(args));
        mailboxHandlers.add(new ConsumersKeyMapper().apply(this));
        mailboxHandlers.addAll((List)scanMailboxHandlerMembers());
        onCreatePresenter(args);
        MessagingSystem.register(baseView.getClass(), this);
        // The scheduler comes from scheduler(): the Android main thread here, trampoline in the
        // mock subclass.
        ActorSystem.register(this, scheduler());
        try {
            // The isRegistered check skips a second EventBus registration if onCreate runs again
            // on the same instance.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception ex){

        }
    }

    /**
     * Package-private so a subclass in this package can supply a different scheduler.
     */
    Scheduler scheduler(){
        return AndroidSchedulers.mainThread();
    }

    /**
     * Raw Collection consumer, so the same one empties both the model and handler collections.
     */
    protected static Consumer<Collection> clearCollection(){
        return new Consumer<Collection>() {
            @Override
            public void accept(Collection collection){
                collection.clear();
            }
        };
    }

    private List<BaseMailboxHandler<P>> scanMailboxHandlerMembers(){
        return new AnnotatedTypesInitializer<>().apply(this, MailboxHandler.class);
    }

    protected void onCreatePresenter(Bundle args){

    }

    @Override
    public void onStart(){

    }

    @Override
    public void onDateSelected(String date, int key) {
        // Forwards to a protected hook that does nothing unless a subclass overrides it.
        onDateSelectedWidthData(date, key);
    }

    protected void onDateSelectedWidthData(String date, int key) { }

    @Override
    public void onTimeSelected(String time, int key) {
        onTimeSelectedWidthData(time, key);
    }

    protected void onTimeSelectedWidthData(String time, int key) { }

    @Override
    public void onResume(){

    }

    @Override
    public final void onMessageReceived(Message message){
        mailboxHandlers.accept(message.getId(), message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // A null result intent is ignored; otherwise its extras go to the presenter and each
        // model, as in onCreate.
        if (data != null) {
            new PresenterIntentExtrasLoader().accept(intentExtrasTuple(data.getExtras()));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        // Writes the presenter's and each model's state into the outgoing bundle.
        new PresenterIntentExtrasSaver().accept(intentExtrasTuple(outState));
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState){

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options){
        // The current state is written into a fresh bundle and attached to the intent; the
        // activity itself is not started here.
        Bundle outState = new Bundle();
        new PresenterIntentExtrasSaver().accept(intentExtrasTuple(outState));
        intent.putExtras(outState);
    }

    @Override
    public void onPause(){

    }

    @Override
    public boolean isFinishing(){
        // With no view attached, the presenter counts as finishing.
        if (getBaseView() != null) {
            return getBaseView().isFinishing();
        }
        else {
            return true;
        }
    }

    @Override
    public void onStop(){

    }

    @Override
    public void onDestroy(){
        // Scheduled work and the MessagingSystem entry are dropped only when the view is really
        // finishing. The null check also guarantees baseView is set for the unregister call.
        if (getBaseView() != null && getBaseView().isFinishing()) {
            ActorScheduler.cancel(this.getClass());
            MessagingSystem.unregister(baseView.getClass());
        }

        // The actor registration, models, handlers and fields are cleared on every destroy,
        // whether or not the view is finishing.
        ActorSystem.unregister(this);
        new CollectionClearer().apply(models).subscribe(clearCollection());
        new CollectionClearer().apply(mailboxHandlers).subscribe(clearCollection());
        new FieldsCleaner().accept(this);
        L.d("EngineClass" , "Call on destroy ==>" +baseView);
        // With the view dropped, later isFinishing calls return true.
        baseView = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only the presenter gets the new intent's extras; unlike onCreate, the models are not
        // loaded here.
        new IntentExtrasLoader().accept(this, intent.getExtras());
    }

    public V getBaseView() {
        return baseView;
    }

    @Override
    public void onBackPressed(){

    }

    protected final Tuple3<BasePresenter, Bundle, List<BaseModel>> intentExtrasTuple(Bundle args){
        // Packs the presenter, the bundle and the models field for the extras loader and saver.
        return new Tuple3<>(this, args, models);
    }
}
