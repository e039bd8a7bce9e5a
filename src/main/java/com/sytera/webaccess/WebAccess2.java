/*
 * Sends each WebData name and value as a UTF-8 form-encoded POST to url and returns the response
 * body as a string. On any failure, including a status of 300 or above, which BasicResponseHandler
 * turns into an exception, the stack trace is printed and the initial empty message is returned.
 */
package com.sytera.webaccess;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class WebAccess2 {
    public WebAccess2(){

    }

    public static String sendRequest(WebData[] in, String url){
        String message = "";
        DefaultHttpClient hc = new DefaultHttpClient();
        ResponseHandler<String> res = new BasicResponseHandler();
        HttpPost postMethod = new HttpPost(url);
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(0);
        for (int i = 0; i < in.length; i++) {
            nameValuePairs.add(new BasicNameValuePair(in[i].getName(), in[i].getValue()));
        }
        try {

            postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
            message = hc.execute(postMethod, res);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return message;

    }
}
