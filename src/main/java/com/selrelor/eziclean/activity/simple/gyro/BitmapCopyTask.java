/*
 * Copies the FlowMarkView's map bitmap into a mutable ARGB_8888 copy and redraws, then reports
 * mapInfo and the clean-point count to mapListener, which is called even when there is no bitmap
 * to copy.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.graphics.Bitmap;

class BitmapCopyTask
    implements Runnable
{

    @Override
    public void run()
    {
        if(view.mapBitmap != null)
        {
        	view.mapBitmapCopy = view.mapBitmap.copy(Bitmap.Config.ARGB_8888, true);
        	view.redraw();
        }
        if(view.mapListener != null)
        {
        	view.mapListener.onMapBuild(view.mapInfo, view.cleanPoints.size());
        }
    }

    BitmapCopyTask(FlowMarkView markView)
    {
        view = markView;
    }
    final FlowMarkView view;
}
