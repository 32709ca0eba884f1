// Stand-in for the sign-in and billing SDK's listener, which can't be had here.
package com.supersdk.common.listen;

public interface LogoutListen {
    void logout_success(String message);
    void logout_defeat(String message);
    void defeat(String message);
}
