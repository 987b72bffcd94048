// Stand-in for Xiaomi MiPush: a command result message; written from the app's calls.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushCommandMessage implements Serializable {
}
