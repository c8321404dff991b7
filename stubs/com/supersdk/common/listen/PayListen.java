package com.supersdk.common.listen;

/** Stand-in for SuperSDK's payment listener. */
public interface PayListen {
    void defeat(String msg);

    void pay_success(String msg);

    void pay_defeat(String msg);
}
