/*
 * Pulls one still frame from a video with Android's MediaMetadataRetriever and wraps the outcome
 * in a Result. Callers call create, choose how the source string is read with setSourceType, give
 * the string with withDataSource, then call extractFrame. The retriever is released in
 * extractFrame's finally block, so each instance serves one extraction. Exceptions come back as
 * failure Results carrying the source type and start time.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class FrameExtractor {

    public static final int SOURCE_PATH = 1;

    public static final int SOURCE_URI = 2;

    public static final int FRAME_FIRST = 1;

    public static final int FRAME_LAST = 3;

    private int sourceType;

    private String dataSource;

    private MediaMetadataRetriever retriever;

    /**
     * The retriever is created here and owned by this instance. extractFrame releases it and nulls
     * the field, so a later call that touches the retriever throws a NullPointerException, which
     * the catch turns into a failure Result.
     */
    private FrameExtractor() {
        this.retriever = new MediaMetadataRetriever();
    }

    public static FrameExtractor create() {
        return new FrameExtractor();
    }

    public FrameExtractor setSourceType(@SourceType int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public FrameExtractor withDataSource(String dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    public Result<Bitmap> extractFrame(@FrameType int frameType) {
        // Taken before any work, so the Result timestamp marks when extraction started, not when
        // it finished.
        long timestamp = System.currentTimeMillis();
        try {
            // SOURCE_PATH reads dataSource as a file path, and SOURCE_URI uses the overload taking
            // a URI string and an empty header map. Any other source type sets no data source at
            // all.
            if (this.sourceType != SOURCE_PATH) {
                if (this.sourceType == SOURCE_URI) {
                    this.retriever.setDataSource(this.dataSource, new HashMap<String, String>());
                }
            } else {
                this.retriever.setDataSource(this.dataSource);
            }
            Bitmap frame = null;
            // A frameType other than FRAME_FIRST or FRAME_LAST leaves frame null, which gives a
            // success Result whose isSuccess is false.
            if (frameType != FRAME_FIRST) {
                if (frameType == FRAME_LAST) {
                    // getFrameAtTime takes microseconds while the duration metadata is in
                    // milliseconds, hence the multiply by 1000: "4000" becomes 4,000,000. Missing
                    // or non-numeric metadata fails parsing silently and leaves durationMs at 0,
                    // so the first frame is returned instead.
                    String duration = this.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    long durationMs = 0L;
                    try {
                        durationMs = Long.parseLong(duration);
                    } catch (Exception ignored) {
                    }
                    frame = this.retriever.getFrameAtTime(durationMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                }
            } else {
                frame = this.retriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST);
            }
            return Result.success(frame, this.sourceType, timestamp);
        } catch (Exception e) {
            return Result.failure(e, this.sourceType, timestamp);
        } finally {
            try {
                // Release errors are swallowed because an exception thrown from finally would
                // replace the Result being returned.
                if (this.retriever != null) {
                    this.retriever.release();
                    this.retriever = null;
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FrameType {
    }

    public static class Result<T> {

        private T value;

        private Exception error;

        private int type;

        private final long timestamp;

        private Result(T value, int sourceType, long timestamp) {
            this.value = value;
            this.type = sourceType;
            this.timestamp = timestamp;
        }

        private Result(Exception error, int sourceType, long timestamp) {
            this.error = error;
            this.type = sourceType;
            this.timestamp = timestamp;
        }

        public static <T> Result<T> success(T value, int sourceType, long timestamp) {
            return new Result<>(value, sourceType, timestamp);
        }

        public static <T> Result<T> failure(Exception error, int sourceType, long timestamp) {
            return new Result<>(error, sourceType, timestamp);
        }

        public T getValue() {
            return this.value;
        }

        public int getType() {
            return this.type;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public String getErrorMessage() {
            if (this.error != null) {
                return this.error.getMessage();
            }
            return null;
        }

        public boolean isSuccess() {
            // Both checks are needed because a success built with a null frame must count as
            // unsuccessful.
            return this.value != null && this.error == null;
        }
    }
}
