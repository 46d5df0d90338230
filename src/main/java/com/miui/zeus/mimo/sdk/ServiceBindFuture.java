/*
 * Binds to an Android service, turns the received binder into an interface of type S, and lets a
 * subclass compute a result from it that is returned synchronously. bindAndGet, called off the
 * main thread, either reuses a cached interface or calls bindService and blocks on this
 * FutureTask. onServiceConnected hands the binder to ThreadPools.EXECUTOR, which converts it,
 * calls createResult, completes the future with set() and then unbinds. The setters must be called
 * before bindAndGet, and failures are reported through an optional ConnectionListener and end in a
 * null result.
 */
package com.miui.zeus.mimo.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import mimo_1011.text.codec.StringDecoder;

public abstract class ServiceBindFuture<T, S extends IInterface> extends FutureTask<T> implements ServiceConnection {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Shared by all instances and keyed by service interface class; entries are added only when
     * linkOnDeath is set and removed when the remote binder dies.
     */
    private static final Map<Class, IInterface> instanceCache = new ConcurrentHashMap();
    private Context context;
    private ConnectionListener listener;
    private T result;
    private S service;
    private Class<S> serviceClass;
    private long startTime;
    private boolean linkOnDeath;
    /**
     * Milliseconds to keep the binding after the result is delivered; 0 or less unbinds at once.
     */
    private int delayMs;

    public interface ConnectionListener {
        void onBindFailed();

        void onBindError(Throwable th);

        void onTimeout();

        void onError(Throwable th);
    }

    /**
     * Runs on the executor thread after a fresh bind, or on the caller's thread for a cached
     * service; an exception thrown here is reported through onError and turns the result into
     * null.
     */
    public abstract T createResult(S service) throws RemoteException;

    public ServiceBindFuture(Context context, Class<S> serviceClass) {
        // The task itself is never run; the result is delivered through set().
        super(() -> {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
        });
        this.context = context;
        this.serviceClass = serviceClass;
        String info = StringDecoder.decode(new byte[]{}, "") + serviceClass.getPackage().toString() + serviceClass;
        LogUtils.info(StringDecoder.decode(new byte[]{}, ""), info);
    }

    private T processService(S service) {
        T result = null;
        try {
            result = createResult(service);
        } catch (Exception e) {
            LogUtils.errorWithThrowable(TAG, StringDecoder.decode(new byte[]{}, "") + serviceClass, e);
            if (listener != null) {
                listener.onError(e);
            }
        }
        // The elapsed time since bindAndGet started is logged on both the cached and the fresh
        // path.
        LogUtils.info(TAG, StringDecoder.decode(new byte[]{}, "") + serviceClass + StringDecoder.decode(new byte[]{}, "") + (System.currentTimeMillis() - startTime) + StringDecoder.decode(new byte[]{}, ""));
        return result;
    }

    private boolean connectBinder(IBinder service) {
        try {
            LogUtils.info(TAG, serviceClass.getCanonicalName());
            // Converts the binder to the service interface through a static method of a class looked up by name.
            Class<?> stub = Class.forName(serviceClass.getCanonicalName() + StringDecoder.decode(new byte[]{}, ""));
            Method asInterface = stub.getDeclaredMethod(StringDecoder.decode(new byte[]{}, ""), IBinder.class);
            // asInterface is invoked as a static method, hence the null target.
            this.service = (S) asInterface.invoke(null, service);
            LogUtils.info(TAG, StringDecoder.decode(new byte[]{}, "") + serviceClass + StringDecoder.decode(new byte[]{}, "") + service + StringDecoder.decode(new byte[]{}, ""));
            // If linkToDeath fails because the remote process has already died, the
            // RemoteException lands in the catch below and the bind counts as failed.
            registerBinder(service);
            return true;
        } catch (Exception e) {
            LogUtils.errorWithThrowable(TAG, StringDecoder.decode(new byte[]{}, "") + serviceClass, e);
            if (listener != null) {
                listener.onBindError(e);
            }
            return false;
        }
    }

    private void registerBinder(IBinder service) throws RemoteException {
        if (linkOnDeath) {
            service.linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    LogUtils.warn(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + serviceClass + StringDecoder.decode(new byte[]{}, "") + ServiceBindFuture.this.service + StringDecoder.decode(new byte[]{}, ""));
                    // Dropping the entry makes the next link-on-death bindAndGet bind again
                    // instead of reusing a dead proxy.
                    instanceCache.remove(serviceClass);
                }
            }, 0);
            LogUtils.info(TAG, StringDecoder.decode(new byte[]{}, "") + serviceClass + StringDecoder.decode(new byte[]{}, "") + this.service + StringDecoder.decode(new byte[]{}, ""));
            // The interface is cached only after the death link is in place, so every cached entry
            // has a recipient that can evict it.
            instanceCache.put(serviceClass, this.service);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, final IBinder service) {
        final LoggingRunnable runnable = new LoggingRunnable(TAG, StringDecoder.decode(new byte[]{}, "")) {
            @Override
            public void execute() {
                if (connectBinder(service)) {
                    ServiceBindFuture.this.result = processService(ServiceBindFuture.this.service);
                }
                // set is called even when conversion failed, completing the future with null so a
                // caller blocked in get() returns instead of waiting for its timeout or forever.
                ServiceBindFuture.this.set(ServiceBindFuture.this.result);
                // Unbinding follows the result, so a fresh connection serves one request plus any
                // configured delay.
                unbind();
            }
        };
        // The conversion and the remote call run on the executor rather than on the connection
        // callback's thread.
        ThreadPools.EXECUTOR.execute(runnable);
    }

    private S getCachedService() {
        // Without link-on-death a dead binder cannot be noticed, so the cache is not consulted.
        if (linkOnDeath) {
            IInterface service = instanceCache.get(serviceClass);
            if (service != null) {
                LogUtils.info(TAG, StringDecoder.decode(new byte[]{}, "") + serviceClass + StringDecoder.decode(new byte[]{}, "") + service + StringDecoder.decode(new byte[]{}, ""));
                return (S) service;
            }
            return null;
        }
        return null;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    private void unbind() {
        LoggingRunnable release = new LoggingRunnable(TAG, StringDecoder.decode(new byte[]{}, "")) {
            @Override
            public void execute() {
                context.unbindService(ServiceBindFuture.this);
                LogUtils.info(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + serviceClass + StringDecoder.decode(new byte[]{}, "") + service + StringDecoder.decode(new byte[]{}, ""));
            }
        };
        if (this.delayMs > 0) {
            // A delayed release runs on the shared background handler; otherwise unbinding happens
            // on the executor thread that delivered the result.
            BackgroundHandler.getHandler().postDelayed(release, this.delayMs);
        } else {
            release.run();
        }
    }

    /**
     * The setters return this so they can be chained before bindAndGet.
     */
    public ServiceBindFuture setLinkOnDeath(boolean linkOnDeath) {
        this.linkOnDeath = linkOnDeath;
        return this;
    }

    public ServiceBindFuture setListener(ConnectionListener listener) {
        this.listener = listener;
        return this;
    }

    public ServiceBindFuture setDelay(int delayMs) {
        this.delayMs = delayMs;
        return this;
    }

    public T bind(Intent intent) {
        // Waits with no time limit.
        return bindAndGet(intent, 0L);
    }

    public T bindAndGet(Intent intent, long timeoutMs) {
        // ServiceConnection callbacks are delivered on the main thread, so blocking there while
        // waiting for them could never finish; such calls are rejected with an exception.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, ""));
        }
        this.startTime = System.currentTimeMillis();
        // A cached interface skips binding entirely: the result is computed directly and the
        // future is not completed.
        this.service = getCachedService();
        if (this.service == null) {
            if (this.context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                try {
                    // A timeout of 0 or less waits until onServiceConnected completes the future.
                    if (timeoutMs <= 0) {
                        return get();
                    }
                    return get(timeoutMs, TimeUnit.MILLISECONDS);
                } catch (TimeoutException e) {
                    LogUtils.errorWithThrowable(TAG, StringDecoder.decode(new byte[]{}, "") + serviceClass + StringDecoder.decode(new byte[]{}, ""), e);
                    if (listener != null) {
                        listener.onTimeout();
                    }
                    return null;
                } catch (Exception e2) {
                    LogUtils.errorWithThrowable(TAG, StringDecoder.decode(new byte[]{}, "") + serviceClass, e2);
                    if (listener != null) {
                        listener.onError(e2);
                    }
                    return null;
                }
            }
            // bindService returned false, so no service could be bound; onBindFailed is reported
            // and null is returned.
            LogUtils.error(TAG, StringDecoder.decode(new byte[]{}, "") + serviceClass);
            if (listener != null) {
                listener.onBindFailed();
                return null;
            }
            return null;
        }
        return processService(this.service);
    }

    /**
     * True only while a link-on-death interface is stored and its binder has not died.
     */
    public static boolean isCached(Class serviceClass) {
        return instanceCache.containsKey(serviceClass);
    }
}
