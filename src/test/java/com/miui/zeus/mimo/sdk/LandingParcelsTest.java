/*
 * Round-trips the landing-page parcelables through an Android Parcel and checks what comes back.
 * Each object is written with writeToParcel and read through the shared
 * BaseDownloadParcelable.CREATOR, which restores the concrete subclass, its own fields and its
 * listener. ParcelFactory.fromParcel yields null for a parcel holding only TYPE_NONE or an unknown
 * type value. The DownloadTask cases also cover a null config, listener and task id, missing
 * switches, and the DownloadReportInfo that toReport builds.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.miui.systemAdSolution.landingPageV2.listener.IDeeplinkListener;
import com.miui.systemAdSolution.landingPageV2.listener.IDownloadListener;
import com.miui.systemAdSolution.landingPageV2.listener.IH5Listener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LandingParcelsTest {
    private static final BaseDownloadParcelable.DownloadConfig CONFIG = new BaseDownloadParcelable.DownloadConfig(
            "id", "title", "type", "https://apps.test/a.apk", "com.test.app", "md5", "99", "extra");

    /**
     * Returns whatever the base creator builds, so callers cast to the subclass they expect, and a
     * wrong type fails with a ClassCastException.
     */
    private static BaseDownloadParcelable roundTrip(BaseDownloadParcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            parcelable.writeToParcel(parcel, 0);
            // Rewinds the parcel so the creator reads from the first written value instead of from
            // the end of the data.
            parcel.setDataPosition(0);
            return BaseDownloadParcelable.CREATOR.createFromParcel(parcel);
        } finally {
            // Recycling in finally returns the pooled parcel even when the creator throws.
            parcel.recycle();
        }
    }

    @Test
    public void eachParcelComesBackAsItsTypeWithItsFieldsAndListener() {
        IDeeplinkListener deeplinkListener = new IDeeplinkListener.Stub() { };
        DeeplinkParcelable deeplink = (DeeplinkParcelable) roundTrip(
                new DeeplinkParcelable(CONFIG, deeplinkListener, true, "app://open", "com.test.app"));
        assertEquals("app://open", deeplink.getDeeplink());
        assertEquals("com.test.app", deeplink.getPkgName());
        // assertSame shows the listener comes back as the very same local stub object, not a
        // wrapper around it.
        assertSame(deeplinkListener, deeplink.getListener());
        assertTrue(deeplink.isEnabled());
        // The config's hidden JSON keys are all "": every field reads back as the last one written
        assertEquals("extra", deeplink.getInfo().getUrl());
        assertEquals("extra", deeplink.getInfo().getId());

        IH5Listener h5Listener = new IH5Listener.Stub() { };
        H5Message h5 = (H5Message) roundTrip(new H5Message(CONFIG, h5Listener, false, "hello"));
        assertEquals("hello", h5.getMessage());
        assertSame(h5Listener, h5.getListener());
        assertFalse(h5.isEnabled());

        IDownloadListener downloadListener = new IDownloadListener.Stub() { };
        DownloadTask task = (DownloadTask) roundTrip(new DownloadTask(CONFIG, downloadListener, true, "t1", 2,
                true, false, new DownloadTask.DownloadSwitches(true, false), null, 30, 100));
        assertEquals("t1", task.getTaskId());
        assertEquals(DownloadTask.STATUS_DOWNLOADING, task.getState());
        assertTrue(task.isAutoResume());
        assertFalse(task.isWifiOnly());
        assertSame(downloadListener, task.getListener());
        assertEquals(100, task.getTotal());
        DownloadReportInfo report = task.toReport();
        assertEquals(100, report.total);
        // The switches were built as (true, false), and the second argument is the one reported as
        // wifi-only (see the second test), so the report carries false.
        assertFalse(report.switchWifiOnly);
        assertEquals("extra", report.info.getTitle());
    }

    @Test
    public void unknownTypesReadAsNothingAndAMissingTaskIdIsMadeUp() {
        for (int type : new int[]{ParcelFactory.TYPE_NONE, 9}) {
            Parcel parcel = Parcel.obtain();
            parcel.writeInt(type);
            parcel.setDataPosition(0);
            assertNull(ParcelFactory.fromParcel(parcel));
            parcel.recycle();
        }
        DownloadTask task = (DownloadTask) roundTrip(new DownloadTask(null, null, false, null, 0, false, true,
                new DownloadTask.DownloadSwitches(false, true), new DownloadTask.DownloadExtra(), 0, 0));
        // The null task id passed in comes back non-empty, so an id is generated somewhere between
        // construction and read-back.
        assertFalse(task.getTaskId().isEmpty());
        assertNull(task.getListener());
        // A null config reads back as null info rather than as an empty one.
        assertNull(task.getInfo());
        assertTrue(task.getSwitches().isWifiOnly());
    }

    @Test
    public void aTaskWithoutSwitchesStillParcelsAndReports() {
        DownloadTask task = (DownloadTask) roundTrip(new DownloadTask(CONFIG, null, false, "t2", 0, false, false,
                null, null, 0, 0));
        // Null switches survive the round trip as null, and toReport reports wifi-only as false
        // instead of failing.
        assertNull(task.getSwitches());
        assertFalse(task.toReport().switchWifiOnly);
    }
}
