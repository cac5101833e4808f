// Stand-in for android.arch.persistence.room.RxRoom (Room 1.1): a query as a Flowable that runs on
// subscription and again whenever one of its tables changes.
package android.arch.persistence.room;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Maybe;

import java.util.Set;
import java.util.concurrent.Callable;

public class RxRoom {
    public static <T> Flowable<T> createFlowable(final RoomDatabase database, final String[] tableNames, final Callable<T> callable) {
        // Queries run on the emitting thread; Room moves them to its IO scheduler.
        return Flowable.create((FlowableEmitter<Object> emitter) -> {
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(Set<String> tables) {
                    emitter.onNext(tables);
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
            emitter.onNext(tableNames);
        }, BackpressureStrategy.LATEST).concatMapMaybe(tables -> Maybe.fromCallable(callable));
    }
}
