package org.simple.nx.lib.until;

import android.content.Context;

/**
 * The same preferences under this package's name: everything, {@code init} included, comes from
 * {@link org.simple.nx.lib.tools.SharedPreferencesUtils}.
 */
public class SharedPreferencesUtils extends org.simple.nx.lib.tools.SharedPreferencesUtils {
    private SharedPreferencesUtils(Context context) {
        super(context);
    }
}
