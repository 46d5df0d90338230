package com.miui.zeus.mimo.sdk;

import java.io.InputStream;

public class HttpResponse {

  final private int statusCode;
  private String contentType;
  private InputStream content;
  private long contentLength;

  public HttpResponse(int statusCode, String contentType, long contentLength, InputStream content) {
    this.statusCode = statusCode;
    this.contentType = contentType;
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

  public String getContentType() {
    return contentType;
  }

  public boolean isSuccess() {
    return statusCode == 200;
  }
}
