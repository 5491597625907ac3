package reka.kepong;

import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * MainActivity started on Robolectric's phone, with its GL surface, its frames and the player's
 * touches on the libGDX view (screen pixels of a 480x800 surface, y down).
 */
abstract class PhoneTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    AndroidGraphics graphics;
    final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getReturnType() == String.class ? "OpenGL ES 2.0"
                    : method.getReturnType() == int.class ? 0 : null);

    void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, 480, 800);
        frame();
    }

    /** Runs what is posted to the main looper, then draws one frame. */
    void frame() {
        ShadowLooper.idleMainLooper();
        graphics.onDrawFrame(gl);
        ShadowLooper.idleMainLooper();
    }

    void touch(int action, float x, float y) {
        graphics.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }
}
