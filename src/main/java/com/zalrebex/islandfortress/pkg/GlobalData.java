/*
 * Holds game-wide state in the Android Application object, which other classes reach by casting
 * getApplicationContext(), as Loader does. It owns the SmoothCamera and physics world, the latest
 * accelerometer readings, per-shape counts and state lists, the score and pointer flags. setCamera
 * must run before anything reads mCamera, such as the Loader constructor.
 */
package com.zalrebex.islandfortress.pkg;

import android.app.Application;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class GlobalData extends Application {
	public SmoothCamera mCamera;
	public PhysicsWorld mPhysicsWorld;
	
	//Accelerometer data
	public float accelerometer_x;
	public float accelerometer_y;
	public float accelerometer_z;
	public float accelerometer_ballance;
	
	public int[] triangles_amount={15,15,15};
	public int[] squares_amount={15,15,15};
	public int[] rectangles_amount={15,15,15};

	public ArrayList<float[]> triangles_state = new ArrayList<float[]>();
	public ArrayList<float[]> squares_state = new ArrayList<float[]>();
	public ArrayList<float[]> rectangles_state = new ArrayList<float[]>();
	public float[] camera_state = new float[3];
	public float[] chest_state = new float[3];
	public int unregister_hud_buttons=1;
	
	public boolean amount_changed=false;
	
	public int game_score=0;
	public Vector2 pointer_position = new Vector2();
	public boolean allow_zoom=true;
	public boolean element_grabbed=false;
	
	public void setCamera(int width, int height) {
		// Starts at the origin with 400000 as the max x and y scroll speed and 0.6f as the max
		// zoom change per second, so moves are nearly instant while zoom eases.
		mCamera = new SmoothCamera(0, 0, width, height, 400000, 400000, 0.6f);
	}
	
	public void setAccelerometer(float x, float y, float z) {
		accelerometer_x = x;
		accelerometer_y = y;
		accelerometer_z = z;
	}
	
	/**
	 * Kept apart from setAccelerometer, so a new reading never overwrites the stored balance.
	 */
	public void setAccelerometerBallance(float ballance_z) {
		accelerometer_ballance = ballance_z;
	}
	 
	public float getAccelerometerBallance() {
		return accelerometer_ballance;
	}
	
	public float getAccelerometerX() {
		return accelerometer_x;
	}
	
	public float getAccelerometerY() {
		return accelerometer_y;
	}
	
	public float getAccelerometerZ() {
		return accelerometer_z;
	}
}
