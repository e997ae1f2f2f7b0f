package com.syrino.android.app.callbacks;

/** A callback that takes two values. */
public interface MNBiConsumer<A, B>
{
    void accept(A first, B second);
}
