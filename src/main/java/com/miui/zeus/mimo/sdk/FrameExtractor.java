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

    private FrameExtractor() {
        this.retriever = new MediaMetadataRetriever();
    }

    public static FrameExtractor create() {
        return new FrameExtractor();
    }

    public FrameExtractor setSourceType(@SourceType int i) {
        this.sourceType = i;
        return this;
    }

    public FrameExtractor withDataSource(String str) {
        this.dataSource = str;
        return this;
    }

    public Result<Bitmap> extractFrame(@FrameType int i) {
        long timestamp = System.currentTimeMillis();
        try {
            int i2 = this.sourceType;
            if (i2 != 1) {
                if (i2 == 2) {
                    this.retriever.setDataSource(this.dataSource, new HashMap());
                }
            } else {
                this.retriever.setDataSource(this.dataSource);
            }
            Bitmap frameAtTime = null;
            if (i != 1) {
                if (i == 3) {
                    String extractMetadata = this.retriever.extractMetadata(9);
                    long j = 0L;
                    try {
                        j = Long.parseLong(extractMetadata);
                    } catch (Exception unused) {
                    }
                    frameAtTime = this.retriever.getFrameAtTime(j * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                }
            } else {
                frameAtTime = this.retriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST);
            }
            return Result.success(frameAtTime, this.sourceType, timestamp);
        } catch (Exception e) {
            return Result.failure(e, this.sourceType, timestamp);
        } finally {
            try {
                if (this.retriever != null) {
                    this.retriever.release();
                    this.retriever = null;
                }
            } catch (Exception unused2) {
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

        private Result(T t, int i, long j) {
            this.value = t;
            this.type = i;
            this.timestamp = j;
        }

        private Result(Exception exc, int i, long j) {
            this.error = exc;
            this.type = i;
            this.timestamp = j;
        }

        public static <T> Result<T> success(T t, int i, long j) {
            return new Result<>(t, i, j);
        }

        public static <T> Result<T> failure(Exception exc, int i, long j) {
            return new Result<>(exc, i, j);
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
            Exception exc = this.error;
            if (exc != null) {
                return exc.getMessage();
            }
            return null;
        }

        public boolean isSuccess() {
            return this.value != null && this.error == null;
        }
    }
}
