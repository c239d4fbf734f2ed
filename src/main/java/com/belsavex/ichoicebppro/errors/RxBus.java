/*
 * Singleton event bus over an RxJava PublishSubject: post pushes an event to every current
 * subscriber, and observe returns a stream filtered to one class.
 */
package com.belsavex.ichoicebppro.errors;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Process-wide event bus. Events are not kept: only current subscribers receive a posted event.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    /**
     * SerializedSubject delivers onNext calls made from several threads to subscribers one at a
     * time.
     */
    private final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    public <T> Observable<T> observe(Class<T> type) {
        // ofType passes instances of the class and of its subclasses, cast to T.
        return subject.ofType(type);
    }
}
