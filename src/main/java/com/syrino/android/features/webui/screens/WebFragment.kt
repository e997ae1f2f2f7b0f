/*
 * Shows a web page inside a full-screen popup fragment, configured by a WebPayload stored in its
 * arguments. onSetupComponents reads the payload, styles two title bars, sets up the WebView's
 * client, chrome client, settings and JS bridge, and then loads the target URL, fetching an access
 * token first when the payload requires it. Leaving is a two-pass process: onBack first asks an
 * internal page through canClose, and exitBack or exitForward then settle the caller's pending
 * request, set exiting and trigger back navigation again. On that second pass runAfterRefresh can
 * refresh user data before the fragment closes. File picking pairs showFileChooser with
 * onActivityResult through pendingRequestCodes and fileCallback.
 */
package com.syrino.android.features.webui.screens

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.useragent.UserAgentUtil
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.webui.WebChrome
import com.syrino.android.features.webui.WebInterface
import com.syrino.android.features.webui.WebJSFunctions
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.features.webui.WebPayload
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.models.utils.LocaleUtil
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/**
 * Implements WebInterface so that WebJSFunctions, WebJSHooks and WebChrome, which are all given
 * this instance, can call back into the fragment.
 */
@SuppressLint("SetJavaScriptEnabled")
@StabilityInferred(parameters = 0)
class WebFragment : FullComponentFragment(), OnFragmentBackListener, WebInterface,
    DisableSpaceContext {

    /**
     * Created first in onSetupComponents, before the empty-payload early return, so onDestroyView
     * can still tear it down when the payload is empty.
     */
    private lateinit var webView: WebView
    private lateinit var webContainer: ViewComponent<WebView>
    /**
     * Read once from the "payload" argument that create stores; most decisions below branch on its
     * flags.
     */
    private lateinit var payload: WebPayload
    /**
     * Receives the URIs picked in a file chooser; replaced through setFileCallback.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Once true, onBack skips asking the page and goes straight to runAfterRefresh and the
     * continuation.
     */
    var exiting: Boolean = false
    /**
     * Continuation stored by onBack while the page decides whether it may close; dropped by
     * clearDeferredBackAction.
     */
    var deferredBackAction: MNAction? = null
    override val primaryTitle = TitleComponent(TitleModel.createFor(this))
    override val secondaryTitle = TitleComponent(TitleModel())

    private val jsFunctions = WebJSFunctions(this)
    private val jsHooks = WebJSHooks(this, jsFunctions)
    /**
     * Request codes issued by showFileChooser. onActivityResult ignores any code not listed here
     * and removes a code once handled, so a second result for the same code is ignored.
     */
    private val pendingRequestCodes = mutableListOf<Int>()

    override fun canBodyScroll(): Boolean = false
    override fun isPopupNavigation(): Boolean = true

    /**
     * Removing before adding keeps repeated calls from stacking bindings; the page sees jsHooks
     * under the name "MBAndroid".
     */
    override fun attachJsHooks() {
        webView.removeJavascriptInterface("MBAndroid")
        webView.addJavascriptInterface(jsHooks, "MBAndroid")
    }

    /**
     * A direction of 1 asks whether the content can still scroll further down; -1 in canScrollUp
     * asks the same for upward scrolling.
     */
    override fun canScrollDown(): Boolean {
        return webView.canScrollVertically(1)
    }

    override fun canScrollUp(): Boolean {
        return webView.canScrollVertically(-1)
    }

    /**
     * Does nothing unless an action is pending; otherwise it forgets the action and cancels any
     * dismiss of the container dialog.
     */
    override fun clearDeferredBackAction() {
        if (deferredBackAction.isNotNull) {
            deferredBackAction = null
            FullScreenContainerDialog.cancelDismissIfShowing()
        }
    }

    /**
     * The callback is optional; when present it gets the value that evaluateJavascript reports,
     * which is JSON-encoded.
     */
    override fun executeJavaScript(code: String, result: MNConsumer<String>?) {
        webView.evaluateJavascript(code) { value -> result?.accept(value) }
    }

    /**
     * For example, a call with an empty json cancels the pending request when
     * callerExpectingResult is false and posts the empty json when it is true; a non-empty json is
     * posted in both cases.
     */
    override fun exitBack(json: String) {
        Timber.d("Exiting Web UI - Back Navigation")

        if (json.isEmpty()) {
            if (!payload.callerExpectingResult)
                MBFragment.cancelPendingRequest(requestID)
            else
                MBFragment.postOrUpdateResult(requestID, json)
        } else {
            MBFragment.postOrUpdateResult(requestID, json)
        }

        // Set before handleBackPressed so that the onBack this triggers takes the
        // refresh-and-continue path instead of asking the page again.
        exiting = true
        FragmentNavigator.handleBackPressed()
    }

    override fun exitForward(link: String) {
        Timber.d("Exiting Web UI - Forward Navigation")

        // A waiting caller must get its answer through exitBack, so no link is opened in that
        // case.
        if (link.isEmpty() || payload.callerExpectingResult) {
            Timber.d("Forward Navigation Bypass - No Link or Caller Expecting Result...")
            exitBack("")
            return
        }

        MBFragment.cancelPendingRequest(requestID)

        // Runs only after any refresh: the fragment closes first and the link then opens in an
        // activity that handles ACTION_VIEW.
        runAfterRefresh({
            exiting = true
            FragmentNavigator.handleBackPressed()
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        })
    }

    override fun invokeFileCallback(uris: Array<Uri>?) {
        fileCallback?.onReceiveValue(uris)
    }

    fun loadUrl(url: String) {
        // Only internal URLs get the language header; external URLs load with no extra headers.
        val headers = when (payload.isExternalUrl) {
            true -> emptyMap()
            else -> mapOf("X-Mighty-Accept-Language" to LocaleUtil.getEffectiveLanguageTag())
        }

        webView.loadUrl(url, headers)
    }

    /**
     * When refreshDataOnExit is set, it shows a dark loading dialog and adds four tasks (user,
     * space, branding, content) to a ParallelExecutor. Each task completes from its refresh
     * callback, and function runs from execute's callback. Otherwise function runs at once.
     */
    fun runAfterRefresh(function: () -> Unit) {
        when {
            payload.refreshDataOnExit -> {

                LoadingDialog.showDark()

                val executor = ParallelExecutor()

                executor.addTask(ParallelExecutor.ParallelTask(
                    "User Refresh",
                    false,
                    { task -> User.current().refresh(this) { task.complete() } })
                )

                executor.addTask(ParallelExecutor.ParallelTask(
                    "Space Refresh",
                    false,
                    { task -> User.current().refreshCurrentSpace(this) { task.complete() } })
                )

                executor.addTask(ParallelExecutor.ParallelTask(
                    "Branding Refresh",
                    false,
                    { task -> User.current().refreshBranding(this) { task.complete() } })
                )

                executor.addTask(ParallelExecutor.ParallelTask(
                    "Content Refresh",
                    false,
                    { task -> User.current().refreshContent(this) { task.complete() } })
                )

                executor.execute({
                    function()
                })
            }
            else -> function()
        }
    }

    /**
     * Results for unknown request codes are left untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (pendingRequestCodes.contains(requestCode)) {
            pendingRequestCodes.remove(requestCode)

            // The picked files are delivered only when the result is RESULT_OK and an Intent came
            // back; a cancel or missing data goes to the else branch.
            when (resultCode == Activity.RESULT_OK && data.isNotNull) {
                true -> {
                    try {
                        when {
                            // A single pick comes back as dataString and is delivered as a
                            // one-element array; multiple picks come back as clipData.
                            data?.dataString.isNotNull -> invokeFileCallback(arrayOf(Uri.parse(data?.dataString)))
                            data?.clipData.isNotNull -> {
                                val uris = mutableListOf<Uri>()

                                // Goes through every clip item and skips items that have no URI,
                                // so three items with one missing deliver an array of two.
                                for (i in 0 until (data?.clipData?.itemCount ?: 0)) {
                                    data?.clipData?.getItemAt(i)?.uri?.let { uri ->
                                        uris.add(uri)
                                    }
                                }

                                invokeFileCallback(uris.toTypedArray())
                                setFileCallback()
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
                else -> {
                    // Calls invokeFileCallback with its default argument and then resets the
                    // callback through setFileCallback's default.
                    invokeFileCallback()
                    setFileCallback()
                }
            }
        }
    }

    /**
     * On an internal page the first back press only calls canClose and stores onContinueBack; the
     * action is not run here. External pages, or a fragment already exiting, refresh if needed and
     * then continue.
     */
    override fun onBack(onContinueBack: MNAction?) {
        when {
            (!exiting && !payload.isExternalUrl) -> {
                jsFunctions.canClose()
                deferredBackAction = onContinueBack
            }
            else -> runAfterRefresh({
                onContinueBack?.run()
            })
        }
    }

    /**
     * Passes handleBackButton a fallback that steps back in the WebView history when there is one
     * and otherwise exits with no result.
     */
    fun onBackPressed() {
        jsFunctions.handleBackButton {
            if (webView.canGoBack()) webView.goBack() else exitBack("")
        }
    }

    /**
     * The chrome client and JS interface are detached before the WebView is destroyed, and super
     * runs last.
     */
    override fun onDestroyView() {
        webView.webChromeClient = null
        webView.removeJavascriptInterface("MBAndroid")
        webView.destroy()
        super.onDestroyView()
    }

    override fun onSetupComponents() {
        webView = WebView(requireContext())

        webView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        webContainer = ViewComponent(webView)
        webContainer.model.setMatchParentHeight()

        // A missing argument yields WebPayload.empty(). An empty payload closes the fragment at
        // once, with exiting set so the resulting onBack does not consult a page.
        payload = getArgumentSafe("payload", WebPayload.empty())

        if (payload.isEmpty()) {
            exiting = true
            FragmentNavigator.handleBackPressed()
            return
        }

        val titleComponent = primaryTitle
        val titleModel = titleComponent.model

        titleModel.setTitle(payload.titleText)

        // THEME requires spaceContext to be a Space; the cast throws otherwise.
        when (payload.contrastStyle) {
            ContrastStyle.LIGHT -> titleModel.setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
            ContrastStyle.DARK -> titleModel.setColorStyle(TitleColorStyle.DEFAULT_DARK)
            ContrastStyle.THEME -> {
                titleModel.setColorStyle(TitleColorStyle.THEME_BUTTON)
                titleModel.themeContext = payload.spaceContext as Space
            }
            ContrastStyle.DEFAULT -> titleModel.setColorStyle(TitleColorStyle.DEFAULT)
        }

        titleModel.cornerStyle = 1

        // The left title button uses the same page-first back handling as onBackPressed.
        titleModel.setPrimaryLeftAsBackOrDismiss(this) {
            onBackPressed()
        }

        titleComponent.attachToFragment(this)

        val secondaryTitleComponent = secondaryTitle

        // Styled to match the primary title but hidden with gone().
        secondaryTitleComponent.model.apply {
            when (payload.contrastStyle) {
                ContrastStyle.LIGHT -> setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
                ContrastStyle.DARK -> setColorStyle(TitleColorStyle.DEFAULT_DARK)
                ContrastStyle.THEME -> {
                    setColorStyle(TitleColorStyle.THEME_BUTTON)
                    themeContext = payload.spaceContext as Space
                }
                ContrastStyle.DEFAULT -> setColorStyle(TitleColorStyle.DEFAULT)
            }
            gone()
        }

        addHeaderComponent(secondaryTitleComponent)

        webView.run {
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            setWebViewClient(object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    // A null request is left to the WebView's default handling.
                    val url = request?.url ?: return false
                    // Internal pages keep only their own host in this view; links to other hosts
                    // open outside it.
                    if (!payload.isExternalUrl && request.isForMainFrame && url.scheme in listOf("http", "https") &&
                        url.host != Uri.parse(payload.targetUrl).host) {
                        // For example, with targetUrl on host A, a main-frame https link to host B
                        // opens through ACTION_VIEW. Subframe loads, other schemes and host-A
                        // links stay in the view.
                        startActivity(Intent(Intent.ACTION_VIEW, url))
                        return true
                    }
                    return false
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // History may have changed after a load, so the left icon is recomputed.
                    updateBackIcon()
                }
            })
            setWebChromeClient(WebChrome(this@WebFragment))
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                cacheMode = WebSettings.LOAD_DEFAULT

                /**
                 * Internal pages get the Web UI user agent and the JS hooks
                 */
                if (!payload.isExternalUrl) {
                    UserAgentUtil.setWebUIUserAgent(this@run)
                    attachJsHooks()
                }
            }

            requestFocus()

            /**
             * Remote debugging stays off
             */
            WebView.setWebContentsDebuggingEnabled(false)
        }

        addBodyComponent(webContainer)

        LegacyAnalytics.sendGAScreen("Web UI")

        Timber.d("Initial Load [${payload.targetUrl}] - Authentication: ${payload.requiresAuthentication()}")
        // The left button shows busy during the initial load; showLoadError clears it on failure.
        titleComponent.model.togglePrimaryLeftBusy(true)

        // Pages that require authentication load only after fetchMobileUserAccessToken succeeds;
        // its failure callback shows the load error.
        when  {
            payload.requiresAuthentication() -> User.current().run {
                fetchMobileUserAccessToken(
                    this@WebFragment,
                    { loadUrl(payload.targetUrl) },
                    { showLoadError() }
                )
            }
            else -> loadUrl(payload.targetUrl)
        }
    }

    override fun onStop() {
        AppUtil.hideKeyboard()
        super.onStop()
    }

    /**
     * Shows a back arrow when either the WebView history or the container dialog's backstack has
     * entries; otherwise it shows a close icon.
     */
    fun updateBackIcon() {
        val canGoBack = webView.canGoBack() || FullScreenContainerDialog.hasBackstack()
        primaryTitle.model.updatePrimaryLeftIcon(when (canGoBack) {
            true -> R.drawable.arrow_back_24
            else -> R.drawable.close_24
        })
    }

    override fun setFileCallback(callback: ValueCallback<Array<Uri>>?) {
        fileCallback = callback
    }

    /**
     * The single-type variant sets the Intent type directly; the array variant below passes its
     * types through EXTRA_MIME_TYPES.
     */
    override fun showFileChooser(allowMultiple: Boolean, acceptedMimeType: String) {
        val requestCode = IdFactory.generateActivityResultRequestCode()

        // Recorded before launching so onActivityResult will accept this code.
        pendingRequestCodes.add(requestCode)

        val getContentIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)

            if (allowMultiple) {
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }

            type = acceptedMimeType
        }

        val chooser = Intent.createChooser(
            getContentIntent,
            resolveString(R.string.select_file)
        )

        startActivityForResult(
            chooser,
            requestCode
        )
    }

    /**
     * Locking disables swipe-to-dismiss; unlocking enables it again.
     */
    override fun toggleSwipeLock(lock: Boolean) {
        setCanSwipeToDismiss(!lock)
    }

    override fun showFileChooser(allowMultiple: Boolean, acceptedMimeTypes: Array<out String>) {
        val requestCode = IdFactory.generateActivityResultRequestCode()

        pendingRequestCodes.add(requestCode)

        val getContentIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)

            if (allowMultiple) {
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }

            putExtra(Intent.EXTRA_MIME_TYPES, acceptedMimeTypes)
        }

        val chooser = Intent.createChooser(
            getContentIntent,
            resolveString(R.string.select_file)
        )

        startActivityForResult(
            chooser,
            requestCode
        )
    }

    /**
     * The pending request is cancelled before the dialog appears; dismissing the dialog then
     * leaves through exitBack.
     */
    private fun showLoadError() {
        primaryTitle.model.togglePrimaryLeftBusy(false)
        MBFragment.cancelPendingRequest(requestID)

        DialogUtil.showError("") {
            exitBack("")
        }
    }

    companion object {
        @JvmStatic
        fun create(payload: WebPayload): WebFragment {
            val fragment = WebFragment()
            // Reuses any existing arguments bundle and stores the payload as a Serializable under
            // "payload", the key onSetupComponents reads.
            val arguments = fragment.arguments ?: Bundle()
            val values = linkedMapOf<String, Serializable>("payload" to payload)
            for ((key, value) in values) {
                arguments.putSerializable(key, value)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
