package com.supersdk.common.listen;

/** Stand-in for SuperSDK's server check listener. */
public interface CanEnterListen {
    void canEnterListen(boolean allowed);
}
