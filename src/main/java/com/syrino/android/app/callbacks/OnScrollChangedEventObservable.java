/*
 * Turns a view's scroll-changed callbacks into an RxJava Observable of OnScrollChangedEvent. Each
 * subscription must happen on the main thread; it builds a ScrollChangedListener, gives it to the
 * observer as its disposable and registers it on the view's ViewTreeObserver.
 */
package com.syrino.android.app.callbacks;

import android.annotation.SuppressLint;
import android.view.View;

import com.jakewharton.rxbinding3.internal.Preconditions;
import com.syrino.android.presenters.utils.SubscriptionHandler;

import io.reactivex.Observable;
import io.reactivex.Observer;

import listeners.ScrollChangedListener;

public class OnScrollChangedEventObservable
  extends Observable<OnScrollChangedEvent>
{
    public final View view;
    public final SubscriptionHandler subscriptionHandler;

    public OnScrollChangedEventObservable(View view, SubscriptionHandler subscriptionHandler)
    {
        this.view = view;
        this.subscriptionHandler = subscriptionHandler;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void subscribeActual(Observer<? super OnScrollChangedEvent> observer)
    {
        // Off the main thread, checkMainThread reports an error to the observer and nothing is
        // registered.
        if (!Preconditions.checkMainThread(observer))
        {
            return;
        }
        ScrollChangedListener listener = new ScrollChangedListener(
          this,
          view,
          observer);
        // The observer receives its disposable before registration, so it can dispose before any
        // scroll event arrives.
        observer.onSubscribe(listener);
        view.getViewTreeObserver().addOnScrollChangedListener(listener);
    }

}
