/*
 * Runnable that performs one GET or POST request on its own thread and reports to an optional
 * Handler with messages 0, 1 and 2. enqueue stores the request and hands the task to the TaskQueue
 * singleton. run builds the URL, sends the request, then reads a 200 body or reports the failure.
 * At the end it removes itself from the running list and starts the next pending task, both under
 * the pending lock.
 */
package com.rentanix.adlib.net;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;

public class HttpTask implements Runnable{

    public enum HttpMethod {
        POST,
        GET
    }

    private String url;
    private Uri.Builder params;
    private HttpMethod method;
    private Handler handler;

    /**
     * Timeouts in milliseconds; run uses 1000 in place of zero or a negative value.
     */
    private int connectTimeout = 0;
    private int readTimeout = 0;

    /**
     * The handler receives status messages; a task built with the no-argument constructor sends
     * none.
     */
    public HttpTask(Handler handler){
        this.handler = handler;
    }

    public HttpTask(){
    }

    /**
     * Stores the request and queues it. It starts at once only while fewer than five tasks are
     * running; otherwise it waits until a finishing task calls startNext. Both lists change only
     * under the pending lock that startNext takes.
     */
    final public void enqueue(String url, Uri.Builder params, HttpMethod method){
        this.url = url;
        this.params = params;
        this.method = method;
        TaskQueue que = TaskQueue.getInstance();

        synchronized (que.pending) {
            que.pending.add(this);
            if (que.running.size() < 5) {
                que.startNext();
            }
        }

    }


    @Override
    public void run(){

        java.net.HttpURLConnection conn = null;

        java.io.BufferedReader reader = null;
        BufferedWriter outstream = null;

        int result_int = 0;

        String result_str = "";
        String query = null;

        String requestURL = "";

        // what 0: request started
        if(handler != null){
            handler.sendMessage(Message.obtain(handler, 0));
        }

        try {

            // The encoded query is null when there are no parameters, and an empty query is
            // treated like null below.
            if(params != null && params.build() != null){
                query = params.build().getEncodedQuery();
            }

            if(query != null && !query.equals("")){
                if(url.indexOf("?") > 0){
                    requestURL = url + "&" + query;
                }else{
                    requestURL = url + "?" + query;
                }
            }else{
                requestURL = url;
            }

            if(this.method == HttpMethod.GET){
                java.net.URL _url = new URL(requestURL);

                conn = (java.net.HttpURLConnection) _url.openConnection();

                if(this.readTimeout > 0){
                    conn.setReadTimeout(this.readTimeout);
                }else{
                    conn.setReadTimeout(1000);
                }

                if(this.connectTimeout > 0){
                    conn.setConnectTimeout(this.connectTimeout);
                }else{
                    conn.setConnectTimeout(1000);
                }

                conn.setRequestMethod("GET");

            }else if(this.method == HttpMethod.POST){
                // POST uses the bare URL and sends the query as the UTF-8 request body instead of
                // appending it.
                java.net.URL _url = new URL(url);

                conn = (java.net.HttpURLConnection) _url.openConnection();

                if(this.readTimeout > 0){
                    conn.setReadTimeout(this.readTimeout);
                }else{
                    conn.setReadTimeout(1000);
                }

                if(this.connectTimeout > 0){
                    conn.setConnectTimeout(this.connectTimeout);
                }else{
                    conn.setConnectTimeout(1000);
                }

                conn.setRequestMethod("POST");

                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream outs = conn.getOutputStream();
                outstream = new BufferedWriter(new OutputStreamWriter(outs, "UTF-8"));

                // A null query writes an empty body.
                outstream.write(query == null ? "" : query);
                outstream.flush();
                outstream.close();

                outs.close();

            }else{
                return;
            }
            // Only 200 counts as success; any other code, including other 2xx codes, takes the
            // failure branch.
            result_int = conn.getResponseCode();

            if (result_int == java.net.HttpURLConnection.HTTP_OK) {
                reader = new java.io.BufferedReader(new java.io.InputStreamReader(conn.getInputStream()));
                String line = null;

                while ((line = reader.readLine()) != null) {
                    // Lines are joined with no separator, so line breaks in the body are dropped:
                    // "a" and "b" become "ab".
                    result_str += line;
                }
                reader.close();
                conn.disconnect();

                AdLogger.getInstance().logDebug(HttpTask.class, "[" + method + "]requestURL : " + requestURL + "\n" +
                        "response : " + result_str);

                // what 2: response body
                if(handler != null){
                    Message msg = Message.obtain(handler, 2, result_str);
                    handler.sendMessage(msg);
                }

            }else{
                conn.disconnect();
                AdLogger.getInstance().logDebug(HttpTask.class, "[" + method + "]requestURL : " + requestURL+ "\n" +
                        "responseCode : " + result_int);

                // what 1: failure
                if(handler != null){
                    // For a bad status the obj is a string holding the code.
                    handler.sendMessage(Message.obtain(handler, 1, "responseCode:"+result_int));
                }
            }

        } catch (Exception e){
            AdLogger.getInstance().logError(HttpTask.class, "["+ method +"]requestURL : "+requestURL + "\nasyncExecute exception : "+ e.toString());
            if(handler != null){
                handler.sendMessage(Message.obtain(handler, 1, e));
            }
        } catch (OutOfMemoryError ome) {
            AdLogger.getInstance().logError(HttpTask.class, "["+ method +"]requestURL : "+requestURL  + "\nasyncExecute OutOfMemoryError : "+ome.toString());
            if(handler != null){
                handler.sendMessage(Message.obtain(handler, 1, ome));
            }
        }catch (InternalError ie){
            AdLogger.getInstance().logError(HttpTask.class, "["+ method +"]requestURL : "+requestURL  + "\nasyncExecute InternalError : "+ie.toString());
            if(handler != null){
                handler.sendMessage(Message.obtain(handler, 1, ie));
            }
        } finally {
            // Disconnects here as well, so a connection opened before an exception is thrown is
            // still released.
            if (conn != null) {
                conn.disconnect();
            }
        }

        // Frees this task's slot and starts the next pending task, so queued requests keep moving;
        // both lists change under the same lock that enqueue takes.
        TaskQueue que = TaskQueue.getInstance();
        synchronized (que.pending) {
            que.running.remove(this);
            que.startNext();
        }
    }
}
