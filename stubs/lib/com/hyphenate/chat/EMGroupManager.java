// Stand-in for the Easemob IM SDK 3.x: groups (none are kept); written from the app's calls.
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
