/*
 * Connects the surface lifecycle to playback. Once a surface exists, it hands its holder and the
 * surface view to the controller and plays the current item; size changes and destruction are
 * ignored.
 */
package com.brarofen.ymir.video;

import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback {

    private VideoPlayView view;

    SurfaceCallback(VideoPlayView view) {
        this.view = view;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (surfaceHolder.getSurface() != null) {
            view.player.setDisplay(surfaceHolder, view.surfaceView);
            view.playCurrent();
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

}
