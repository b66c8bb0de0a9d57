/*
 * Narrows the superclass's builder methods so that chained calls return GlideRequests and
 * GlideRequest rather than the superclass's types, and callers need no casts. Each override calls
 * the superclass and casts the result, except as(), which builds a GlideRequest itself from the
 * inherited glide and context fields. Loading comes in two layers: the Object-returning load(X)
 * forms forward to numbered load_N forms, and those do the casting. setRequestOptions makes sure
 * the stored options are always a GlideOptions.
 */
package com.huawei.genexcloud.speedtest.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.manager.j;
import com.bumptech.glide.manager.o;
import com.bumptech.glide.n;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.g;

import java.io.File;
import java.net.URL;

public class GlideRequests extends n {
    public GlideRequests(com.bumptech.glide.c glide, j lifecycle, o treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override // com.bumptech.glide.n
    public GlideRequests addDefaultRequestListener(g<Object> listener) {
        return (GlideRequests) super.addDefaultRequestListener(listener);
    }

    @Override // com.bumptech.glide.n
    public synchronized GlideRequests applyDefaultRequestOptions(RequestOptions requestOptions) {
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @Override // com.bumptech.glide.n
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> cls) {
        // Creates the request directly, passing this manager as its owner. The casts to
        // GlideRequest in asBitmap, asDrawable, asFile, asGif, download and the load_N methods
        // succeed only if the superclass builds its requests through this method; otherwise they
        // throw ClassCastException.
        return new GlideRequest<>(this.glide, this, cls, this.context);
    }

    @Override // com.bumptech.glide.n
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest) super.asBitmap();
    }

    @Override // com.bumptech.glide.n
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest) super.asDrawable();
    }

    @Override // com.bumptech.glide.n
    public GlideRequest<File> asFile() {
        return (GlideRequest) super.asFile();
    }

    @Override // com.bumptech.glide.n
    public GlideRequest<com.bumptech.glide.load.resource.gif.b> asGif() {
        return (GlideRequest) super.asGif();
    }

    @Override // com.bumptech.glide.n
    public synchronized GlideRequests clearOnStop() {
        return (GlideRequests) super.clearOnStop();
    }

    @Override // com.bumptech.glide.n
    public GlideRequest<File> download(Object obj) {
        return (GlideRequest) super.download(obj);
    }

    @Override // com.bumptech.glide.n
    public GlideRequest<File> downloadOnly() {
        return (GlideRequest) super.downloadOnly();
    }

    /**
     * Each Object-returning load overload hands its argument to the load_N method for the same
     * type, so load(bitmap) ends in load_2 and load(str) ends in load_4. The real result is
     * therefore always a GlideRequest<Drawable>, even though the declared type is Object.
     */
    @Override
    public Object load(Bitmap bitmap) {
        return load_2(bitmap);
    }

    @Override
    public Object load(Drawable drawable) {
        return load_3(drawable);
    }

    @Override
    public Object load(Uri uri) {
        return load_5(uri);
    }

    @Override
    public Object load(File file) {
        return load_6(file);
    }

    @Override
    public Object load(Integer num) {
        return load_7(num);
    }

    @Override
    public Object load(Object obj) {
        return load_10(obj);
    }

    @Override
    public Object load(String str) {
        return load_4(str);
    }

    @Override
    @Deprecated
    public Object load(URL url) {
        return load_8(url);
    }

    @Override
    public Object load(byte[] bytes) {
        return load_9(bytes);
    }

    /**
     * The load_N forms all request a Drawable, because each casts the superclass result to
     * GlideRequest<Drawable>; asBitmap or asFile must be called for other resource types.
     */
    @Override // com.bumptech.glide.n
    public GlideRequest<Drawable> load_2(Bitmap bitmap) {
        return (GlideRequest) super.load_2(bitmap);
    }

    @Override // com.bumptech.glide.n
    public GlideRequest<Drawable> load_3(Drawable drawable) {
        return (GlideRequest) super.load_3(drawable);
    }

    @Override // com.bumptech.glide.n
    public GlideRequest<Drawable> load_4(String str) {
        return (GlideRequest) super.load_4(str);
    }

    @Override // com.bumptech.glide.n
    public GlideRequest<Drawable> load_5(Uri uri) {
        return (GlideRequest) super.load_5(uri);
    }

    @Override // com.bumptech.glide.n
    public GlideRequest<Drawable> load_6(File file) {
        return (GlideRequest) super.load_6(file);
    }

    @Override // com.bumptech.glide.n
    public GlideRequest<Drawable> load_7(Integer num) {
        return (GlideRequest) super.load_7(num);
    }

    @Override // com.bumptech.glide.n
    @Deprecated
    public GlideRequest<Drawable> load_8(URL url) {
        return (GlideRequest) super.load_8(url);
    }

    @Override // com.bumptech.glide.n
    public GlideRequest<Drawable> load_9(byte[] bytes) {
        return (GlideRequest) super.load_9(bytes);
    }

    @Override // com.bumptech.glide.n
    public GlideRequest<Drawable> load_10(Object obj) {
        return (GlideRequest) super.load_10(obj);
    }

    @Override // com.bumptech.glide.n
    protected void setRequestOptions(RequestOptions requestOptions) {
        // Keeps the stored options a GlideOptions. A GlideOptions passes through as is. A plain
        // RequestOptions is copied into a fresh GlideOptions with apply, so its settings survive
        // and the generated option methods stay usable.
        if (requestOptions instanceof GlideOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideOptions().apply(requestOptions));
        }
    }

    @Override // com.bumptech.glide.n
    public synchronized GlideRequests setDefaultRequestOptions(RequestOptions requestOptions) {
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }
}
