package listeners;

import android.view.View;
import android.view.ViewTreeObserver;

import com.syrino.android.app.callbacks.OnScrollChangedEvent;
import com.syrino.android.app.callbacks.OnScrollChangedEventObservable;

import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

/**
 * Listens to a view tree's scroll changes for one subscriber of an
 * {@link OnScrollChangedEventObservable}: each change becomes an {@link OnScrollChangedEvent}
 * while the subscription lives and the handler's view is available. Disposing removes it from the
 * tree on the main thread.
 */
public class ScrollChangedListener extends MainThreadDisposable
  implements ViewTreeObserver.OnScrollChangedListener
{
    private final OnScrollChangedEventObservable observable;
    private final View view;
    private final Observer<? super OnScrollChangedEvent> observer;

    public ScrollChangedListener(OnScrollChangedEventObservable observable, View view,
      Observer<? super OnScrollChangedEvent> observer)
    {
        this.observable = observable;
        this.view = view;
        this.observer = observer;
    }

    @Override
    public void onScrollChanged()
    {
        if (!isDisposed() && observable.subscriptionHandler.isViewAvailable())
        {
            observer.onNext(new OnScrollChangedEvent(view, view.getScrollX(), view.getScrollY()));
        }
    }

    @Override
    protected void onDispose()
    {
        view.getViewTreeObserver().removeOnScrollChangedListener(this);
    }
}
