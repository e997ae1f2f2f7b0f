package com.syrino.android.ui.dialogs.compose

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import com.syrino.android.app.navigation.FragmentNavigator

/**
 * A full-window popup whose whole body is the composable [Content], over a transparent window
 * (the content draws its own scrim); its state lives in [viewModel].
 */
abstract class BaseComposePopup<VM : ViewModel> : DialogFragment() {

    abstract val viewModel: VM

    @Composable
    abstract fun Content()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { this@BaseComposePopup.Content() }
        }

    /** Shows this popup over the app's current screen. */
    fun show() = FragmentNavigator.showDialog(this)
}
