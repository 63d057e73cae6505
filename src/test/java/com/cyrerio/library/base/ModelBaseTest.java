/*
 * Checks ModelBase's observer contract by recording every presenter and subscriber callback in one
 * list and comparing the whole sequence, so order is checked as well as content. A success is
 * handed on before loading ends; a failure ends loading and completes before it fails. After
 * destroy, both existing and new subscriptions are cut off.
 */
package com.cyrerio.library.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.cyrerio.library.network.Subscribe;
import com.google.gson.Gson;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** The rules every Retrofit model of the app rests on (ModelBase.newObserver and destroy). */
public class ModelBaseTest {
    private final List<String> events = new ArrayList<>();

    private final Presenter presenter = new Presenter() {
        @Override public void destroy() { events.add("presenter destroy"); }
        @Override public void loadingDismiss() { events.add("loading dismissed"); }
        @Override public void showLoading() { events.add("loading shown"); }
        // No context is supplied; the paths under test run without one.
        @Override public Context getContext() { return null; }
    };

    /**
     * An empty anonymous subclass, so only ModelBase's own behaviour is tested.
     */
    private final ModelBase model = new ModelBase(presenter) { };

    private final Subscribe subscribe = new Subscribe() {
        @Override public void onReceive(String data, Gson gson) { events.add("receive " + data + (gson != null ? " with gson" : "")); }
        @Override public void onComplete() { events.add("complete"); }
        @Override public void fail(String data, Gson gson) { events.add("fail " + data); }
    };

    @Test
    public void answerIsHandedOnThenLoadingEnds() {
        // Observable.just emits once and then completes, producing the receive, dismiss, complete
        // order.
        Observable.just("{\"status\":\"1001\"}").subscribe(model.newObserver(subscribe));
        assertEquals(List.of("receive {\"status\":\"1001\"} with gson", "loading dismissed", "complete"), events);
    }

    @Test
    public void failedRequestCompletesThenFailsWithoutText() {
        Observable.<String>error(new IOException("no route")).subscribe(model.newObserver(subscribe));
        // fail comes last and receives null, not the exception's message.
        assertEquals(List.of("loading dismissed", "complete", "fail null"), events);
    }

    @Test
    public void destroyDisposesEverySubscriptionAndLaterOnes() {
        PublishSubject<String> first = PublishSubject.create();
        first.subscribe(model.newObserver(subscribe));
        model.destroy();
        first.onNext("late");
        PublishSubject<String> second = PublishSubject.create();
        second.subscribe(model.newObserver(subscribe));
        second.onNext("later");
        assertTrue(events.isEmpty());
        // With no observers left, destroy has disposed the first subscription, and an observer
        // made after destroy has disposed itself immediately.
        assertTrue(!first.hasObservers() && !second.hasObservers());
    }
}
