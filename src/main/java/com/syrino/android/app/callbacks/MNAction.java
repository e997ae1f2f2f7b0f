package com.syrino.android.app.callbacks;

/**
 * A callback without a value that may throw; {@link #run} rethrows a checked exception unchecked.
 */
public interface MNAction extends Runnable
{
    void runThrows() throws Exception;

    @Override
    default void run()
    {
        try
        {
            runThrows();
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
