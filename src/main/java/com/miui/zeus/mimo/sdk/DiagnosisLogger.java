/*
 * Gathers SDK diagnosis state while debug is on and writes it as one error-level log report when
 * dump is called. Callers mark the run pending or failed, set one step result, and add error
 * details under string keys to a primary map or a secondary map. Within a key, a new detail
 * replaces any older detail with the same step. dump ends in one of three ways: a step result
 * gives a failed report; if neither flag is set the run counts as success; otherwise it lists each
 * key that has errors and counts as success only when there are none. Each way also sends a timed
 * event through AdEventReporter.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;
import android.util.Log;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DiagnosisLogger {
    private static final String TAG = mimo_1011.s.s.s.d(new byte[]{}, "");
    /**
     * Neither flag is cleared anywhere in this class. Once either is set, every later dump without
     * a step result builds the error list.
     */
    private boolean pendingFlag;
    private boolean failedFlag;

    /**
     * Insertion order decides the numbering in the dumped list. Putting an existing key again does
     * not move it.
     */
    private final Map<String, List<DiagnosisDetail>> primaryErrors = new LinkedHashMap<>();
    private final Map<String, List<DiagnosisDetail>> secondaryErrors = new LinkedHashMap<>();
    /**
     * When this result has a step, dump reports it alone and ignores the flags and both maps.
     */
    private DiagnosisResult diagnosisInfo;

    /**
     * The instance is created when InstanceHolder is first initialized, and JVM class
     * initialization makes that happen once.
     */
    public static class InstanceHolder {
        private static final DiagnosisLogger INSTANCE = new DiagnosisLogger();

        private InstanceHolder() {
        }

        public static DiagnosisLogger get() {
            return INSTANCE;
        }
    }

    public static DiagnosisLogger getInstance() {
        return InstanceHolder.get();
    }

    private DiagnosisLogger() {
    }

    /**
     * Every public mutator and dump checks this first. With no app context, or with debug off,
     * they return without recording or logging anything.
     */
    public boolean isEnabled() {
        return SdkEnvironment.getAppContext() != null && MimoSdkInitHolder.isDebugOn();
    }

    public void markPending() {
        if (!isEnabled()) {
            return;
        }
        pendingFlag = true;
    }

    public void markFailed() {
        if (!isEnabled()) {
            return;
        }
        failedFlag = true;
    }

    public void setDiagnosisInfo(DiagnosisResult diagnosis) {
        if (!isEnabled()) {
            return;
        }
        this.diagnosisInfo = diagnosis;
    }

    /**
     * A null or empty key is ignored. If the key's list already holds a detail with the same step,
     * that detail is removed and the new one is appended. Each step therefore appears at most once
     * per key, and the newest detail is last. For example, [A(step1), B(step2)] plus C(step1)
     * becomes [B, C].
     */
    public void addPrimaryError(String key, DiagnosisDetail error) {
        if (!isEnabled()) {
            return;
        }

        if (TextUtils.isEmpty(key)) {
            return;
        }
        List<DiagnosisDetail> dataList = primaryErrors.get(key);
        if (dataList == null)
            dataList = new ArrayList<>();
        int index = indexOfError(dataList, error);
        if (index >= 0) {
            dataList.remove(index);
        }
        dataList.add(error);
        primaryErrors.put(key, dataList);
    }

    /**
     * Follows the same rules as addPrimaryError, applied to the secondary map.
     */
    public void addSecondaryError(String key, DiagnosisDetail error) {
        if (!isEnabled()) {
            return;
        }

        if (TextUtils.isEmpty(key)) {
            return;
        }
        List<DiagnosisDetail> dataList = secondaryErrors.get(key);
        if (dataList == null)
            dataList = new ArrayList<>();
        int index = indexOfError(dataList, error);
        if (index >= 0) {
            dataList.remove(index);
        }
        dataList.add(error);
        secondaryErrors.put(key, dataList);
    }

    /**
     * Drops the key and all its details. A later add under the same key places it at the end of
     * the map order.
     */
    public void removePrimaryErrors(String key) {
        if (!isEnabled()) {
            return;
        }
        primaryErrors.remove(key);
    }

    public void removeSecondaryErrors(String key) {
        if (!isEnabled()) {
            return;
        }
        secondaryErrors.remove(key);
    }

    /**
     * Returns null when no result was set or the result has no step, and dump reads null as no
     * step failure. The reason text is added only for throwable-level steps, while the suggestion
     * line is always added.
     */
    private String buildDiagnosis() {
        if (diagnosisInfo == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        DiagnosisStep step = diagnosisInfo.getStep();
        if (step == null) {
            return null;
        }
        builder.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
        DiagnosisDetail detail = diagnosisInfo.getDetail();
        int reasonLevel = step.getReasonLevel();
        if (reasonLevel == DiagnosisStep.LEVEL_THROWABLE) {
            builder.append(step.getThrowableReason(detail.getMessage()));
        }
        builder.append("\n").append(mimo_1011.s.s.s.d(new byte[]{}, "")).append(step.getSuggest()).append("\n");
        return builder.toString();
    }

    /**
     * succ picks one of two message strings, which is sent as a timed event stamped with the
     * current time.
     */
    private void logResult(boolean succ) {
        String msg = succ ? mimo_1011.s.s.s.d(new byte[]{}, "") : mimo_1011.s.s.s.d(new byte[]{}, "");
        AdEventReporter.reportTimedEvent(mimo_1011.s.s.s.d(new byte[]{}, ""),
                msg, System.currentTimeMillis());
    }

    public void dump() {
        if (!isEnabled()) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(" \n");
        builder.append(mimo_1011.s.s.s.d(new byte[]{}, "")).append(MimoSdkInitHolder.getVersionName()).append(mimo_1011.s.s.s.d(new byte[]{}, "")).append("\n");
        builder.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
        String diagnosis = buildDiagnosis();
        if (diagnosis == null) {
            builder.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
        } else {
            builder.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
            builder.append(diagnosis);
            builder.append("\n");
            builder.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
            builder.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
        }

        // A failed diagnosis step ends the report right away
        if (diagnosis != null) {
            Log.e(TAG, builder.toString());
            logResult(false);
            return;
        }

        // With no step result and neither flag set, the run is logged as a success and the maps
        // are not examined, even if they hold entries.
        if (!pendingFlag && !failedFlag) {
            builder.append("\n").append(mimo_1011.s.s.s.d(new byte[]{}, "")).append(mimo_1011.s.s.s.d(new byte[]{}, ""));
            Log.e(TAG, builder.toString());
            logResult(true);
            return;
        }

        builder.append(mimo_1011.s.s.s.d(new byte[]{}, ""));

        // errorList is null only when no key in either map has a non-empty list. In that case the
        // report is still logged as a success, even though a flag was set.
        List<String> keys = collectKeys();
        String errorList = buildErrorList(keys);
        if (errorList == null) {
            builder.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
            builder.append("\n\n");
            builder.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
            builder.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
        } else {
            builder.append(mimo_1011.s.s.s.d(new byte[]{}, "")).append(keys.size()).append(mimo_1011.s.s.s.d(new byte[]{}, ""));
            builder.append(errorList);
            builder.append("\n\n");
            builder.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
            builder.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
        }
        Log.e(TAG, builder.toString());
        logResult(errorList == null);
    }

    /**
     * Merges the keys that have errors: primary keys first in map order, then secondary keys not
     * already present. For example, primary {a, b} and secondary {b, c} give [a, b, c].
     */
    private List<String> collectKeys() {
        List<String> keysPri = keysWithErrors(primaryErrors);
        List<String> keysSec = keysWithErrors(secondaryErrors);
        List<String> keys = new ArrayList<>();
        if (keysPri.isEmpty()) {
            keys.addAll(keysSec);
        } else {
            keys.addAll(keysPri);
            for (String keySec : keysSec) {
                boolean found = false;
                if (TextUtils.isEmpty(keySec)) {
                    continue;
                }
                for (String keyPri : keysPri) {
                    if (TextUtils.equals(keyPri, keySec)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    keys.add(keySec);
                }
            }
        }

        return keys;
    }

    /**
     * Keeps, in map order, only keys that are non-empty and map to a non-empty list. A null or
     * empty map gives a new empty list.
     */
    private List<String> keysWithErrors(Map<String, List<DiagnosisDetail>> map) {
        if (map == null || map.isEmpty()) {
            return new ArrayList<>();
        }
        List<String> result = new ArrayList<>();
        for (Map.Entry<String, List<DiagnosisDetail>> entry : map.entrySet()) {
            if (entry == null) {
                continue;
            }
            String key = entry.getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            List<DiagnosisDetail> errors = entry.getValue();
            if (errors == null || errors.isEmpty()) {
                continue;
            }
            result.add(key);
        }
        return result;
    }

    /**
     * Numbers the keys from 1 in the given order. Each key shows its primary details if it has
     * any. Otherwise it shows its secondary details, or a fixed text when both lists are empty.
     */
    private String buildErrorList(List<String> keys) {
        if (keys.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();

        int k = 0;
        for (String key : keys) {
            builder.append("\n")
                    .append(++k).append(mimo_1011.s.s.s.d(new byte[]{}, ""))
                    .append(key)
                    .append("\n");

            List<DiagnosisDetail> pris = primaryErrors.get(key);
            if (pris == null || pris.isEmpty()) {
                builder.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
                List<DiagnosisDetail> secs = secondaryErrors.get(key);
                if (secs == null || secs.isEmpty()) {
                    builder.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
                } else {
                    builder.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
                    builder.append(formatErrors(secs));
                }
            } else {
                builder.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
                builder.append(formatErrors(pris));
            }
        }

        return builder.toString();
    }

    /**
     * Skips null details and details without a step, so the numbers count only printed entries:
     * [null, X, Y] prints 1 and 2. Each entry gets a reason line chosen by the step's reason
     * level, then a suggestion line. Code-level steps pass the error code to both the reason and
     * the suggestion. A level that matches none of the three gets an empty reason. Null or empty
     * input returns null, and a list whose entries are all skipped returns an empty string.
     */
    private String formatErrors(List<DiagnosisDetail> errors) {
        if (errors == null || errors.isEmpty()) {
            return null;
        }

        StringBuilder errorBuilder = new StringBuilder();

        int number = 0;

        for (DiagnosisDetail error : errors) {
            if (error == null) {
                continue;
            }
            DiagnosisStep step = error.getStep();
            if (step == null) {
                continue;
            }
            number += 1;
            if (number > 1) {
                errorBuilder.append("\n");
            }
            String preLevel = mimo_1011.s.s.s.d(new byte[]{}, "") + number + mimo_1011.s.s.s.d(new byte[]{}, "");
            errorBuilder.append(preLevel);
            int reasonLevel = step.getReasonLevel();
            if (reasonLevel == DiagnosisStep.LEVEL_THROWABLE) {
                errorBuilder.append(step.getThrowableReason(error.getMessage()));
            } else if (reasonLevel == DiagnosisStep.LEVEL_CODE) {
                errorBuilder.append(step.getErrorReason(error.getErrorCode(), error.getErrorMsg()));
            } else if (reasonLevel == DiagnosisStep.LEVEL_FIXED) {
                errorBuilder.append(step.getErrorReason());
            }
            errorBuilder.append("\n");

            String sugLevel = mimo_1011.s.s.s.d(new byte[]{}, "") + number + mimo_1011.s.s.s.d(new byte[]{}, "");
            errorBuilder.append(sugLevel);
            if (reasonLevel == DiagnosisStep.LEVEL_CODE) {
                errorBuilder.append(step.getSuggest(error.getErrorCode()));
            } else {
                errorBuilder.append(step.getSuggest());
            }

        }
        return errorBuilder.toString();
    }

    // Entries are matched by their diagnosis step
    private <T extends DiagnosisDetail> int indexOfError(List<T> dataList, T error) {
        // Compares steps by reference, skipping null slots, and returns the first match. It
        // returns -1 when nothing matches, and callers then append without removing anything.
        for (int i = 0; i < dataList.size(); i++) {
            DiagnosisDetail existing = dataList.get(i);
            if (existing == null) {
                continue;
            }
            if (existing.getStep() == error.getStep()) {
                return i;
            }
        }
        return -1;
    }
}
