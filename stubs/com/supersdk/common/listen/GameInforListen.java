package com.supersdk.common.listen;

/** Stand-in for SuperSDK's role report listener. */
public interface GameInforListen {
    void defeat(String msg);

    void game_info_success(String msg);

    void game_info_defeat(String msg);
}
