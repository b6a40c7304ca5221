/*
 * Builds one full-size TouchImageView page for each MediaItem path in the gallery pager. The item
 * list is fetched once, in the constructor, from the file cache store. Every page shares one click
 * forwarder, which calls whatever onItemClickListener is set at click time. setPrimaryItem hands
 * the current page to the GalleryViewPager, whose touch handling reads it, and destroyItem
 * releases a page's image before removing the page.
 */
package com.brarofen.ymir.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.brarofen.ymir.MmApplication;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.model.MediaItem;

import java.util.List;

/**
 * 大图浏览Pager的数据适配器
 */
public final class GalleryAdapter extends PagerAdapter {

    private List<MediaItem> items;
    /**
     * Read on every page click by GalleryItemClickForwarder; while it is null, page clicks are
     * ignored.
     */
    View.OnClickListener onItemClickListener = null;
    private View.OnClickListener innerClickListener = new GalleryItemClickForwarder(this);
    private Context context;

    public GalleryAdapter(Context c) {
        context = c;

        // When the IMAGE type reports ready, the favourite list FAV_IMAGE is shown; otherwise the
        // IMAGE list is used.
        if (MmApplication.getInstance().isTypeReady(FileType.IMAGE)) {
            items = MmApplication.getInstance().getManager().getFileCacheStore().getFiles(FileType.FAV_IMAGE);
        } else {
            items = MmApplication.getInstance().getManager().getFileCacheStore().getFiles(FileType.IMAGE);
        }
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof TouchImageView) {
            ((TouchImageView) object).release();
        }
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The container is cast to GalleryViewPager, so this adapter works only inside that pager
        // and throws ClassCastException in any other container.
        super.setPrimaryItem(container, position, object); // don't remove
        ((GalleryViewPager) container).touchImage = (TouchImageView) object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        String path = items.get(position).path;
        TouchImageView image = new TouchImageView(context);
        image.setOnClickListener(innerClickListener);

        image.setLocalPath(path);
        image.setTag(path);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        image.setLayoutParams(layoutParams);

        // The returned view is the page key that isViewFromObject compares by equals.
        container.addView(image, 0);
        return image;
    }

    public final void setOnItemClickListener(View.OnClickListener listener) {
        onItemClickListener = listener;
    }
}
