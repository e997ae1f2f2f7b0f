/*
 * A full-screen image viewer built on DialogFragment. createUsingUrl stores the URL in the
 * fragment arguments, so it survives recreation, and show hands the dialog to FragmentNavigator.
 * onCreateView builds a Coil request from that URL aimed at the binding's image view.
 */
package com.syrino.android.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import coil.request.ImageRequest
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.databinding.ViewImageDialogBinding
import com.syrino.android.features.profile.screens.SwitchAction

/** Shows one image full screen; a spinner turns until it is loaded ([SwitchAction] 19). */
class ViewImageDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ViewImageDialogBinding.inflate(inflater, container, false)
        // The request targets the inflated view directly and runs on the app's shared image
        // loader. Only a successful load runs SwitchAction; no listener here handles errors or
        // cancellation.
        val request = ImageRequest.Builder(binding.root.context)
            .data(requireArguments().getString(KEY_URL))
            .target(binding.image)
            .listener(onSuccess = { _, _ -> SwitchAction(binding, 19).run() })
            .build()
        MBApplication.getImageLoader().enqueue(request)
        return binding.root
    }

    fun show() = FragmentNavigator.showDialog(this)

    companion object {
        private const val KEY_URL = "url"

        /** The viewer for the image at [url]. */
        @JvmStatic
        fun createUsingUrl(url: String) = ViewImageDialog().apply { arguments = bundleOf(KEY_URL to url) }
    }
}
