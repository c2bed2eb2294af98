package com.testin.agent.crash;

import com.testin.agent.record.CrashInfo;
import com.testin.agent.util.CrashRecords;

/**
 * Reports an exception in the background; once it has, later ones are refused.
 */
class AsyncReportThread extends Thread {

    final CrashHandler handler;
    private final int crashType;
    private final String message;
    private final String stack;

    AsyncReportThread(CrashHandler crashHandler, int crashType, String message, String stack) {
        super();
        this.handler = crashHandler;
        this.crashType = crashType;
        this.message = message;
        this.stack = stack;
    }

    @Override
    public void run() {
        CrashInfo crashInfo = CrashRecords.create(handler.context, this.crashType, 11, "", this.message, this.stack);
        handler.reportCrash(crashInfo);
        handler.exceptionReported = true;
    }
}
