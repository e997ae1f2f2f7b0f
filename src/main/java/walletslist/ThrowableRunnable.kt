package walletslist

/** Rethrows [throwable] where it is run (on the UI thread), so an error no one handled is not lost. */
class ThrowableRunnable(private val throwable: Throwable) : Runnable {
    override fun run() {
        throw throwable
    }
}
