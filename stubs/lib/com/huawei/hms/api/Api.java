// Stand-in for Huawei HMS push 2.x: an API key for the client builder; written from the app's calls.
package com.huawei.hms.api;

public class Api<O> {

    public Api(String name) {
    }
}
