package com.zaldemex.beautycloud;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

/**
 * android-async-http 1.4.4 reaches a response handler from the main looper only through a weak
 * reference, so a garbage collection while a test has the looper paused drops the answer. This
 * keeps every handler that has posted to the looper until the next test starts, and counts the
 * requests under way (started and not yet finished) so that a test can let them end.
 */
@Implements(AsyncHttpResponseHandler.class)
public class KeepResponders {
    static final List<Object> posted = new ArrayList<>();
    static int underWay;

    @RealObject
    private AsyncHttpResponseHandler real;

    @Implementation
    protected void sendMessage(Message message) {
        synchronized (posted) {
            posted.add(real);
            if (message.what == 2) underWay++; // START_MESSAGE
            if (message.what == 3) underWay--; // FINISH_MESSAGE
            posted.notifyAll();
        }
        reflector(Original.class, real).sendMessage(message);
    }

    @ForType(AsyncHttpResponseHandler.class)
    interface Original {
        @Direct
        void sendMessage(Message message);
    }
}
