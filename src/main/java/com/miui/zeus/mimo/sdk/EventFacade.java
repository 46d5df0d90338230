package com.miui.zeus.mimo.sdk;

public class EventFacade {

    public static void register(DiagnosisResult result) {
        try {
            DiagnosisLogger.getInstance().setDiagnosisInfo(result);
        } catch (Exception ignore) {
        }
    }

    public static void start() {
        try {
            DiagnosisLogger.getInstance().markFailed();
        } catch (Exception ignore) {
        }
    }

    public static void stop() {
        try {
            DiagnosisLogger.getInstance().dump();
        } catch (Exception ignore) {
        }
    }

    public static void release() {
        try {
            DiagnosisLogger.getInstance().markPending();
        } catch (Exception ignore) {
        }
    }

    public static void unsubscribe(String key, DiagnosisDetail detail) {
        try {
            DiagnosisLogger.getInstance().addSecondaryError(key, detail);
        } catch (Exception ignore) {
        }
    }

    public static void subscribe(String key, DiagnosisDetail detail) {
        try {
            DiagnosisLogger.getInstance().addPrimaryError(key, detail);
        } catch (Exception ignore) {
        }
    }

    public static void remove(String key) {
        DiagnosisLogger.getInstance().removePrimaryErrors(key);
        DiagnosisLogger.getInstance().removeSecondaryErrors(key);
    }

}
