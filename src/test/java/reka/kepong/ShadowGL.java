/*
 * Robolectric shadow of GLES20 that reports every shader compile and every program link as
 * successful and gives an empty string for any glGetString name, so GL setup code can run in
 * tests.
 */
package reka.kepong;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/** GLES20 for Robolectric: shaders compile and link, strings are empty. */
@Implements(GLES20.class)
public class ShadowGL extends ShadowGLES20 {
    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        // Only GL_COMPILE_STATUS gets a value. Any other pname leaves params as it was.
        if (pname == GLES20.GL_COMPILE_STATUS) params.put(0, GLES20.GL_TRUE);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        if (pname == GLES20.GL_LINK_STATUS) params.put(0, GLES20.GL_TRUE);
    }

    @Implementation
    protected static String glGetString(int name) {
        return "";
    }
}
