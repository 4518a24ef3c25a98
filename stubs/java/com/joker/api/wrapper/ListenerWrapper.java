// Stand-in for the outside library Permissions4M (com.joker.api), which no registry serves.
package com.joker.api.wrapper;

/** Holder of the listener types a permission request reports to. */
public interface ListenerWrapper {

    /** Told once per request: all permissions granted, or denied; rationale before asking again. */
    interface PermissionRequestListener {
        void permissionGranted(int requestCode);

        void permissionDenied(int requestCode);

        void permissionRationale(int requestCode);
    }
}
