/*
 * Loads the gameplay textures and font, builds the level's cannonballs, ship, chest and block
 * objects, and routes player actions to them. The constructor must run first, since it loads every
 * atlas and attaches the damage text to scene layer 5. The Add methods then create objects from
 * those regions, and AddParticles must run before UnloadTextures, LaunchTrails or LaunchExplosion
 * use the particle container. activated_cannonball is the shared selector: ActivateCannonball sets
 * it, and FIRE, ActingCannonballs, ChasingCannonball and LaunchTrails dispatch on it. Block state
 * is saved to and restored from GlobalData lists by index, so each object list and its state list
 * must stay aligned.
 */
package com.zalrebex.islandfortress.pkg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleAtModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.physics.box2d.util.Vector2Pool;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseExponentialOut;

public class ObjectsContainer {
    
    
    /**
     * Assigned only by AddParticles and null until then, so every method that uses it depends on
     * AddParticles having run.
     */
    ParticlesContainer particles_container;
    
    
    //OBJECTS
    
    CannonBall crusher, bomber, cluster;
    Ship ship;
    Chest chest;
    
    /**
     * Selected cannonball: 0 for none, 1 crusher, 2 bomber, 3 cluster, matching the type codes the
     * Add methods pass to CannonBall.
     */
    int activated_cannonball = 0;
    
    GameIslandFortressMain MAIN_ACTIVITY;
    Engine engine;
    Scene gameplay_scene;
    /**
     * Application context cast to GlobalData; it holds the saved block, camera and chest state
     * that SaveObjectsState writes and LoadObjectsState reads.
     */
    GlobalData global_data;
    
    
    //CANNONBALLS TEXTURE
    
    BitmapTextureAtlas cannonballs_texture_atlas;
    /**
     * The three cannonball images share one 128x64 atlas, placed side by side at x offsets 0, 42
     * and 85.
     */
    TextureRegion crusher_texture_region, bomber_texture_region, cluster_texture_region;
    
    
    //SHIP TEXTURE
    
    BitmapTextureAtlas ship_texture_atlas;
    TiledTextureRegion ship_texture_region;

    
    //CHEST TEXTURE
    
    BitmapTextureAtlas chest_texture_atlas;
    TiledTextureRegion chest_texture_region;
    
    
    //GLOW TEXTURE
    
    BitmapTextureAtlas chest_glow_texture_atlas;
    TextureRegion chest_glow_texture_region;
    
    //SQUARE TEXTURE
    BitmapTextureAtlas square_texture_atlas;
    TiledTextureRegion square_texture_region;
    /**
     * Each object list runs parallel to a float[6] list in GlobalData; the Add methods append to
     * both, so index i refers to the same object in each.
     */
    List<Square> square_list;
    
    //TRIANGLE TEXTURE
    List<Triangle> triangle_list;
    BitmapTextureAtlas triangle_texture_atlas;
    TiledTextureRegion triangle_texture_region;
    
    //RECTANGLE TEXTURE
    List<Square> rectangle_list;
    BitmapTextureAtlas rectangle_texture_atlas;
    TiledTextureRegion rectangle_texture_region;
    
    private BitmapTextureAtlas font_texture;
    public StrokeFont font;
    
    /**
     * A single reusable text entity with room for 5 characters; ShowDamage repositions and
     * restarts it for each hit instead of creating new text.
     */
    ChangeableText damage;
    
    
    
    public ObjectsContainer(GameIslandFortressMain game_main, Engine mEngine, Scene scene){
        MAIN_ACTIVITY = game_main;
        engine = mEngine;
        gameplay_scene = scene;
        // Throws ClassCastException unless the application's context class is GlobalData.
        global_data = (GlobalData) MAIN_ACTIVITY.getApplicationContext();
        
        
      //CREATE CANNONBALLS TEXTURE
        
        cannonballs_texture_atlas = new BitmapTextureAtlas(128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // Each region takes pixel offsets inside the atlas, and the atlas is uploaded only after
        // all three images are placed in it.
        crusher_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cannonballs_texture_atlas, MAIN_ACTIVITY, "crusher.png", 0, 1);
        bomber_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cannonballs_texture_atlas, MAIN_ACTIVITY, "bomber.png", 42, 1);
        cluster_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cannonballs_texture_atlas, MAIN_ACTIVITY, "cluster.png", 85, 1);
        mEngine.getTextureManager().loadTextures(cannonballs_texture_atlas);                
        
                
        //CREATE SHIP TEXTURE
                
        ship_texture_atlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // Cut into 2 columns by 2 rows, giving the four frames that Ship's AnimatedSprite cycles
        // through.
        ship_texture_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(ship_texture_atlas, MAIN_ACTIVITY, "tropical_gfx/ship.png", 0, 0, 2, 2);
        mEngine.getTextureManager().loadTextures(ship_texture_atlas);
        
        
        //CREATE CHEST TEXTURE
        
        chest_texture_atlas = new BitmapTextureAtlas(256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // 2 columns by 1 row, so the chest has two frames.
        chest_texture_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(chest_texture_atlas, MAIN_ACTIVITY, "chest.png", 0, 0, 2, 1);
        mEngine.getTextureManager().loadTextures(chest_texture_atlas);
        
        // The glow has its own atlas and is handed to Chest together with the tiled chest region.
        chest_glow_texture_atlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        chest_glow_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(chest_glow_texture_atlas, MAIN_ACTIVITY, "chest_glow.png", 0, 0);
        mEngine.getTextureManager().loadTextures(chest_glow_texture_atlas);
        
        
        //CREATE ARRAY LISTS
        
        square_list = new ArrayList<>();
        triangle_list = new ArrayList<>();
        rectangle_list = new ArrayList<>();
        
        
        //CREATE SQUARE TEXTURE
        
        square_texture_atlas = new BitmapTextureAtlas(512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // 4 columns by 3 rows; each block receives its own deepCopy of this region rather than the
        // shared original.
        square_texture_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(square_texture_atlas, MAIN_ACTIVITY, "square.png", 0, 0, 4, 3);
        mEngine.getTextureManager().loadTextures(square_texture_atlas);
        
        
        //CREATE TRIANGLE TEXTURE
        
        triangle_texture_atlas = new BitmapTextureAtlas(256, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // 3 columns by 4 rows, the transpose of the square and rectangle grids.
        triangle_texture_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(triangle_texture_atlas, MAIN_ACTIVITY, "triangle.png", 0, 0, 3, 4);
        mEngine.getTextureManager().loadTextures(triangle_texture_atlas);
        
        //CREATE RECTANGLE TEXTURE
        
        rectangle_texture_atlas = new BitmapTextureAtlas(256, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        rectangle_texture_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(rectangle_texture_atlas, MAIN_ACTIVITY, "rectangle.png", 0, 0, 4, 3);
        mEngine.getTextureManager().loadTextures(rectangle_texture_atlas);
        
        
        //CREATE DAMAGE TEXT
        
        font_texture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        // Size 70, antialiased, with a white fill and a black stroke of width 2; the font must be
        // registered with the font manager and its atlas loaded before any text that uses it can
        // render.
        font = new StrokeFont(font_texture, Typeface.createFromAsset(MAIN_ACTIVITY.getAssets(), "gfx/main_font.ttf"), 70, true, Color.WHITE, 2, Color.BLACK);
        mEngine.getFontManager().loadFont(font);
        mEngine.getTextureManager().loadTextures(font_texture);
        
        // Starts hidden at the origin until ShowDamage places and shows it.
        damage = new ChangeableText(0, 0, font, "", 5);
        damage.setVisible(false);
        // The scene must already have at least six children when this runs, or getChild(5) fails.
        gameplay_scene.getChild(5).attachChild(damage);
        
        
    }

    /**
     * Releases every atlas loaded in the constructor, then the particle textures; if AddParticles
     * has not run, particles_container is null and this throws NullPointerException.
     */
    protected void UnloadTextures(){
        engine.getTextureManager().unloadTextures(square_texture_atlas, triangle_texture_atlas, rectangle_texture_atlas, cannonballs_texture_atlas, ship_texture_atlas);
        engine.getTextureManager().unloadTextures(chest_texture_atlas, font_texture, chest_glow_texture_atlas);
        particles_container.UnloadTextures(engine);
        
    }
    
    /**
     * Values other than 1 to 3 activate nothing but are still stored, so the dispatch methods
     * later treat them as no selection.
     */
    public void ActivateCannonball(int i){
        if(i == 1)
            crusher.Activate();
        else if(i == 2)
            bomber.Activate();
        else if(i == 3)
            cluster.Activate();
            
        activated_cannonball = i;
    }
    
    /**
     * Cancels all three cannonballs regardless of which is selected, then clears the selection to
     * 0.
     */
    public void CancelCannonballs(){
        crusher.Cancel();
        bomber.Cancel();
        cluster.Cancel();
        
        activated_cannonball = 0;
    }
    
    /**
     * Unlike CancelCannonballs, this leaves activated_cannonball unchanged, which lets FIRE
     * deactivate everything and still know which cannonball to fire.
     */
    public void DeactivateCannonballs(){
        crusher.Deactivate();
        bomber.Deactivate();
        cluster.Deactivate();
    }
    
    /**
     * Also leaves the selection unchanged.
     */
    public void VanishCannonballs(){
        crusher.Vanish();
        bomber.Vanish();
        cluster.Vanish();
    }
    
    /**
     * Plays the fire sound and deactivates all three even when nothing is selected; only the
     * selected cannonball is fired at (x, y), and the bomber also starts its burning sound.
     */
    public void FIRE(int x, int y){
        MAIN_ACTIVITY.sound_container.PlayFire();
        DeactivateCannonballs();
        if(activated_cannonball == 1)
            crusher.FIRE(x, y);
        else if(activated_cannonball == 2){
            bomber.FIRE(x, y);
            MAIN_ACTIVITY.sound_container.PlayBomberBurning();
        }
        else if(activated_cannonball == 3)
            cluster.FIRE(x, y);
        
    }
    
    /**
     * Reports whether the selected cannonball is still acting; with no valid selection it returns
     * false.
     */
    public boolean ActingCannonballs(){
        
        if(activated_cannonball == 1)
            return crusher.Acting();
        else if(activated_cannonball == 2)
            return bomber.Acting();
        else if(activated_cannonball == 3)
            return cluster.Acting();
        
        return false;
        
    }
    
    /**
     * Returns the selected cannonball's sprite, or null when the selection is 0 or out of range,
     * so callers must check for null.
     */
    public Sprite ChasingCannonball(){
        if(activated_cannonball == 1)
            return crusher.cannonball_sprite;
        else if(activated_cannonball == 2)
            return bomber.cannonball_sprite;
        else if(activated_cannonball == 3)
            return cluster.cannonball_sprite;
        
        return null;
    }
    
    public void ShowDamage(int damage, float x, float y){
        this.damage.setText(""+damage);
        // Centers the text vertically on y, with x as its left edge: for a text height of 80 and y
        // of 300, the top edge goes to 260.
        this.damage.setPosition(x, y-this.damage.getHeight()/2);
        this.damage.setVisible(true);
        // Drops any animation still running from an earlier hit, so its finish listener cannot
        // hide this new number early.
        this.damage.clearEntityModifiers();
        // Pops the text from scale 0.4 to 1 over one second around its scale center, easing out
        // exponentially.
        this.damage.registerEntityModifier(new ScaleAtModifier(1f, 0.4f, 1f, this.damage.getScaleCenterX(), this.damage.getScaleCenterY(), new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                // Hides the text when the pop-in ends, so each number stays visible for about one
                // second.
                pItem.setVisible(false);
            }
        }, EaseExponentialOut.getInstance()));
        
        
    }

    
    /**
     * Only the bomber and the cluster take the explosion value; the crusher does not.
     */
    public void SetExplosion(int explosion){
        bomber.SetExplosion(explosion);
        cluster.SetExplosion(explosion);
    }

    public void AddCrusher(final float pX, final float pY, float scale, int material, Context context, Scene scene){
        // Type code 1 marks the crusher; the cannonball gets its own deepCopy of the region, and
        // any earlier crusher in the field is replaced.
        crusher = new CannonBall(pX, pY, scale, 1, crusher_texture_region.deepCopy(), context, scene);
    }

    public void AddBomber(final float pX, final float pY, float scale, int material, Context context, Scene scene){
        // Type code 2 marks the bomber; it replaces any earlier bomber.
        bomber = new CannonBall(pX, pY, scale, 2, bomber_texture_region.deepCopy(), context, scene);
    }
    
    public void AddCluster(final float pX, final float pY, float scale, int material, Context context, Scene scene){
        // Type code 3 marks the cluster.
        cluster = new CannonBall(pX, pY, scale, 3, cluster_texture_region.deepCopy(), context, scene);
    }
    
    
    public void AddSquare(final float pX, final float pY,final float angle, int material, Context context, Engine mEngine, Scene scene){
        // Builds a 72 by 72 block and appends an empty float[6] to squares_state, so
        // SaveObjectsState can fill slot i for square_list element i.
        square_list.add(new Square(pX, pY, angle, context, mEngine, material, 72, 72, square_texture_region.deepCopy(), scene));
        global_data.squares_state.add(new float[6]);
    }
    
    public void AddRectangle(final float pX, final float pY,final float angle, int material, Context context, Engine mEngine, Scene scene){
        // Rectangles are Square instances sized 47 by 132, and their state is kept in
        // rectangles_state.
        rectangle_list.add(new Square(pX, pY, angle, context, mEngine, material, 47, 132, rectangle_texture_region.deepCopy(), scene));
        global_data.rectangles_state.add(new float[6]);
    }
    
    public void AddTriangle(final float pX, final float pY,final float angle, int material, Context context, Engine mEngine, Scene scene){
        
        // Builds a triangle sized 72 by 114 from its own copy of the triangle region.
        triangle_list.add(new Triangle(pX, pY, angle, context, mEngine, material, 72, 114, triangle_texture_region.deepCopy(), scene));
        // Keeps triangles_state the same length as triangle_list.
        global_data.triangles_state.add(new float[6]);
        
    }
    
    public void AddShip(Context context, Engine mEngine, Scene scene, final float ship_x, final float ship_y){
        // Passes zero crusher, bomber and cluster counts, and shares the ship region itself rather
        // than a deepCopy.
        ship = new Ship(0, 0, 0, context, mEngine, ship_x, ship_y, scene, ship_texture_region);
    }
    
    public void AddChest(Context context, Engine mEngine, Scene scene, final float chest_x, final float chest_y, final float chest_rotation){
        
        // Chest receives both the tiled chest region and the glow region.
        chest = new Chest(context, mEngine, scene, chest_x, chest_y, chest_rotation, chest_texture_region, chest_glow_texture_region);
    }
    
    public void AddParticles(GameIslandFortressMain game_main, Engine mEngine, Scene scene){
        // Builds the container with the engine and scene stored by the constructor.
        particles_container = new ParticlesContainer(game_main, engine, gameplay_scene);
    }
    
    
    //SAVE STATES
    
    public void UnregisterObjectsTouchAreas(){
        
        // Removes the touch areas of every block; RegisterTouchAreas later re-adds only the last
        // block of each list.
        for(Square element : square_list)
            gameplay_scene.unregisterTouchArea(element.box_sprite);
        for (Square element : rectangle_list)
            gameplay_scene.unregisterTouchArea(element.box_sprite);
        for(Triangle element : triangle_list)
            gameplay_scene.unregisterTouchArea(element.triangle_sprite);
        
    }
    
    /**
     * Copies each block body's position, angle, linear velocity and angular velocity into slots 0
     * to 5 of its float[6], then stores the camera center and zoom and the chest position and
     * angle. Each loop stops at size()-1, so the last element of each list is not stored here.
     */
    public void SaveObjectsState(){
        for(int i = 0; i < square_list.size()-1; i++){
            // obtain copies the body position into a pooled vector, which recycle returns to the
            // pool once x and y have been read.
            Vector2 position = Vector2Pool.obtain(square_list.get(i).box_body.getTransform().getPosition());
            global_data.squares_state.get(i)[0] = position.x;
            global_data.squares_state.get(i)[1] = position.y;
            global_data.squares_state.get(i)[2] = square_list.get(i).box_body.getAngle();
            global_data.squares_state.get(i)[3] = square_list.get(i).box_body.getLinearVelocity().x;
            global_data.squares_state.get(i)[4] = square_list.get(i).box_body.getLinearVelocity().y;
            global_data.squares_state.get(i)[5] = square_list.get(i).box_body.getAngularVelocity();
            Vector2Pool.recycle(position);
        }
        for(int i = 0; i < triangle_list.size()-1; i++){
            Vector2 position = Vector2Pool.obtain(triangle_list.get(i).triangle_body.getTransform().getPosition());
            global_data.triangles_state.get(i)[0] = position.x;
            global_data.triangles_state.get(i)[1] = position.y;
            global_data.triangles_state.get(i)[2] = triangle_list.get(i).triangle_body.getAngle();
            global_data.triangles_state.get(i)[3] = triangle_list.get(i).triangle_body.getLinearVelocity().x;
            global_data.triangles_state.get(i)[4] = triangle_list.get(i).triangle_body.getLinearVelocity().y;
            global_data.triangles_state.get(i)[5] = triangle_list.get(i).triangle_body.getAngularVelocity();
            Vector2Pool.recycle(position);
        }
        for(int i = 0; i < rectangle_list.size()-1; i++){
            Vector2 position = Vector2Pool.obtain(rectangle_list.get(i).box_body.getTransform().getPosition());
            global_data.rectangles_state.get(i)[0] = position.x;
            global_data.rectangles_state.get(i)[1] = position.y;
            global_data.rectangles_state.get(i)[2] = rectangle_list.get(i).box_body.getAngle();
            global_data.rectangles_state.get(i)[3] = rectangle_list.get(i).box_body.getLinearVelocity().x;
            global_data.rectangles_state.get(i)[4] = rectangle_list.get(i).box_body.getLinearVelocity().y;
            global_data.rectangles_state.get(i)[5] = rectangle_list.get(i).box_body.getAngularVelocity();
            Vector2Pool.recycle(position);
        }
        // camera_state holds center x, center y and zoom in that order, and LoadObjectsState reads
        // them back in the same order.
        global_data.camera_state[0] = global_data.mCamera.getCenterX();
        global_data.camera_state[1] = global_data.mCamera.getCenterY();
        global_data.camera_state[2] = global_data.mCamera.getZoomFactor();
        // The chest position comes from its sprite, while its angle comes from the physics body.
        global_data.chest_state[0] = chest.chest_sprite.getX();
        global_data.chest_state[1] = chest.chest_sprite.getY();
        global_data.chest_state[2] = chest.chest_body.getAngle();
    }
    
    /**
     * Registers only the last element of each list; if any of the three lists is empty, get(-1)
     * throws IndexOutOfBoundsException.
     */
    public void RegisterTouchAreas(){
        
        gameplay_scene.registerTouchArea(square_list.get(square_list.size()-1).box_sprite);
        gameplay_scene.registerTouchArea(rectangle_list.get(rectangle_list.size()-1).box_sprite);
        gameplay_scene.registerTouchArea(triangle_list.get(triangle_list.size()-1).triangle_sprite);
        
    }
    
    //LOAD STATES
    
    public void LoadObjectsState(){
        
        RegisterTouchAreas();
        
        // Uses the same size()-1 bound as SaveObjectsState, so each block reads back exactly the
        // slot saved for its index.
        for(int i = 0; i < square_list.size()-1; i++){            
            square_list.get(i).ResetBody(global_data.squares_state.get(i)[0], global_data.squares_state.get(i)[1], global_data.squares_state.get(i)[2], global_data.squares_state.get(i)[3], global_data.squares_state.get(i)[4], global_data.squares_state.get(i)[5], gameplay_scene);
            
        }
        for(int i = 0; i < rectangle_list.size()-1; i++){
            rectangle_list.get(i).ResetBody(global_data.rectangles_state.get(i)[0], global_data.rectangles_state.get(i)[1], global_data.rectangles_state.get(i)[2], global_data.rectangles_state.get(i)[3], global_data.rectangles_state.get(i)[4], global_data.rectangles_state.get(i)[5], gameplay_scene);
        }
        for(int i = 0; i < triangle_list.size()-1; i++){
            triangle_list.get(i).ResetBody(global_data.triangles_state.get(i)[0], global_data.triangles_state.get(i)[1], global_data.triangles_state.get(i)[2], global_data.triangles_state.get(i)[3], global_data.triangles_state.get(i)[4], global_data.triangles_state.get(i)[5], gameplay_scene);
            
        }
        global_data.mCamera.setCenter(global_data.camera_state[0], global_data.camera_state[1]);
        global_data.mCamera.setZoomFactor(global_data.camera_state[2]);
        // ResetChest receives the saved sprite x and y shifted by fixed offsets of 51 and 32.
        chest.ResetChest(global_data.chest_state[0] + 51f, global_data.chest_state[1] + 32f);
        
    }
    
    /**
     * Starts the particle trail at the selected cannonball's sprite position; the cluster trail
     * also gets cluster_x, and nothing starts when there is no selection.
     */
    public void LaunchTrails(){
        if(activated_cannonball == 1)
            particles_container.LaunchCrusherTrail(crusher.cannonball_sprite.getX(), crusher.cannonball_sprite.getY());
        else if(activated_cannonball == 2){
            particles_container.LaunchBomberTrail(bomber.cannonball_sprite.getX(), bomber.cannonball_sprite.getY());
        }
        else if(activated_cannonball == 3){
            particles_container.LaunchClusterTrail(cluster.cannonball_sprite.getX(), cluster.cannonball_sprite.getY(), cluster.cluster_x);
        }
            
            
        
    }
    
    /**
     * The bomber is checked first, so if both flags are set, only the bomber explodes on this call
     * and the cluster explodes on the next one. Clearing explode after launching keeps the same
     * explosion from repeating on later calls.
     */
    public void LaunchExplosion(){
        
        if(bomber.explode){
            MAIN_ACTIVITY.sound_container.PlayBomberExplosion();
            // The explosion is placed at fixed offsets from the sprite's corner, and the offsets
            // differ slightly between bomber and cluster.
            particles_container.LaunchExplosion(bomber.cannonball_sprite.getX() - 40, bomber.cannonball_sprite.getY() - 55);
            bomber.explode = false;
        }
        else if(cluster.explode){
            MAIN_ACTIVITY.sound_container.PlayClusterExplosion();
            particles_container.LaunchExplosion(cluster.cannonball_sprite.getX() - 40, cluster.cannonball_sprite.getY() - 40);
            cluster.explode = false;
        }
        
    }
}
