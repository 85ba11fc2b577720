package com.selrelor.eziclean.activity.simple.gyro;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Base64;

import com.selrelor.eziclean.model.FlowMapData;

/**
 * Rebuilds the map from every packet in mapDataList. Each packet has three base64 byte arrays (x,
 * y, type) that are read in parallel by index.
 */
class FlowMapRenderer
    implements Runnable
{

    @Override
    public void run()
    {
        // A null list leaves the previous points and bitmap untouched.
        if(view.mapDataList == null)
        {
            return;
        }
        // Clearing first means each run redraws the whole map from all packets, not only from the
        // new ones.
        view.cleanPoints.clear();
        view.obstaclePoints.clear();
        view.pathPoints.clear();
        view.mapBounds.setEmpty();
        for(FlowMapData.MapDataBean obj : view.mapDataList)
        {
            try
            {
                byte abyte0[] = Base64.decode(obj.getX_info(), 0);
                byte abyte1[] = Base64.decode(obj.getY_info(), 0);
                byte abyte2[] = Base64.decode(obj.getMap_data(), 0);
                // Using the shortest array length keeps indexing in bounds.
                int count = view.getMin(new Integer[] {
                    abyte0.length, abyte1.length, abyte2.length
                });
                if(count <= 0)
                {
                    continue;
                }
                for(int i = 0; i < count; i++)
                {
                    // Masking with 0xff reads each byte as unsigned, 0..255.
                    int yRaw = abyte1[i] & 0xff;
                    int xRaw = abyte0[i] & 0xff;
                    // Map coordinates are the inverted byte values scaled by 8
                    int l = (256 - yRaw) * 8;
                    // Raw 200 gives (256-200)*8 = 448, and raw 1 gives 2040. l, taken from the y
                    // byte, is used as the horizontal coordinate.
                    int i1 = (256 - xRaw) * 8;
                    // A zero byte is left out of the bounds but is still added as a point, at
                    // coordinate 2048.
                    if(yRaw != 0 && xRaw != 0)
                    {
                        // An all-zero Rect marks "no point yet", so the bounds are seeded with the
                        // first valid point. Coordinates are never 0, so the Rect never returns to
                        // all zeros.
                        if(view.mapBounds.equals(new Rect()))
                        {
                            Rect rect = view.mapBounds;
                            view.mapBounds.right = l;
                            rect.left = l;
                            rect = view.mapBounds;
                            view.mapBounds.bottom = i1;
                            rect.top = i1;
                        }
                        if(l > view.mapBounds.right)
                        {
                            view.mapBounds.right = l;
                        }
                        if(l < view.mapBounds.left)
                        {
                            view.mapBounds.left = l;
                        }
                        if(i1 > view.mapBounds.bottom)
                        {
                            view.mapBounds.bottom = i1;
                        }
                        if(i1 < view.mapBounds.top)
                        {
                            view.mapBounds.top = i1;
                        }
                    }
                    // Type 1 is a clean point, deduplicated. Type 2 is an obstacle. Types 3 and 4
                    // are path points. Any other type is dropped.
                    int type = abyte2[i] & 0xff;
                    switch(type)
                    {
                    case 1:
                        Point point = new Point(l, i1);
                        if(!view.isPointExist(point))
                        {
                            view.cleanPoints.add(point);
                        }
                        break;
                    case 2:
                        view.obstaclePoints.add(new Point(l, i1));
                        break;
                    case 3:
                    case 4:
                        view.pathPoints.add(new Point(l, i1));
                        break;
                    }
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
        try
        {
            view.resetCanvas();
            // Obstacles are drawn first, so clean points overwrite any that overlap.
            view.pointPaint.setColor(view.obstacleColor);
            for(Point point : view.obstaclePoints)
            {
                view.mapCanvas.drawPoint(point.x, point.y, view.pointPaint);
            }
            view.pointPaint.setColor(view.cleanColor);
            for(Point point : view.cleanPoints)
            {
                view.mapCanvas.drawPoint(point.x, point.y, view.pointPaint);
            }
            // The path is drawn as segments between consecutive points in packet order. With fewer
            // than two path points, robotPoint and lastPathPoint are not updated.
            for(int j = 1; j < view.pathPoints.size(); j++)
            {
                Point point1 = view.pathPoints.get(j - 1);
                Point point2 = view.pathPoints.get(j);
                view.mapCanvas.drawLine(point1.x, point1.y, point2.x, point2.y, view.pathPaint);
                if(j == view.pathPoints.size() - 1)
                {
                    view.lastPathPoint = point2;
                    view.robotPoint.set(point2.x, point2.y);
                }
            }

            // The refresh runs on mapHandler's thread, not on the thread that draws here. It is
            // skipped if drawing throws.
            view.mapHandler.post(view.refreshRunnable);
        }
        catch(Exception exception1)
        {
            exception1.printStackTrace();
        }
    }

    FlowMapRenderer(FlowMarkView flowmarkview)
    {
    	view = flowmarkview;
    }

    final FlowMarkView view;
}
