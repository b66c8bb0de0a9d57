package com.huawei.hms.videokit.player;

/**
 * Stand-in for the HMS Video Kit's failure to create a player.
 */
public class CreateComponentException extends Exception {
    public CreateComponentException(String message) {
        super(message);
    }
}
