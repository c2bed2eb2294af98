/*
 * Holds one report's type and JSON data, and wraps both for a posted batch.
 */
package com.testin.agent.model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One element of a posted batch: its type and its data.
 */
public class ReportPayload {
    private String type;
    private JSONObject data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    /**
     * Gives {"type":…,"data":{…}}, with data nested as an object rather than as text.
     */
    public JSONObject toJson() {
        Map<String, Object> json = new HashMap<>();
        json.put("type", type);
        json.put("data", data);
        return new JSONObject(json);
    }
}
