package com.syrino.android.features.content.composer.component

import android.view.View
import app.composer.SuggestionQueryReceiver
import app.composer.ViewBindingProvider
import androidx.core.widget.doAfterTextChanged
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.databinding.ComposerComponentBinding
import com.syrino.android.features.content.shared.queryTokenAt
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * The post composer: its view, bound on first use through [ViewBindingProvider] 0; typing in it
 * opens or closes the mention and hashtag lists.
 */
class ComposerComponent(model: ComposerComponentModel) : BaseComponent<ComposerComponent, ComposerComponentModel>(model) {
    private val bound by lazy { ViewBindingProvider(this, 0)() as ComposerComponentBinding }

    /** The composer's view binding, made on first use. */
    fun binding(): ComposerComponentBinding = bound

    fun getBinding() = bound

    /** What the composer's requests (uploads, suggestions) are tied to: the screen showing now. */
    val subscriptionContext: SubscriptionHandler get() = FragmentNavigator.subscriptionHandler

    /** Opens or closes the hashtag list, telling the host through the model. */
    fun toggleHashtags(show: Boolean) {
        model.hashtagsToggled = show
        model.onToggleHashtags?.accept(show)
    }

    override fun getLayoutResource() = R.layout.composer_component

    /** Each edit hands the word at the cursor to [SuggestionQueryReceiver] 0 (mention or hashtag list). */
    override fun onInitializeLayout(view: View) {
        val edit = getBinding().contentEditText
        edit.doAfterTextChanged { SuggestionQueryReceiver(this, 0).onQueryReceived(queryTokenAt(edit)) }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
