// Stand-in for the sign-in and billing SDK's listener, which can't be had here.
package com.supersdk.common.listen;

public interface GameInforListen {
    void game_info_success(String response);
    void game_info_defeat(String message);
    void defeat(String message);
}
