package async;

import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.Command;

import timber.log.Timber;

/**
 * One of a {@link Command}'s callbacks as the command stores it: kind 0 is the success consumer,
 * kind 1 the error consumer. Either one ends the command's request before it hands the value on.
 */
public final class WrappedConsumer implements MNConsumer
{
    public final Command command;
    public final MNConsumer consumer;
    public final int kind;

    public WrappedConsumer(Command command, MNConsumer consumer, int kind)
    {
        this.command = command;
        this.consumer = consumer;
        this.kind = kind;
    }

    @Override
    public void acceptThrows(Object value)
    {
        command.active = false;
        if (kind == 1) Timber.w("Command failed: %s", value);
        MNCallback.safeInvoke(consumer, value);
    }
}
