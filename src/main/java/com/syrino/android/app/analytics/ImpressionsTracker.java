/*
 * Collects advertisement impression ids and reports card and ad impressions through
 * LegacyAnalytics. A lazily created shared instance holds three maps.
 * setImpressionForAdvertisementPrompt queues an advertisement id in adImpressions once its
 * prompt's impression delta reaches the configured transition time. resume starts two
 * single-thread schedulers, one running a DispatchRunnable at the configured record interval and
 * one flushing every 60 minutes. pause stops both and flushes once. flushImpressions sends
 * snapshots of the queued ids with ImpressionsSentAction callbacks tagged 0 for cards and 1 for
 * ads.
 */
package com.syrino.android.app.analytics;

import android.view.View;

import com.syrino.android.app.analytics.legacy.LegacyAnalytics;
import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.time.TimeKeeper;
import com.syrino.android.data.json.PromptData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.dispatch2.DispatchRunnable;

import impressions.ImpressionsSentAction;

import timber.log.Timber;

public class ImpressionsTracker
{
    public static ImpressionsTracker instance;

    public ScheduledExecutorService recordExecutor;
    public ScheduledExecutorService flushExecutor;

    /**
     * Keys are impression ids; each value repeats its key.
     */
    public HashMap<String, String> cardImpressions;
    public HashMap<String, String> adImpressions;
    /**
     * Checked before an id goes into adImpressions, so an ad id is queued at most once while it
     * stays here.
     */
    public HashMap<String, String> seenAdIds;

    public static ImpressionsTracker getInstance()
    {
        if (instance == null)
        {
            instance = new ImpressionsTracker();
            // The maps are set only when the instance is first created, so every caller shares
            // them.
            instance.cardImpressions = new HashMap<>();
            instance.adImpressions = new HashMap<>();
            instance.seenAdIds = new HashMap<>();
        }
        return instance;
    }

    public final void flushImpressions()
    {
        if (!cardImpressions.isEmpty())
        {
            // A copy of the keys is sent, so later changes to the map do not alter the list in
            // flight.
            ArrayList<String> ids = new ArrayList<>(cardImpressions.keySet());
            LegacyAnalytics.sendCardImpressionsEvent(ids, new ImpressionsSentAction(this, ids, 0));
        }

        ArrayList<String> adIds;
        // Same lock as the insert below, because flushes run on the flush executor's thread while
        // ids are added from the caller's thread.
        synchronized (adImpressions)
        {
            adIds = new ArrayList<>(adImpressions.keySet());
        }
        if (!adIds.isEmpty())
        {
            LegacyAnalytics.sendAdImpressionsEvent(adIds, new ImpressionsSentAction(this, adIds, 1));
        }
    }

    public void pause()
    {
        if (recordExecutor != null)
        {
            // shutdownNow also interrupts a task that is running.
            recordExecutor.shutdownNow();
        }

        if (flushExecutor != null)
        {
            flushExecutor.shutdownNow();
        }

        // This final flush runs on the calling thread after both schedules have stopped.
        flushImpressions();
    }

    public void resume()
    {
        if (!AppConfig.hasImpressionData()) return;

        Timber.d("Start/Resume Impression Tracker");

        // Stopping any earlier executors keeps repeated resume calls from stacking schedules.
        if (recordExecutor != null)
        {
            recordExecutor.shutdownNow();
        }

        if (flushExecutor != null)
        {
            flushExecutor.shutdownNow();
        }

        recordExecutor = Executors.newScheduledThreadPool(1);
        // Runs at once, then waits recordInterval milliseconds after each run ends.
        recordExecutor.scheduleWithFixedDelay(new DispatchRunnable(this, 5),
                0, AppConfig.getImpressionData().recordInterval, TimeUnit.MILLISECONDS);

        flushExecutor = Executors.newScheduledThreadPool(1);
        // The first flush runs immediately, then 60 minutes after each one finishes.
        flushExecutor.scheduleWithFixedDelay(() -> {
          flushImpressions();
        }, 0, 60, TimeUnit.MINUTES);
    }

    public void setImpressionForAdvertisementPrompt(PromptData data, View view,
                                                    boolean isAscending, int activeWidth)
    {
        if (!AppConfig.hasImpressionData())
        {
            Timber.d(
              "No Impression Data available for setting impression for advertisement prompt");
            return;
        }

        if (!data.isAnyType("advertisement")) return;

        double hiddenPercentage = AppConfig.getImpressionData().hiddenPercentage;
        double visiblePercentage = AppConfig.getImpressionData().visiblePercentage;

        // Horizontal pixel bounds derived from the configured hidden and visible percentages
        int viewHidden = (int) (activeWidth
          - ((hiddenPercentage / 100) * activeWidth));
        int viewVisible = (int) (activeWidth
          - ((visiblePercentage / 100) * activeWidth));

        // With activeWidth 1000, hiddenPercentage 10 and visiblePercentage 20, viewHidden is 900
        // and viewVisible 800; a view spanning 850 to 880 is both completelyVisible (880 < 900)
        // and completelyHidden (850 > 800).
        boolean completelyVisible = view.getRight() < viewHidden;
        boolean completelyHidden = view.getLeft() > viewVisible;

        long currentTime = TimeKeeper.getInstance()
          .getServerTimeMillis();

        // Ascending: a start needs both flags; a view with completelyHidden but not
        // completelyVisible ends the impression, and any other view changes nothing.
        if (isAscending)
        {
            if (completelyHidden)
            {
                if (completelyVisible)
                {
                    data.setStartImpressionTime(currentTime);
                }
                else
                {
                    data.setEndImpression();
                }
            }
        }
        else
        {
            // Descending: a left edge before viewVisible ends the impression, otherwise a right
            // edge before viewHidden starts it.
            if (view.getLeft() < viewVisible)
            {
                data.setEndImpression();
            }
            else if (completelyVisible)
            {
                data.setStartImpressionTime(currentTime);
            }
        }

        if (!AppConfig.hasImpressionData()) return;

        long impressionDelta = data.getImpressionDelta();

        // Only prompts watched at least transitionTime are counted.
        if (impressionDelta >= AppConfig.getImpressionData().transitionTime)
        {
            synchronized (adImpressions)
            {
                if (!seenAdIds.containsKey(data.advertisementId))
                {
                    adImpressions.put(data.advertisementId, data.advertisementId);
                    seenAdIds.put(data.advertisementId, data.advertisementId);
                }
            }
        }
    }

}
