package com.syrino.android.app.callbacks;

/**
 * A callback that runs and hands back a result (e.g. whether it handled what it was asked to).
 */
public interface MNResult<T>
{
    T run();
}
