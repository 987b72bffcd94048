/*
 * Event object that carries one user name string, fixed at construction.
 */
package com.prirenix.app000004.event;

public class UserEvent {
    private String userName;

    public UserEvent(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
