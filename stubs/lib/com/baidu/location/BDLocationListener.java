// Stand-in for the Baidu Location SDK: the location callback; written from the app's calls.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
