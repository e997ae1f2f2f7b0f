package com.syrino.android.app.callbacks;

/** A callback that takes three values and answers with a result (e.g. whether it handled them). */
public interface MNTriResponder
{
    Object accept(Object first, Object second, Object third);
}
