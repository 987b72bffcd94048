// Stand-in for the Easemob IM SDK 3.x: the base of message bodies; written from the app's calls.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
