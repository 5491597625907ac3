/*
 * Stand-in for AppBrain's config request (stubs/: no registry serves AppBrain); p() gives its
 * builder, whose d() builds it.
 */
package com.appbrain.e.c;

public final class f {
    private f() {
    }

    public static a p() {
        return new a();
    }

    public static final class a {
        public f d() {
            return new f();
        }
    }
}
