/*
 * A Glide transformation that centre-crops the bitmap to the target size and redraws it as a
 * rounded rectangle inset by margin, leaving transparent corners and edges. equals, hashCode and
 * the disk cache key all include radius and margin. This lets instances with different settings be
 * cached separately, while equal settings share cache entries.
 */
package com.privezo.bsh.weidgets;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide圆角变换：先居中裁剪，再按radius（像素）画圆角，四周留出margin（像素）
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.privezo.bsh.weidgets.GlideRoundTransform";
    private final int radius;
    private final int margin;

    public GlideRoundTransform(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth(), height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // The shader paints source pixels at the same coordinates, so the margin strip and corners
        // stay transparent; a 200x200 output with margin 10 shows the picture from 10 to 190 on
        // each axis.
        new Canvas(result).drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        // Only the intermediate crop is handed back to the pool; the input bitmap is left to
        // Glide.
        if (source != toTransform) pool.put(source);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius
                && ((GlideRoundTransform) o).margin == margin;
    }

    @Override
    public int hashCode() {
        // Instances that equals treats as equal get equal hashes, because the same radius and
        // margin feed the same sum.
        return ID.hashCode() + radius * 1000 + margin;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + "," + margin).getBytes(Charset.forName("UTF-8")));
    }
}
