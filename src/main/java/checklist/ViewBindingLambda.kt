/*
 * Produces on demand either a view binding for one of many UI components or the dismiss action of
 * a welcome checklist completion screen, depending on a fixed integer mode. The handler is cast to
 * the concrete type that the mode expects, so a mismatched handler and mode fails with a
 * ClassCastException when invoked, not when constructed. Binding modes call the generated bind on
 * the component's rootView. Modes 1 and 2 go through argumentSafe. The result is typed Any, so
 * callers must cast it back to what their mode produces.
 */
package checklist

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.databinding.ComponentBadgeFlowBinding
import com.syrino.android.databinding.ComponentBadgeListBinding
import com.syrino.android.databinding.ComponentBadgeWithCountBinding
import com.syrino.android.databinding.ComponentBodyTextBinding
import com.syrino.android.databinding.ComponentBulletTextBinding
import com.syrino.android.databinding.ComponentChatToastBinding
import com.syrino.android.databinding.ComponentCheckboxBinding
import com.syrino.android.databinding.ComponentCollapsibleContainerBinding
import com.syrino.android.databinding.ComponentContainerBinding
import com.syrino.android.databinding.ComponentDropdownBinding
import com.syrino.android.databinding.ComponentFrameBinding
import com.syrino.android.databinding.ComponentGifPickerItemBinding
import com.syrino.android.databinding.ComponentHtmlBlocksBinding
import com.syrino.android.databinding.ComponentImageBinding
import com.syrino.android.databinding.ComponentImageBoxBinding
import com.syrino.android.databinding.ComponentLinkBinding
import com.syrino.android.databinding.ComponentMenuItemBinding
import com.syrino.android.databinding.ComponentNavigationButtonBinding
import com.syrino.android.databinding.ComponentPriceBinding
import com.syrino.android.databinding.ComponentSelectableMemberListItemBinding
import com.syrino.android.databinding.ComponentShadowBinding
import com.syrino.android.databinding.ComponentSimpleMemberListItemBinding
import com.syrino.android.databinding.ComponentSplitContainerBinding
import com.syrino.android.databinding.ComponentSuggestionChecklistBinding
import com.syrino.android.databinding.ComponentSwitchBinding
import com.syrino.android.databinding.ComponentToastBinding
import com.syrino.android.databinding.ComponentTooltipBinding
import com.syrino.android.databinding.ComponentUnimplementedBinding
import com.syrino.android.features.welcomechecklist.components.checklistitem.SuggestionChecklistComponent
import com.syrino.android.features.welcomechecklist.views.dialogs.WelcomeChecklistCompleteDialog
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistCompleteFragment
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.BadgeFlowComponent
import com.syrino.android.ui.components.BadgeListComponent
import com.syrino.android.ui.components.BadgeWithCountComponent
import com.syrino.android.ui.components.BulletTextComponent
import com.syrino.android.ui.components.ChatToastComponent
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.HtmlBlocksComponent
import com.syrino.android.ui.components.ImageBoxComponent
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.PriceComponent
import com.syrino.android.ui.components.SelectableMemberListItemComponent
import com.syrino.android.ui.components.ShadowComponent
import com.syrino.android.ui.components.SimpleMemberListItemComponent
import com.syrino.android.ui.components.SwitchComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.ToastComponent
import com.syrino.android.ui.components.TooltipComponent
import com.syrino.android.ui.components.UnimplementedComponent
import com.syrino.android.ui.components.containers.FrameComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent

// The mode selects which component's view binding, or which dismiss action, is produced.
internal class ViewBindingLambda(
    val handler: SubscriptionHandler,
    val mode: Int,
) : Function0<Any> {
    /**
     * Reads the "dismiss" MNAction argument from the handler and falls back to RxUtil's empty
     * action when none is set.
     */
    val argumentSafe: MNAction
        get() {
            // Only mode 1 picks the dialog. invoke reaches this getter with mode 1 or 2, so mode 2
            // lands in the else branch and needs a WelcomeChecklistCompleteFragment handler.
            when(mode) {
                1 -> return (handler as WelcomeChecklistCompleteDialog).getArgumentSafe<MNAction>(
                    "dismiss",
                    RxUtil.getEmptyAction()
                )
                else -> return (handler as WelcomeChecklistCompleteFragment).getArgumentSafe<MNAction>(
                    "dismiss", RxUtil.getEmptyAction()
                )
            }
        }

    /**
     * bind attaches to the views already under rootView and does not inflate a layout, so each
     * call returns a new binding object over the same views. ViewBinding's bind throws if a
     * required child view is missing from that root.
     */
    override fun invoke(): Any {
        // The handler is checked only by each branch's cast, so the binding class and the cast
        // type must change together whenever a mode is reassigned.
        return when (mode) {
            // Mode 0 is the only binding here that comes from the welcome checklist feature.
            0 -> ComponentSuggestionChecklistBinding.bind((handler as SuggestionChecklistComponent).rootView)
            // These modes return an MNAction rather than a binding, typed as Any.
            1, 2 -> argumentSafe
            // Modes 3 to 27 list ui.components types in alphabetical order of component name, and
            // 28 and the fallback are the two from the containers package.
            3 -> ComponentBadgeFlowBinding.bind((handler as BadgeFlowComponent).rootView)
            4 -> ComponentBadgeListBinding.bind((handler as BadgeListComponent).rootView)
            5 -> ComponentBadgeWithCountBinding.bind((handler as BadgeWithCountComponent).rootView)
            6 -> ComponentBulletTextBinding.bind((handler as BulletTextComponent).rootView)
            7 -> ComponentChatToastBinding.bind((handler as ChatToastComponent).rootView)
            8 -> ComponentCheckboxBinding.bind((handler as CheckBoxComponent).rootView)
            9 -> ComponentCollapsibleContainerBinding.bind((handler as CollapsibleContainerComponent).rootView)
            10 -> ComponentContainerBinding.bind((handler as ContainerComponent).rootView)
            11 -> ComponentDropdownBinding.bind((handler as DropdownComponent).rootView)
            12 -> ComponentGifPickerItemBinding.bind((handler as GifPickerItemComponent).rootView)
            13 -> ComponentHtmlBlocksBinding.bind((handler as HtmlBlocksComponent).rootView)
            14 -> ComponentImageBoxBinding.bind((handler as ImageBoxComponent).rootView)
            15 -> ComponentImageBinding.bind((handler as ImageComponent).rootView)
            16 -> ComponentLinkBinding.bind((handler as LinkComponent).rootView)
            17 -> ComponentMenuItemBinding.bind((handler as MenuItemComponent).rootView)
            18 -> ComponentNavigationButtonBinding.bind((handler as NavigationButtonComponent).rootView)
            19 -> ComponentPriceBinding.bind((handler as PriceComponent).rootView)
            20 -> ComponentSelectableMemberListItemBinding.bind((handler as SelectableMemberListItemComponent).rootView)
            21 -> ComponentShadowBinding.bind((handler as ShadowComponent).rootView)
            22 -> ComponentSimpleMemberListItemBinding.bind((handler as SimpleMemberListItemComponent).rootView)
            23 -> ComponentSwitchBinding.bind((handler as SwitchComponent).rootView)
            // The binding name differs from the component name here, as it also does for the split
            // container fallback.
            24 -> ComponentBodyTextBinding.bind((handler as TextComponent).rootView)
            25 -> ComponentToastBinding.bind((handler as ToastComponent).rootView)
            26 -> ComponentTooltipBinding.bind((handler as TooltipComponent).rootView)
            27 -> ComponentUnimplementedBinding.bind((handler as UnimplementedComponent).rootView)
            // Any mode not matched above, including negatives and values over 28, falls to the
            // horizontal split container binding, so an out-of-range mode fails only if the
            // handler is not that component.
            28 -> ComponentFrameBinding.bind((handler as FrameComponent).rootView)
            else -> ComponentSplitContainerBinding.bind((handler as HorizontalSplitContainerComponent).rootView)
        }
    }
}
