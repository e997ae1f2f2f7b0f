/*
 * Runs one of many small callbacks behind a single one-argument lambda, chosen by the integer kind
 * given at construction. invoke(Any?) casts its argument and the two captured values to whatever
 * types the selected branch expects, then runs that branch. Kinds 11–12, 13–17 and 20–21 are
 * handed to helper methods, and any kind that invoke(Any?) does not list is passed to the
 * Throwable overload. The branches cover SQLite statement binding, analytics and upload callbacks,
 * view updates, indicator state, code emission, type-qualifier resolution and coroutine or future
 * cleanup. A kind paired with values of the wrong types fails with ClassCastException when they
 * are cast.
 */
package androidx.room

import android.content.Context
import android.text.Editable
import android.widget.FrameLayout
import androidx.compose.foundation.lazy.LazyListState
import androidx.constraintlayout.widget.ConstraintSet
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteProgram
import com.amazonaws.services.chime.sdk.meetings.analytics.EventAnalyticsObserver
import com.amazonaws.services.chime.sdk.meetings.analytics.EventName
import com.datadog.android.core.internal.net.UploadStatus
import com.datadog.android.rum.resource.RumResourceInputStream
import com.datadog.android.v2.api.EventBatchWriter
import com.datadog.android.v2.api.context.DatadogContext
import com.datadog.android.v2.core.internal.data.upload.DataUploadRunnable
import com.datadog.android.v2.core.internal.storage.BatchConfirmation
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.toggleShowGone
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.shared.ItemPreviewCardComponent
import com.syrino.android.features.content.shared.ItemPreviewCardModel
import com.syrino.android.features.indicators.api.Indicators
import com.syrino.android.features.indicators.data.IndicatorData
import com.syrino.android.features.search.components.SearchResultArticleComponent
import com.syrino.android.features.search.components.SearchResultEventComponent
import com.syrino.android.features.search.components.SearchResultPollComponent
import com.syrino.android.features.search.components.SearchResultSimplePostComponent
import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import com.syrino.android.models.view.AvatarStyleModel
import com.syrino.android.ui.views.AvatarView
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomEditText
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.IndicatorView
import com.pusher.client.Pusher
import com.squareup.kotlinpoet.CodeWriter
import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.KModifier
import com.squareup.kotlinpoet.ParameterSpec
import com.squareup.kotlinpoet.PropertySpec
import java.io.InputStream
import java.util.concurrent.CompletableFuture
import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassMemberScope
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.AbstractSignatureParts
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.model.TypeSystemContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.sync.MutexImpl
import ss.ContinuationHolder
import tr.TypeQualifierHolder

/**
 * Single-argument lambda whose behaviour is selected by [kind]; [first] and [second] are the
 * values captured for that behaviour.
 */
class DispatchLambda(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * Returns the branch's own value where the branch has a return, such as a statement callback
     * result, a read count, a view, a list or a count. Every other branch falls through to the
     * final return and yields Unit.
     */
    override fun invoke(p1: Any?): Any? {
        when(kind) {
            0 -> {
                val db = p1 as SupportSQLiteDatabase
                val action = first as FragmentRefreshAction
                val stmt = db.compileStatement(action.sql)
                // SQLite bind positions start at 1, so list index i maps to position i + 1. For
                // example, args [5L, null, "a"] become bindLong(1, 5), bindNull(2) and
                // bindString(3, "a").
                action.args.forEachIndexed { i, it ->
                    val bi = i + 1
                    when {
                        it == null -> stmt.bindNull(bi)
                        it is Long -> stmt.bindLong(bi, it)
                        it is Double -> stmt.bindDouble(bi, it)
                        it is String -> stmt.bindString(bi, it)
                        it is ByteArray -> stmt.bindBlob(bi, it)
                    }
                }
                // The compiled statement is passed to the captured callback only after all
                // arguments are bound, and whatever the callback returns becomes this lambda's
                // result.
                val callback = second as Function1<SupportSQLiteProgram, Any?>
                return callback.invoke(stmt)
            }
            1 -> {
                val it = p1 as EventAnalyticsObserver
                it.onEventReceived(first as EventName, second as Map<*, *>)
            }
            2 -> {
                val batchWriter = p1 as EventBatchWriter
                // The captured context is passed as the first argument and the writer received as
                // p1 as the second.
                val writeAction = first as Function2<DatadogContext, EventBatchWriter, Unit>
                writeAction(second as DatadogContext, batchWriter)
            }
            3 -> {
                val t = p1 as InputStream
                val buffer = first as ByteArray
                // read returns -1 at end of stream, and that value is still returned to the caller
                // unchanged.
                val count = t.read(buffer)
                val rumSt = second as RumResourceInputStream
                // Only non-negative counts are added, so reading 512 bytes raises size by 512
                // while the end-of-stream -1 leaves it unchanged. The timestamp on the next line
                // is updated on every call either way.
                if (count >= 0) {
                    rumSt.size += count
                }
                rumSt.h = System.nanoTime()
                return count
            }
            4 -> {
                val it = p1 as BatchConfirmation
                val status = first as UploadStatus
                val dur = second as DataUploadRunnable
                // A retry status passes false to markAsRead and widens the upload interval, and
                // any other status passes true and narrows it.
                if (status.shouldRetry) {
                    it.markAsRead(false)
                    dur.increaseInterval()
                } else {
                    it.markAsRead(true)
                    dur.decreaseInterval()
                }
            }
            5 -> {
                val it = p1 as Context
                val avatar = first as Avatar
                val styleModel = second as AvatarStyleModel
                // Each call builds a new view for the given context, applies the captured model
                // and style, and returns the view.
                val view = AvatarView(it)
                view.setModel(avatar)
                view.setStyleModel(styleModel)
                return view
            }
            6 -> {
                val avatarView = p1 as AvatarView
                val avatar = first as Avatar
                val avatarUrl = second as String
                // The URL is written into the captured avatar object itself before the view is
                // refreshed.
                avatar.avatarUrl = avatarUrl
                avatarView.refresh()
            }
            7 -> {
                val connected = p1 as Boolean
                val listener = first as Function2<Pusher, Boolean, Unit>
                // The captured Pusher is passed first and the connection flag from p1 second.
                listener(second as Pusher, connected)
            }
            8 -> {
                val editText = p1 as CustomEditText
                val char = first as ComposerComponent
                val s = second as Editable
                // Shows how many characters remain. With inputLimit 280 and 30 typed, the text
                // becomes "250", and 285 typed gives "-5".
                val length = char.model.inputLimit - s.length
                val lengthText = length.toString()
                editText.setText(lengthText)
            }
            9 -> {
                val ctv = p1 as CustomTextView
                val model = first as ItemPreviewCardModel
                when {
                    // HTML content takes priority over plain text, and the click listener is
                    // attached only in the HTML case. If the model has neither, the existing text
                    // is left as it is.
                    model.hasContentHtmlText() -> {
                        val component = second as ItemPreviewCardComponent
                        component.attachViewClickListener(component.binding().contentTextview)
                        ctv.setTextAsHtml(model.contentHtmlText)
                    }
                    model.hasContentText() -> ctv.setText(model.contentText)
                }
                // Strikethrough and alpha are applied whichever text branch ran, including when
                // none did.
                ctv.toggleStrikethrough(model.shouldStrikethrough)
                ctv.alpha = model.alphaFactor
            }
            10 -> {
                val listState = first as LazyListState
                val entriesMap = second as Map<*, *>
                val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()
                // Total item count unless the last visible item is the map's last entry
                return if (lastVisible == null || lastVisible.key != entriesMap.entries.last().key) {
                    listState.layoutInfo.totalItemsCount
                } else {
                    null
                }
            }
            // Kinds 11 and 12 both return an updated Indicators, and updateIndicators tells them
            // apart.
            11, 12 -> return updateIndicators(p1 as Indicators)
            // Kinds 13 to 17 differ only in the component type passed when the badge title is
            // resolved.
            13, 14, 15, 16, 17 -> setBadgeTitle(p1 as BadgeView)
            18 -> {
                val constraintSet = p1 as ConstraintSet
                val iview = first as IndicatorView
                val avatar = second as AvatarView
                // Visibility is toggled within the given constraint set before the count, style
                // and size are chosen.
                iview.toggleShowGone(avatar.model.showActivityIndicator, constraintSet)
                // A zero indicator sets count 0, style 0 and size 3, while a non-zero one sets
                // style 1, the model's count and size 0.
                if (avatar.model.isActivityIndicatorZero()) {
                    iview.setCount(0)
                    iview.setStyle(0)
                    iview.setSize(3)
                } else {
                    iview.setStyle(1)
                    iview.setCount(avatar.model.activityIndicatorCount)
                    iview.setSize(0)
                }
            }
            19 -> {
                val view = p1 as FrameLayout
                val bview = first as BadgeView
                val color = second as MNColor
                // The badge and the frame's background are given the same color.
                bview.badgeColor = color
                ColorPainter.paintBackground(view, color)
            }
            20, 21 -> emitParameter(p1 as ParameterSpec)
            22 -> {
                val n = p1 as Name
                val function = first as SimpleFunctionDescriptor
                // If the captured function already has the requested name, only that function is
                // returned. Otherwise the result is the methods found by name in the class
                // followed by those found in its supertypes.
                if (function.name == n) {
                    return listOf(function)
                } else {
                    val hub = second as LazyJavaClassMemberScope
                    return hub.searchMethodsByNameWithoutBuiltinMagic(n) +
                            hub.searchMethodsInSupertypesWithoutBuiltinMagic(n)
                }
            }
            23 -> {
                val synthMap = first as AbstractSignatureParts<Any>
                val previousHolder = second as TypeQualifierHolder
                // p1 must be non-null here, because the !! operator throws NullPointerException
                // otherwise.
                return synthMap.forceWarning(p1!!, previousHolder.type)
            }
            24 -> {
                val it = p1 as TypeQualifierHolder
                val currentQps = first as AbstractSignatureParts<*>
                val ctx = second as TypeSystemContext
                // Raw types yield null when raw type arguments are to be skipped. Null is also
                // returned when the holder has no type, no type constructor or no parameter list.
                if (currentQps.skipRawTypeArguments && it.type != null &&
                    ctx.isRawType(it.type)) {
                    return null
                }
                return it.type?.let { type -> ctx.run { type.typeConstructor()?.let {
                    classifierCon ->
                    getParameters(classifierCon)?.let { parameters ->
                        val typeArguments = getArguments(type)
                        // zip pairs parameters with arguments and stops at the shorter list, so
                        // the result has one holder per matched pair.
                        parameters.zip(typeArguments).map { (typeParameter, arg) ->
                            if (arg.isStarProjection())
                                // A star projection has no concrete type, so its holder carries a
                                // null type and simply inherits the parent's qualifiers.
                                TypeQualifierHolder(
                                    null,
                                    it.qualifiers,
                                    typeParameter
                                )
                            else {
                                // A concrete argument merges its own default qualifiers with the
                                // parent's qualifiers.
                                val argumentType = getType(arg)
                                TypeQualifierHolder(
                                    argumentType,
                                    currentQps.extractAndMergeDefaultQualifiers(argumentType, it.qualifiers),
                                    typeParameter
                                )
                            }
                        }
                } } } }
            }
            else -> invoke(p1 as Throwable?)
        }
        return Unit
    }

    /**
     * Handles kinds 25 to 28. Every other kind reaching this method unlocks the captured mutex.
     */
    fun invoke(cause: Throwable?) {
        when(kind) {
            25 -> {
                val handlerContext = first as HandlerContext
                val r = second as Runnable
                // Removes the captured runnable from the handler context's b field, so it does not
                // run if still queued.
                handlerContext.b.removeCallbacks(r)
            }
            26 -> {
                val job = first as CompletableJob
                // Cancellation happens only while the job is still active, and the
                // AbortFlowException carries the captured collector.
                if (job.isActive) {
                    job.cancel(
                        AbortFlowException(second as FlowCollector<*>)
                    )
                }
            }
            27 -> {
                val f = first as CompletableFuture<Any?>
                val d = second as Deferred<*>
                // getCompleted returns the deferred's value or throws its failure, and the catch
                // forwards any thrown error to the future instead of the caller.
                try { f.complete(d.getCompleted()) }
                catch (t: Throwable) { f.completeExceptionally(t) }
            }
            // Cancels the future without interrupting, then clears the holder's continuation.
            28 -> {
                (first as CompletableFuture<*>).cancel(false)
                (second as ContinuationHolder).cont = null
            }
            else -> {
                // The captured value is passed as the mutex owner when unlocking.
                val m = first as MutexImpl
                m.unlock(second)
            }
        }
    }

    /**
     * Kind 11 replaces only the two feed id lists, and any other kind also copies event,
     * coursework and unread-message fields from the captured data.
     */
    fun updateIndicators(indicators: Indicators): Indicators {
        when(kind) {
            11 -> {
                // A null captured list keeps the current value, so passing null for both leaves
                // the feed ids as they were.
                var params = first as List<String>?
                if (params == null) params = indicators.lastSeenFeedIds
                var params1 = second as List<String>?
                if (params1 == null) params1 = indicators.topFeedIds
                return indicators.copy(
                    lastSeenFeedIds = params,
                    topFeedIds = params1
                )
            }
            else -> {
                // Here the captured topFeedIds are used as given, even when null.
                val data = first as IndicatorData
                return indicators.copy(
                    lastSeenFeedIds = data.lastSeenFeedIds,
                    topFeedIds = second as List<String>?,
                    hasNewEvents = data.hasNewEvents,
                    hasNewCoursework = data.hasNewCoursework,
                    unreadMessageCount = data.unreadMessageCount
                )
            }
        }
    }

    /**
     * Kinds 13 to 16 select specific search result components, and any other kind is treated as
     * the space page component.
     */
    fun setBadgeTitle(it: BadgeView) {
        when(kind){
            13 ->
                it.title = (first as PostData).spaceTag
                    .name.get(second as SearchResultArticleComponent)
            14 ->
                it.title = (first as Event).spaceTag.name.get(
                    second as SearchResultEventComponent)
            15 ->
                it.title =(first as PostData).spaceTag.name.get(
                    second as SearchResultPollComponent)
            16 ->
                it.title =(first as PostData).spaceTag.name.get(
                    second as SearchResultSimplePostComponent)
            else ->
                it.title =(first as PostData).spaceTag.name.get(
                    second as SearchResultSpacePageComponent)
        }
    }

    fun emitParameter(p: ParameterSpec) {
        // Kind 20 passes false as the second emit argument only when the function's name is
        // exactly "set()", and true for any other name.
        if(kind == 20) {
            p.emit(
                first as CodeWriter, (second as FunSpec).name != "set()"
            )
        } else {
            // A parameter whose name matches a captured property is emitted as an inline public
            // property without initializer.
            val property = (first as MutableMap<String, PropertySpec>)[p.name]
            if (property != null) {
                val writer = second as CodeWriter
                property.emit(
                    writer,
                    setOf(KModifier.PUBLIC),
                    withInitializer = false,
                    inline = true,
                    inlineAnnotations = false
                )
                // The default value is written after the inline property so the property and
                // parameter stay in one declaration.
                p.emitDefaultValue(writer)
            } else {
                // Parameters with no matching property are emitted with their modifiers and
                // without inline annotations.
                p.emit(
                    second as CodeWriter,
                    emitKModifiers = true,
                    inlineAnnotations = false
                )
            }
        }
    }
}
