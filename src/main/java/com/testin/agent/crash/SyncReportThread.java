/*
 * Worker started by CrashHandler.submitSync that builds a CrashInfo from the crash type, message
 * and extra data. It then sends the record through reportCrash in report mode 0, or stores it
 * locally in mode 1; both paths set the handler's reported flag that submitSync polls.
 */
package com.testin.agent.crash;

import com.testin.agent.record.CrashInfo;
import com.testin.agent.util.CrashRecords;
import com.testin.agent.util.DeviceInfo;

/**
 * 异常及崩溃统计信息同步上传
 */
class SyncReportThread extends Thread {

    final CrashHandler handler;
    private final int crashType;
    private final String message;
    private final String extraData;

    SyncReportThread(CrashHandler crashHandler, int crashType, String message, String extraData) {
        this.handler = crashHandler;
        this.crashType = crashType;
        this.message = message;
        this.extraData = extraData;
    }

    @Override
    public void run() {
        // 10 is the value reportCrash turns into a "submit" payload.
        CrashInfo crashInfo = CrashRecords.create(handler.context, this.crashType, 10, "", this.message, this.extraData);
        switch (DeviceInfo.getReportMode(handler.context)) {
            case 0:
                handler.reportCrash(crashInfo);
                break;
            case 1:
                try {
                    CrashRecords.save(handler.context, crashInfo);
                } catch (Exception e) {
                    CrashHandler.reportException(e);
                } finally {
                    // The flag is set even if saving fails, so the waiting caller is released.
                    handler.reported = true;
                }
                break;
            default:
                // Any other mode leaves reported unchanged.
                break;
        }
        super.run();
    }
}
