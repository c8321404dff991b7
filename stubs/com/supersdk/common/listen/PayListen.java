package com.supersdk.common.listen;

/** Stand-in for SuperSDK's payment listener. */
public interface PayListen {
    void defeat(String arg0);

    void pay_success(String arg0);

    void pay_defeat(String arg0);
}
