// Stand-in for LinkedIn's Spyglass mentions library (com.linkedin.android:spyglass, not served here): the typed token.
package com.linkedin.android.spyglass.tokenization;

import java.io.Serializable;

/** The word being typed where suggestions may apply, e.g. "@gra" or "#news", with its leading symbol if any. */
public class QueryToken implements Serializable {
    private final String tokenString;
    private final char explicitChar;

    public QueryToken(String tokenString) {
        this(tokenString, (char) 0);
    }

    public QueryToken(String tokenString, char explicitChar) {
        this.tokenString = tokenString;
        this.explicitChar = explicitChar;
    }

    /** The token as typed, symbol included. */
    public String getTokenString() {
        return tokenString;
    }

    /** The token without its leading symbol. */
    public String getKeywords() {
        return explicitChar != 0 && tokenString.length() > 0 && tokenString.charAt(0) == explicitChar
                ? tokenString.substring(1) : tokenString;
    }

    public char getExplicitChar() {
        return explicitChar;
    }
}
