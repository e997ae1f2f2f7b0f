package app.lambdas

import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations

/**
 * Exposes a set of annotations as a lazy sequence.
 */
object AnnotationsAsSequence : Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * Throws ClassCastException when the argument is not Annotations.
     */
    override fun invoke(p1: Any?): Any? = (p1 as Annotations).asSequence()
}
