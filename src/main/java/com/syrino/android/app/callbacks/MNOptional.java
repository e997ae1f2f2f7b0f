package com.syrino.android.app.callbacks;

import java.io.Serializable;

/** A value that may be missing (null), handed through callbacks that take no null. */
public final class MNOptional<T> implements Serializable
{
    public final T value;

    public MNOptional(T value)
    {
        this.value = value;
    }
}
