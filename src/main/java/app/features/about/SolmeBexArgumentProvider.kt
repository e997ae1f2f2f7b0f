package app.features.about

import com.syrino.android.app.models.spaces.about.SolmeBexAboutSpace
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.features.about.screens.AboutSolmeBexFragment

class SolmeBexArgumentProvider(private val f: AboutSolmeBexFragment) : () -> SolmeBexAboutSpace {
    /**
     * Each call builds a new wrapper around the "space" argument, with SolmeBex.EMPTY given as
     * the fallback.
     */
    override fun invoke(): SolmeBexAboutSpace = SolmeBexAboutSpace(f.getArgumentSafe("space", SolmeBex.EMPTY))
}
