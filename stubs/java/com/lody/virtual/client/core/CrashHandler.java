// Plain stand-in for the virtual engine's crash handler interface, written for this project.
// Here it is only the callback type the app implements and hands to VirtualCore.
package com.lody.virtual.client.core;

public interface CrashHandler {

    void handleUncaughtException(Thread thread, Throwable throwable);
}
