package com.norsato.utils.commons.reflections;

import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.interfaces.Clearable;

import io.reactivex.Single;

import java.util.Collection;

/**
 * Clears every Clearable element of the collection and then hands the collection on, so the
 * subscriber can empty it. A Singleton element is shared with other hosts, so only the work it
 * has pending is disposed and it stays usable.
 */
public class CollectionClearer<T extends Collection<?>> {
    public Single<T> apply(T collection) {
        for (Object element : collection) {
            if (element instanceof Clearable && element.getClass().isAnnotationPresent(Singleton.class))
                new FieldsCleaner().dispose(element);
            else if (element instanceof Clearable)
                ((Clearable) element).clear();
        }
        return Single.just(collection);
    }
}
