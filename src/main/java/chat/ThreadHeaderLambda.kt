/*
 * Holds values for one of two jobs, chosen by the constructor used. The first job adds a thread
 * header to a LazyListScope when showHeader is true, passing the message data, two click handlers
 * and the conversation. The second refines a type constructor with a KotlinTypeRefiner and returns
 * a simple type, or null. Three fields are typed Any and cast back in invoke, so each must hold
 * what its mode expects.
 */
package chat

import androidx.compose.foundation.lazy.LazyListScope

import com.syrino.android.features.chat.compose.threadHeader
import com.syrino.android.features.chat.data.Conversation

import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.TypeAttributes
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner

/**
 * Two unrelated lambdas sharing one class; [which] selects the one to run
 * and decides what the stored values hold.
 */
class ThreadHeaderLambda : Function1<Any, Any?> {

    private val which: Int

    private val showHeader: Boolean
    /**
     * Holds the Conversation in mode 0 and the TypeConstructor in mode 1; the two fields below
     * hold the argument list and the TypeAttributes in mode 1.
     */
    private val conversation: Any
    private val onClickFirst: Any
    private val onClickSecond: Any

    constructor(
        show: Boolean,
        conversation: Conversation,
        onClickFirst: Function1<*, *>,
        onClickSecond: Function1<*, *>,
    ) {
        which = 0
        showHeader = show
        this.conversation = conversation
        this.onClickFirst = onClickFirst
        this.onClickSecond = onClickSecond
    }

    constructor(
        attributes: TypeAttributes,
        constructor: TypeConstructor,
        arguments: List<TypeProjection>,
        show: Boolean,
    ) {
        which = 1
        conversation = constructor
        onClickFirst = arguments
        onClickSecond = attributes
        showHeader = show
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any): Any? {
        when (which) {
            0 -> {
                val v = argument as LazyListScope
                if (showHeader) {
                    val headerConversation = conversation as Conversation
                    v.threadHeader(
                        headerConversation.messageData,
                        onClickFirst as (Int) -> Unit,
                        onClickSecond as (Int) -> Unit,
                        headerConversation,
                    )
                }
                // Mode 0 returns Unit whether or not a header was added.
                return Unit
            }
            else -> {
                val kotlinTypeRefiner = argument as KotlinTypeRefiner
                val constructor = conversation as TypeConstructor
                val arguments = onClickFirst as List<TypeProjection>

                val capturedTypeConstructor =
                    KotlinTypeFactory.refineConstructor(constructor, kotlinTypeRefiner, arguments) ?: return null
                // A ready simpleType on the refined constructor is returned as is; otherwise one
                // is built from the stored attributes, the refined type constructor (which must
                // not be null), the arguments and the stored Boolean.
                val type: SimpleType? = capturedTypeConstructor.simpleType ?: KotlinTypeFactory.simpleType(
                    onClickSecond as TypeAttributes,
                    capturedTypeConstructor.typeConstructor!!,
                    arguments,
                    showHeader,
                    kotlinTypeRefiner,
                )
                return type
            }
        }
    }
}
