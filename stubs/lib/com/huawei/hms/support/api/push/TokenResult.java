// Stand-in for Huawei HMS push 2.x: the token request result (the token itself goes to PushReceiver.onToken); written from the app's calls.
package com.huawei.hms.support.api.push;

public class TokenResult {
}
