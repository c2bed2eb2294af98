package com.testin.agent.util;

import android.content.Context;

import com.testin.agent.model.ReportPayload;
import com.testin.agent.record.CrashInfo;
import com.testin.agent.record.ReportStore;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CrashRecords {

    public static CrashInfo create(Context context, int crashType, int type, String tag, String message, String extraData) {
        return new CrashInfo(crashType, type, tag, message, extraData, LogUtils.start);
    }

    /** Both kinds of data carry the same fields; the payload's type tells them apart. */
    public static JSONObject buildSubmitData(CrashInfo info) {
        return buildExceptionData(info);
    }

    /** The record's data, with the stack trace or message under "et". */
    public static JSONObject buildExceptionData(CrashInfo info) {
        Map<String, Object> data = new HashMap<>();
        data.put("ct", info.crashType);
        data.put("tag", info.tag);
        data.put("et", info.message);
        data.put("ed", info.extraData);
        data.put("tm", info.time);
        return new JSONObject(data);
    }

    /** Keeps the record on the device as a pending payload, for a later report. */
    public static void save(Context context, CrashInfo info) {
        ReportPayload payload = new ReportPayload();
        payload.setType(info.getType() == 11 ? "exception" : "submit");
        payload.setData(buildExceptionData(info));
        new ReportStore(context).add(payload);
    }
}
