package com.testin.agent.crash;

import com.testin.agent.util.CrashRecords;

/**
 * Reports an exception in the background; once it has, later ones are refused.
 */
class AsyncReportThread extends Thread {

    AsyncReportThread(final CrashHandler handler, final int crashType, final String message, final String extraData) {
        super(() -> {
            handler.reportCrash(CrashRecords.create(handler.context, crashType, 11, "", message, extraData));
            handler.exceptionReported = true;
        });
    }
}
