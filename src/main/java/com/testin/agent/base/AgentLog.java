/*
 * Passes the crash agent's error and info messages straight to Android's Log.
 */
package com.testin.agent.base;

import android.util.Log;

/**
 * The crash agent's log.
 */
public class AgentLog {

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
