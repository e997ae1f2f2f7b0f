/*
 * Lets a Kotlin function act as an RxJava Function, and results that are not an ObservableSource
 * throw ClassCastException.
 */
package app.async

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class FunctionAdapter2(
    private val function: Function1<Any, *>,
): Function<Any, ObservableSource<*>> {
    override fun apply(t: Any): ObservableSource<*> {
        return function.invoke(t) as ObservableSource<*>
    }

}
