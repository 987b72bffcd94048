// Stand-in for the Getui push SDK: a notification message; written from the app's calls.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
