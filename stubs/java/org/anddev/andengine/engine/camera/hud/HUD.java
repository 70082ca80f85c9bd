// Stand-in for AndEngine GLES1's HUD: the camera's overlay scene; the engine hands it touches already in camera units.
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.CameraScene;

public class HUD extends CameraScene { }
