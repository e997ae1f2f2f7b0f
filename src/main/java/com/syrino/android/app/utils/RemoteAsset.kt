/*
 * Loads remote images with Coil into ImageViews, into plain Bitmaps, or only into the cache ahead
 * of use, and logs each request's lifecycle through Timber when logImageLoads is set. Both
 * asyncLoadImage overloads end in the drawable version. That version rewrites the URL to HTTPS,
 * uses the default drawable as placeholder, error and fallback image, and enqueues one request
 * that targets the view. For URLs containing ".gif" it first enqueues a first-frame preview, which
 * the main request's listener disposes when that request ends. Results reach callers through
 * MNCallback.safeInvoke.
 */
package com.syrino.android.app.utils

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil.imageLoader
import coil.request.CachePolicy
import coil.request.Disposable
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.ViewSizeResolver
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.doIfNotBlank
import com.syrino.android.extensions.resolveDrawable
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import timber.log.Timber

object RemoteAsset {
    /**
     * A global switch read by every logging branch here and in PreloadImageListener; it is false
     * by default, so nothing is logged until it is set.
     */
    var logImageLoads = false

    /**
     * Asynchronously load a remote asset into an ImageView. Will fall back to `defaultImageRes` if
     * `url` is empty, or in the case of a load error.
     */
    @JvmStatic
    @JvmOverloads
    fun asyncLoadImage(
        url: String,
        imageView: ImageView,
        @DrawableRes defaultImageRes: Int?,
        onSuccess: MNAction? = null,
        onError: MNAction? = null
    ) {
        // A null resource id becomes a null drawable, which the other overload then uses as the
        // placeholder, error and fallback image.
        asyncLoadImage(
            url, imageView,
            defaultImageRes?.let { imageView.resolveDrawable(it) }, onSuccess, onError
        )
    }

    /**
     * Asynchronously load a remote asset into an ImageView. Will fall back to `defaultImageDrawable` if
     * `url` is empty, or in the case of a load error.
     */
    @JvmStatic
    @JvmOverloads
    fun asyncLoadImage(
        url: String,
        imageView: ImageView,
        defaultImageDrawable: Drawable?,
        onSuccess: MNAction? = null,
        onError: MNAction? = null
    ) {
        // Blank means empty or whitespace only, for example "  "; the default drawable is set
        // directly, and no request or callback runs.
        if (url.isBlank()) {
            if (logImageLoads) {
                Timber.w("Image URL was empty. Falling back to default image resource...")
            }
            imageView.setImageDrawable(defaultImageDrawable)
            return
        }

        // We use the modified HTTPS URL.
        val imageUrlHttps = UrlUtil.replaceHttpWithHttps(url)!!

        // For GIFs, the first frame is loaded as a preview while the full image loads.
        val isGif = imageUrlHttps.contains(".gif")

        // The preview request is enqueued before the full request and draws into the same view
        // until the full request ends.
        val previewDisposable = if (isGif) {
            startPreviewLoader(imageUrlHttps, imageView)
        } else null

        // Declared before the request so the listener can capture it; it is assigned only once
        // enqueue returns, so a callback that fires earlier sees null and skips its dispose.
        var disposable: Disposable? = null
        val imageLoader = imageView.context.imageLoader

        val request = ImageRequest.Builder(imageView.context)
            .data(imageUrlHttps)
            .target(imageView)
            .apply {
                // Only GIF requests set the disk cache policy explicitly; other requests keep the
                // loader's default.
                if (isGif) {
                    diskCachePolicy(CachePolicy.ENABLED)
                }
                placeholder(defaultImageDrawable)
                error(defaultImageDrawable)
                fallback(defaultImageDrawable)
                // Decoding is sized to the view's measured dimensions rather than to the image's
                // full size.
                size(ViewSizeResolver(imageView))
                listener(object : ImageRequest.Listener {
                    override fun onStart(request: ImageRequest) {
                        if (logImageLoads) {
                            Timber.d("Image asset load started -> '$imageUrlHttps'")
                        }
                    }

                    override fun onCancel(request: ImageRequest) {
                        if (logImageLoads) {
                            Timber.w("Image asset load was canceled -> '$imageUrlHttps'")
                        }
                        // Disposing the preview stops its target from replacing the view's
                        // drawable after the full request has ended; a cancel invokes neither
                        // onSuccess nor onError.
                        previewDisposable?.dispose()
                    }

                    override fun onError(request: ImageRequest, result: ErrorResult) {
                        if (logImageLoads) {
                            Timber.e("Image asset load failed -> '$imageUrlHttps'")
                        }
                        previewDisposable?.dispose()
                        disposable?.dispose()
                        MNCallback.safeInvoke(onError)
                    }

                    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                        if (logImageLoads) {
                            Timber.d("Image asset load completed successfully, from ${result.dataSource}-> '$imageUrlHttps'")
                        }
                        previewDisposable?.dispose()
                        disposable?.dispose()
                        MNCallback.safeInvoke(onSuccess)
                    }
                })
            }
            .build()
        // Enqueue returns at once, and the listener runs later.
        disposable = imageLoader.enqueue(request)
    }

    /**
     * As the name suggests. Note: do not use this for actually loading any image into an image
     * view, these should still go through [asyncLoadImage].
     */
    fun preloadImage(url: String) {
        // Blank URLs are ignored. With no target, the request only fetches and caches the image,
        // using the application context and the app's shared loader instead of a view's.
        url.doIfNotBlank {
            val request = ImageRequest.Builder(MBApplication.getInstance())
                .data(url)
                .listener(PreloadImageListener(url, url, url, url))
                .build()

            MBApplication.getImageLoader().enqueue(request)
        }
    }

    /** Load the first frame of a GIF as a preview for that GIF, while the full URL is fetched. */
    private fun startPreviewLoader(imageUrlHttps: String, imageView: ImageView): Disposable {
        // Only a successful preview touches the view, so a failing preview leaves the full
        // request's placeholder in place.
        val imageUrPreview = ImgUtil.generateFirstFrameImagePath(imageUrlHttps)
        if (logImageLoads) {
            Timber.d("Loading first frame of GIF -> '$imageUrPreview'")
        }

        val imageLoader = imageView.context.imageLoader

        val previewRequest = ImageRequest.Builder(imageView.context)
            .data(imageUrPreview)
            .target(onSuccess = { drawable -> imageView.setImageDrawable(drawable) })
            .size(ViewSizeResolver(imageView))
            .build()

        return imageLoader.enqueue(previewRequest)
    }

    fun asyncLoadBitmap(
        handler: SubscriptionHandler,
        url: String,
        onSuccess: MNConsumer<Bitmap>,
        onError: MNAction
    ) {
        // A blank URL returns without invoking onSuccess or onError.
        if (url.isBlank()) return

        val request = ImageRequest.Builder(handler.viewContext)
            .data(url)
            .listener(object : ImageRequest.Listener {
                override fun onStart(request: ImageRequest) {
                    if (logImageLoads) {
                        Timber.d("Bitmap asset load started -> '$url'")
                    }
                }

                override fun onCancel(request: ImageRequest) {
                    // Once the handler's view is unavailable, cancel, error and success all return
                    // before logging or invoking callbacks.
                    if (!handler.isViewAvailable()) return
                    if (logImageLoads) {
                        Timber.w("Bitmap asset load was canceled -> '$url'")
                    }
                    // Unlike asyncLoadImage, a canceled bitmap load is reported through onError.
                    MNCallback.safeInvoke(onError)
                }

                override fun onError(request: ImageRequest, result: ErrorResult) {
                    if (!handler.isViewAvailable()) return
                    if (logImageLoads) {
                        Timber.e("Bitmap asset load failed -> '$url'")
                    }
                    MNCallback.safeInvoke(onError)
                }

                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                    if (!handler.isViewAvailable()) return
                    if (logImageLoads) {
                        Timber.d("Bitmap asset load completed successfully, from ${result.dataSource} -> '$url'")
                    }
                    // The cast assumes the decoded drawable is a BitmapDrawable; any other type
                    // throws ClassCastException here.
                    MNCallback.safeInvoke(onSuccess, (result.drawable as BitmapDrawable).bitmap)
                }
            })
            .build()

        // No target is set, so the bitmap is delivered only through onSuccess.
        MBApplication.getImageLoader().enqueue(request)
    }
}
