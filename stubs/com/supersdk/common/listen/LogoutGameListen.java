// Stand-in for the sign-in and billing SDK's listener, which can't be had here.
package com.supersdk.common.listen;

public interface LogoutGameListen {
    void confirm();
    void cancel();
}
