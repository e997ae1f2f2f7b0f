package app.auth

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.ErrorCode
import io.reactivex.ObservableEmitter
import timber.log.Timber

/** Hands a Facebook login's outcome to an Rx emitter: the result, a cancel as a cancelled-operation error, or the error. */
class LoginCallbackEmitter(private val emitter: ObservableEmitter<Any>) : FacebookCallback<LoginResult> {
    override fun onSuccess(result: LoginResult) {
        emitter.onNext(result)
        emitter.onComplete()
    }

    override fun onCancel() {
        Timber.d("Facebook login cancelled")
        emitter.tryOnError(CommandError.genericError(ErrorCode.CANCELED_OPERATION))
    }

    override fun onError(error: FacebookException) {
        emitter.tryOnError(error)
    }
}
