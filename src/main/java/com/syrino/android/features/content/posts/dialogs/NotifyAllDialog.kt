package com.syrino.android.features.content.posts.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.composer.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Tag
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import notifyall.BadgeCountConsumer
import notifyall.NotifyAllChoiceAction
import notifyall.SpaceTagProvider
import java.io.Serializable

/**
 * Asks whether a post in a space should notify everyone there: shows how many members that would
 * reach (fetched for the "space" argument) and hands the choice (true: notify) to [resultConsumer].
 */
class NotifyAllDialog : DialogFragment() {

    private val spaceTag = lazy { SpaceTagProvider(this).invoke() }

    val space: Tag get() = spaceTag.value

    /** The "onDismiss" argument ([ViewBindingProvider] 4), so a dialog made again still hands the choice on; none ignores it. */
    @Suppress("UNCHECKED_CAST")
    val resultConsumer = lazy { ViewBindingProvider(this, 4)() as MNConsumer<Boolean> }

    /** The argument under [key] ("space", "onDismiss"), or [default] when there is none. */
    fun <T> getArgumentSafe(key: String, default: T): Any? = arguments?.get(key) ?: default

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        // A fixed id, so the body the system puts back after a rotation finds its place.
        FrameLayout(inflater.context).apply { id = R.id.notify_all_body }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) childFragmentManager.beginTransaction().replace(view.id, NotifyAllFragment()).commitNow()
    }

    /** The dialog's body: the question, the reach badge and the two choices. */
    class NotifyAllFragment : FullComponentFragment() {
        val countBadge = CountBadgeComponent(CountBadgeModel())

        override fun onSetupComponents() {
            val dialog = parentFragment as NotifyAllDialog
            addBodyComponent(TextComponent(TextModel().setText(R.string.notify_all_question)))
            addBodyComponent(countBadge)
            addFooterComponent(LegacyButtonComponent(LegacyButtonModel().apply { setTitle(R.string.notify_all_no) })
                .setOnClickListener { NotifyAllChoiceAction(dialog, 0).run() })
            addFooterComponent(LegacyButtonComponent(LegacyButtonModel().apply { setTitle(R.string.notify_all_yes) })
                .setOnClickListener { NotifyAllChoiceAction(dialog, 1).run() })
            countBadge.model.markBusy()
            NetworkPresenter.getNotifyAllCount(this, dialog.space.id, BadgeCountConsumer(this, 0), BadgeCountConsumer(this, 1))
        }
    }

    /** The number of members reached; invalid when it could not be fetched. */
    class CountBadgeModel : BaseComponentModel() {
        var count = -1

        fun setInvalidCount() {
            count = -1
        }
    }

    /** Shows a [CountBadgeModel]: "N members", or a dash while loading or when invalid. */
    class CountBadgeComponent(model: CountBadgeModel) : BaseComponent<CountBadgeComponent, CountBadgeModel>(model) {
        override fun getLayoutResource() = 0

        override fun onCreateView(parent: ViewGroup): View = TextView(parent.context)

        override fun onInitializeLayout(view: View) = Unit

        override fun onRenderLayout() = Unit

        override fun onPopulateView() {
            (rootView as TextView).text = if (model.isBusy || model.count < 0) "–"
                else viewContext.resources.getQuantityString(R.plurals.notify_all_count, model.count, model.count)
        }
    }

    companion object {
        /** Asks about notifying everyone in [space]; [onResult] (Serializable, kept in the arguments) hears the choice. */
        @JvmStatic
        fun show(space: Tag, onResult: MNConsumer<Boolean>) = NotifyAllDialog().apply {
            arguments = bundleOf("space" to space, "onDismiss" to onResult as Serializable)
            FragmentNavigator.showDialog(this)
        }
    }
}
