/*
 * Fetches each URL given to execute on a background thread and logs its response code and body. A
 * URL that fails does not stop the rest.
 */
package com.quanevo.bfg.placeholder.server;

import android.os.AsyncTask;

import com.quanevo.bfg.placeholder.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a GET to each given URL in the background and reads the answer. A failure is only logged.
 */
public class RequestToServer extends AsyncTask<String, Void, Void>
{
    private final String TAG = RequestToServer.class.getSimpleName();

    @Override
    protected Void doInBackground(String... urls)
    {
        for (String url : urls)
        {
            try
            {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Getting the input stream is what sends the GET. The body is decoded as UTF-8
                // whatever the server declares.
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                StringBuilder answer = new StringBuilder();
                // Line breaks are dropped, so the logged body is the lines joined end to end.
                for (String line; (line = reader.readLine()) != null; )
                    answer.append(line);
                reader.close();
                Util.debugLog(TAG, url + " -> " + connection.getResponseCode() + " " + answer);
            }
            catch (IOException e)
            {
                Util.debugLog(TAG, url + " failed: " + e);
            }
        }
        return null;
    }
}
