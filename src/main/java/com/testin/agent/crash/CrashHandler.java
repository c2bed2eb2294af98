/*
 * Reports crashes and caught exceptions to the "/cpi/crash" endpoint, falling back to local
 * storage through CrashRecords when sending fails. uncaughtException calls submitSync, which
 * starts a SyncReportThread and polls the shared volatile reported flag until the worker sets it.
 * Then control passes to the default handler captured at construction. The worker either calls
 * reportCrash or saves the record itself. reportCrash batches the new report with any pending
 * payload from ReportStore and updates or saves records according to the server's reply. One
 * instance is shared through getInstance, and it keeps the first Context it was given.
 */
package com.testin.agent.crash;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.testin.agent.base.AgentLog;
import com.testin.agent.model.ReportPayload;
import com.testin.agent.record.CrashInfo;
import com.testin.agent.record.ReportStore;
import com.testin.agent.util.CrashRecords;
import com.testin.agent.util.DeviceInfo;
import com.testin.agent.util.LogUtils;
import com.testin.agent.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handle uncaught exceptions, then save and submit logs. Catchs exception actively and handle
 * exceptions which crash the system.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created lazily by getInstance; later calls return this object and ignore the Context they
     * pass.
     */
    private static CrashHandler instance;
    /**
     * Whatever handler was the thread default when this object was built; uncaughtException hands
     * the crash on to it after reporting.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Set by reportCrash or SyncReportThread once a report is sent or stored; volatile so the
     * polling loop in submitSync sees the worker thread's write. Nothing here sets it back to
     * false, so a later crash takes the kill branch in uncaughtException.
     */
    volatile boolean reported = false;
    /**
     * When true, submitAsync logs and starts no thread.
     */
    boolean exceptionReported = false;
    Context context;

    private CrashHandler(Context context) {
        this.context = context;
        saveDefaultHandler();
    }

    public static CrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CrashHandler(context);
        }
        return instance;
    }

    private void saveDefaultHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public void submitSync(final int type, final String message, final String extraData) {
        if (context != null) {
            LogUtils.reset(null);
            new SyncReportThread(this, type, message, extraData).start();
            // Block until the report thread has finished
            while (!reported) {
                try {
                    Thread.sleep(1L);
                } catch (Exception e) {
                    // An interrupted sleep is reported, and the loop keeps polling.
                    reportException(e);
                }
            }
        } else {
            reportException(new Exception("mContext is null"));
        }
    }

    public void submitAsync(final int type, final String message, final String extraData) {
        if (context != null) {
            if (exceptionReported) {
                AgentLog.error("TesetinCrashHandler", "Exception info is reported");
            } else {
                LogUtils.reset(null);
                new AsyncReportThread(this, type, message, extraData).start();
            }
        }
    }

    /**
     * Offline, the crash is stored and reported is set without any request. Online, type 10
     * becomes a "submit" payload and type 11 an "exception" payload, while any other type leaves
     * the payload's type and data unset.
     */
    void reportCrash(CrashInfo crashInfo) {
        ReportPayload reportPayload = new ReportPayload();
        ReportStore reportStore = new ReportStore(context);
        // Loaded before the network check so that it can ride along in the same request.
        ReportPayload pendingPayload = reportStore.loadPending();
        if (!NetworkUtils.isConnected(context)) {
            CrashRecords.save(context, crashInfo);
            AgentLog.info("TesetinCrashHandler", "Current network is disconnected or disabled");
            reported = true;
        } else {
            switch (crashInfo.getType()) {
                case 10:
                    reportPayload.setType("submit");
                    reportPayload.setData(CrashRecords.buildSubmitData(crashInfo));
                    break;
                case 11:
                    reportPayload.setType("exception");
                    reportPayload.setData(CrashRecords.buildExceptionData(crashInfo));
                    break;
                default:
                    break;
            }
            // The batch holds the new report first and then the pending one, for example [current,
            // pending], or just [current].
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(reportPayload.toJson());

            if (pendingPayload != null) {
                jsonArray.put(pendingPayload.toJson());
            }

            try {
                LogUtils.reset(null);
                int versionCode = DeviceInfo.getAppVersion(context);
                String url = NetworkUtils.buildUrl("/cpi/crash");

                String response = ReportSender.send(url, jsonArray.toString(), "submore", versionCode);

                // An empty reply counts as a failure, so the crash is kept locally.
                if (TextUtils.isEmpty(response)) {
                    CrashRecords.save(context, crashInfo);
                } else {
                    JSONObject jsonObject = new JSONObject(response);
                    // When "en" is 0, a pending payload's status is set to -1. Any other value
                    // stores the crash and updates the pending payload's retry with -1.
                    switch (jsonObject.getInt("en")) {
                        case 0:
                            if (pendingPayload != null) {
                                reportStore.setStatus(-1);
                            }
                            break;
                        default:
                            CrashRecords.save(context, crashInfo);
                            if (pendingPayload != null) {
                                reportStore.updateRetry(-1);
                            }
                            break;
                    }
                }

            } catch (Exception e) {
                // This also covers a reply that is not JSON or lacks "en".
                CrashRecords.save(context, crashInfo);
                reportException(e);
            } finally {
                // Runs on every online outcome, including exceptions, so submitSync stops waiting.
                reported = true;
            }
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A crash arriving after a report has finished kills the process directly, without the
        // saved default handler.
        if (reported) {
            AgentLog.error("TesetinCrashHandler", "Crash info is reported");
            Process.killProcess(Process.myPid());
        } else {
            // Type 0 carries the stack trace. This call blocks, so the report completes before the
            // saved handler runs.
            submitSync(0, LogUtils.getStackTrace(ex), "");
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Sends an object whose "et" key holds the stack trace of e, tagged "sdkcatch", with 30000 in
     * the argument where reportCrash passes the app version code. Exceptions while sending are
     * only logged.
     */
    public static void reportException(Exception e) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("et", LogUtils.getStackTrace(e));
            String data = jsonObject.toString();
            ReportSender.send(NetworkUtils.buildUrl("/cpi/crash"), data, "sdkcatch", 30000);
        } catch (Exception ex) {
            AgentLog.error("TesetinCrashHandler", "Exception: " + ex.toString());
        }
    }

}
