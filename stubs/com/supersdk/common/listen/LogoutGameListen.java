package com.supersdk.common.listen;

/** Stand-in for SuperSDK's exit dialog listener. */
public interface LogoutGameListen {
    void confirm();

    void cancel();
}
