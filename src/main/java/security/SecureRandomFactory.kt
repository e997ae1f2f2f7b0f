package security

import java.security.SecureRandom

/**
 * A factory that is reponsible for creating {@link SecureRandom} object.
 */
object SecureRandomFactory : () -> SecureRandom {

    /**
     * Every call builds a fresh SecureRandom, so callers never share one.
     */
    override fun invoke() =  SecureRandom()

}
