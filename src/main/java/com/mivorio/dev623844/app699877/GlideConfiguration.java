package com.mivorio.dev623844.app699877;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(f_2 builder) {
        // Decodes to ARGB_8888 where possible: four bytes per pixel, full alpha.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
