package com.syrino.android.app.callbacks;

import timber.log.Timber;

/**
 * A callback that takes one value. The static {@code safeInvoke} helpers run any of the app's
 * callback types, skipping a null callback and logging, not throwing, what it throws.
 */
public interface MNCallback<T>
{
    void accept(T t);

    static <T> void safeInvoke(MNCallback<T> callback, T value)
    {
        if (callback == null) return;
        try
        {
            callback.accept(value);
        }
        catch (Exception e)
        {
            Timber.e(e, "Callback failed");
        }
    }

    /** Runs [result] and returns what it gives; [fallback] when it is null or throws. */
    static <T> T safeInvoke(MNResult<T> result, T fallback)
    {
        if (result == null) return fallback;
        try
        {
            return result.run();
        }
        catch (Exception e)
        {
            Timber.e(e, "Result failed");
            return fallback;
        }
    }

    static void safeInvoke(MNAction action)
    {
        if (action == null) return;
        try
        {
            action.runThrows();
        }
        catch (Exception e)
        {
            Timber.e(e, "Action failed");
        }
    }

    static <A, B> void safeInvoke(MNBiConsumer<A, B> consumer, A first, B second)
    {
        if (consumer == null) return;
        try
        {
            consumer.accept(first, second);
        }
        catch (Exception e)
        {
            Timber.e(e, "Callback failed");
        }
    }
}
