/*
 * Rebuilds the FlowMarkView's map from its packet list and draws it. Each packet carries three
 * Base64 byte arrays, read as x, y and point type, which become clean, obstacle and path points in
 * the view's lists while the view's mapBounds grows to enclose every point whose raw coordinates
 * are both non-zero. The lists, bounds and canvas belong to the view and are cleared first, so
 * each run rebuilds from the whole mapDataList before drawing and posting the view's refresh to
 * mapHandler.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Base64;

import com.selrelor.eziclean.model.FlowMapData;

class FlowMapRenderer
    implements Runnable
{

    @Override
    public void run()
    {
        // With no packet list, the previous points, bounds and canvas are left as they were.
        if(view.mapDataList == null)
        {
            return;
        }
        view.cleanPoints.clear();
        view.obstaclePoints.clear();
        view.pathPoints.clear();
        // An empty Rect marks that no point has been counted yet, which the seeding check below
        // relies on.
        view.mapBounds.setEmpty();
        for(FlowMapData.MapDataBean packet : view.mapDataList)
        {
            // A packet that fails to decode is skipped and the remaining packets still render.
            try
            {
                byte xs[] = Base64.decode(packet.getX_info(), Base64.DEFAULT);
                byte ys[] = Base64.decode(packet.getY_info(), Base64.DEFAULT);
                byte types[] = Base64.decode(packet.getMap_data(), Base64.DEFAULT);
                // Using the shortest array length keeps indexing in bounds.
                int count = view.getMin(new Integer[] {
                    xs.length, ys.length, types.length
                });
                if(count <= 0)
                {
                    continue;
                }
                for(int i = 0; i < count; i++)
                {
                    // Masking turns each signed byte into a value from 0 to 255.
                    int yRaw = ys[i] & 0xff;
                    int xRaw = xs[i] & 0xff;
                    // Map coordinates are the inverted byte values scaled by 8
                    int mapX = (256 - yRaw) * FlowMarkView.PROPORTION;
                    // Raw 200 gives (256-200)*8 = 448, and raw 1 gives 2040. mapX, taken from the y
                    // byte, is used as the horizontal coordinate.
                    int mapY = (256 - xRaw) * FlowMarkView.PROPORTION;
                    // A raw zero on either axis keeps the point out of the bounds, but it is still
                    // sorted by its type below.
                    if(yRaw != 0 && xRaw != 0)
                    {
                        // Seeds all four edges from the first counted point, so later points only
                        // widen the rect.
                        if(view.mapBounds.equals(new Rect()))
                        {
                            view.mapBounds.right = mapX;
                            view.mapBounds.left = mapX;
                            view.mapBounds.bottom = mapY;
                            view.mapBounds.top = mapY;
                        }
                        if(mapX > view.mapBounds.right)
                        {
                            view.mapBounds.right = mapX;
                        }
                        if(mapX < view.mapBounds.left)
                        {
                            view.mapBounds.left = mapX;
                        }
                        if(mapY > view.mapBounds.bottom)
                        {
                            view.mapBounds.bottom = mapY;
                        }
                        if(mapY < view.mapBounds.top)
                        {
                            view.mapBounds.top = mapY;
                        }
                    }
                    int type = types[i] & 0xff;
                    // Type 1 is added only when isPointExist reports no match, type 2 is never
                    // deduplicated, types 3 and 4 both extend the path in arrival order, and any
                    // other type is dropped.
                    switch(type)
                    {
                    case 1:
                        Point point = new Point(mapX, mapY);
                        if(!view.isPointExist(point))
                        {
                            view.cleanPoints.add(point);
                        }
                        break;
                    case 2:
                        view.obstaclePoints.add(new Point(mapX, mapY));
                        break;
                    case 3:
                    case 4:
                        view.pathPoints.add(new Point(mapX, mapY));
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
            // Obstacles are drawn first so clean points paint over them, and path lines go on top
            // of both.
            view.resetCanvas();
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
            // Each step draws the segment between consecutive path points; with fewer than two,
            // nothing is drawn and lastPathPoint and robotPoint keep their old values.
            for(int j = 1; j < view.pathPoints.size(); j++)
            {
                Point point1 = view.pathPoints.get(j - 1);
                Point point2 = view.pathPoints.get(j);
                view.mapCanvas.drawLine(point1.x, point1.y, point2.x, point2.y, view.pathPaint);
                if(j == view.pathPoints.size() - 1)
                {
                    // The final path point is taken as the robot's position.
                    view.lastPathPoint = point2;
                    view.robotPoint.set(point2.x, point2.y);
                }
            }

            view.mapHandler.post(view.refreshRunnable);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    FlowMapRenderer(FlowMarkView markView)
    {
    	view = markView;
    }

    final FlowMarkView view;
}
