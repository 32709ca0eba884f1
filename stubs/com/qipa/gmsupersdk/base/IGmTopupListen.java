// Stand-in for the GM store SDK's top-up listener, which can't be had here.
package com.qipa.gmsupersdk.base;

public interface IGmTopupListen {
    void onTopupClick();
}
