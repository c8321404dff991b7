package com.supersdk.common.listen;

/** Stand-in for SuperSDK's login listener. */
public interface LoginListen {
    void defeat(String arg0);

    void login_defeat(String arg0);

    void login_success(String arg0);
}
