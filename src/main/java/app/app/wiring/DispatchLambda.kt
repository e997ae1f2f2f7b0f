/*
 * Packs many unrelated one-argument callbacks into one Function1 class. Each instance holds a
 * captured target and an integer kind, and invoke casts both its argument and the target to the
 * types that kind expects. Several kinds share a helper method for constraints, text views,
 * private chat refresh, toggles, badge titles, code writing or question checks. Inside each helper
 * the kind picks the target type again, and the else branch takes whichever kind reaches it. Kinds
 * 2, 5 and 28, and any kind outside 0 to 28, return a value; all others return Unit.
 */
package app.wiring

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.LifecycleOwner
import com.google.devtools.ksp.symbol.KSTypeReference
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNStringBuilder
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.json.MemberData
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.matchHeight
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.setLayoutParamsWidth
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.features.chat.api.events.PrivateChatEvent
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.media.attachments.image.ImageAttachmentComponent
import com.syrino.android.features.media.views.ThumbnailView
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.features.onboarding.external.models.ExternalRequestAccess
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListSendingFragment
import com.syrino.android.features.onboarding.internal.component.MembershipStatusAtAGlanceComponent
import com.syrino.android.features.onboarding.internal.models.InternalRequestAccess
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComponent
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.search.components.SearchResultArticleComponent
import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import com.syrino.android.features.settings.fragments.SettingsChatFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel
import com.syrino.android.features.welcomechecklist.components.checklistitem.PostChecklistModel
import com.syrino.android.features.welcomechecklist.components.checklistitem.SuggestionChecklistModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.ui.components.CollapsibleContainerModel
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.components.containers.VerticalSplitContainerComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.AutoClearedValue
import com.syrino.android.ui.utils.AutoClearedValueObserver
import com.syrino.android.ui.views.AvatarView
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.IconView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import com.squareup.kotlinpoet.CodeBlock
import com.squareup.kotlinpoet.CodeWriter
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.ParameterSpec
import com.squareup.kotlinpoet.ksp.TypeParameterResolver
import com.squareup.kotlinpoet.ksp.toTypeName
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.descriptors.NotFoundClasses
import kotlin.reflect.jvm.internal.impl.descriptors.impl.EmptyPackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.name.FqName
import people.AvatarPositionAction

/**
 * Single-argument callback whose behaviour is selected by [_kind]; [target] is the captured receiver.
 */
class DispatchLambda(@JvmField val target: Any?, @JvmField val _kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Reached from invoke for kinds 2 and 5, so the else branch serves kind 5. Returns true when
     * the entry's key is absent from the target's questions map. For example, key "q1" against
     * questions holding only "q2" gives true.
     */
    fun isQuestionUnanswered(q: Map.Entry<Any?, Any?>): Boolean {
        when (_kind) {
            2 -> {
                val answers = (target as ExternalRequestAccess).questions
                return !answers.containsKey(q.key)
            }
            else -> {
                val answers2 = (target as InternalRequestAccess).questions
                return !answers2.containsKey(q.key)
            }
        }
    }

    /**
     * Reached from invoke for kinds 0, 19 and 20, so the else branch lays out a LinkComponent for
     * kind 20. The integer sides are ConstraintSet constants: 1 left, 2 right, 3 top, 4 bottom,
     * and 0 as the target id is the parent.
     */
    fun applyConstraints(constraints: ConstraintSet) {
        when (_kind) {
            0 -> {
                val component = target as ImageAttachmentComponent
                // The ratio string comes from the component's aspectRatio value, so its text form
                // must be a ratio that ConstraintSet accepts.
                constraints.setDimensionRatio(
                    component.binding.thumbnailView.id,
                    component.aspectRatio.toString()
                )
            }
            19 -> {
                val component = target as GifPickerItemComponent
                // Builds a "width:height" ratio from the preview size. A 200 by 100 preview gives
                // "200:100", so the GIF view keeps that shape.
                constraints.setDimensionRatio(
                    component.binding.gifView.id,
                    "${component.model.previewWidth}:${component.model.previewHeight}"
                )
            }
            else -> {
                // The title is first pinned to both edges. The subtitle branches below then adjust
                // it, so this order matters.
                constraints.matchHeight(R.id.title_text, 0)
                constraints.connect(R.id.title_text, 1, R.id.left_edge, 1)
                constraints.connect(R.id.title_text, 2, R.id.right_edge, 2)
                val component = target as LinkComponent
                if (component.model.hasSubtitle()) {
                    // With alignment 1, the subtitle sits to the right of the title. The title's
                    // right link is cleared and the subtitle's left side attaches to the title's
                    // right with a 4dp gap, 2dp below the parent top.
                    if (component.model.subtitleAlignment == 1) {
                        constraints.clear(R.id.title_text, 2)
                        constraints.connect(
                            R.id.subtitle_text, 1, R.id.title_text, 2,
                            component.resolveDimen(R.dimen.pixel_4dp)
                        )
                        constraints.connect(
                            R.id.subtitle_text, 3, 0, 3,
                            component.resolveDimen(R.dimen.pixel_2dp)
                        )
                    } else {
                        // In any other alignment, the subtitle stacks under the title. The title
                        // keeps both edges, loses its bottom link, and the subtitle's left and top
                        // attach to the title's left and bottom.
                        constraints.connect(R.id.title_text, 2, R.id.right_edge, 2)
                        constraints.clear(R.id.title_text, 4)
                        constraints.connect(R.id.subtitle_text, 1, R.id.title_text, 1)
                        constraints.connect(R.id.subtitle_text, 3, R.id.title_text, 4)
                    }
                }
            }
        }
    }

    /**
     * Reached for kinds 8, 13 and 14, so the else branch serves kind 14.
     */
    fun handlePrivateChatEvent(event: PrivateChatEvent) {
        when (_kind) {
            8 -> {
                // The member's privateChat flag changes only for a toggle event about this
                // profile's own member. The refresh below runs for every PrivateChatEvent,
                // including ones that change nothing.
                if (event is ToggleMemberPrivateChatEvent) {
                    val fragment = target as ProfileFragment
                    if (event.userId == fragment.member.id) {
                        fragment.member.enabledFeatures.privateChat = event.memberPrivateChatEnabled
                    }
                }
                (target as ProfileFragment).refreshMemberPrivateChat()
            }
            13 -> (target as SettingsChatFragment).checkIndividualPrivateChatControlOn()
            else -> (target as SettingsRootFragment).refreshPrivateChatSettings()
        }
    }

    /**
     * Kind 10 reads the article result and the else branch (kind 12) reads the space page result.
     * Either way, the badge shows the tag type name.
     */
    fun setBadgeTitle(badge: BadgeView) {
        when (_kind) {
            10 -> badge.setTitle((target as SearchResultArticleComponent).model.tagTypeData.name)
            else -> badge.setTitle((target as SearchResultSpacePageComponent).model.tagTypeData.name)
        }
    }

    /**
     * Reached for kinds 1, 4, 11, 16 and 18, so the else branch serves kind 18. Kinds 1 and 4
     * ignore the passed text view and act only on the target.
     */
    fun applyTextView(textView: CustomTextView) {
        when (_kind) {
            // Redraws the whole notification list rather than touching the given text view.
            1 -> (target as NotificationFragment).adapter.notifyDataSetChanged()
            4 -> {
                val component = target as MembershipStatusAtAGlanceComponent
                component.binding.statusLabel.setText(component.model.statusText)
            }
            11 -> {
                val tv = textView
                // The member's location goes through HtmlUtil.stripHtml before it is shown, so the
                // view gets the stripped text, not raw HTML.
                tv.text = HtmlUtil.stripHtml((target as MemberData).location)
            }
            16 -> {
                val model = target as PostChecklistModel
                // Text, strikethrough and alpha all come from the same checklist model, so a
                // completed item can be struck through and faded together.
                textView.setTextAsHtml(model.description)
                textView.toggleStrikethrough(model.shouldStrikethrough)
                textView.alpha = model.alphaFactor
            }
            else -> {
                val tv2 = textView
                tv2.text = ((target as CollapsibleContainerComponent).model as CollapsibleContainerModel).contentSummary
            }
        }
    }

    /**
     * Kind 25 emits the captured CodeBlock. The else branch (kind 26) asks the captured FileSpec
     * to emit itself into the writer, passing true as its second argument.
     */
    fun writeCode(writer: CodeWriter) {
        when (_kind) {
            25 -> writer.emitCode(target as CodeBlock)
            else -> (target as FileSpec).emit(writer, true)
        }
    }

    /**
     * Reached for kinds 3 and 9. A null argument throws a NullPointerException at the !! in either
     * branch.
     */
    fun onToggle(checked: Boolean?) {
        when (_kind) {
            // Only true starts the outro; false does nothing.
            3 -> if (checked!!) (target as ExternalNetworkListSendingFragment).performOutro()
            else -> {
                // The quiz button is enabled or disabled to match the flag, so false disables it.
                val mapped: BaseComponentModel = (target as QuizFragment).button.model as ButtonModel
                mapped.markEnabled(checked!!)
            }
        }
    }

    /**
     * Dispatches on kind and casts the argument to the type that kind expects.
     */
    override fun invoke(p1: Any?): Any? {
        when (_kind) {
            0 -> applyConstraints(p1 as ConstraintSet)
            1 -> applyTextView(p1 as CustomTextView)
            2 -> return isQuestionUnanswered(p1 as Map.Entry<Any?, Any?>)
            3 -> onToggle(p1 as Boolean?)
            4 -> applyTextView(p1 as CustomTextView)
            5 -> return isQuestionUnanswered(p1 as Map.Entry<Any?, Any?>)
            6 -> {
                val sb = p1 as MNStringBuilder
                val frag = target as PriceBreakdownDriver
                // Nothing is appended for a plan that isn't paid. Otherwise, "one_time" picks the
                // one-time label, "year" the annual label, and any other interval, null included,
                // the monthly label.
                if (frag.currentPlan.isPaid()) {
                    val interval = frag.currentPlan.interval
                    sb.append(
                        when {
                            interval == "one_time" -> R.string.one_time_payment
                            interval == "year" -> R.string.annual_subscription
                            else -> R.string.monthly_subscription
                        }
                    )
                }

                // A free trial adds a date trialPeriodDays after today, worded with the due
                // template for one-time purchases and with the starting template otherwise.
                if (frag.currentPlan.hasFreeTrial()) {
                    if (frag.currentPlan.isOneTimePurchase) {
                        sb.appendWithSpace(
                            R.string.due_template,
                            *arrayOf<Any>(TimeKeeper.getFutureDateFromToday(frag.currentPlan.trialPeriodDays))
                        )
                    } else {
                        sb.appendWithSpace(
                            R.string.starting_template,
                            *arrayOf<Any>(TimeKeeper.getFutureDateFromToday(frag.currentPlan.trialPeriodDays))
                        )
                    }
                }
            }
            7 -> {
                val layout = p1 as FrameLayout
                val sr = target as PeopleExplorerComponent
                // Height and width are reapplied from the model on every call, before and
                // regardless of the repopulate check.
                val newHeight = sr.model.height.get(sr.viewContext)
                layout.setLayoutParamsHeight(newHeight)
                val newWidth = sr.model.width.get(sr.viewContext)
                layout.setLayoutParamsWidth(newWidth)

                // Avatars are laid out again only when both flags hold.
                if (sr.model.shouldRepopulate && sr.model.hasMinCapacity) {
                    val avatars = sr.avatars
                    for (i in avatars.indices) {
                        val profileWrapper = avatars[i]

                        // Shows avatars whose index is below avatarCount and hides the rest. With
                        // five avatars and a count of 3, indices 0 to 2 show and 3 to 4 hide.
                        profileWrapper.toggleVisibilityWithAction(
                            i < sr.model.avatarCount,
                            AvatarPositionAction(sr, i)
                        )
                    }
                    // Shuffling comes before positions are computed, so positions follow the
                    // shuffled order.
                    sr.shuffleAvatars()
                    sr.computeInitialPositions()

                    // Clearing the flag makes later calls skip repopulating until something sets
                    // it again.
                    sr.model.shouldRepopulate = false
                }
            }
            8 -> handlePrivateChatEvent(p1 as PrivateChatEvent)
            9 -> onToggle(p1 as Boolean?)
            10 -> setBadgeTitle(p1 as BadgeView)
            11 -> applyTextView(p1 as CustomTextView)
            12 -> setBadgeTitle(p1 as BadgeView)
            13 -> handlePrivateChatEvent(p1 as PrivateChatEvent)
            14 -> handlePrivateChatEvent(p1 as PrivateChatEvent)
            15 -> {
                val iv2 = p1 as IconView
                val cm = target as ChecklistItemComponent
                // Turns the checked state into index 1 or 0, so checkIcons and checkColors need at
                // least two entries each.
                val checked = if ((cm.model as ChecklistItemModel).checked) 1 else 0
                iv2.setImageResource(cm.checkIcons[checked])
                ColorPainter.paintColor(iv2, cm.checkColors[checked].get(iv2))
            }
            16 -> applyTextView(p1 as CustomTextView)
            17 -> {
                val av = p1 as AvatarView
                val sm = target as SuggestionChecklistModel
                av.alpha = sm.alphaFactor
                av.setSize(64)
                av.setAvatarUrl(sm.imageUrl)
            }
            18 -> applyTextView(p1 as CustomTextView)
            19 -> applyConstraints(p1 as ConstraintSet)
            20 -> applyConstraints(p1 as ConstraintSet)
            21 -> {
                val cb = p1 as MNAction
                // A new dialog is built on every call, with the component's actions added in list
                // order.
                val button = SmallDialogBuilder()
                (target as ProgressButtonComponent).dialogActions.forEach(button::addAction)
                button.show()
                // The passed action runs right after show is called, not when the dialog is
                // dismissed.
                cb.run()
            }
            22 -> {
                val thumb = p1 as ThumbnailView
                val vss = target as VerticalSplitContainerComponent
                thumb.loadThumbnail(vss.model.backgroundImageUrl)
            }
            23 -> {
                // A null owner, or a null lifecycle, leaves nothing registered.
                val owner = p1 as LifecycleOwner?
                if (owner != null) {
                    val lc = owner.lifecycle
                    if (lc != null) {
                        lc.addObserver(AutoClearedValueObserver(target as AutoClearedValue<*>))
                    }
                }
            }
            24 -> (p1 as YouTubePlayer).addListener(target as YouTubePlayerListener)
            25 -> writeCode(p1 as CodeWriter)
            26 -> writeCode(p1 as CodeWriter)
            27 -> (p1 as ParameterSpec).emit(target as CodeWriter)
            // Returns the type name resolved against the captured resolver. The else branch below
            // returns a new descriptor built from the target and the passed FqName.
            28 -> return (p1 as KSTypeReference).toTypeName(target as TypeParameterResolver)
            else -> return EmptyPackageFragmentDescriptor((target as NotFoundClasses).b, p1 as FqName)
        }
        // Every kind that doesn't return earlier yields Unit.
        return Unit
    }
}
