package com.testin.agent.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogUtils {
    /** When the report under way began; a record made for it carries this time. */
    static long start = System.currentTimeMillis();

    /** Starts a new report at the given time, or now when it is null. */
    public static void reset(Long time) {
        start = time != null ? time : System.currentTimeMillis();
    }

    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
