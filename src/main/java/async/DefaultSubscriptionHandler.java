package async;

import android.content.Context;

import com.syrino.android.contexts.MBApplication;
import com.syrino.android.presenters.utils.SubscriptionHandler;

/**
 * The handler a command runs under when its caller gives none: the application's context, and
 * always available, so results are always delivered.
 */
public final class DefaultSubscriptionHandler implements SubscriptionHandler
{
    @Override
    public Context getViewContext()
    {
        return MBApplication.getContext();
    }

    @Override
    public boolean isViewAvailable()
    {
        return true;
    }
}
