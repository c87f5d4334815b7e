package com.belnovio.android.net.share;

/**
 * Keeps the user names and passwords of Samba shares.
 */
public class SambaAuthorizeManager {

    /** Told whether the login dialog ended with a working login. */
    public interface SambaAuthorizeCallback {
        void OnCompleted();

        void OnFailed();
    }
}
