// Stand-in for RxGalleryFinal (an image picker, not served): the subscriber a caller gives the
// picker. Plain Java (no RxJava): the picker calls deliver(), which runs onEvent and hands anything
// it throws to onError.
package cn.finalteam.rxgalleryfinal.rxbus;

import android.util.Log;

import cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent;

public abstract class RxBusResultDisposable<T extends BaseResultEvent> {
    private boolean disposed;

    protected abstract void onEvent(T t) throws Exception;

    public void onError(Throwable e) {
        Log.e("RxGalleryFinal", "subscriber failed", e);
    }

    /** Passes one event to onEvent (unless disposed); what onEvent throws goes to onError. */
    public final void deliver(T event) {
        if (disposed) {
            return;
        }
        try {
            onEvent(event);
        } catch (Exception e) {
            onError(e);
        }
    }

    public void dispose() {
        disposed = true;
    }

    public boolean isDisposed() {
        return disposed;
    }
}
