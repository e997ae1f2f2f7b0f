package com.syrino.android.features.welcomechecklist.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import checklist.ViewBindingLambda
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.profile.screens.SwitchActionConsumer
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.fragments.MBFragment

/** "Checklist complete": the screen shown when every welcome step is done; its button runs [onCompleteAction]. */
class WelcomeChecklistCompleteFragment : MBFragment() {
    /** The "dismiss" argument ([ViewBindingLambda] 2), or an action that does nothing. */
    val onDismiss by lazy { ViewBindingLambda(this, 2)() as MNAction }

    /** What the "done" button does: by default, leave the screen and run [onDismiss]. */
    var onCompleteAction = MNOptional<MNAction>(MNAction { FragmentNavigator.handleBackPressed(); MNCallback.safeInvoke(onDismiss) })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val column = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        column.addView(TextView(inflater.context).apply { setText(R.string.welcome_checklist_complete) })
        // "Done" runs the screen's complete action (SwitchActionConsumer 21).
        val done = TextModel().setText(R.string.done)
        done.onClickHandler = { SwitchActionConsumer(this, 21).accept(done) }
        column.addView(TextComponent(done).createView(column))
        return column
    }

    companion object {
        @JvmStatic
        fun create() = WelcomeChecklistCompleteFragment()
    }
}
