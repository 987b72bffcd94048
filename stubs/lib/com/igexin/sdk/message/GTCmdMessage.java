// Stand-in for the Getui push SDK: a command result; written from the app's calls.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
