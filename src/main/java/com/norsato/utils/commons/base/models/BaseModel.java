/*
 * Gives models a message-driven base. The constructor fills a handler group keyed by Long message
 * ids and scans the instance's properties. initialize registers the runtime class with
 * ActorSystem, passing a consumer that sends each message to the handlers under its id. clear
 * reverses this: it cancels scheduled work, unregisters, empties the handler collections and
 * passes the instance to FieldsCleaner.
 */
package com.norsato.utils.commons.base.models;

import com.norsato.utils.commons.actors.Actor;
import com.norsato.utils.commons.actors.ActorSystem;
import com.norsato.utils.commons.actors.BaseMailboxHandler;
import com.norsato.utils.commons.actors.Message;
import com.norsato.utils.commons.actors.schedulers.ActorScheduler;
import com.norsato.utils.commons.annotations.MailboxHandler;
import com.norsato.utils.commons.interfaces.Clearable;
import com.norsato.utils.commons.interfaces.Initializable;
import com.norsato.utils.commons.properties.AutoDisposablePropertyScanner;
import com.norsato.utils.commons.reflections.AnnotatedTypesInitializer;
import com.norsato.utils.commons.reflections.CollectionClearer;
import com.norsato.utils.commons.reflections.FieldsCleaner;
import com.norsato.utils.commons.rx.ConsumersKeyMapper;
import com.norsato.utils.commons.rx.ConsumersMapGroup;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.List;

public class BaseModel<M extends BaseModel> implements Initializable, Clearable, Actor {
    /**
     * Filled only in the constructor and looked up on every incoming message, keyed by the message
     * id.
     */
    private final ConsumersMapGroup<Long, Message> mailboxHandlers = new ConsumersMapGroup<>();

    @SuppressWarnings("unchecked")
    public BaseModel(){
        // Handlers built from this instance itself go in first, then those from members marked
        // with MailboxHandler.
        mailboxHandlers.add(new ConsumersKeyMapper().apply(this));
        // The raw List cast lets the typed handler list join a group of Message consumers.
        mailboxHandlers.addAll((List)scanMailboxHandlerMembers());

        new AutoDisposablePropertyScanner().accept(this);
    }

    @Override
    public final void initialize(Object args){
        // Registration uses the runtime class rather than the instance, together with the RxJava
        // io scheduler and a consumer that forwards to onMessageReceived(Message); the args
        // parameter is not used.
        ActorSystem.register(this.getClass(), Schedulers.io(), onMessageReceived());
    }

    private Consumer<Message> onMessageReceived(){
        return new Consumer<Message>() {
            @Override
            public void accept(Message message){
                onMessageReceived(message);
            }
        };
    }

    @Override
    public final void onMessageReceived(Message message){
        // Messages from ActorSystem and direct calls take this same path, selecting handlers by
        // message id.
        mailboxHandlers.accept(message.getId(), message);
    }

    @Override
    public void clear(){
        // Cancellation and unregistration use the class, matching the key that initialize
        // registered.
        ActorScheduler.cancel(this.getClass());
        ActorSystem.unregister(this.getClass());
        // Each collection that CollectionClearer emits for the handler group is emptied by
        // clearCollection.
        new CollectionClearer().apply(mailboxHandlers).subscribe(clearCollection());
        new FieldsCleaner().accept(this);
    }

    private Consumer<Collection<? extends Clearable>> clearCollection(){
        return new Consumer<Collection<? extends Clearable>>() {
            @Override
            public void accept(Collection<? extends Clearable> collection){
                collection.clear();
            }
        };
    }

    /**
     * Asks AnnotatedTypesInitializer for the handlers this instance declares through
     * MailboxHandler.
     */
    private List<BaseMailboxHandler<M>> scanMailboxHandlerMembers(){
        return new AnnotatedTypesInitializer<>().apply(this, MailboxHandler.class);
    }
}
