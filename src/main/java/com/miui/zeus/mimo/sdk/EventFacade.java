/*
 * Static entry points to the DiagnosisLogger singleton. Each one except removeErrors swallows any
 * exception, so recording diagnosis state does not fail the caller.
 */
package com.miui.zeus.mimo.sdk;

public class EventFacade {

    public static void setDiagnosisInfo(DiagnosisResult result) {
        try {
            DiagnosisLogger.getInstance().setDiagnosisInfo(result);
        } catch (Exception ignore) {
        }
    }

    public static void markFailed() {
        try {
            DiagnosisLogger.getInstance().markFailed();
        } catch (Exception ignore) {
        }
    }

    public static void dump() {
        try {
            DiagnosisLogger.getInstance().dump();
        } catch (Exception ignore) {
        }
    }

    public static void markPending() {
        try {
            DiagnosisLogger.getInstance().markPending();
        } catch (Exception ignore) {
        }
    }

    public static void addSecondaryError(String key, DiagnosisDetail detail) {
        try {
            DiagnosisLogger.getInstance().addSecondaryError(key, detail);
        } catch (Exception ignore) {
        }
    }

    public static void addPrimaryError(String key, DiagnosisDetail detail) {
        try {
            DiagnosisLogger.getInstance().addPrimaryError(key, detail);
        } catch (Exception ignore) {
        }
    }

    /**
     * Unlike the other methods this one has no try block, so an exception from either removal
     * reaches the caller. Primary errors are removed before secondary ones.
     */
    public static void removeErrors(String key) {
        DiagnosisLogger.getInstance().removePrimaryErrors(key);
        DiagnosisLogger.getInstance().removeSecondaryErrors(key);
    }

}
