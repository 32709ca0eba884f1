// Stand-in for the sign-in and billing SDK's listener, which can't be had here.
package com.supersdk.common.listen;

public interface PayListen {
    void pay_success(String response);
    void pay_defeat(String message);
    void defeat(String message);
}
