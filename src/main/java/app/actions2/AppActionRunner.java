/*
 * Runs one of several fixed callbacks chosen by the integer code given at construction, so one
 * serializable MNAction class can stand in for many small handlers. runThrows switches on that
 * code. Many codes return at once, some log through Timber, one replays a pending deep link, some
 * close the shared loading dialog, and code 23 builds a two-choice dialog. The entries of that
 * dialog are new instances of this class with codes 24 and 25. Any code outside 0 to 28, negatives
 * included, reaches the default branch, which closes the dialog and navigates back.
 */
package app.actions2;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.navigation.deeplink.DeepLinkContext;
import com.syrino.android.app.navigation.deeplink.DeepLinkManager;
import com.syrino.android.app.network.CommandExecutor;
import com.syrino.android.contexts.MainActivity;
import com.syrino.android.contexts.services.MNFCMListenerService;
import com.syrino.android.contexts.services.RegistrationIntentService;
import com.syrino.android.data.models.ActionWithTitle;
import com.syrino.android.data.models.Event;
import com.syrino.android.data.models.Person;
import com.syrino.android.data.models.VideoSource;
import com.syrino.android.features.camera.screens.CameraFragment;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.dialogs.SmallDialogBuilder;

import java.io.Serializable;

import timber.log.Timber;

/**
 * Holds no state but the code, so two instances built with the same code behave the same on every
 * run.
 */
public final class AppActionRunner implements MNAction, Serializable {
    // Selects which of the bundled actions this instance runs.
    public final int type;

    /**
     * Any int is accepted with no range check; values that match no case take the default branch
     * each time runThrows is called.
     */
    public AppActionRunner(int i) {
        this.type = i;
    }

    @Override
    public final void runThrows() throws IllegalAccessException {
        switch (this.type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                // Codes 0 through 9 do nothing and return at once.
                return;
            case 10:
                Timber.Forest.d("Default Success Handler Invoked", new Object[0]);
                return;
            case 11:
                // Reads the static pending context into a local once, so the null check and the
                // handler call see the same value even if the field is reassigned between them.
                DeepLinkContext pendingDeepLinkContext = DeepLinkManager.pendingDeepLinkContext;
                if (pendingDeepLinkContext != null) {
                    DeepLinkManager.INSTANCE.handleDeepLinkWithCurrentApiCommandResolver(pendingDeepLinkContext);
                    return;
                }
                return;
            case 12: {
                CommandExecutor executor = CommandExecutor.INSTANCE;
                // Codes 12 and 13 take the same path and only close the shared loading dialog.
                LoadingDialog.close();
                return;
            }
            case 13: {
                CommandExecutor executor = CommandExecutor.INSTANCE;
                LoadingDialog.close();
                return;
            }
            case 14: {
                CommandExecutor executor = CommandExecutor.INSTANCE;
                Timber.Forest.d("Session Resolution Started", new Object[0]);
                return;
            }
            case 15:
                return;
            case 16:
                // Opens the Play Store listing for the fixed package id passed here; the code does
                // not check whether that app is installed.
                AppUtil.launchPlayStorePage("us.zoom.videomeetings");
                return;
            case 17: {
                MainActivity.Companion companion = MainActivity.Companion;
                return;
            }
            case 18: {
                MainActivity.Companion companion = MainActivity.Companion;
                return;
            }
            case 19:
                return;
            case 20: {
                MNFCMListenerService.Companion companion = MNFCMListenerService.Companion;
                return;
            }
            case 21: {
                MNFCMListenerService.Companion companion = MNFCMListenerService.Companion;
                return;
            }
            case 22: {
                RegistrationIntentService.Companion companion = RegistrationIntentService.Companion;
                return;
            }
            case 23: {
                Event.Companion companion = Event.Companion;
                // Each entry's action is a new instance of this class, so picking an entry runs
                // runThrows again with code 24 or 25.
                SmallDialogBuilder smallDialogBuilder = new SmallDialogBuilder();
                smallDialogBuilder.addAction(new ActionWithTitle(R.string.sync_my_rsvps, new AppActionRunner(24)));
                smallDialogBuilder.addAction(new ActionWithTitle(R.string.sync_all_events, new AppActionRunner(25)));
                smallDialogBuilder.show();
                return;
            }
            case 24: {
                Event.Companion companion = Event.Companion;
                // Code 24, offered under the sync_my_rsvps title, passes true; code 25, under
                // sync_all_events, passes false. Both open the browser at the calendar-sync link
                // and differ only in that flag.
                AppUtil.launchBrowser(AppConfig.INSTANCE.getSyncCalendarLinkForUser(true));
                return;
            }
            case 25: {
                Event.Companion companion = Event.Companion;
                AppUtil.launchBrowser(AppConfig.INSTANCE.getSyncCalendarLinkForUser(false));
                return;
            }
            case 26: {
                Person.Companion companion = Person.Companion;
                // Only logs a warning; nothing is loaded, returned or retried here.
                Timber.Forest.w("Could not load background image. Caller will have to fall back to using the URL");
                return;
            }
            case 27: {
                VideoSource.Companion companion = VideoSource.Companion;
                return;
            }
            case 28:
                return;
            default: {
                // Any code not matched above ends here. It logs, then closes the loading dialog,
                // and only after that pops the current screen through the navigator.
                CameraFragment.Companion companion = CameraFragment.Companion;
                Timber.Forest.d("New Avatar Saved to Server!", new Object[0]);
                LoadingDialog.close();
                FragmentNavigator.handleBackPressed();
                return;
            }
        }
    }
}
