package bindingmaps;

import android.util.SparseArray;

/**
 * The app's BR ids by number, as the data-binding generator writes them: only {@code _all} (0),
 * since no layout declares binding variables.
 */
public class BrLookup {
    public static final SparseArray<String> keys = new SparseArray<String>(1);

    static {
        keys.put(0, "_all");
    }
}
