package com.bumptech.glide;

import android.content.Context;

/** Stand-in for a support helper: the context's own check of one permission (0 = granted). */
public final class c_2 {
    public static int f(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
