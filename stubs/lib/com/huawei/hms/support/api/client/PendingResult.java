// Stand-in for Huawei HMS push 2.x: a pending API result; written from the app's calls.
package com.huawei.hms.support.api.client;

public abstract class PendingResult<R> {
    public abstract R await();
}
