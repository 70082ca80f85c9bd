/*
 * Creates the animated ship sprite on scene layer 2 and sets it rocking and bobbing forever. Both
 * motions are looping sequences of two eased 3-second halves, so one full cycle takes 6 seconds.
 */
package com.zalrebex.islandfortress.pkg;

import android.content.Context;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.RotationAtModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.ease.EaseSineInOut;

public class Ship {
    
    public CannonBall[] crushers, bombers, clusters;
    
    AnimatedSprite ship_sprite;
    
    
    public Ship(int crusher_amount, int bomber_amount, int cluster_amount, Context context, Engine mEngine, final float ship_x, final float ship_y, Scene scene, TiledTextureRegion ship_texture_region){
        
       ship_sprite = new AnimatedSprite(ship_x, ship_y, ship_texture_region);
       // Advances to the next tile frame every 100 milliseconds, looping through all four frames.
       ship_sprite.animate(100L);
       scene.getChild(2).attachChild(ship_sprite);
       
        
        // Tilts between -3 and 0 degrees around a pivot at the sprite's horizontal center, 10
        // pixels above its bottom edge.
        ship_sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new RotationAtModifier(3, -3, -0, ship_sprite.getWidth()/2, ship_sprite.getHeight() - 10, EaseSineInOut.getInstance()), new RotationAtModifier(3, -0, -3, ship_sprite.getWidth()/2, ship_sprite.getHeight() - 10, EaseSineInOut.getInstance()))));
        // Moves only vertically, from ship_y-10 to ship_y and back, keeping x fixed at ship_x.
        ship_sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new MoveModifier(3, ship_x, ship_x, ship_y-10, ship_y, EaseSineInOut.getInstance()), new MoveModifier(3, ship_x, ship_x, ship_y, ship_y-10, EaseSineInOut.getInstance()))));
        
    }
    
}
