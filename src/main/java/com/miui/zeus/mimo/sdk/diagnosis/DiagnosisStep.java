/*
 * Lists seven failure points in ad and download requests: four based on exceptions, two on HTTP
 * status codes and one with a fixed reason. Each step carries a reason level, plus a reason string
 * and a suggestion string that are both decoded when the enum loads. Callers pick the getter that
 * matches the level, appending an exception message, a code and message, or nothing to the reason.
 * A status code can also be appended to the suggestion.
 */
package com.miui.zeus.mimo.sdk.diagnosis;

import com.miui.zeus.mimo.sdk.ErrorMessages;
import com.miui.zeus.mimo.sdk.StringUtils;

import mimo_1011.text.codec.StringDecoder;

/**
 * 诊断步骤：出错的环节、原因与建议
 */
public enum DiagnosisStep {
    /**
     * The levels are compile-time constants, so these arguments see their real values even though
     * the declarations come later; a non-final static field would still read 0 at this point.
     */
    KEY_EXCEPTION_WHEN_EXECUTE_AD_REQUEST(DiagnosisStep.LEVEL_THROWABLE,
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")),
    KEY_EXCEPTION_WHEN_PERFORM_AD_REQUEST(DiagnosisStep.LEVEL_THROWABLE,
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")),
    KEY_EXCEPTION_WHEN_PERFORM_DOWNLOAD_REQUEST(DiagnosisStep.LEVEL_THROWABLE,
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")),
    KEY_FAIL_WHEN_AD_SERVER_HTTP_STATUS_CODE_IS_NOT_200(DiagnosisStep.LEVEL_CODE,
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")),
    KEY_FAIL_WHEN_DOWNLOAD_HTTP_STATUS_CODE_IS_NOT_200(DiagnosisStep.LEVEL_CODE,
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")),
    KEY_EXCEPTION_WHEN_DOWNLOAD_TO_FILE(DiagnosisStep.LEVEL_THROWABLE,
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")),
    KEY_FAIL_WHEN_DOWNLOAD_COMMIT_FILE_CACHE(DiagnosisStep.LEVEL_FIXED,
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

    /** 原因来自异常 */
    public static final int LEVEL_THROWABLE = 1;
    /** 原因来自 HTTP 状态码和消息 */
    public static final int LEVEL_CODE = 2;
    /** 固定原因 */
    public static final int LEVEL_FIXED = 3;

    private final int reasonLevel;
    private final String reason;
    private final String suggest;

    DiagnosisStep(int reasonLevel, String reason, String suggest) {
        this.reasonLevel = reasonLevel;
        this.reason = reason;
        this.suggest = suggest;
    }

    public int getReasonLevel() {
        return reasonLevel;
    }

    public String getThrowableReason(String message) {
        return reason + StringUtils.nullToEmpty(message);
    }

    public String getErrorReason() {
        return reason;
    }

    /**
     * Only the ad server status step passes 0 as the last argument to buildErrorMessage; every
     * other step, including the download status step, passes 1.
     */
    public String getErrorReason(int code, String message) {
        return reason + ErrorMessages.buildErrorMessage(code, message,
                this == KEY_FAIL_WHEN_AD_SERVER_HTTP_STATUS_CODE_IS_NOT_200 ? 0 : 1);
    }

    public String getSuggest() {
        return suggest;
    }

    public String getSuggest(int code) {
        return suggest + ErrorMessages.buildErrorDetail(code);
    }
}
