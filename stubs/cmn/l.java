/*
 * Stand-in for AppBrain's config callback (stubs/: no registry serves AppBrain).
 */
package cmn;

public interface l {
    /** The loaded config, or null when loading failed. */
    void a(com.appbrain.e.c.b config);
}
