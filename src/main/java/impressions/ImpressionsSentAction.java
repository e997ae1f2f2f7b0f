package impressions;

import com.syrino.android.app.analytics.ImpressionsTracker;
import com.syrino.android.app.callbacks.MNAction;

import java.util.List;

/**
 * Runs once a batch of impression ids was logged: the ids leave the tracker's queue, card ids
 * (kind 0) or ad ids (kind 1), so they are not sent again.
 */
public class ImpressionsSentAction implements MNAction
{
    private final ImpressionsTracker tracker;
    private final List<String> ids;
    private final int kind;

    public ImpressionsSentAction(ImpressionsTracker tracker, List<String> ids, int kind)
    {
        this.tracker = tracker;
        this.ids = ids;
        this.kind = kind;
    }

    @Override
    public void runThrows()
    {
        if (kind == 0)
        {
            tracker.cardImpressions.keySet().removeAll(ids);
        }
        else
        {
            synchronized (tracker.adImpressions)
            {
                tracker.adImpressions.keySet().removeAll(ids);
            }
        }
    }
}
