package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.xiaomi.ad.videocache.ProxyCacheException;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Locale;

public class ProxyResponseWriter extends ProxyCache {

  private static final int MAX_HEADROOM_BYTES = 1024 * 1024 * 2;

  private final SourceInfo sourceInfo;
  private boolean cancelled = false;
  private CacheListener progressListener;
  private final ProxyCacheFile source2;

  public ProxyResponseWriter(ProxyCacheFile source2, SourceInfo sourceInfo) {
    super(source2, sourceInfo);
    this.sourceInfo = sourceInfo;
    this.source2 = source2;
  }

  private String formatString(String format, Object... args) {
    return String.format(Locale.US, format,args);
  }

  private String buildResponseHeaders(HttpRequest request) throws IOException, ProxyCacheException {
    String mime = source2.getMimeType();
    boolean mimeKnown = !TextUtils.isEmpty(mime);
    long length = sourceInfo.isCompleted() ? sourceInfo.length() : source2.getLength();
    boolean lengthKnown = length >= 0;
    long contentLength = request.partial ? length - request.rangeOffset : length;
    boolean addRange = lengthKnown && request.partial;
    return(request.partial ? mimo_1011.util.strings.StringDecoder.decode(new byte[]{}, "") : mimo_1011.util.strings.StringDecoder.decode(new byte[]{},""))
        + mimo_1011.util.strings.StringDecoder.decode(new byte[]{}, "")
        + (lengthKnown ? formatString(mimo_1011.util.strings.StringDecoder.decode(new byte[]{}, ""), contentLength) : "")
        + (addRange ? formatString(mimo_1011.util.strings.StringDecoder.decode(new byte[]{}, ""),request.rangeOffset, length - 1, length):"")
        + (mimeKnown ? formatString(mimo_1011.util.strings.StringDecoder.decode(new byte[]{}, ""), mime):"")
        + "\n";
  }

  public void cancel() {
    cancelled = true;
  }

  private boolean isServeableFromCache(HttpRequest request) throws ProxyCacheException {
    boolean fullyAvailable = source2.getLength() > 0;
    long sourceLength = sourceInfo.length();
    long offset = request.rangeOffset;
    return !fullyAvailable || !request.partial || offset <= sourceLength + MAX_HEADROOM_BYTES;
  }

  @Override
  public void onPercentChanged(int percent) {
    if(progressListener != null){
      progressListener.onPercentChanged(sourceInfo.file, source2.getUrl(), percent);
    }
  }

  public void writeResponse(HttpRequest request, Socket socket) throws IOException, ProxyCacheException {
    OutputStream out = new BufferedOutputStream(socket.getOutputStream());
    String responseHeaders = buildResponseHeaders(request);
    out.write(responseHeaders.getBytes(mimo_1011.util.strings.StringDecoder.decode(new byte[]{}, "")));
    long offset = request.rangeOffset;
    if (!cancelled && isServeableFromCache(request)) {
      setStopped(false);
      streamFromCache(out, offset);
    } else {
      setStopped(true);
      streamFromSource(out, offset);
    }
  }

  private void streamFromSource(OutputStream out, long offset) throws ProxyCacheException {
    ProxyCacheFile source3 = new ProxyCacheFile(source2);
    try {
      source3.open(offset);
      byte[] buffer = new byte[8192];
      int readBytes;
      while ((readBytes = source3.read(buffer)) != -1) {
        out.write(buffer, 0, readBytes);
      }
      out.flush();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        out.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      source3.close();
    }
  }

  public void setProgressListener(CacheListener progressListener) {
    this.progressListener = progressListener;
  }

  private void streamFromCache(OutputStream out, long offset) throws ProxyCacheException {
    try {
      byte[] buffer = new byte[8192];
      int readBytes;
     while((readBytes = read(buffer, offset, buffer.length)) != -1 && !stopped) {
       out.write(buffer, 0, readBytes);
       offset += readBytes;
     }
      out.flush();
    } catch (IOException e) {
      e.printStackTrace();
    }finally {
      try {
        out.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
