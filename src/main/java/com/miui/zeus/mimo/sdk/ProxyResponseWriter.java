/*
 * Answers one proxied media request on a socket. It writes a response head built from the request
 * and the known length and mime type. It then streams the body either from the local cache,
 * through the inherited ProxyCache read, or directly from a new copy of the source. writeResponse
 * is the entry point. Calling cancel beforehand forces the direct path, and progress updates go to
 * an optional CacheListener.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.xiaomi.ad.videocache.ProxyCacheException;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Locale;

public class ProxyResponseWriter extends ProxyCache {

  /**
   * Sets how far past the end of the cached data a range request may start and still be served
   * from the cache: 2 MiB.
   */
  private static final int MAX_HEADROOM_BYTES = 1024 * 1024 * 2;

  private final SourceInfo cache;
  private boolean cancelled = false;
  private CacheListener progressListener;
  private final ProxyCacheFile source;

  public ProxyResponseWriter(ProxyCacheFile source, SourceInfo cache) {
    super(source, cache);
    this.cache = cache;
    this.source = source;
  }

  private String formatString(String format, Object... args) {
    return String.format(Locale.US, format,args);
  }

  private String buildResponseHeaders(HttpRequest request) throws IOException, ProxyCacheException {
    String mime = source.getMimeType();
    boolean mimeKnown = !TextUtils.isEmpty(mime);
    // The length of a completed cache is used in preference to the source length. Example: total
    // length 1000 with a partial request at offset 200 gives a content length of 800 and range
    // values 200, 999 and 1000. A negative length leaves out both the length and range parts. The
    // mime part appears only when the mime type is non-empty, and the head ends with an extra
    // newline.
    long length = cache.isCompleted() ? cache.length() : source.getLength();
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
    boolean sourceLengthKnown = source.getLength() > 0;
    long cachedLength = cache.length();
    long offset = request.rangeOffset;
    // The cache is used when the source length is not known (0 or below), when the whole file is
    // requested, or when the offset is no more than 2 MiB past the cached length. With 5 MiB
    // cached, an offset of 6 MiB is served from the cache and an offset of 8 MiB from the source.
    return !sourceLengthKnown || !request.partial || offset <= cachedLength + MAX_HEADROOM_BYTES;
  }

  @Override
  public void onPercentChanged(int percent) {
    if(progressListener != null){
      progressListener.onPercentChanged(cache.file, source.getUrl(), percent);
    }
  }

  public void writeResponse(HttpRequest request, Socket socket) throws IOException, ProxyCacheException {
    OutputStream out = new BufferedOutputStream(socket.getOutputStream());
    String responseHeaders = buildResponseHeaders(request);
    // The head is written to the buffered stream before the body path is chosen, so both paths
    // send the same head.
    out.write(responseHeaders.getBytes(mimo_1011.util.strings.StringDecoder.decode(new byte[]{}, "")));
    long offset = request.rangeOffset;
    // setStopped(false) lets the loop in streamFromCache run; the source path sets stopped to
    // true.
    if (!cancelled && isServeableFromCache(request)) {
      setStopped(false);
      streamFromCache(out, offset);
    } else {
      setStopped(true);
      streamFromSource(out, offset);
    }
  }

  private void streamFromSource(OutputStream out, long offset) throws ProxyCacheException {
    // A separate ProxyCacheFile copy of the source is opened at the request offset and closed in
    // finally.
    ProxyCacheFile directSource = new ProxyCacheFile(source);
    try {
      directSource.open(offset);
      byte[] buffer = new byte[8192];
      int readBytes;
      while ((readBytes = directSource.read(buffer)) != -1) {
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
      directSource.close();
    }
  }

  public void setProgressListener(CacheListener progressListener) {
    this.progressListener = progressListener;
  }

  private void streamFromCache(OutputStream out, long offset) throws ProxyCacheException {
    try {
      byte[] buffer = new byte[8192];
      int readBytes;
     // Each read starts at an offset advanced by the bytes already sent. The loop ends at end of
     // data or as soon as stopped is set.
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
