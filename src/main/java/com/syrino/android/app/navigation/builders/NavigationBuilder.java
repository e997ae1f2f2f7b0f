/*
 * Base for chained navigation builders: setters return the builder as T so calls chain, then go()
 * optionally shows the dark loading dialog and calls the subclass's loadDependenciesAndLaunch.
 * onSuccess and onFailure delegate to a SuccessAction and a DeepLinkCallback built around this
 * builder.
 */
package com.syrino.android.app.navigation.builders;

import timber.log.Timber;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.ui.dialogs.LoadingDialog;

import actions.SuccessAction;

import deeplink.DeepLinkCallback;

public abstract class NavigationBuilder<T extends NavigationBuilder>
{
    /**
     * Both handlers stay null unless a with method sets them.
     */
    public MNAction successHandler = null;
    public MNConsumer<CommandError> errorHandler = null;
    public boolean showSpinner = false;

    public abstract void loadDependenciesAndLaunch();

    public final void go()
    {
        if (showSpinner) { LoadingDialog.showDark(); }
        loadDependenciesAndLaunch();
    }

    public T withSpinner(boolean showSpinner)
    {
        this.showSpinner = showSpinner;
        // The unchecked cast holds only when a subclass names itself as T.
        return (T)this;
    }

    public T withLoggingErrorHandler()
    {
        // Replaces any earlier error handler; the last with call wins.
        this.errorHandler = error -> Timber.d("%s", error);
        return (T)this;
    }

    public T withErrorHandler(MNConsumer<CommandError> errorHandler)
    {
        this.errorHandler = errorHandler;
        return (T)this;
    }

    public T withSuccessHandler(MNAction successHandler)
    {
        this.successHandler = successHandler;
        return (T)this;
    }

    /**
     * These are built during construction, before subclass fields are set.
     */
    public final SuccessAction successRunnable = new SuccessAction(this, 6);
    public final DeepLinkCallback errorConsumer = new DeepLinkCallback(this, 2);

    public final void onSuccess()
    {
        successRunnable.run();
    }

    public final void onFailure(CommandError error)
    {
        errorConsumer.accept(error);
    }
}
