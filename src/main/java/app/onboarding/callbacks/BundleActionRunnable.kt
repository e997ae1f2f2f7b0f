/*
 * Runs one of five actions on an untyped target, chosen by the integer type: it runs a wrapped
 * action, opens a members list, sets a search model's space id, shows an overlay in a see-through
 * dialog, or leaves a space. Each branch casts target to the class it needs. A target that does
 * not match its type therefore throws ClassCastException only when runThrows is called, not when
 * the object is built.
 */
package app.onboarding.callbacks

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.facebook.appevents.internal.OverlayDialogRunnable
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.flexspaces.api.GreenRoom
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.profile.screens.BaseProfileFragment
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.ui.overlays.ComponentOverlay
import com.syrino.android.ui.overlays.ComponentOverlayDialogObserver
import keylisteners.DialogKeyListener
import actions.ActionFactory
import spaces.BundleLeaveAction
import java.io.Serializable
import timber.log.Timber

// Action whose behaviour is selected by [type], working on [target] with the id [bundleId].
class BundleActionRunnable(
    val bundleId: Long,
    val target: Any,
    val type: Int,
) : MNAction, Serializable {

    /**
     * Takes the same arguments in a different order; both constructors build the same object.
     */
    constructor(target: Any, bundleId: Long, type: Int) : this(bundleId, target, type)

    /**
     * Every type other than 0 to 3 falls through to the leave branch, so type 7 also leaves a
     * space.
     */
    override fun runThrows() {
        when(type) {
            0 -> {
                target as MNAction
                Timber.d("Successfully cancelled Internal Membership Status for bundleId: $bundleId")
                target.run()
            }
            1 -> {
                target as BaseProfileFragment<*>
                GeneralMembersListFragment.forAssociation(
                    bundleId,
                    MNString.fromStringRes(R.string.ambassador_referrals).get(target),
                    3
                ).show()
            }
            2 -> {
                target as SearchFragmentModel
                // Type 2 only stores bundleId on the model and starts nothing else here.
                target.spaceId = bundleId
            }
            3 -> {
                val overlay = target as ComponentOverlay
                val mainActivity = MBApplication.mainActivity
                // Transparent, non-touchable and non-focusable dialog that hosts the overlay
                val dialog = AlertDialog.Builder(mainActivity)
                    .setView(View(mainActivity))
                    .setOnKeyListener(DialogKeyListener())
                    .create()
                // Window flags are set only when a window exists; the dialog is shown either way.
                val window: Window? = dialog.window
                if (window != null) {
                    // With the window non-touchable and non-focusable, touches and key focus go to
                    // the activity underneath, and clearing dimming leaves that activity fully
                    // visible.
                    window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(mainActivity, R.color.black_alpha0)))
                    window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                    window.attributes.gravity = overlay.gravity
                }
                dialog.show()
                // The observer is added after show, so it is tied to the live dialog and to the
                // main activity's lifecycle.
                MBApplication.mainActivity.lifecycle.addObserver(ComponentOverlayDialogObserver(dialog, overlay))
                overlay.setClippingEnabled(false)
                // Handler() binds to the current thread's looper, so this must run on a looper
                // thread; the runnable runs on a later pass, after show has returned.
                Handler().post(OverlayDialogRunnable(dialog, overlay, bundleId, 3))
            }
            else -> {
                // The second cast means the space must be a GreenRoom; any other OwnableSpace
                // throws.
                val space = target as OwnableSpace
                (space as GreenRoom).leave(MBApplication.mainActivity, ActionFactory(17), BundleLeaveAction(bundleId, 8))
            }
        }
    }
}
