package com.supersdk.common.listen;

/** Stand-in for SuperSDK's logout listener. */
public interface LogoutListen {
    void defeat(String msg);

    void logout_success(String msg);

    void logout_defeat(String msg);
}
