package com.syrino.android.presenters.utils;

import android.content.Context;

/**
 * What runs requests and loads for a screen: gives the context to work in and tells whether its
 * view still exists, so that late results are dropped once it is gone.
 */
public interface SubscriptionHandler
{
    Context getViewContext();

    boolean isViewAvailable();
}
