/*
 * Result of one diagnosis step, which reports the DiagnosisStep it belongs to.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

/**
 * 一个诊断步骤的结果
 */
public interface DiagnosisOutcome {
    DiagnosisStep getStep();
}
