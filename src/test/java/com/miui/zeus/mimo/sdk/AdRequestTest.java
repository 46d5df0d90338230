/*
 * Robolectric tests for building ad requests, executing them over HTTP, the load dispatcher and
 * response parsing. setUp starts the SDK and a JDK HttpServer on a free loopback port whose
 * handler counts hits and answers 200 with {}; tearDown stops it. The hit counter lets tests show
 * that no request reached the server. Failures are checked through RequestResult's error code and
 * the diagnosis step it records.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.server.MimoAdServer;
import com.miui.zeus.mimo.sdk.server.api.AdRequest;
import com.miui.zeus.mimo.sdk.server.api.AdResponse;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;
import com.miui.zeus.mimo.sdk.server.http.URLParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {
    private HttpServer server;
    /**
     * Incremented on every request the local server handles.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private String baseUrl;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.startSdk();
        // Port 0 lets the OS choose a free port, which getAddress reads back for baseUrl.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                hits.incrementAndGet();
                byte[] body = "{}".getBytes();
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                // Closing ends the exchange so the client is not left waiting.
                exchange.close();
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/ads";
    }

    @After
    public void tearDown() {
        // Stops at once, with no delay for open exchanges.
        server.stop(0);
    }

    @Test
    public void httpExecutionEndsInTheExceptionStepBecauseTheMethodNameIsHidden() {
        URLParser.AdConfig config = new URLParser.AdConfig();
        config.packageName = "com.host";
        // Runs both the ad and the download request kinds, which differ in the diagnosis step they
        // report.
        for (boolean download : new boolean[]{false, true}) {
            HttpRequest request = HttpRequest.build(baseUrl, config, download).getData();
            assertEquals(HttpRequest.Method.GET, request.getMethod());
            // build adds three headers in both cases.
            assertEquals(3, request.getHeaders().size());
            RequestResult<HttpResponse> result = new HttpExecutorImpl().execute(request);
            // the request method is hidden (""), which HttpURLConnection refuses before connecting
            assertFalse(result.isSuccess());
            // execute reports NULL_RESPONSE with step state 1 and a step that matches the request
            // kind.
            assertEquals(Error.NULL_RESPONSE.value(), result.getError().getErrorCode());
            assertEquals(1, result.getStepResult().getState());
            assertEquals(download ? DiagnosisStep.KEY_EXCEPTION_WHEN_PERFORM_DOWNLOAD_REQUEST
                    : DiagnosisStep.KEY_EXCEPTION_WHEN_PERFORM_AD_REQUEST, result.getStepResult().getStep());
            // getStepName mirrors the enum name of the recorded step.
            assertEquals(result.getStepResult().getStep().name(), result.getStepName());
        }
        // Zero hits shows both attempts failed before connecting.
        assertEquals(0, hits.get());

        // An unparseable url with a null config fails at build time, reported under the download
        // step because download is true.
        RequestResult<HttpRequest> bad = HttpRequest.build("not a url", null, true);
        assertFalse(bad.isSuccess());
        assertEquals(DiagnosisStep.KEY_EXCEPTION_WHEN_PERFORM_DOWNLOAD_REQUEST, bad.getStepResult().getStep());
    }

    @Test
    public void adLoadEndsInTheCallbacksOnFailedWithTheErrorTheServerCallBuilt() throws Exception {
        final AtomicReference<SdkError> failed = new AtomicReference<>();
        final AtomicReference<List<BaseAdInfo>> loaded = new AtomicReference<>();
        AdLoadCallback callback = new AdLoadCallback() {
            @Override
            public void onLoaded(List<BaseAdInfo> adInfos) {
                loaded.set(adInfos);
            }

            @Override
            public void onFailed(SdkError error) {
                failed.set(error);
            }
        };
        // the ad server's url is hidden (""): building the request fails
        new AdRequestDispatcher().submit(new AdRequest("tag", "0", null, callback));
        // Polls until onFailed has set the reference.
        SdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return failed.get() != null;
            }
        });
        // onLoaded never ran.
        assertNull(loaded.get());
        assertEquals(Error.NULL_RESPONSE.value(), failed.get().getErrorCode());
        assertEquals("", failed.get().getErrorMessage());

        // a server on this machine is never reached either: the hidden request method stops it
        RequestResult<AdResponse> result = new MimoAdServer(baseUrl).loadAds(SdkEnvironment.getAppContext(),
                new AdRequest("tag", "1", null, callback));
        assertFalse(result.isSuccess());
        assertEquals(DiagnosisStep.KEY_EXCEPTION_WHEN_PERFORM_AD_REQUEST, result.getStepResult().getStep());
        assertEquals(0, hits.get());
    }

    @Test
    public void adResponseParsesItsBodyAsBaseResponseDoes() throws Exception {
        // code and ad list share the hidden key "": a body holds one or the other
        AdResponse success = new AdResponse("{\"\": 0}");
        // A body with only code 0 is a success but has no ads, so it is not valid; the next case,
        // with an ad but no code, is not valid either, so validity needs both.
        assertTrue(success.isSuccess());
        assertTrue(success.getAdInfos().isEmpty());
        assertFalse(success.isValid());

        // Entries that are not objects are skipped: [{}, 3] yields one ad.
        AdResponse ads = new AdResponse("{\"\": [{}, 3]}");
        // With no code the response keeps STATE_NONE.
        assertEquals(BaseResponse.STATE_NONE, ads.getCode());
        assertEquals(1, ads.getAdInfos().size());
        assertFalse(ads.isValid());
        // A body that is not JSON makes the constructor throw JSONException.
        try {
            new AdResponse("not json");
            throw new AssertionError();
        } catch (JSONException expected) {
            // the caller turns it into an error
        }
    }
}
