package com.syrino.android.app.callbacks;

/** A callback that takes four values. */
public interface MNQuadConsumer<A, B, C, D>
{
    void accept(A first, B second, C third, D fourth);
}
