/*
 * Logs the lifecycle of an image preload request through Timber, with each callback writing a
 * message only while RemoteAsset.logImageLoads is set. RemoteAsset.preloadImage attaches it, and
 * it does nothing beyond logging.
 */
package com.syrino.android.app.utils

import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import timber.log.Timber

/**
 * Each callback logs its own URL field; preloadImage passes the same URL to all four.
 */
internal class PreloadImageListener(
    private val startUrl: String,
    private val cancelUrl: String,
    private val errorUrl: String,
    private val successUrl: String
) : ImageRequest.Listener {
    override fun onStart(request: ImageRequest) {
        if (RemoteAsset.logImageLoads) {
            Timber.d("Image preload started -> '$startUrl'")
        }
    }

    override fun onCancel(request: ImageRequest) {
        if (RemoteAsset.logImageLoads) {
            Timber.w("Image preload was canceled -> '$cancelUrl'")
        }
    }

    override fun onError(request: ImageRequest, result: ErrorResult) {
        if (RemoteAsset.logImageLoads) {
            Timber.e("Image preload failed -> '$errorUrl'")
        }
    }

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        if (RemoteAsset.logImageLoads) {
            // dataSource reports where the result came from, such as a memory cache, disk or
            // network.
            Timber.d("Image preload completed successfully, from ${result.dataSource} -> '$successUrl'")
        }
    }
}
