package com.testin.agent.crash;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

class ReportSender {

    /**
     * POSTs the data to the url, with the tag and the number beside it as the query's "tag" and
     * "v". Returns the server's answer, or "" on an error status; a failed connection throws.
     */
    static String send(String url, String data, String tag, int version) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "?tag=" + tag + "&v=" + version).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data.getBytes("UTF-8"));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            Scanner answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            return answer.hasNext() ? answer.next() : "";
        } finally {
            connection.disconnect();
        }
    }
}
