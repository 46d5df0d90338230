/*
 * Pairs a diagnosis step with the error detail DiagnosisDetail.ofError builds from that step and
 * throwable; create is the only code that sets either field.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

public class DiagnosisResult {
    private DiagnosisStep step;
    private DiagnosisDetail detail;

    public static DiagnosisResult create(DiagnosisStep step, Throwable t) {
        DiagnosisResult result = new DiagnosisResult();
        result.step = step;

        result.detail = DiagnosisDetail.ofError(step, t);
        return result;
    }

    public DiagnosisStep getStep() {
        return step;
    }

    public DiagnosisDetail getDetail() {
        return detail;
    }
}
