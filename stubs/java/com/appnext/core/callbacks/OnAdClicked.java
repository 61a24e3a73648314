// Plain stand-in for the ad SDK's "ad clicked" callback, written for this project.
// Here it is only kept; the stand-in ads are never clicked.
package com.appnext.core.callbacks;

public interface OnAdClicked {

    void adClicked();
}
