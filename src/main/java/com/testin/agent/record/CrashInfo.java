package com.testin.agent.record;

/**
 * One crash or exception record: what its reporter was given, and when.
 */
public class CrashInfo {
    public final int crashType;
    /** 10 for a synchronous report ("submit"), 11 for an asynchronous one ("exception"). */
    private final int type;
    public final String tag;
    public final String message;
    public final String extraData;
    public final long time;

    public CrashInfo(int crashType, int type, String tag, String message, String extraData, long time) {
        this.crashType = crashType;
        this.type = type;
        this.tag = tag;
        this.message = message;
        this.extraData = extraData;
        this.time = time;
    }

    public int getType() {
        return type;
    }
}
