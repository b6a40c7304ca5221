/*
 * Serves thumbnails from an in-memory map and queues any path that is missing. Queued paths are
 * handled one at a time on the scanner's task handler, using a disk cache named by the path's hash
 * code. Each job posts a THUMBNAIL_READY event, and the main-thread handler stores the result,
 * clears the busy flag and starts the next path. On a miss getThumbnail returns null, so a caller
 * gets the bitmap only by asking again after the event. The constructor registers the instance
 * with the default EventBus.
 */
package com.brarofen.ymir.manager;

import android.graphics.Bitmap;

import com.brarofen.ymir.helper.EventBusHelper;
import com.brarofen.ymir.util.FileUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Thumbnails {
    private final static String TAG = Thumbnails.class.getSimpleName();
    private MmScanner scanner;
    private Map<String, Bitmap> bitmapMap = new HashMap<String, Bitmap>();
    private List<String> tasks = new ArrayList<String>();
    private boolean working = false;
    private String cacheFolder;


    public Thumbnails(MmScanner scanner){
        this.scanner = scanner;
        EventBus.getDefault().register(this);

        cacheFolder = MmUtil.getYmirCachePath() + "/thumbnail/";
        File file = new File(cacheFolder);
        if(!file.exists()){
            file.mkdirs();
        }
    }

    /**
     * A path asked for again before its bitmap arrives is queued again; the map check prevents
     * repeats only after the result is stored.
     */
    public Bitmap getThumbnail(String path){
        Bitmap result = null;

        if(path != null){
            if(bitmapMap.containsKey(path)){
                result = bitmapMap.get(path);
            }else {
                tasks.add(path);
                doTask();
            }
        }

        return result;
    }

    /**
     * Recycles and drops the cached bitmap and removes one queued entry for the path. A job
     * already running still stores its result when its event arrives.
     */
    public void freeThumbnails(String path){
        if(bitmapMap.containsKey(path)){
            Bitmap bitmap = bitmapMap.get(path);
            if(bitmap != null){
                bitmap.recycle();
            }
            bitmapMap.remove(path);
        }

        if(tasks.contains(path)){
            tasks.remove(path);
        }
    }

    private void doTask(){
        // The working flag allows only one job in flight; the event handler clears it and calls
        // doTask again to drain the queue.
        if(working){
            return;
        }

        if(tasks.isEmpty()){
            working = false;
        }else {
            final String path = tasks.remove(0);
            working = true;
            scanner.getTaskHandler().post(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    // A freshly built thumbnail is saved here, so later requests, including ones
                    // after a restart, load it from disk.
                    String cacheFilePath = cacheFolder + path.hashCode();
                    if(FileUtil.exists(cacheFilePath)){
                        bitmap = BitmapUtil.loadBitmapFromFile(cacheFilePath);
                    }else {
                        bitmap = BitmapUtil.buildThumbnailFromFile(path);
                        BitmapUtil.saveBitmapToFile(bitmap, cacheFilePath);
                    }

                    EventBusHelper.Thumbnail data = new EventBusHelper.Thumbnail(path, bitmap);
                    EventBus.getDefault().post(new EventBusHelper.Event(EventBusHelper.Type.THUMBNAIL_READY, data));
                }
            });
        }
    }

    public void onEventMainThread(EventBusHelper.Event event){
        switch (event.type){
            case THUMBNAIL_READY: {
                EventBusHelper.Thumbnail thumbnail = (EventBusHelper.Thumbnail)event.obj;
                // A null bitmap is stored too, so containsKey stops that path from being queued
                // again.
                bitmapMap.put(thumbnail.path, thumbnail.bitmap);
                working = false;
                doTask();
                break;
            }
        }
    }
}
