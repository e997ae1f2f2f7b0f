package navigationcallbacks

import timber.log.Timber

/** Told whether opening a space succeeded (variant 8: after a renewed subscription); it logs the outcome. */
class SpaceNavigationCallback(private val variant: Int) : (Boolean) -> Unit {
    override fun invoke(navigated: Boolean) {
        Timber.d("Space navigation (variant %d) succeeded: %b", variant, navigated)
    }
}
