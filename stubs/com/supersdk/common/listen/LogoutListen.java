package com.supersdk.common.listen;

/** Stand-in for SuperSDK's logout listener. */
public interface LogoutListen {
    void defeat(String arg0);

    void logout_success(String arg0);

    void logout_defeat(String arg0);
}
