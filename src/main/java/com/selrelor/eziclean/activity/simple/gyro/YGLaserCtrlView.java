/*
 * A touch direction pad drawn as an ImageView: each touch point is looked up in a hidden hit-map
 * bitmap whose pixel colour selects forward, left, right or none. The pressed direction is kept in
 * currentDirection across the events of one gesture; pressing sends it, while sliding off, lifting
 * or cancelling sends a stop. isAwsRobot picks either RobotCommand through AwsCtrlListener or
 * RobotStatusCode through CtrlListener, and the matching listener has to be set or touches are not
 * consumed.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.robot.core.constant.RobotCommand;
import app.robot.core.constant.RobotStatusCode;

import com.selrelor.eziclean.R;

public class YGLaserCtrlView extends ImageView implements View.OnTouchListener
{

	public interface AwsCtrlListener
	{
		public abstract void onAwsCtrl(RobotCommand command);
	}

	public interface CtrlListener
	{
		public abstract void onCtrl(RobotStatusCode statusCode);
	}

	AwsCtrlListener awsCtrlListener;
	private CtrlListener ctrlListener;
	// Colours of the hit-map bitmap; the index is the direction (0 = none)
	private int directionColors[] = {
			0, -16777216, -13619152, -13750738
	};
	/**
	 * Indexes line up with directionColors; index 0 means no direction.
	 */
	private RobotStatusCode localDirections[] = {
			null, RobotStatusCode.ROBOT_CTRL_FRONT, RobotStatusCode.ROBOT_CTRL_LEFT, RobotStatusCode.ROBOT_CTRL_RIGHT
	};
	private RobotCommand awsDirections[] = {
			null, RobotCommand.ROBOT_CTRL_FRONT, RobotCommand.ROBOT_CTRL_LEFT, RobotCommand.ROBOT_CTRL_RIGHT
	};
	private RobotStatusCode stopCtrl;
	RobotCommand awsStopDirection;
	private boolean enabled;
	private Bitmap laserBitmap;
	private int backgroundRes;
	/**
	 * Pressed images, indexed by direction minus one.
	 */
	private int directionImages[] = {
		R.drawable.img_laser_direction_up, R.drawable.img_laser_direction_left, R.drawable.img_laser_direction_right
	};
	private boolean isAwsRobot;
	
	private int currentDirection;
	private long lastPressTime;
	
	private RobotCommand pendingDirection;
	
	/**
	 * Both constructors set the same defaults, AWS mode with no direction pressed, then load the
	 * hit map in init.
	 */
	public YGLaserCtrlView(Context context)
	{
		super(context);
		stopCtrl = RobotStatusCode.ROBOT_CTRL_STOP;
		awsStopDirection = RobotCommand.ROBOT_CTRL_STOP;
		enabled = true;
		backgroundRes = R.drawable.img_laser_direction_bg;
		isAwsRobot = true;
		currentDirection = 0;
		init();
	}

	public YGLaserCtrlView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		stopCtrl = RobotStatusCode.ROBOT_CTRL_STOP;
		awsStopDirection = RobotCommand.ROBOT_CTRL_STOP;
		enabled = true;
		backgroundRes = R.drawable.img_laser_direction_bg;
		isAwsRobot = true;
		currentDirection = 0;
		init();
	}
	
	/**
	 * Made at construction, so delayed stops run on the thread that built the view.
	 */
	Handler handler = new Handler();
	
	/**
	 * Posted by a short AWS release and removed by the next AWS press.
	 */
	Runnable releaseTask = new StopLaserCommandRunnable(YGLaserCtrlView.this);
	
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		int action;
		if(isAwsRobot && awsCtrlListener == null)
		{
			return false;
		}
		if(!isAwsRobot && ctrlListener == null)
		{
			return false;
		}
		action = event.getAction();
		
		int colorIndex = getTouchColorIndex(event.getX(), event.getY(), view.getWidth(), view.getHeight());
		switch(action)
		{
		// Any other action value changes nothing.
		case MotionEvent.ACTION_DOWN:
			// A press on a pixel matching no direction leaves currentDirection 0, so the rest of
			// the gesture sends nothing.
			currentDirection = colorIndex;
			if(currentDirection != 0)
			{
				setImageResource(directionImages[currentDirection - 1]);
				if(isAwsRobot)
				{
					lastPressTime = System.currentTimeMillis();
					// Cancels a delayed stop left by the previous short tap so it cannot halt this
					// new press.
					handler.removeCallbacks(releaseTask);
					awsCtrlListener.onAwsCtrl(awsDirections[currentDirection]);
				}else
				{
					ctrlListener.onCtrl(localDirections[currentDirection]);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(currentDirection != 0 && currentDirection == colorIndex)
			{
				setImageResource(directionImages[currentDirection - 1]);
			}
			else if(currentDirection != 0 && currentDirection != colorIndex)
			{
				// Sliding off the pressed region stops once; with currentDirection reset, later
				// moves and the lift send nothing.
				currentDirection = 0;
				setImageResource(backgroundRes);
				sendStop();
			}
			break;
		case MotionEvent.ACTION_UP:
			// A lift outside the pressed region sends nothing, since the move that left it already
			// stopped.
			if(currentDirection != 0 && currentDirection == colorIndex)
			{
				setImageResource(backgroundRes);
				
				if(isAwsRobot)
				{
					// Stop at once after a press longer than 500 ms, else stop 500 ms later
					if(System.currentTimeMillis() - lastPressTime > 500)
					{
						awsCtrlListener.onAwsCtrl(awsStopDirection);
					}else
					{
						// For example, a 300 ms tap sends its stop 500 ms after release, 800 ms
						// after the press.
						handler.postDelayed(releaseTask, 500);
					}
					
				}else
				{
					ctrlListener.onCtrl(stopCtrl);
				}
			}
			break;
		// Cancel resets the image and direction, and sends stop if a direction is still pressed.
		case MotionEvent.ACTION_CANCEL:
			if(currentDirection != 0)
			{
				sendStop();
			}
			currentDirection = 0;
			setImageResource(backgroundRes);
			break;
		}
		
		
		return true;
	}

	public void setIsAwsRobot(boolean isAwsRobot)
	{
		// onTouch and sendStop call only the listener for the selected mode, so the other one may
		// stay unset.
		this.isAwsRobot = isAwsRobot;
	}

	public void setOnAwsCtrlListener(AwsCtrlListener awsCtrlListener)
	{
		this.awsCtrlListener = awsCtrlListener;
	}

	public void setOnCtrlListener(CtrlListener ctrlListener)
	{
		this.ctrlListener = ctrlListener;
	}

	public void setStopCtrl(RobotStatusCode stopCtrl)
	{
		// Replaces the local stop code used on lift, slide-off and cancel.
		this.stopCtrl = stopCtrl;
	}

	private void sendStop()
	{
		if(isAwsRobot)
		{
			awsCtrlListener.onAwsCtrl(awsStopDirection);
		}else
		{
			ctrlListener.onCtrl(stopCtrl);
		}
	}

	private void init()
	{
		// The hit map is only sampled for colours and never shown; the view displays the
		// background image.
		laserBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_sw_ctrlaser_get);
		setImageResource(backgroundRes);
		setOnTouchListener(this);
	}

	// Maps the touch point onto the hit-map bitmap and returns the direction index of its colour, or 0
	private int getTouchColorIndex(final float x, final float y, final int w, final int h)
	{
		// Scales the touch to bitmap pixels, e.g. x 150 in a 300-wide view over a 200-wide bitmap
		// gives 100; clamping keeps an edge touch such as x 300 at 199.
		int pixelX = (int) ((x / w) * laserBitmap.getWidth());
		int pixelY = (int) ((y / h) * laserBitmap.getHeight());
		pixelX = Math.max(0, Math.min(pixelX, laserBitmap.getWidth() - 1));
		pixelY = Math.max(0, Math.min(pixelY, laserBitmap.getHeight() - 1));
		final int color = laserBitmap.getPixel(pixelX, pixelY);
		for (int i = 0; i < directionColors.length; i++)
		{
			if (directionColors[i] == color)
			{
				return i;
			}
		}
		return 0;
	}
	
	
}
