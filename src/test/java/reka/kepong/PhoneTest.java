package reka.kepong;

import android.app.AlertDialog;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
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

    /** Taps grid point (x, y) of the board as the game screen first shows it: centre (10, 10), 70 px a unit. */
    void tapPoint(int x, int y) {
        tap(240 + (x - 10) * 70, 400 + (y - 10) * 70);
    }

    void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        frame();
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        frame();
        touch(MotionEvent.ACTION_UP, toX, toY);
        frame();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static CharSequence message(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog).getMessage();
    }

    static CharSequence title(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog).getTitle();
    }

    /** Whether the current screen's stage shows a label with this text. */
    static boolean shows(String text) {
        return shows(((Stage) Gdx.input.getInputProcessor()).getRoot(), text);
    }

    private static boolean shows(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) return true;
            if (actor instanceof Group && shows((Group) actor, text)) return true;
        }
        return false;
    }
}
