package com.syrino.android.app.callbacks;

/** A callback that takes three values. */
public interface MNTriConsumer<A, B, C>
{
    void accept(A first, B second, C third);
}
