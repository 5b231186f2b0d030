/*
 * Scans declared methods from the host's class up through its superclasses named com.norsato. and
 * wraps each Key-annotated method in a consumer that invokes it on the host. One method may claim
 * several ids. When methods in different classes claim the same id, the superclass one is put
 * later and wins.
 */
package com.norsato.utils.commons.rx;

import com.norsato.utils.commons.actors.Message;
import com.norsato.utils.commons.annotations.Key;

import io.reactivex.functions.Consumer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps each id of a Key-annotated method of the host to a consumer that calls the method, with
 * the message when the method takes one parameter. What the method throws is passed on.
 */
public class ConsumersKeyMapper {
    public Map<Long, Consumer<Message>> apply(final Object host) {
        Map<Long, Consumer<Message>> consumers = new HashMap<>();
        for (Class<?> type = host.getClass(); type != null && type.getName().startsWith("com.norsato."); type = type.getSuperclass()) {
            for (final Method method : type.getDeclaredMethods()) {
                Key key = method.getAnnotation(Key.class);
                if (key == null)
                    continue;
                method.setAccessible(true);
                Consumer<Message> consumer = new Consumer<Message>() {
                    @Override
                    public void accept(Message message) throws Exception {
                        try {
                            // The parameter count decides the call. A method with none gets no
                            // argument; any other count is passed the message alone, so a mapped
                            // method must take zero or one parameter.
                            if (method.getParameterTypes().length == 0)
                                method.invoke(host);
                            else
                                method.invoke(host, message);
                        } catch (InvocationTargetException e) {
                            // Rethrows the method's own Exception unwrapped. An Error cause stays
                            // wrapped in the InvocationTargetException.
                            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                        }
                    }
                };
                for (long id : key.value())
                    consumers.put(id, consumer);
            }
        }
        return consumers;
    }
}
