package com.syrino.android.app.callbacks;

/**
 * A callback that takes one value and may throw; {@link #accept} rethrows a checked exception
 * unchecked.
 */
public interface MNConsumer<T> extends MNCallback<T>
{
    void acceptThrows(T t) throws Exception;

    @Override
    default void accept(T t)
    {
        try
        {
            acceptThrows(t);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }
}
