/*
 * Holds the status code, message, length and body stream of one HTTP response exactly as passed to
 * the constructor. The stream is handed out as is, and nothing here closes it.
 */
package com.miui.zeus.mimo.sdk;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpResponse {

  final private int statusCode;
  private String responseMessage;
  private InputStream content;
  private long contentLength;

  public HttpResponse(int statusCode, String responseMessage, long contentLength, InputStream content) {
    this.statusCode = statusCode;
    this.responseMessage = responseMessage;
    this.content = content;
    this.contentLength = contentLength;
  }

  public long getContentLength() {
    return contentLength;
  }

  public InputStream getContent() {
    return content;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public String getResponseMessage() {
    return responseMessage;
  }

  /**
   * Only status 200 counts as success, so 204, 206 or any redirect return false.
   */
  public boolean isSuccess() {
    return statusCode == HttpURLConnection.HTTP_OK;
  }
}
