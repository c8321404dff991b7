package com.supersdk.common.listen;

/** Stand-in for SuperSDK's login listener. */
public interface LoginListen {
    void defeat(String msg);

    void login_defeat(String msg);

    void login_success(String msg);
}
