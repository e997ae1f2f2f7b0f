package com.syrino.android.app.network;

import androidx.annotation.Nullable;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.data.constants.ServerErrorPolicy;
import com.syrino.android.presenters.utils.SubscriptionHandler;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

import async.DefaultSubscriptionHandler;
import async.WrappedConsumer;

import timber.log.Timber;

/**
 * Each command object holds what is needed to run an async request: the observable (source),
 * a weak reference to the subscription handler and the wrapped success and error actions.
 * These are kept so that the request can be resent.
 */
public class Command<T>
{
    /**
     * Weak, so the handler can be collected. Once it is gone, resend returns false.
     */
    public WeakReference<SubscriptionHandler> handlerRef;
    public Observable<T> source;
    public WrappedConsumer onSuccess;
    public WrappedConsumer onError;
    public final ServerErrorPolicy errorPolicy;

    public boolean active;

    public Observable<T> retrySource;
    /**
     * By default one retry is allowed: shouldRetry is true while retryCount is 0.
     */
    public int retryLimit = 1;
    public int retryCount = 0;
    public Integer retryStatusCode = null;

    /**
     * Used as the handler when the caller passes none.
     */
    public final DefaultSubscriptionHandler executionState = new DefaultSubscriptionHandler();
    public Disposable disposable;

    public Command()
    {
        this(ServerErrorPolicy.DEFAULT);
    }

    public Command(ServerErrorPolicy errorPolicy)
    {
        this.errorPolicy = errorPolicy;
    }

    public ServerErrorPolicy getErrorPolicy()
    {
        return errorPolicy;
    }

    public MNConsumer<CommandError> getOnError()
    {
        return onError;
    }

    public MNConsumer<? super T> getOnSuccess()
    {
        return onSuccess;
    }

    public Observable<T> getRetrySource()
    {
        return retrySource;
    }

    public Observable<T> getSource()
    {
        return source;
    }

    public boolean isActive()
    {
        return active;
    }

    public void markRetry()
    {
        retryCount++;
    }

    public void setRetryLimit(int retryLimit)
    {
        this.retryLimit = retryLimit;
    }

    /**
     * Resend the command.
     *
     * @return Returns false if the resend was attempted with stale info.
     */
    public boolean resend()
    {
        // If send was given a null handler, the reference holds the default handler, so a later
        // resend only fails here when a given handler has been collected.
        if (handlerRef == null || handlerRef.get() == null)
        {
            Timber.e("Subscription Handler has expired when trying to resend command.");
            return false;
        }
        if (source == null)
        {
            Timber.e("Source Observable has expired when trying to resend command.");
            return false;
        }
        // The handler may be cleared between the check and this get. The fallback covers that
        // case.
        SubscriptionHandler sh = handlerRef.get();
        // Reuses the stored wrapped callbacks and replaces the previous disposable.
        disposable = CommandExecutor.asyncExecute(sh != null ? sh: executionState, this, onSuccess, onError);

        return true;
    }

    /**
     * Sends command to the server.
     *
     * @param handler subscription handler to manage the response call back
     * @param source  that observable that will be subscribed to
     * @param onSuccess callback for when the request succeeds
     * @param onError callback for when the request errors
     */
    public void send(
      @Nullable SubscriptionHandler handler,
      Observable<T> source,
      MNConsumer<? super T> onSuccess,
      MNConsumer<CommandError> onError)
    {
        // Nothing in this class sets active back to false.
        this.active = true;
        WrappedConsumer wrappedSuccess = new WrappedConsumer(this, onSuccess, 0);
        WrappedConsumer wrappedError = new WrappedConsumer(this, onError, 1);

        // The source and callbacks are stored so that resend can replay the same request.
        this.handlerRef = new WeakReference<>(handler != null ? handler : executionState);
        this.source = source;
        this.onSuccess = wrappedSuccess;
        this.onError = wrappedError;

        disposable = CommandExecutor.asyncExecute(
            handler != null ? handler : executionState,
            this,
            wrappedSuccess,
            wrappedError
        );
    }

    public void sendWithRetry(
        @Nullable SubscriptionHandler handler,
        Observable<T> source,
        MNConsumer<? super T> onSuccess,
        MNConsumer<CommandError> onError,
        Observable<T> retrySource,
        int retryStatusCode)
    {
        // Set before send, so the retry settings are in place before the first response can
        // arrive.
        this.retrySource = retrySource;
        this.retryStatusCode = retryStatusCode;
        send(handler, source, onSuccess, onError);
    }

    public void cancel()
    {
        if (disposable != null)
            disposable.dispose();
    }

    /**
     * Check whether the request should be retried for the given status code.
     *
     * @param statusCode Currently only handles one status code at a time.
     * @return Whether or not to retry the request.
     */
    public boolean shouldRetry(int statusCode)
    {
        // The null check comes first, so unboxing is safe. Example with limit 1: count 0 gives
        // true, and after markRetry count 1 gives false. This method never increments the count
        // itself.
        return retryStatusCode != null
            && retryStatusCode == statusCode
            && retryCount < retryLimit;
    }
}
