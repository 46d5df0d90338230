/*
 * Holds the outcome of one diagnosis step and turns it into a display message. Each constructor
 * fixes a state from the data it receives: title only, title with a Throwable, or title with a
 * ResultDetail. buildMessage later switches on that state to choose which data to render. The
 * per-label prefixes come from decoded constants compared against the detail's label.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

import mimo_1011.string.decoder.StringDecoder;

public class DiagnosisStepResult {
    private DiagnosisStep step;
    private String title;
    private Throwable error;
    private ResultDetail detail;
    /**
     * 0: title only, 1: title with error, 2: title with result detail.
     */
    private int state;
    public static final String TYPE_PRIMARY = StringDecoder.decode(new byte[]{}, "");
    public static final String TYPE_SECONDARY = StringDecoder.decode(new byte[]{}, "");

    /**
     * Without a title, state 0 renders as an empty string, since join drops null parts.
     */
    public DiagnosisStepResult(DiagnosisStep step) {
        this.step = step;
        this.state = 0;
    }

    public DiagnosisStepResult(DiagnosisStep step, String title) {
        this.step = step;
        this.title = title;
        this.state = 0;
    }

    /**
     * State is 1 even when error is null; buildMessage and getErrorMessage then fall back to an
     * empty string.
     */
    public DiagnosisStepResult(DiagnosisStep step, String title, Throwable error) {
        this.step = step;
        this.title = title;
        this.error = error;
        this.state = 1;
    }

    /**
     * A null detail still gives state 2, but buildMessage then builds no detail section and
     * returns only the title.
     */
    public DiagnosisStepResult(DiagnosisStep step, String title, ResultDetail detail) {
        this.step = step;
        this.title = title;
        this.detail = detail;
        this.state = 2;
    }

    /**
     * Returns 0 in states 0 and 1, and whenever detail is null, so 0 cannot tell "no detail" apart
     * from a real code 0.
     */
    public int getCode() {
        return detail != null ? detail.getCode() : 0;
    }

    /**
     * Returns an empty string only when detail is null; a detail built with null text returns null
     * here.
     */
    public String getDetailText() {
        return detail != null ? detail.getText() : "";
    }

    public DiagnosisStep getStep() {
        return step;
    }

    public String getErrorMessage() {
        return error != null ? error.getMessage() : "";
    }

    /**
     * States 0 and 1 return early; only state 2 reaches the detail formatting below.
     */
    public String buildMessage() {
        if (getState() == 0) {
            return join(title, "");
        }
        if (getState() == 1) {
            return join(title, error != null ? error.getMessage() : "");
        }
        StringBuilder sb = new StringBuilder();
        if (getState() == 2 && detail != null) {
            // The label chooses one of three prefixes, and any label other than the two constants,
            // null included, takes the last branch.
            if (TextUtils.equals(detail.getLabel(), TYPE_PRIMARY)) {
                sb.append(StringDecoder.decode(new byte[]{}, ""));
            } else if (TextUtils.equals(detail.getLabel(), TYPE_SECONDARY)) {
                sb.append(StringDecoder.decode(new byte[]{}, ""));
            } else {
                sb.append(StringDecoder.decode(new byte[]{}, ""));
            }
            // The code is always written, so a detail with code 5 and empty text yields its prefix
            // followed by 5, with no text section.
            sb.append(detail.getCode());
            String text = detail.getText();
            // The text section, with its own label-based prefix, is added only when text is
            // non-empty.
            if (!TextUtils.isEmpty(text)) {
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                if (TextUtils.equals(detail.getLabel(), TYPE_PRIMARY)) {
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                } else if (TextUtils.equals(detail.getLabel(), TYPE_SECONDARY)) {
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                } else {
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                }
                sb.append(text);
            }
        }

        StringBuilder message = new StringBuilder();
        String detailText = sb.toString();
        // The detail part is wrapped in an opening and a closing piece only when something was
        // built, so a null detail adds nothing.
        if (!TextUtils.isEmpty(detailText)) {
            message.append(StringDecoder.decode(new byte[]{}, ""));
            message.append(detailText);
            message.append(StringDecoder.decode(new byte[]{}, ""));
        }
        return join(title, message.toString());
    }

    public int getState() {
        return state;
    }

    /**
     * Skips null or empty parts, so the result never holds the literal "null" and is empty when
     * both parts are.
     */
    private String join(String a, String b) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(a)) {
            sb.append(a);
        }
        if (!TextUtils.isEmpty(b)) {
            sb.append(b);
        }
        return sb.toString();
    }

    public static class ResultDetail {
        private int code;
        private String text;
        private String label;

        public ResultDetail(int code, String text, String label) {
            this.code = code;
            this.text = text;
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        public int getCode() {
            return code;
        }

        public String getText() {
            return text;
        }
    }
}
