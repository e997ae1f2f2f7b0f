/*
 * Computes one of many unrelated values from a single target object, choosing the branch by a
 * fixed numeric id. The values include view bindings attached to a component's existing root view,
 * a fragment argument, a GL buffer allocation, a segment length, a rendered type name, a wallet
 * session peer description and several reflection lookups. The caller must pair each id with a
 * target of the matching type, because every branch casts target and a mismatch throws
 * ClassCastException. The file-level suppression lets it reach internal members of the Kotlin
 * reflection library.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import android.opengl.GLES20
import android.webkit.WebChromeClient

import com.syrino.android.databinding.ComponentAvatarHeaderBinding
import com.syrino.android.databinding.ComponentContainerBinding
import com.syrino.android.databinding.ComponentDynamicTitleHeaderBinding
import com.syrino.android.databinding.ComponentSplitContainerVerticalBinding
import com.syrino.android.databinding.CompositeContainerBinding
import com.syrino.android.databinding.TitleGutterAvatarBinding
import com.syrino.android.databinding.TitleGutterBadgeBinding
import com.syrino.android.databinding.TitleGutterButtonBinding
import com.syrino.android.databinding.TitleGutterIconBinding
import com.syrino.android.databinding.TitleGutterPersonBinding
import com.syrino.android.databinding.TitleGutterTextBinding
import com.syrino.android.databinding.TitleGutterToggleBinding
import com.syrino.android.ui.components.containers.VerticalSplitContainerComponent
import com.syrino.android.ui.components.containers.phasedcontainer.PhasedContainerComponent
import com.syrino.android.ui.components.headers.AvatarHeaderComponent
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterItem
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterItem
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterItem
import com.syrino.android.ui.components.subcomponent.title.IconGutterItem
import com.syrino.android.ui.components.subcomponent.title.PersonGutterItem
import com.syrino.android.ui.components.subcomponent.title.TextGutterItem
import com.syrino.android.ui.components.subcomponent.title.ToggleGutterItem
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent
import com.syrino.android.ui.overlays.tips.TipWithButton
import com.otaliastudios.opengl.buffer.GlShaderStorageBuffer
import com.otaliastudios.opengl.core.Egloo
import com.otaliastudios.opengl.geometry.SegmentF
import com.squareup.kotlinpoet.CodeWriter
import com.squareup.kotlinpoet.TypeName

import dev.pinkroom.walletconnectkit.WalletConnectKitConfig

import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.KClassImpl
import kotlin.reflect.jvm.internal.KPackageImpl
import kotlin.reflect.jvm.internal.KProperty0Impl
import kotlin.reflect.jvm.internal.KProperty1Impl
import kotlin.reflect.jvm.internal.KProperty2Impl
import kotlin.reflect.jvm.internal.KPropertyImpl
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.KTypeParameterImpl
import kotlin.reflect.jvm.internal.e0_2
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ScopesHolderForClass
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.BuiltInAnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.AbstractTypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

import org.walletconnect.Session

import util.CollectionsHelper

// A shared lambda body; [id] selects what is computed from [target].
class DispatchLambda(val target: Any, val id: Int) : Lambda<Any?>(0), () -> Any? {
    /**
     * Takes no arguments and returns Any?, so the caller must cast the result; branches that only
     * perform a side effect return Unit.
     */
    override fun invoke(): Any? {
        // Because id is fixed at construction, each instance always computes the same kind of
        // value.
        when (id) {
            0 -> {
                // Ids 0 through 11 share one pattern: the generated binding class binds to the
                // component's already created rootView, so no views are inflated here.
                return ComponentSplitContainerVerticalBinding.bind((target as VerticalSplitContainerComponent).rootView)
            }
            1 -> {
                return ComponentContainerBinding.bind((target as PhasedContainerComponent).rootView)
            }
            2 -> {
                return ComponentAvatarHeaderBinding.bind((target as AvatarHeaderComponent).rootView)
            }
            3 -> {
                return ComponentDynamicTitleHeaderBinding.bind((target as DynamicTitleHeaderComponent).rootView)
            }
            4 -> {
                return TitleGutterAvatarBinding.bind((target as AvatarGutterItem).rootView)
            }
            5 -> {
                return TitleGutterBadgeBinding.bind((target as BadgeGutterItem).rootView)
            }
            6 -> {
                return TitleGutterButtonBinding.bind((target as ButtonGutterItem).rootView)
            }
            7 -> {
                return TitleGutterIconBinding.bind((target as IconGutterItem).rootView)
            }
            8 -> {
                return TitleGutterPersonBinding.bind((target as PersonGutterItem).rootView)
            }
            9 -> {
                return TitleGutterTextBinding.bind((target as TextGutterItem).rootView)
            }
            10 -> {
                return TitleGutterToggleBinding.bind((target as ToggleGutterItem).rootView)
            }
            11 -> {
                return CompositeContainerBinding.bind((target as BaseCompositeComponent).rootView)
            }
            // Reads the "tip_arrow_facing_up" argument, passing false as the fallback value.
            12 -> return (target as TipWithButton).getArgumentSafe("tip_arrow_facing_up", false)
            13 -> {
                val buffer = target as GlShaderStorageBuffer
                // Passing null data allocates size bytes of storage without filling them; it acts
                // on whatever buffer is currently bound to buffer.target, so the buffer must be
                // bound before this runs.
                GLES20.glBufferData(buffer.target, buffer.size, null, buffer.usage)
                // GL errors stay set until queried, so checking right away ties any error to this
                // glBufferData call.
                Egloo.checkGlError("glBufferData")
                return Unit
            }
            14 -> {
                val segmentF = target as SegmentF
                val exponent = 2.0
                // Euclidean distance between (ix, iy) and (jx, jy); each square is narrowed to
                // float before summing, for example i = (0, 0) and j = (3, 4) gives 9 + 16 = 25
                // and a result of 5.0.
                return Math.sqrt(
                    (Math.pow((segmentF.ix - segmentF.jx).toDouble(), exponent).toFloat() + Math.pow((segmentF.iy - segmentF.jy).toDouble(), exponent).toFloat()).toDouble()
                ).toFloat()
            }
            15 -> {
                (target as WebChromeClient.CustomViewCallback).onCustomViewHidden()
                // Only notifies the callback; there is no value to return.
                return Unit
            }
            16 -> {
                val typeName = target as TypeName
                val builder = StringBuilder()
                // An unlimited column limit keeps the whole type on one line, and use closes the
                // writer before the builder is read.
                CodeWriter(builder, columnLimit = Int.MAX_VALUE).use { writer ->
                    typeName.emitAnnotations(writer)
                    typeName.emit(writer)
                    // Annotations come first, then the type, and a nullable type gets a trailing
                    // "?".
                    if (typeName.isNullable) {
                        writer.emit("?")
                    }
                }
                return builder.toString()
            }
            17 -> {
                val config = target as WalletConnectKitConfig
                // The four config fields are passed in the order c, d, e, f.
                return Session.PeerMeta(config.c, config.d, config.e, config.f)
            }
            18 -> return (target as KClassImpl<*>).jClass
            19 -> return e0_2(target as KPackageImpl)
            20 -> {
                val property = target as KProperty0Impl<*>
                // Unlike ids 21 and 22, this computes the delegate source and then resolves the
                // delegate itself, with both remaining arguments null.
                return property.getDelegateImpl(property.computeDelegateSource(), null, null)
            }
            21 -> return (target as KProperty1Impl<*, *>).computeDelegateSource()
            22 -> return (target as KProperty2Impl<*, *, *>).computeDelegateSource()
            23 -> {
                val property = target as KPropertyImpl<*>
                // Finds the descriptor in the property's container by matching both name and
                // signature, so overloads with the same name are told apart.
                return property.container.findPropertyDescriptor(property.name, property.signature)
            }
            24 -> {
                val upperBounds = (target as KTypeParameterImpl).descriptor.upperBounds
                // The list is presized from the upper bounds, with 10 as the fallback size
                // argument.
                val types = ArrayList<KTypeImpl>(CollectionsHelper.collectionSizeOrDefault(upperBounds, 10))
                for (type in upperBounds) {
                    // Each upper bound is wrapped in order, so the result lines up one to one with
                    // the descriptor's bounds.
                    types.add(KTypeImpl(type))
                }
                return types
            }
            // Returns the member scope of the kotlin.reflect package as seen from this module.
            25 -> return (target as ModuleDescriptor).getPackage(StandardNames.KOTLIN_REFLECT_FQ_NAME).memberScope
            26 -> {
                return (target as JvmBuiltInsCustomizer).a.builtIns.anyType
            }
            27 -> {
                val holder = target as ScopesHolderForClass<*>
                // The result of b applied to c is cast, so anything other than a MemberScope
                // throws here.
                return holder.b.invoke(holder.c) as MemberScope
            }
            28 -> {
                val descriptor = target as BuiltInAnnotationDescriptor
                // Resolves the built-in class named by the annotation's fqName and returns its
                // type without type arguments applied.
                return descriptor.a.getBuiltInClassByFqName(descriptor.fqName).defaultType
            }
        }
        // Any id not matched above, including negative ids and ids above 28, lands here, so target
        // must then be an AbstractTypeAliasDescriptor.
        return (target as AbstractTypeAliasDescriptor).getTypeAliasConstructors()
    }
}
