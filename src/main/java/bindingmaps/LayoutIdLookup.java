package bindingmaps;

import java.util.HashMap;

/**
 * The app's binding layout ids by tag ("layout/name_0"), as the data-binding generator writes
 * them: empty, since no layout is a binding layout.
 */
public class LayoutIdLookup {
    public static final HashMap<String, Integer> keys = new HashMap<String, Integer>(0);
}
