// Stand-in for the outside library Icepick (icepick), which no registry serves.
package icepick;

import android.os.Bundle;

/**
 * Saves and restores the fields a class marks with @State. The project marks none, so there is
 * nothing to write into or read from the bundle.
 */
public final class Icepick {
    private Icepick() {
    }

    public static <T> void saveInstanceState(T target, Bundle state) {
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
    }
}
