/*
 * Callbacks for a video ad's lifecycle: showing and closing, view detachment and errors, playback
 * state, clicks, long clicks, touches, exposure and download-button binding, with click variants
 * that pass a URL or AdEventContext.
 */
package com.miui.zeus.mimo.sdk;

import android.view.View;

import com.miui.zeus.mimo.sdk.view.DownloadBtnView;

public interface VideoAdListener{
    void onAdShow();
    void onAdClose();

    void onViewDetach(View view);
    void onViewError(View view, String message);

    void onVideoStart();
    void onVideoEnd();
    void onVideoPause();
    void onVideoResume();

    void onViewClick(View view);
    void onViewClickWithUrl(View view,String url);
    void onViewClickWithData(View view,AdEventContext data);
    void onViewLongClick(View view);
    void onViewLongClickWithUrl(View view,String url);
    void onViewTouch(View view);
    void onViewExpose(View view);
    void onDownloadButtonBind(DownloadBtnView downloadBtnView);

}
