package com.syrino.android.app.callbacks;

import android.view.View;

/**
 * One scroll change in a view tree: the view whose tree scrolled and its scroll position then.
 */
public class OnScrollChangedEvent
{
    public final View view;
    public final int scrollX;
    public final int scrollY;

    public OnScrollChangedEvent(View view, int scrollX, int scrollY)
    {
        this.view = view;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }
}
