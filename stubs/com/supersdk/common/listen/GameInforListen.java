package com.supersdk.common.listen;

/** Stand-in for SuperSDK's role report listener. */
public interface GameInforListen {
    void defeat(String arg0);

    void game_info_success(String arg0);

    void game_info_defeat(String arg0);
}
