package com.miui.zeus.mimo.sdk;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

/**
 * All purpose IO utility class
 */
public final class IoUtils {
    private static final String TAG = mimo_1011.s.s.s.d(new byte[]{}, "");

    private IoUtils() {
    }

    /**
     * Read an input stream into a byte array
     *
     * @param stream Stream to read
     * @return Contents of the stream in a byte array, or null if reading failed
     */
    public static byte[] readStreamToBytes(InputStream stream) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte buffer[] = new byte[8192];

        try {
            int count = 0;

            while ((count = stream.read(buffer, 0, buffer.length)) > 0) {
                baos.write(buffer, 0, count);
            }

            return baos.toByteArray();
        } catch (Exception e) {
            Logger.logError(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
            return null;
        } finally {
            closeQuietly(stream);
            closeQuietly(baos);
        }
    }

    /**
     * Close an implementer of closeable in a safe way. Exceptions are logged, not thrown.
     *
     * @param closeable Object to close
     */
    public static void closeQuietly(final Closeable closeable) {
        try {

            if (closeable != null) {
                closeable.close();
            }

        } catch (Exception e) {
            Logger.logError(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }
    }
}
