package com.syrino.android.features.live.views.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import livedialog.BroadcastProvider
import livedialog.DialogCallbackProvider
import livedialog.ReadyToGoAction
import livedialog.ReadyToGoConsumer
import java.io.Serializable

/**
 * The last step before a host goes live: hosts the [ReadyToGoFragment] setup, whose "Go live now"
 * starts the livestream meeting on the server; then the dialog closes and hands the meeting data
 * (or the error) to the "success" (or "error") callback of its arguments; closing it runs the
 * "dismiss" callback.
 */
class ReadyToGoDialog : DialogFragment() {

    val liveBroadcast by lazy { BroadcastProvider(this).invoke() as LiveBroadcast }

    // The "dismiss", "error" and "success" arguments, each with a default that does nothing.
    @Suppress("UNCHECKED_CAST")
    val lazyDismissAction = lazy(DialogCallbackProvider(this, 0)) as Lazy<MNAction>
    @Suppress("UNCHECKED_CAST")
    val errorConsumer = lazy(DialogCallbackProvider(this, 1)) as Lazy<MNConsumer<CommandError>>
    @Suppress("UNCHECKED_CAST")
    val successConsumer = lazy(DialogCallbackProvider(this, 2)) as Lazy<MNConsumer<ChimeMeetingData>>

    /** The argument under [key], or [default] when there is none. */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun <T> getArgumentSafe(key: String, default: T): T = arguments?.get(key) as T ?: default

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The setup screen (title, camera, recording) edits this dialog's broadcast before going live.
            addView(FrameLayout(context).apply { id = R.id.ready_to_go_setup })
            addView(Button(context).apply {
                setText(R.string.cancel)
                setOnClickListener { ReadyToGoAction(this@ReadyToGoDialog, 1).run() }
            })
        }
    }

    // The setup's meeting result goes to ReadyToGoConsumer 0/1: they close the dialog, then hand on the meeting data or the error.
    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) childFragmentManager.beginTransaction().add(R.id.ready_to_go_setup,
            ReadyToGoFragment.create(liveBroadcast, lazyDismissAction.value, ReadyToGoConsumer(this, 0) as MNConsumer<ChimeMeetingData>,
                ReadyToGoConsumer(this, 1) as MNConsumer<CommandError>)).commit()
    }

    /** Closes the dialog, then runs [then]. */
    fun dismiss(then: MNAction) {
        dismissAllowingStateLoss()
        then.run()
    }

    /** Back or a tap outside closes the dialog: the dismiss callback runs. */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        ReadyToGoAction(this, 0).run()
    }

    companion object {
        /** The dialog for [liveBroadcast]; [onDismiss] runs when it is closed without going live. */
        @JvmStatic
        fun create(
            liveBroadcast: LiveBroadcast,
            onDismiss: MNAction,
            onSuccess: MNConsumer<ChimeMeetingData>,
            onError: MNConsumer<in CommandError>,
        ) = ReadyToGoDialog().apply {
            arguments = Bundle().apply {
                putSerializable("live_broadcast", liveBroadcast)
                putSerializable("dismiss", onDismiss as Serializable)
                putSerializable("success", onSuccess as Serializable)
                putSerializable("error", onError as Serializable)
            }
        }
    }
}
