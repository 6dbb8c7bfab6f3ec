/*
 * Builds Observables that emit an object once at subscription and again each time the listener
 * registered for it through o fires. Each subscription obtains its own instance from h.b or d.b,
 * using the configuration read when the Observable was built. It then counts the object in a
 * per-thread reference counter. On unsubscribe it removes the listener, closes that instance and
 * decrements the count. Because the counters are ThreadLocal, a subscription must be unsubscribed
 * on the thread that subscribed it, or decrement finds no entry and throws.
 */
package io.realm.a;

import io.realm.d;
import io.realm.e;
import io.realm.h;
import io.realm.j;
import io.realm.k;
import io.realm.n;
import io.realm.o;
import io.realm.q;

import java.util.IdentityHashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public class RealmObservableFactory implements ObservableFactory {

    // Per-thread count of how many active subscriptions wrap each object/results.
    ThreadLocal<ReferenceCounter<q>> realmCounter
            = new ThreadLocal<ReferenceCounter<q>>() {
        @Override
        protected ReferenceCounter<q> initialValue() {
            // Gives each thread its own fresh counter the first time get() is called on that
            // thread.
            return createCounter();
        }

        protected ReferenceCounter<q> createCounter() {
            return new ReferenceCounter<q>();
        }
    };
    /**
     * Both from methods share this counter, so model and dynamic objects are tallied in the same
     * per-thread map.
     */
    ThreadLocal<ReferenceCounter<n>> objectCounter
            = new ThreadLocal<ReferenceCounter<n>>() {
        @Override
        protected ReferenceCounter<n> initialValue() {
            return createCounter();
        }

        protected ReferenceCounter<n> createCounter() {
            return new ReferenceCounter<n>();
        }
    };

    @Override
    public <E extends n> Observable<E> from(h realm, final E object) {

        // The configuration is read once, when the Observable is built; each later subscription
        // uses it to obtain a separate instance.
        final k configuration = realm.g();

        return Observable.create(new Observable.OnSubscribe<E>() {

            @Override
            public void call(final Subscriber<? super E> subscriber) {

                // Every subscriber gets its own instance, closed by its own unsubscribe action, so
                // one subscriber leaving does not close another subscriber's instance.
                final h newRealm = h.b(configuration);

                // The count is incremented before the listener is attached, and the unsubscribe
                // action decrements it on the current thread's counter.
                objectCounter.get().increment(object);

                final j<E> listener = new j<E>() {
                    @Override
                    public void a(E element) {
                        // Drops notifications that arrive after unsubscribe but before the
                        // listener has been removed.
                        if (!subscriber.isUnsubscribed())
                            subscriber.onNext(element);
                    }
                };

                o.addChangeListener(object, listener);

                // This is added before the first onNext, so if the subscriber unsubscribes while
                // handling that value, the listener, instance and count are still released.
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        o.removeChangeListener(object, listener);
                        newRealm.close();
                        objectCounter.get().decrement(object);
                    }
                }));

                // Emits the object immediately, without the isUnsubscribed check that the listener
                // makes.
                subscriber.onNext(object);
            }
        });
    }

    /**
     * Mirrors the model-object version step for step for dynamic objects, and shares objectCounter
     * with it.
     */
    @Override
    public Observable<e> from(d dynamicRealm, final e dynamicObject) {

        final k configuration = dynamicRealm.g();

        return Observable.create(new Observable.OnSubscribe<e>() {

            @Override
            public void call(final Subscriber<? super e> subscriber) {

                final d newDynamicRealm = d.b(configuration);

                objectCounter.get().increment(dynamicObject);

                final j<e> listener = new j<e>() {
                    @Override
                    public void a(e element) {
                        if (!subscriber.isUnsubscribed())
                            subscriber.onNext(element);
                    }
                };

                o.addChangeListener(dynamicObject, listener);

                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        o.removeChangeListener(dynamicObject, listener);
                        newDynamicRealm.close();
                        objectCounter.get().decrement(dynamicObject);
                    }
                }));

                subscriber.onNext(dynamicObject);
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        // Any two RealmObservableFactory instances compare equal, whatever their counters hold;
        // hashCode returns a constant to stay consistent with this.
        return o instanceof RealmObservableFactory;
    }

    @Override
    public int hashCode() {
        return 37;
    }

    /**
     * Keys are compared by identity through IdentityHashMap, so two distinct objects that are
     * equal() get separate counts.
     */
    private static class ReferenceCounter<K> {
        private final Map<K, Integer> counts = new IdentityHashMap<K, Integer>();

        /**
         * The first time a key is seen it starts at 1; for example, three subscriptions to one
         * object leave its count at 3.
         */
        public void increment(K key) {
            Integer count = counts.get(key);
            if (count == null) {
                counts.put(key, 1);
            } else {
                counts.put(key, count + 1);
            }
        }

        /**
         * For example, a count of 2 becomes 1, and a count of 1 removes the entry. A further
         * decrement then finds no entry and throws, and a stored count below 1 throws as invalid.
         */
        public void decrement(K key) {
            Integer count = counts.get(key);
            if (count == null) {
                throw new IllegalStateException("Object does not have any references: " + key);
            } else if (count > 1) {
                counts.put(key, count - 1);
            } else if (count == 1) {
                counts.remove(key);
            } else {
                throw new IllegalStateException("Invalid reference count: " + count);
            }
        }
    }
}
