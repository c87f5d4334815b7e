package com.belnovio.android.net.share;

/**
 * A user name and password for a Samba path and everything below it. The user name may carry a
 * domain as "DOMAIN\\user" or "DOMAIN;user".
 */
public class SambaAuthorize {
    public String Path;
    public String UserName;
    public String Password;

    public SambaAuthorize(String path, String userName, String password) {
        this.Path = path;
        this.UserName = userName == null ? "" : userName;
        this.Password = password == null ? "" : password;
    }
}
