/*
 * Packs many unrelated one-argument lambdas into one class. Each instance holds one captured
 * object and a case number, and invoke casts both the capture and its argument to the types that
 * case expects before running that case's body. Most cases call into Kotlin reflection internals
 * to build types, descriptors or member scopes. The others cancel coroutine channels, complete a
 * future, release a semaphore, set a disk cache flag, or forward WalletConnect session events to a
 * callback. The else branch creates a new instance with case 27, so one case can hand off to
 * another. A capture or argument of the wrong type fails with ClassCastException.
 */
package app.lambdas

import erasure.UpperBoundKey
import exceptions.ExceptionUtils
import java.lang.reflect.Method
import java.util.concurrent.CompletableFuture
import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleDescriptorImpl
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClass
import kotlin.reflect.jvm.internal.impl.load.java.NullabilityAnnotationStatesImpl
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationMapper
import kotlin.reflect.jvm.internal.impl.load.java.lazy.ContextKt
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaAnnotations
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaTypeParameterResolver
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.ClassDeclaredMemberIndex
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassMemberScope
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaTypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotation
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaLoadingKt
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaMethod
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaTypeParameter
import kotlin.reflect.jvm.internal.impl.load.kotlin.AbstractBinaryClassAnnotationAndConstantLoader
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.FqNamesUtilKt
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.AbstractDeserializedPackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDeserializer
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.a_2
import kotlin.reflect.jvm.internal.impl.types.IntersectionTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeParameterUpperBoundEraser
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner
import kotlin.reflect.jvm.internal.impl.util.TypeRegistry
import kotlin.reflect.jvm.internal.impl.utils.SmartSet
import kotlinx.coroutines.channels.ChannelsKt
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.sync.SemaphoreImpl
import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.PartySystem
import okhttp3.internal.Util
import okhttp3.internal.cache.DiskLruCache
import okio.ForwardingFileSystem
import okio.Path
import org.walletconnect.Session
import org.walletconnect.impls.WCSession
import org.walletconnect.types.TypeMapConversionKt

/**
 * Merged single-argument lambda: [caseId] selects which body runs against the [captured] value.
 */
class DispatchLambda(val captured: Any?, val caseId: Int)
    : Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * Any caseId outside 0..27, negative ones included, falls to the else branch, which expects a
     * WCSession capture. Case 0 returns Array<String> with invariant variance, taking the String
     * type from the captured built-ins and the array type from the argument module's built-ins.
     */
    override fun invoke(p1: Any?): Any? = when (caseId) {    0 -> (p1 as ModuleDescriptor).builtIns.getArrayType(Variance.INVARIANT, (captured as KotlinBuiltIns).stringType)
    // Calls compute on the captured module's f, passing the module itself, the package name and
    // the module's c value.
    1 -> (captured as ModuleDescriptorImpl).f.compute(captured, p1 as FqName, captured.c)
    // A synthetic method always yields false. A non-synthetic method yields true, except in an
    // enum class, where methods matched by `_access$isEnumValuesOrValueOf` yield false.
    2 -> (if (!(p1 as Method).isSynthetic) (if ((captured as ReflectJavaClass).isEnum) !ReflectJavaClass.`_access$isEnumValuesOrValueOf`(captured, p1) else true) else false)
    3 -> FqNamesUtilKt.findValueForMostSpecificFqname(p1 as FqName, (captured as NullabilityAnnotationStatesImpl).states)
    4 -> JavaAnnotationMapper.mapOrResolveJavaAnnotation(p1 as JavaAnnotation, (captured as LazyJavaAnnotations).a, captured.c)
    5 -> { val javaTypeParameterResolver =captured as LazyJavaTypeParameterResolver
        val javaTypeParameter =p1 as JavaTypeParameter
        // The map lookup is null for a type parameter the resolver has no position for, and the
        // branch then returns null instead of a descriptor.
        val num =javaTypeParameterResolver.d[javaTypeParameter] as Int?
        var typeParameterDescriptor: LazyJavaTypeParameterDescriptor? = null
         if (num != null) {
                 val intValue = num.toInt()
                // The new descriptor's index is c plus the looked-up position, so c = 2 and
                // position 1 give index 3. Its context is a child context whose default qualifiers
                // come from b's annotations.
                typeParameterDescriptor =  LazyJavaTypeParameterDescriptor(ContextKt.copyWithNewDefaultTypeQualifiers(ContextKt.child(javaTypeParameterResolver.a, javaTypeParameterResolver), javaTypeParameterResolver.b.annotations), javaTypeParameter, javaTypeParameterResolver.c + intValue, javaTypeParameterResolver.b)
                }
        typeParameterDescriptor
    }
    // Keeps a Java method only when the captured b filter accepts it and isObjectMethodInInterface
    // is false for it.
    6 -> ((captured as ClassDeclaredMemberIndex).b.invoke(p1 as JavaMethod) as Boolean) && !JavaLoadingKt.isObjectMethodInInterface(p1)
    7 -> { val lazyJavaClassDescriptor =captured as LazyJavaClassDescriptor
        // The fourth constructor argument is true exactly when i is non-null.
        LazyJavaClassMemberScope(lazyJavaClassDescriptor.j, lazyJavaClassDescriptor, lazyJavaClassDescriptor.jClass, lazyJavaClassDescriptor.i != null, lazyJavaClassDescriptor.q)
    }
    // Takes the argument callable's parameter at the captured parameter's index and returns that
    // parameter's type. The callable needs at least index + 1 parameters, or get throws.
    8 -> (p1 as CallableMemberDescriptor).valueParameters.get((captured as ValueParameterDescriptor).index).type
    9 -> AbstractBinaryClassAnnotationAndConstantLoader.`_access$loadAnnotationsAndInitializers`(captured as AbstractBinaryClassAnnotationAndConstantLoader<*, *>, p1 as KotlinJvmBinaryClass)
    // Adds the argument to the captured set and returns Unit. Any duplicate handling is left to
    // the set.
    10 -> { (captured as SmartSet<Any?>).add(p1); kotlin.Unit }
    11 -> (p1 as ModuleDescriptor).builtIns.getPrimitiveArrayKotlinType(captured as PrimitiveType)
    // Checks only that the argument casts to ModuleDescriptor, then always returns the captured
    // type unchanged.
    12 -> { p1 as ModuleDescriptor; captured as KotlinType }
    13 -> { val abstractDeserializedPackageFragmentProvider = captured as AbstractDeserializedPackageFragmentProvider
        val fqName = p1 as FqName
        // Returns null when the provider finds no package for the name. A found package is
        // initialized with the provider's components before it is returned.
        abstractDeserializedPackageFragmentProvider.findPackage(fqName)?.also { it.initialize(abstractDeserializedPackageFragmentProvider.components) } }
    14 -> ClassDeserializer.`_access$createClass`(captured as ClassDeserializer, p1 as a_2)
    15 -> (captured as IntersectionTypeConstructor).refine(p1 as KotlinTypeRefiner).createType()
    // One UpperBoundKey argument carries both the type parameter and its attributes to the eraser.
    16 -> TypeParameterUpperBoundEraser.`_access$getErasedUpperBoundInternal`(captured as TypeParameterUpperBoundEraser, (p1 as UpperBoundKey).typeParameter, (p1 as UpperBoundKey).typeAttr)
    // Returns the counter's value before incrementing it, so if b starts at 0, successive calls
    // yield 0, 1, 2.
    17 -> (captured as TypeRegistry).b.getAndIncrement()
    18 -> {
        // Cancels every captured channel; the first failure is rethrown with later ones suppressed.
        val channels = captured as Array<ReceiveChannel<*>>
        // A null cause is passed to cancelConsumed unchanged.
        val cause = p1 as Throwable?
        var error: Throwable? = null
        // A failure does not stop the loop, so every channel gets its cancel attempt before
        // anything is thrown. For example, failures on the second and fourth channels throw the
        // second channel's error with the fourth's suppressed.
        for (channel in channels) {
            try {
                ChannelsKt.cancelConsumed(channel, cause)
            } catch (suppressed: Throwable) {
                if (error == null) {
                    error = suppressed
                } else {
                    ExceptionUtils.addSuppressed(error, suppressed)
                }
            }
        }
        error?.let { throw it }
        kotlin.Unit
    }
    19 -> { // Completes the captured future, exceptionally when a cause is given.
        if (p1 == null) {
            (captured as CompletableFuture<kotlin.Unit>).complete(kotlin.Unit)
        } else {
            (captured as CompletableFuture<kotlin.Unit>).completeExceptionally(p1 as Throwable)
        }
        kotlin.Unit
    }
    20 -> { // Releases a permit of the captured semaphore.
        captured as SemaphoreImpl
        captured.release()
        kotlin.Unit
    }
    // Uses == and so equals rather than identity; a different Party object that is equal to the
    // captured one also matches.
    21 -> ((p1 as PartySystem).party == captured as Party)
    22 -> { val diskLruCache = captured as DiskLruCache
        // The lock check runs only when assertions are enabled. Without assertions, m is set
        // whether or not the caller holds the cache's monitor.
        if (Util.assertionsEnabled && !Thread.holdsLock(diskLruCache)) {
            throw AssertionError("Thread " + Thread.currentThread().getName() + " MUST hold lock on " + (diskLruCache))
        }
        diskLruCache.m = true
        kotlin.Unit
    }
    // Hands each listed path to onPathResult, tagged with the operation name listRecursively.
    23 -> (captured as ForwardingFileSystem).onPathResult(p1 as Path, "listRecursively")
    24 -> { val methodCall =captured as Session.MethodCall
        val callback = p1 as Session.Callback
        // Returns whatever onMethodCall returns, whereas most neighbouring cases end with Unit.
        callback.onMethodCall(methodCall)
    }
    25 -> { val error =captured as Exception
        val callback = p1 as Session.Callback
        // Wraps the captured exception in an error status before passing it to the callback.
        callback.onStatus(Session.Status.Error(error))
    }
    26 -> { val capturedStatus =captured   // maps the transport status to a session status
        val callback = p1 as Session.Callback
        val transportStatus =capturedStatus as Session.Transport.Status
        callback.onStatus(
            when {
                transportStatus == Session.Transport.Status.Connected -> Session.Status.Connected
                transportStatus == Session.Transport.Status.Disconnected -> Session.Status.Disconnected
                // Only the Error transport status carries a throwable, and that throwable is
                // wrapped in a TransportError. Any status other than these three throws
                // NoWhenBranchMatchedException.
                transportStatus is Session.Transport.Status.Error -> Session.Status.Error(Session.TransportError(transportStatus.throwable))
             else -> throw NoWhenBranchMatchedException()
            }
        )
    }
    27 -> {
        // Reports Approved when the captured params are approved, otherwise Closed. The else
        // branch schedules this case.
        val callback = p1 as Session.Callback; callback.onStatus(if ((captured as Session.SessionParams).approved) Session.Status.Approved else Session.Status.Closed )
    }
    else -> { val wCSession = captured as WCSession
        val methodCall = p1 as Session.MethodCall.Response
        // A result that is not a map, or a map from which no params are extracted, leaves the
        // session unchanged, and the branch just returns Unit.
        val sessionParams = (methodCall.result as? Map<kotlin.String, kotlin.Any?>)?.let { TypeMapConversionKt.extractSessionParams(it) }
        if (sessionParams != null) {
            // Stores the peer id, peer meta, accounts and chain id in the session's f, g, c and d
            // fields. These assignments happen before g() and d() are called.
            wCSession.f = sessionParams.peerData?.id
            wCSession.g = sessionParams.peerData?.meta
            wCSession.c = sessionParams.accounts
            wCSession.d = sessionParams.chainId
            wCSession.g()
            // Passes d a new case-27 lambda over the extracted params. When that lambda is invoked
            // with a callback, it reports Approved or Closed.
            wCSession.d(DispatchLambda(sessionParams, 27))
                }
        kotlin.Unit
    }
    }

}
