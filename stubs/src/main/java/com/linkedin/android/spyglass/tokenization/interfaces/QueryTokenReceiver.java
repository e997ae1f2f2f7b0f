// Stand-in for LinkedIn's Spyglass mentions library (com.linkedin.android:spyglass, not served here).
package com.linkedin.android.spyglass.tokenization.interfaces;

import com.linkedin.android.spyglass.tokenization.QueryToken;
import java.util.List;

/** Hears each token typed in a mentions text field; returns the names of the lists it will fill. */
public interface QueryTokenReceiver {
    List<String> onQueryReceived(QueryToken queryToken);
}
