package com.norsato.utils.commons.rx;

import com.norsato.utils.commons.rx.exception.NoMappedFunctionException;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Map;

/**
 * Maps of keys to consumers. accept hands the value to every consumer mapped to the key, in the
 * order the maps were added, and throws NoMappedFunctionException when no map has the key.
 */
public class ConsumersMapGroup<K, V> extends ArrayList<Map<K, Consumer<V>>> {
    public void accept(K key, V value) {
        boolean mapped = false;
        for (Map<K, Consumer<V>> consumers : this) {
            Consumer<V> consumer = consumers.get(key);
            if (consumer == null)
                continue;
            mapped = true;
            try {
                consumer.accept(value);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        if (!mapped)
            throw new NoMappedFunctionException(key);
    }
}
