package com.syrino.android.app.callbacks;

/** A callback that takes one value and answers with a result (e.g. whether it handled it). */
public interface MNResponder<T, R>
{
    R accept(T value);
}
