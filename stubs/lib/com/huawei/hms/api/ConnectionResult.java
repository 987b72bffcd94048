// Stand-in for Huawei HMS push 2.x: a connection failure (never produced here); written from the app's calls.
package com.huawei.hms.api;

public class ConnectionResult {
}
