// Stand-in for Huawei HMS push 2.x: the push API entry points; written from the app's calls.
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;

public class HuaweiPush {

    public static final Api<Void> PUSH_API = new Api<>("HuaweiPush.API");

    public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi();
}
