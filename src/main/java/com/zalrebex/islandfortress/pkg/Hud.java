/*
 * Builds and drives the in-game heads-up layer for one level. It loads its texture atlases,
 * creates the sprites, texts and buttons, and arranges them into a single HUD tree. Entity
 * modifiers then slide, fade, tint and rotate these pieces. Most button touches only play a sound
 * and raise public boolean flags, so an outside object has to poll those flags to act on them. The
 * constructor leaves everything hidden under an opaque black cover. StartingFromBlack then fades
 * that cover and leads into the intro text, and the Show/Hide pairs move parts on and off screen
 * later, with UnloadTextures releasing the atlases at the end.
 */
package com.zalrebex.islandfortress.pkg;

import javax.microedition.khronos.opengles.GL10;

import android.graphics.Typeface;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.ColorModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleAtModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseExponentialIn;
import org.anddev.andengine.util.modifier.ease.EaseExponentialInOut;
import org.anddev.andengine.util.modifier.ease.EaseExponentialOut;
import org.anddev.andengine.util.modifier.ease.EaseSineInOut;

public class Hud {
	GameIslandFortressMain MAIN_ACTIVITY;
	GlobalData global_data;
	ObjectsContainer objects_container;
	XMLContainer xml_container;
	/**
	 * Kept so that UnloadTextures, which runs long after construction, can reach the texture
	 * manager.
	 */
	Engine engine;
	Scene gameplay_scene;
	GameplayController gameplay_controller;
	
	/**
	 * Single HUD layer that every element here hangs from; children attached later are drawn over
	 * earlier ones, which is why attachment order in the constructor matters.
	 */
	public HUD hud;
	
	/**
	 * Atlas, region and sprite for an info card that is built only on island 1, level 3 (shown to
	 * the player as 1-4); on other levels all three stay null.
	 */
	public BitmapTextureAtlas info_crusher_brick_texture;
	public TextureRegion info_crusher_brick_texture_region;
	public Sprite info_crusher_brick_sprite;
	
	/**
	 * Same scheme as the crusher brick card, but built only on island 1, level 7.
	 */
	public BitmapTextureAtlas info_cluster_stone_texture;
	public TextureRegion info_cluster_stone_texture_region;
	public Sprite info_cluster_stone_sprite;
	
	/**
	 * Same scheme again, built only on island 1, level 9.
	 */
	public BitmapTextureAtlas info_steel_texture;
	public TextureRegion info_steel_texture_region;
	public Sprite info_steel_sprite;
	
	private BitmapTextureAtlas hud_font_texture;
	private Font materials_font;
	
	public BitmapTextureAtlas conbar_texture;
	public TextureRegion conbar_texture_region;
	public Sprite conbar_sprite;
	
	/**
	 * Each shape strip is a four-frame column; the rotate button advances all three strips
	 * together so the hidden ones stay on the same frame as the visible one.
	 */
	public BitmapTextureAtlas brick_shapes_texture;
	public TiledTextureRegion brick_shapes_texture_region;
	public TiledSprite brick_shapes_sprite;
	
	public BitmapTextureAtlas wood_shapes_texture;
	public TiledTextureRegion wood_shapes_texture_region;
	public TiledSprite wood_shapes_sprite;
	
	public BitmapTextureAtlas stone_shapes_texture;
	public TiledTextureRegion stone_shapes_texture_region;
	public TiledSprite stone_shapes_sprite;
	
	public BitmapTextureAtlas zoom_in_button_texture;
	public TextureRegion zoom_in_button_texture_region;
	
	public BitmapTextureAtlas zoom_out_button_texture;
	public TextureRegion zoom_out_button_texture_region;
	
	public BitmapTextureAtlas menu_glass_texture;
	public TextureRegion menu_glass_texture_region;
	public Sprite menu_glass_sprite;
	
	public BitmapTextureAtlas menu_button_texture;
	public TextureRegion menu_button_texture_region;
	
	public BitmapTextureAtlas ready_button_texture;
	public TextureRegion ready_button_texture_region;
	
	public BitmapTextureAtlas reset_menu_button_texture;
	public TextureRegion reset_menu_button_texture_region;
	
	public BitmapTextureAtlas menu_menu_button_texture;
	public TextureRegion menu_menu_button_texture_region;
	
	public BitmapTextureAtlas next_menu_button_texture;
	public TextureRegion next_menu_button_texture_region;
	
	public BitmapTextureAtlas texts_texture;
	public TextureRegion reset_text_texture_region;
	public TextureRegion next_text_texture_region;
	public TextureRegion menu_text_texture_region;
	public Sprite reset_text_sprite;
	public Sprite next_text_sprite;
	public Sprite menu_text_sprite;
	
	public BitmapTextureAtlas final_score_texture;
	public TextureRegion coin_slot_texture_region;
	public TextureRegion bronze_coin_texture_region;
	public TextureRegion silver_coin_texture_region;
	public TextureRegion gold_coin_texture_region;
	public Sprite coin_slot_sprite;
	public Sprite bronze_coin_sprite;
	public Sprite silver_coin_sprite;
	public Sprite gold_coin_sprite;
	
	private BitmapTextureAtlas fail_coin_texture;
	public TextureRegion fail_coin_texture_region;
	public Sprite fail_coin_sprite;
	
	public BitmapTextureAtlas rotate_button_texture;
	public TextureRegion rotate_button_texture_region;
	public Sprite rotate_button_sprite;
	
	public BitmapTextureAtlas material_button_texture;
	public TextureRegion material_button_texture_region;
	public Sprite material_button_sprite;

	public Sprite zoom_in_button_sprite;
	public Sprite zoom_out_button_sprite;
	public Sprite menu_button_sprite;
	public Sprite ready_button_sprite;
	public Sprite reset_menu_button_sprite;
	public Sprite menu_menu_button_sprite;
	public Sprite next_menu_button_sprite;
	/**
	 * Shape counts printed on the conbar, each created with room for two characters.
	 */
	ChangeableText triangles_amount;
	ChangeableText squares_amount;
	ChangeableText rectangles_amount;
	ChangeableText final_score_text;
	/**
	 * Level label, plus the best score when one exists; the cannonball icons are attached to it as
	 * children.
	 */
	ChangeableText intro_text;
	/**
	 * Full-screen dimmer drawn behind the menu glass. It is attached first, so every other HUD
	 * element draws over it.
	 */
	public Rectangle menu_black_rectangle;
	
	/**
	 * One icon per entry of xml_container.attack, in the same order.
	 */
	public Sprite[] cannonballs;
	
	/**
	 * Opaque cover for the level start. It is attached after the gameplay pieces, so it hides them
	 * until StartingFromBlack fades it away.
	 */
	public Rectangle black_rectangle;
	
	/**
	 * Touch flags. This class only writes them: allow_scroll becomes false on any button press and
	 * is set true only at construction, while the others are raised by their buttons. None is read
	 * back here.
	 */
	public boolean allow_scroll;
	public boolean material_clicked;
	public boolean rotation_clicked;
	public boolean menu_clicked;
	public boolean reset_menu_clicked;
	public boolean next_menu_clicked;
	public boolean menu_menu_clicked;
	public boolean ready_clicked;
	public boolean menu_opened;
	public boolean start_particles;
	/**
	 * Material index 0..2. The material button advances it modulo 3, and ChangeHudMaterialShapes
	 * compares it with GameplayController's material constants.
	 */
	private int material_type;
	
	/**
	 * The three counts become the initial conbar labels. The constructor ends in a resting state
	 * where the conbar, menu and ready buttons and zoomer are moved off screen and the black cover
	 * is fully opaque.
	 */
	public Hud(GameIslandFortressMain game_main, Engine mEngine, ObjectsContainer container, XMLContainer xml, 
			Scene scene, GameplayController gameplay, int triangles, int squares, int rectangles)
	{
		MAIN_ACTIVITY = game_main;
		engine = mEngine;
		// The application context is cast to GlobalData, whose camera is used by the zoom buttons
		// and by the intro skip.
		global_data = (GlobalData) game_main.getApplicationContext();
		objects_container = container;
		
		hud = new HUD();
		xml_container = xml;
		gameplay_scene = scene;
		gameplay_controller = gameplay;
		
		// Info Levels
		
		// Crusher Brick
			if (gameplay_controller.island == 1 && gameplay_controller.level == 3){
				// Created only on this level. UnloadTextures repeats the same island/level test,
				// so it never reaches this atlas while it is null.
				info_crusher_brick_texture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				info_crusher_brick_texture_region =
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(info_crusher_brick_texture, game_main, "info_crusher_brick.png", 0, 0);
			
				// Placed at 175,101. The card closes when the finger lifts: it clears the pause
				// child scene set by StartingFromBlack, stops taking touches, hides itself and
				// fades out the dim cover left behind it.
				info_crusher_brick_sprite = new Sprite(175, 101, info_crusher_brick_texture_region){
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if(pSceneTouchEvent.isActionUp())
						{
							MAIN_ACTIVITY.sound_container.PlayMenuClick();
							gameplay_scene.clearChildScene();
							hud.unregisterTouchArea(this);
							this.setVisible(false);
							InfoFadeOut();
						}
						
						return true;	
					}
				};
				// Kept hidden and out of the touch areas until InfoController reveals it, so it
				// cannot be tapped early.
				info_crusher_brick_sprite.setVisible(false);
				mEngine.getTextureManager().loadTextures(info_crusher_brick_texture);
			}
				
		// Cluster Stone
			if (gameplay_controller.island == 1 && gameplay_controller.level == 7){
				info_cluster_stone_texture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				info_cluster_stone_texture_region =
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(info_cluster_stone_texture, game_main, "info_cluster_stone.png", 0, 0);
			
				// Dismissed the same way as the crusher brick card.
				info_cluster_stone_sprite = new Sprite(175, 101, info_cluster_stone_texture_region){
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if(pSceneTouchEvent.isActionUp())
						{
							MAIN_ACTIVITY.sound_container.PlayMenuClick();
							gameplay_scene.clearChildScene();
							hud.unregisterTouchArea(this);
							this.setVisible(false);
							InfoFadeOut();
						}
						
						return true;	
					}
				};
				info_cluster_stone_sprite.setVisible(false);
				mEngine.getTextureManager().loadTextures(info_cluster_stone_texture);
			}
				
		// Steel
			if (gameplay_controller.island == 1 && gameplay_controller.level == 9){
				info_steel_texture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				info_steel_texture_region =
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(info_steel_texture, game_main, "info_steel.png", 0, 0);
			
				// Dismissed the same way as the other two info cards.
				info_steel_sprite = new Sprite(175, 101, info_steel_texture_region){
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if(pSceneTouchEvent.isActionUp())
						{
							MAIN_ACTIVITY.sound_container.PlayMenuClick();
							gameplay_scene.clearChildScene();
							hud.unregisterTouchArea(this);
							this.setVisible(false);
							InfoFadeOut();
						}
						
						return true;	
					}
				};
				info_steel_sprite.setVisible(false);
				mEngine.getTextureManager().loadTextures(info_steel_texture);
			}
		
		// Font
			{
				hud_font_texture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				// Bold default face at size 20, antialiased, in opaque dark grey (ARGB
				// 0xFF444444). Both the font and its atlas must be loaded for the glyphs to
				// render.
				materials_font = new Font(hud_font_texture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 20, true, 0xFF444444);		
				mEngine.getFontManager().loadFont(materials_font);
				mEngine.getTextureManager().loadTextures(hud_font_texture);
			}
				
		// Conbar & Shapes
			{
				// The conbar sits at x 144. Every later MoveModifier on it keeps x at 144 and only
				// changes y.
				conbar_texture = new BitmapTextureAtlas(512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);	
				conbar_texture_region =	BitmapTextureAtlasTextureRegionFactory.createFromAsset(conbar_texture, game_main, 
						"conbar.png", 0, 0);
				conbar_sprite = new Sprite(144, 0, conbar_texture_region);
				mEngine.getTextureManager().loadTextures(conbar_texture);
				
				brick_shapes_texture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);	
				// Tiled region at offset 1,1, split into 1 column and 4 rows; these are the four
				// frames that nextTile cycles through.
				brick_shapes_texture_region =	BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(brick_shapes_texture, game_main, 
						"hud_shapes_brick.png", 1, 1, 1, 4);
				brick_shapes_sprite = new TiledSprite(148, 19, brick_shapes_texture_region);
				mEngine.getTextureManager().loadTextures(brick_shapes_texture);
				
				wood_shapes_texture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);	
				wood_shapes_texture_region =	BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(wood_shapes_texture, game_main, 
						"hud_shapes_wood.png", 1, 1, 1, 4);
				wood_shapes_sprite = new TiledSprite(148, 19, wood_shapes_texture_region);
				mEngine.getTextureManager().loadTextures(wood_shapes_texture);
				
				stone_shapes_texture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);	
				stone_shapes_texture_region =	BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(stone_shapes_texture, game_main, 
						"hud_shapes_stone.png", 1, 1, 1, 4);
				stone_shapes_sprite = new TiledSprite(148, 19, stone_shapes_texture_region);
				mEngine.getTextureManager().loadTextures(stone_shapes_texture);
			}
			
		// HUD Buttons
			zoom_in_button_texture = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);	
			zoom_in_button_texture_region =	BitmapTextureAtlasTextureRegionFactory.createFromAsset(zoom_in_button_texture, game_main, 
					"zoom_in.png", 0, 0);
			mEngine.getTextureManager().loadTextures(zoom_in_button_texture);
			
			zoom_out_button_texture = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);	
			zoom_out_button_texture_region =	BitmapTextureAtlasTextureRegionFactory.createFromAsset(zoom_out_button_texture, game_main, 
					"zoom_out.png", 0, 0);
			mEngine.getTextureManager().loadTextures(zoom_out_button_texture);
			
			menu_glass_texture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);	
			menu_glass_texture_region =	BitmapTextureAtlasTextureRegionFactory.createFromAsset(menu_glass_texture, game_main, 
					"menu_glass.png", 0, 0);
			// The glass starts 512 px above its parent's origin. Once attached to the conbar it
			// moves with it, so it comes into view only as the conbar slides down.
			menu_glass_sprite = new Sprite(4, -512, menu_glass_texture_region);
			mEngine.getTextureManager().loadTextures(menu_glass_texture);
			
			menu_button_texture = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);	
			menu_button_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menu_button_texture, game_main, 
					"menu_button.png", 0, 0);
			mEngine.getTextureManager().loadTextures(menu_button_texture);
			
			ready_button_texture = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);	
			ready_button_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(ready_button_texture, game_main, 
					"ready_button.png", 0, 0);
			mEngine.getTextureManager().loadTextures(ready_button_texture);
			
			reset_menu_button_texture = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);	
			reset_menu_button_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(reset_menu_button_texture, game_main, 
					"reset_menu_button.png", 0, 0);
			mEngine.getTextureManager().loadTextures(reset_menu_button_texture);
			
			menu_menu_button_texture = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);	
			menu_menu_button_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menu_menu_button_texture, game_main, 
					"menu_menu_button.png", 0, 0);
			mEngine.getTextureManager().loadTextures(menu_menu_button_texture);
			
			next_menu_button_texture = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);	
			next_menu_button_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(next_menu_button_texture, game_main, 
					"next_menu_button.png", 0, 0);
			mEngine.getTextureManager().loadTextures(next_menu_button_texture);
			
			// Three text images share one 256x256 atlas at offsets (0,70), (134,70) and (0,140);
			// each must fit in its own area of the atlas.
			texts_texture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);	
			reset_text_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(texts_texture, game_main, 
					"reset_text.png", 0, 70);
			next_text_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(texts_texture, game_main, 
					"next_text.png", 134, 70);
			menu_text_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(texts_texture, game_main, 
					"menu_text.png", 0, 140);
			// These positions are relative to the menu glass. ShowFinalResults and ShowFailScreen
			// move them, and the matching Hide methods restore exactly these values.
			reset_text_sprite = new Sprite(70, 260, reset_text_texture_region);
			next_text_sprite = new Sprite(350, 291, next_text_texture_region);
			menu_text_sprite = new Sprite(298, 260, menu_text_texture_region);
			mEngine.getTextureManager().loadTextures(texts_texture);
			
		//Final score pictures
			final_score_texture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);	
			coin_slot_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(final_score_texture, game_main, 
					"coin_slot.png", 5, 5);
			bronze_coin_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(final_score_texture, game_main, 
					"bronze_coin_score.png", 74, 284);
			silver_coin_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(final_score_texture, game_main, 
					"silver_coin_score.png", 302, 262);
			gold_coin_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(final_score_texture, game_main, 
					"gold_coin_score.png", 304, 53);
			coin_slot_sprite = new Sprite(161, 38, coin_slot_texture_region);
			// The three coins share the spot 178,54 over the slot; ShowFinalResults makes only the
			// earned one visible.
			bronze_coin_sprite = new Sprite(178, 54, bronze_coin_texture_region);
			silver_coin_sprite = new Sprite(178, 54, silver_coin_texture_region);
			gold_coin_sprite = new Sprite(178, 54, gold_coin_texture_region);
			mEngine.getTextureManager().loadTextures(final_score_texture);
			
			fail_coin_texture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR);	
			fail_coin_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(fail_coin_texture, game_main, 
					"fail_coin.png", 0, 0);
			fail_coin_sprite = new Sprite(178, 52, fail_coin_texture_region);
			mEngine.getTextureManager().loadTextures(fail_coin_texture);
			
		// Material and Rotation buttons
			rotate_button_texture = new BitmapTextureAtlas(128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);	
			rotate_button_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(rotate_button_texture, game_main, 
					"rotate_button.png", 0, 0);
			// On finger down the button flashes its tint from 0.6 to 1.0 over 0.4 s and records
			// the press. It steps all three shape strips one frame, so whichever material is on
			// show rotates and the hidden strips stay in step.
			rotate_button_sprite = new Sprite(-4, 5, rotate_button_texture_region){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionDown())
					{
						registerEntityModifier(new ColorModifier(0.4f, 0.6f, 1.0f, 0.6f, 1.0f, 0.6f, 1.0f));
						allow_scroll = false;
						rotation_clicked = true;
						
						brick_shapes_sprite.nextTile();
						wood_shapes_sprite.nextTile();
						stone_shapes_sprite.nextTile();
						
						MAIN_ACTIVITY.sound_container.PlayMaterialRotationClick();
					}
					
					return true;
				}
			};
			mEngine.getTextureManager().loadTextures(rotate_button_texture);
			
			material_button_texture = new BitmapTextureAtlas(128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);	
			material_button_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(material_button_texture, game_main, 
					"material_button.png", 0, 0);
			// Cycles material_type 0→1→2→0 and switches the visible strip; for example, from 2 the
			// result is (2+1)%3 = 0.
			material_button_sprite = new Sprite(389, 5, material_button_texture_region){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionDown())
					{
						registerEntityModifier(new ColorModifier(0.4f, 0.6f, 1.0f, 0.6f, 1.0f, 0.6f, 1.0f));
						allow_scroll = false;
						material_clicked = true;
						
						// The modulo keeps the index within the three strips that
						// ChangeHudMaterialShapes knows about.
						material_type = (material_type + 1) % 3;
						ChangeHudMaterialShapes();
						
						MAIN_ACTIVITY.sound_container.PlayMaterialRotationClick();
					}
					
					return true;
				}
			};
			mEngine.getTextureManager().loadTextures(material_button_texture);
			
		// Other buttons
			zoom_in_button_sprite = new Sprite(715, 155, zoom_in_button_texture_region){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionDown())
					{	
						registerEntityModifier(new ColorModifier(0.4f, 0.5f, 1.0f, 0.5f, 1.0f, 0.5f, 1.0f));
						
						if (global_data.mCamera.getZoomFactor() < 1.2f)
							global_data.mCamera.setZoomFactor(global_data.mCamera.getZoomFactor() + 0.3f);
						
						allow_scroll = false;
						MAIN_ACTIVITY.sound_container.PlayMenuClick();
					}
					
					return true;
				}
			};
			// Mirror of zoom in: subtracts 0.3 only while the factor is above 0.8, so 1.0 becomes
			// 0.7 and then stops.
			zoom_out_button_sprite = new Sprite(715, 85, zoom_out_button_texture_region){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionDown())
					{	
						registerEntityModifier(new ColorModifier(0.4f, 0.5f, 1.0f, 0.5f, 1.0f, 0.5f, 1.0f));
						
						if (global_data.mCamera.getZoomFactor() > 0.8f)
							global_data.mCamera.setZoomFactor(global_data.mCamera.getZoomFactor() - 0.3f);
						
						allow_scroll = false;
						MAIN_ACTIVITY.sound_container.PlayMenuClick();
					}
					
					return true;
				}
			};
			// A press cancels any running slide or rotation and snaps the button back to its home
			// spot 715,15.
			menu_button_sprite = new Sprite(715, 15, menu_button_texture_region){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionDown())
					{	
						menu_clicked = true;
						allow_scroll = false;
						MAIN_ACTIVITY.sound_container.PlayMenuClick();
						
						this.clearEntityModifiers();
						this.setPosition(715, 15);
					}
					
					return true;
				}
			};
			// Pivot for the RotationModifier that ConbarSlideDown and ConbarSlideUp apply to this
			// button.
			menu_button_sprite.setRotationCenter(35, 33);
			// Like the menu button, a press snaps it home to 15,15. Clearing the modifiers also
			// stops its pulsing glow.
			ready_button_sprite = new Sprite(15, 15, ready_button_texture_region){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionDown())
					{	
						ready_clicked = true;
						allow_scroll = false;
						MAIN_ACTIVITY.sound_container.PlayMenuClick();
						
						this.clearEntityModifiers();
						this.setPosition(15, 15);
					}
					
					return true;
				}
			};
			// Endless glow: the tint eases from 1.2 to 0.9 over 1 s and back over the next second
			// on a sine curve.
			ready_button_sprite.registerEntityModifier(new LoopEntityModifier(
					new SequenceEntityModifier(
						new ColorModifier(1.0f, 1.2f, 0.9f, 1.2f, 0.9f, 1.2f, 0.9f, EaseSineInOut.getInstance()), 
						new ColorModifier(1.0f, 0.9f, 1.2f, 0.9f, 1.2f, 0.9f, 1.2f, EaseSineInOut.getInstance())
					)));
			// Same pivot as the menu button, for the same rotations.
			ready_button_sprite.setRotationCenter(35, 33);
			// The reset, menu and next buttons live on the menu glass, so their coordinates are
			// relative to it; a press only sets a flag and plays a click.
			reset_menu_button_sprite = new Sprite(75, 323, reset_menu_button_texture_region){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionDown())
					{	
						reset_menu_clicked = true;
						allow_scroll = false;
						MAIN_ACTIVITY.sound_container.PlayMenuClick();
					}
					
					return true;
				}
			};
			menu_menu_button_sprite = new Sprite(309, 323, menu_menu_button_texture_region){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionDown())
					{	
						menu_menu_clicked = true;
						allow_scroll = false;
						MAIN_ACTIVITY.sound_container.PlayMenuClick();
					}
					
					return true;
				}
			};
			// Registered here, but HideMenuButton at the end of the constructor unregisters it
			// again until ShowMenuButton runs.
			hud.registerTouchArea(menu_button_sprite);
			// Starts hidden and with no touch area. ShowFinalResults adds both, and
			// HideFinalResults removes them.
			next_menu_button_sprite = new Sprite(350, 352, next_menu_button_texture_region){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionDown())
					{	
						next_menu_clicked = true;
						allow_scroll = false;
						MAIN_ACTIVITY.sound_container.PlayMenuClick();
					}
					
					return true;
				}
			};
			
		// Text
			triangles_amount = new ChangeableText(183, 2, materials_font, ""+triangles, 2);	
			squares_amount = new ChangeableText(273, 2, materials_font, ""+squares, 2);	
			rectangles_amount = new ChangeableText(366, 2, materials_font, ""+rectangles, 2);	
			// Uses the shared font from objects_container and has room for eight characters,
			// enough for a score such as "100%".
			final_score_text = new ChangeableText(200, 225, objects_container.font, "", 8);
			final_score_text.setVisible(false);
			// Centred text with room for 17 characters. It starts hidden at scale 1.8 and alpha 0,
			// the values ShowIntroTextAndCannonballs animates away from.
			intro_text = new ChangeableText(0, 0, objects_container.font, "", HorizontalAlign.CENTER, 17);
			intro_text.setVisible(false);
			intro_text.setScale(1.8f);
			intro_text.setAlpha(0);
			
		// Other
			menu_black_rectangle = new Rectangle(0, 0, 800, 480);
			menu_black_rectangle.setColor(0f, 0f, 0f);
			menu_black_rectangle.setAlpha(0f);
			menu_black_rectangle.setVisible(false);
			
			hud.attachChild(menu_black_rectangle);
			
		// Zoom buttons are used only on devices without multitouch. Otherwise they are created but
		// stay hidden and untouchable, and HideZoomer, ShowZoomer and RegisterTouchAreas all check
		// the same condition.
		if (!MultiTouch.isSupported(game_main))
		{
			hud.attachChild(zoom_in_button_sprite);
			hud.attachChild(zoom_out_button_sprite);
			hud.registerTouchArea(zoom_in_button_sprite);
			hud.registerTouchArea(zoom_out_button_sprite);
		} else {
			zoom_in_button_sprite.setVisible(false);
			zoom_out_button_sprite.setVisible(false);
		}
		hud.attachChild(menu_button_sprite);
		
		hud.attachChild(conbar_sprite);
		hud.attachChild(ready_button_sprite);
		// Controls on the conbar are its children, so they ride along when it slides and their
		// coordinates are relative to it.
		conbar_sprite.attachChild(rotate_button_sprite);
		conbar_sprite.attachChild(material_button_sprite);
		conbar_sprite.attachChild(brick_shapes_sprite);
		conbar_sprite.attachChild(wood_shapes_sprite);
		conbar_sprite.attachChild(stone_shapes_sprite);
		conbar_sprite.attachChild(triangles_amount);
		conbar_sprite.attachChild(squares_amount);
		conbar_sprite.attachChild(rectangles_amount);
		
		// The menu glass and everything on it also belong to the conbar, so the whole menu slides
		// with it.
		conbar_sprite.attachChild(menu_glass_sprite);
		menu_glass_sprite.attachChild(new Entity());
		menu_glass_sprite.attachChild(reset_menu_button_sprite);
		menu_glass_sprite.attachChild(menu_menu_button_sprite);
		menu_glass_sprite.attachChild(next_menu_button_sprite);
		next_menu_button_sprite.setVisible(false);
		menu_glass_sprite.attachChild(reset_text_sprite);
		menu_glass_sprite.attachChild(next_text_sprite);
		next_text_sprite.setVisible(false);
		menu_glass_sprite.attachChild(menu_text_sprite);
		
		menu_glass_sprite.attachChild(coin_slot_sprite);
		coin_slot_sprite.setVisible(false);
		menu_glass_sprite.attachChild(fail_coin_sprite);
		fail_coin_sprite.setVisible(false);
		menu_glass_sprite.attachChild(bronze_coin_sprite);
		bronze_coin_sprite.setVisible(false);
		menu_glass_sprite.attachChild(silver_coin_sprite);
		silver_coin_sprite.setVisible(false);
		menu_glass_sprite.attachChild(gold_coin_sprite);
		gold_coin_sprite.setVisible(false);
		menu_glass_sprite.attachChild(final_score_text);
		final_score_text.setVisible(false);
		
		// Hiding the glass also stops its attached children from drawing, whatever their own
		// visibility.
		menu_glass_sprite.setVisible(false);
		
		// Registered once here; after UnregisterTouchAreas, RegisterTouchAreas adds the same set
		// back.
		hud.registerTouchArea(material_button_sprite);
		hud.registerTouchArea(rotate_button_sprite);
		hud.registerTouchArea(ready_button_sprite);
		hud.registerTouchArea(reset_menu_button_sprite);
		hud.registerTouchArea(menu_menu_button_sprite);
		
		// A high score of -1 or below means no stored score, and then only the level label is
		// shown. Levels are counted from 0, so island 1 level 3 reads 1-4, and a score of 87.6
		// prints as 88%.
		if (gameplay_controller.high_score > -1)
			intro_text.setText("关卡 " + gameplay_controller.island + 
					"-" + (gameplay_controller.level+1) + "\n\n" + 
					String.format("%.0f",gameplay_controller.high_score) + "%");
		else
			intro_text.setText("关卡 " + gameplay_controller.island + 
					"-" + (gameplay_controller.level+1));
		
		// Centres the text on x 405 using its current width, so this has to come after setText.
		intro_text.setPosition(405-intro_text.getWidth()/2, 120);
		hud.attachChild(intro_text);
		
		// One slot per attack entry; an empty attack list gives an empty array.
		cannonballs = new Sprite[xml_container.attack.size()];
		for (int i=0; i<xml_container.attack.size(); i++)
		{
			// The type code in the first slot of each entry picks the icon: 1 crusher, 2 bomber, 3
			// cluster. Icons are 52 px apart and centred under the text; with 3 entries and a text
			// width of 200, x = 5 + 100 - 78 + i*52 gives 27, 79 and 131.
			if (xml_container.attack.get(i)[0] == 1)
				cannonballs[i] = new Sprite(5+intro_text.getWidth()/2 - xml_container.attack.size()*52/2 + i*52, 82, objects_container.crusher_texture_region.deepCopy());
			else if (xml_container.attack.get(i)[0] == 2)
				cannonballs[i] = new Sprite(5+intro_text.getWidth()/2 - xml_container.attack.size()*52/2 + i*52, 82, objects_container.bomber_texture_region.deepCopy());
			else if (xml_container.attack.get(i)[0] == 3)
				cannonballs[i] = new Sprite(5+intro_text.getWidth()/2 - xml_container.attack.size()*52/2 + i*52, 82, objects_container.cluster_texture_region.deepCopy());
			
			// As children of intro_text, the icons move, hide and scale with it. They start
			// invisible at alpha 0, and the standard alpha blend lets their separate fades show.
			intro_text.attachChild(cannonballs[i]);
			cannonballs[i].setVisible(false);
			cannonballs[i].setAlpha(0);
			cannonballs[i].setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
		
		// Opaque black over the whole screen, attached after every other element except the info
		// cards.
		black_rectangle = new Rectangle(0, 0, 800, 480);
		black_rectangle.setColor(0f, 0f, 0f);
		hud.attachChild(black_rectangle);
		
		// Info cards are attached last, so they draw above the black cover while it dims the level
		// behind them.
		if (gameplay_controller.island == 1 && gameplay_controller.level == 3)
			hud.attachChild(info_crusher_brick_sprite);
		
		if (gameplay_controller.island == 1 && gameplay_controller.level == 7)
			hud.attachChild(info_cluster_stone_sprite);
		
		if (gameplay_controller.island == 1 && gameplay_controller.level == 9)
			hud.attachChild(info_steel_sprite);
		
		// Starting state: scrolling allowed, no presses recorded, and material 0 shown.
		allow_scroll = true;
		material_clicked = false;
		rotation_clicked = false;
		menu_clicked = false;
		menu_opened = false;
		start_particles = false;
		material_type = 0;
		ChangeHudMaterialShapes();
		
		// Slides the conbar to y -86, off the top; because -86 is not above -1, the menu fade-out
		// is skipped. The following calls move the buttons and zoomer off screen and drop their
		// touch areas.
		ConbarSlideUp(-86, 0, 0);
		HideMenuButton();
		HideReadyButton();
		HideZoomer();
	}
	
	
	/**
	 * Releases the atlases the constructor loaded. The info atlases are released under the same
	 * island/level tests that created them.
	 */
	protected void UnloadTextures() {
		engine.getTextureManager().unloadTextures(
				conbar_texture, 
				rotate_button_texture, 
				material_button_texture, 
				menu_button_texture, 
				zoom_in_button_texture
				);
		engine.getTextureManager().unloadTextures(
				brick_shapes_texture,
				wood_shapes_texture, 
				stone_shapes_texture, 
				final_score_texture, 
				fail_coin_texture, 
				zoom_out_button_texture,
				menu_glass_texture
				);
		engine.getTextureManager().unloadTextures(
				ready_button_texture, 
				reset_menu_button_texture, 
				menu_menu_button_texture, 
				next_menu_button_texture, 
				texts_texture, 
				hud_font_texture
				);
		
		if (gameplay_controller.island == 1 && gameplay_controller.level == 3)
			engine.getTextureManager().unloadTexture(info_crusher_brick_texture);
		
		if (gameplay_controller.island == 1 && gameplay_controller.level == 7)
			engine.getTextureManager().unloadTexture(info_cluster_stone_texture);
		
		if (gameplay_controller.island == 1 && gameplay_controller.level == 9)
			engine.getTextureManager().unloadTexture(info_steel_texture);
	}
	
	/**
	 * Re-adds the standard touch areas after UnregisterTouchAreas has cleared them. The next
	 * button and the info cards are not included, and the zoomer is added only on devices without
	 * multitouch.
	 */
	public void RegisterTouchAreas()
	{
		if (!MultiTouch.isSupported(MAIN_ACTIVITY))
		{
			hud.registerTouchArea(zoom_out_button_sprite);
			hud.registerTouchArea(zoom_in_button_sprite);
		}
		
		hud.registerTouchArea(material_button_sprite);
		hud.registerTouchArea(rotate_button_sprite);
		hud.registerTouchArea(menu_button_sprite);
		hud.registerTouchArea(ready_button_sprite);
		
		hud.registerTouchArea(reset_menu_button_sprite);
		hud.registerTouchArea(menu_menu_button_sprite);
	}

	/**
	 * Drops every HUD touch area at once, including the next button and any info card.
	 */
	public void UnregisterTouchAreas()
	{
		hud.clearTouchAreas();
	}
	
	/**
	 * Shows the strip whose material constant equals material_type and hides the other two; a
	 * value that matches none leaves visibility unchanged.
	 */
	private void ChangeHudMaterialShapes()
	{
		if (material_type == GameplayController.WOOD_MATERIAL)
		{
			wood_shapes_sprite.setVisible(true);
			brick_shapes_sprite.setVisible(false);
			stone_shapes_sprite.setVisible(false);
		} else if (material_type == GameplayController.BRICK_MATERIAL)
		{
			wood_shapes_sprite.setVisible(false);
			brick_shapes_sprite.setVisible(true);
			stone_shapes_sprite.setVisible(false);
		} else if (material_type == GameplayController.STONE_MATERIAL)
		{
			wood_shapes_sprite.setVisible(false);
			brick_shapes_sprite.setVisible(false);
			stone_shapes_sprite.setVisible(true);
		}
	}

	/**
	 * Moves the conbar to y = height over 1 s and turns the menu and ready buttons to the given
	 * angles. A positive height opens the menu: the dimmer fades in, the glass is shown and the
	 * ready glow stays off. Any other height restarts the glow.
	 */
	public void ConbarSlideDown(float height, float menu_button_angle, float ready_button_angle)
	{
		menu_button_sprite.clearEntityModifiers();
		
		// The tint is reset first because clearing the modifiers can stop the glow mid-pulse,
		// leaving the button off-white.
		ready_button_sprite.setColor(1, 1, 1);
		ready_button_sprite.clearEntityModifiers();
		if (height > 0)
		{
			MenuFadeIn();
			menu_glass_sprite.setVisible(true);
		}
		else
			ready_button_sprite.registerEntityModifier(new LoopEntityModifier(
					new SequenceEntityModifier(
						new ColorModifier(1.0f, 1.2f, 0.9f, 1.2f, 0.9f, 1.2f, 0.9f, EaseSineInOut.getInstance()), 
						new ColorModifier(1.0f, 0.9f, 1.2f, 0.9f, 1.2f, 0.9f, 1.2f, EaseSineInOut.getInstance())
					)));
		// Rotations start from the current angle, so a slide that was interrupted continues
		// smoothly.
		ready_button_sprite.registerEntityModifier(new RotationModifier(1, ready_button_sprite.getRotation(), ready_button_angle, EaseExponentialOut.getInstance()));
		menu_button_sprite.registerEntityModifier(new RotationModifier(1, menu_button_sprite.getRotation(), menu_button_angle, EaseExponentialOut.getInstance()));
		
		// Clearing first stops an unfinished slide from competing with this one over y.
		conbar_sprite.clearEntityModifiers();
		conbar_sprite.registerEntityModifier(new MoveModifier(1, 144, 144, conbar_sprite.getY(), height, EaseExponentialOut.getInstance()));
	}
	
	/**
	 * Moves the conbar to y = height over 1.5 s and hides the glass once it arrives. Heights above
	 * -1, such as 0, also fade the dimmer out; the constructor's -86 skips that fade.
	 */
	public void ConbarSlideUp(float height, float menu_button_angle, float ready_button_angle)
	{
		if (height > -1)
			MenuFadeOut();
		
		conbar_sprite.clearEntityModifiers();
		conbar_sprite.registerEntityModifier(new MoveModifier(1.5f, 144, 144, conbar_sprite.getY(), height, new IEntityModifierListener(){
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				menu_glass_sprite.setVisible(false);
			}},EaseExponentialOut.getInstance()));
		
		menu_button_sprite.clearEntityModifiers();
		menu_button_sprite.registerEntityModifier(new RotationModifier(1, menu_button_sprite.getRotation(), menu_button_angle, EaseExponentialOut.getInstance()));
		
		// The glow loop is started again beside the rotation, because clearing removed it.
		ready_button_sprite.clearEntityModifiers();
		ready_button_sprite.registerEntityModifier(new RotationModifier(1, ready_button_sprite.getRotation(), ready_button_angle, EaseExponentialOut.getInstance()));
		ready_button_sprite.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(
					new ColorModifier(1.0f, 1.2f, 0.9f, 1.2f, 0.9f, 1.2f, 0.9f, EaseSineInOut.getInstance()), 
					new ColorModifier(1.0f, 0.9f, 1.2f, 0.9f, 1.2f, 0.9f, 1.2f, EaseSineInOut.getInstance())
				)));
	}
	
	/**
	 * Slides both zoom buttons to x 805, past the right edge of the 800-wide screen, while keeping
	 * their y.
	 */
	public void HideZoomer()
	{
		if (!MultiTouch.isSupported(MAIN_ACTIVITY))
		{
			zoom_in_button_sprite.clearEntityModifiers();
			zoom_out_button_sprite.clearEntityModifiers();
			zoom_in_button_sprite.registerEntityModifier(new MoveModifier(1, 
					zoom_in_button_sprite.getX(), 805, 
					zoom_in_button_sprite.getY(), zoom_in_button_sprite.getY(),
					EaseExponentialOut.getInstance())
					);
			zoom_out_button_sprite.registerEntityModifier(new MoveModifier(1, 
					zoom_out_button_sprite.getX(), 805, 
					zoom_out_button_sprite.getY(), zoom_out_button_sprite.getY(),
					EaseExponentialOut.getInstance())
					);
		}
	}
	
	/**
	 * Slides both zoom buttons from x 805 back to 715. The tint is reset because a tap flash cut
	 * off by clearEntityModifiers can leave them dimmed.
	 */
	public void ShowZoomer()
	{		
		if (!MultiTouch.isSupported(MAIN_ACTIVITY))
		{
			zoom_in_button_sprite.clearEntityModifiers();
			zoom_out_button_sprite.clearEntityModifiers();
			zoom_in_button_sprite.setColor(1, 1, 1);
			zoom_out_button_sprite.setColor(1, 1, 1);
			zoom_in_button_sprite.registerEntityModifier(new MoveModifier(1, 
					805, 715, 
					zoom_in_button_sprite.getY(), zoom_in_button_sprite.getY(),
					EaseExponentialOut.getInstance())
					);
			zoom_out_button_sprite.registerEntityModifier(new MoveModifier(1, 
					805, 715, 
					zoom_out_button_sprite.getY(), zoom_out_button_sprite.getY(),
					EaseExponentialOut.getInstance())
					);
		}
	}
	
	/**
	 * The touch area is removed first, so the button cannot be pressed while it leaves. It moves
	 * to minus its own width, fully past the left edge, and the glow is added again because
	 * clearing removed it.
	 */
	public void HideReadyButton()
	{
		hud.unregisterTouchArea(ready_button_sprite);
		ready_button_sprite.clearEntityModifiers();
		ready_button_sprite.registerEntityModifier(new MoveModifier(1, 
				ready_button_sprite.getX(), -ready_button_sprite.getWidth(), 
				ready_button_sprite.getY(), ready_button_sprite.getY(),
				EaseExponentialOut.getInstance())
				);
		ready_button_sprite.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(
					new ColorModifier(1.0f, 1.2f, 0.9f, 1.2f, 0.9f, 1.2f, 0.9f, EaseSineInOut.getInstance()), 
					new ColorModifier(1.0f, 0.9f, 1.2f, 0.9f, 1.2f, 0.9f, 1.2f, EaseSineInOut.getInstance())
				)));
	}
	
	/**
	 * Rotation is reset to 0 because a conbar slide may have left the button turned. The button
	 * then returns to x 15 from wherever it is.
	 */
	public void ShowReadyButton()
	{
		hud.registerTouchArea(ready_button_sprite);
		ready_button_sprite.setRotation(0);
		ready_button_sprite.clearEntityModifiers();
		ready_button_sprite.registerEntityModifier(new MoveModifier(1, 
				ready_button_sprite.getX(), 15, 
				ready_button_sprite.getY(), ready_button_sprite.getY(),
				EaseExponentialOut.getInstance())
				);
		ready_button_sprite.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(
					new ColorModifier(1.0f, 1.2f, 0.9f, 1.2f, 0.9f, 1.2f, 0.9f, EaseSineInOut.getInstance()), 
					new ColorModifier(1.0f, 0.9f, 1.2f, 0.9f, 1.2f, 0.9f, 1.2f, EaseSineInOut.getInstance())
				)));
	}
	
	/**
	 * Unregisters the button and slides it to x 800, just off the right edge.
	 */
	public void HideMenuButton()
	{
		hud.unregisterTouchArea(menu_button_sprite);
		menu_button_sprite.clearEntityModifiers();
		menu_button_sprite.registerEntityModifier(new MoveModifier(1, 
				menu_button_sprite.getX(), 800, 
				menu_button_sprite.getY(), menu_button_sprite.getY(),
				EaseExponentialOut.getInstance())
				);
	}
	
	/**
	 * Re-registers the button, straightens it and slides it back to x 715.
	 */
	public void ShowMenuButton()
	{
		hud.registerTouchArea(menu_button_sprite);
		
		menu_button_sprite.clearEntityModifiers();
		menu_button_sprite.setRotation(0);
		menu_button_sprite.registerEntityModifier(new MoveModifier(1, 
				menu_button_sprite.getX(), 715, 
				menu_button_sprite.getY(), menu_button_sprite.getY(),
				EaseExponentialOut.getInstance())
				);
	}
	
	/**
	 * Drops the intro text from y -385 to 55 at its current x over 1 s, fully opaque and at normal
	 * scale. The cannonballs follow as children, but their own alpha and visibility are left as
	 * they are.
	 */
	public void ShowLevelAndCannonballs()
	{
		intro_text.clearEntityModifiers();
		intro_text.setScale(1.0f);
		intro_text.setAlpha(1.0f);
		intro_text.registerEntityModifier(new MoveModifier(1, intro_text.getX(), intro_text.getX(), -385, 55, EaseExponentialOut.getInstance()));
		intro_text.setVisible(true);
	}
	
	/**
	 * Hides the text at once; its cannonball children disappear with it.
	 */
	public void HideLevelAndCannonballs()
	{
		intro_text.clearEntityModifiers();
		intro_text.setVisible(false);
	}
	
	/**
	 * coin 1 shows gold, 2 shows silver, and any other value shows bronze. The reset and menu
	 * buttons shift left so the next button at 350,352 fits beside them, and the ready button
	 * leaves.
	 */
	public void ShowFinalResults(int coin, float score)
	{
		reset_menu_button_sprite.setPosition(29, 352);
		menu_menu_button_sprite.setPosition(189, 352);
		HideReadyButton();
		next_menu_button_sprite.setVisible(true);
		hud.registerTouchArea(next_menu_button_sprite);
		reset_text_sprite.setPosition(22, 289);
		menu_text_sprite.setPosition(178, 289);
		next_text_sprite.setVisible(true);
		
		coin_slot_sprite.setVisible(true);
		coin_slot_sprite.setPosition(161, 38);
		// The coin drops in, shrinking from scale 4.4 to 1.0 over 1.2 s with an accelerating ease
		// while its alpha rises from 0 to 1 over 2.5 s. start_particles is raised when the scale
		// finishes.
		if (coin == 1)
		{
			gold_coin_sprite.registerEntityModifier(new AlphaModifier(2.5f, 0.0f, 1.0f, EaseExponentialInOut.getInstance()));
			gold_coin_sprite.registerEntityModifier(new ScaleAtModifier(1.2f, 4.4f, 1.0f, 
					gold_coin_sprite.getScaleCenterX(), gold_coin_sprite.getScaleCenterY(), 
					new IEntityModifierListener(){
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,	IEntity pItem) {}
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,	IEntity pItem) {start_particles = true;}
					}, EaseExponentialIn.getInstance()));
			gold_coin_sprite.setVisible(true);
		} else if (coin == 2)
		{
			silver_coin_sprite.registerEntityModifier(new AlphaModifier(2.5f, 0.0f, 1.0f, EaseExponentialInOut.getInstance()));
			silver_coin_sprite.registerEntityModifier(new ScaleAtModifier(1.2f, 4.4f, 1.0f, 
					silver_coin_sprite.getScaleCenterX(), silver_coin_sprite.getScaleCenterY(), 
					new IEntityModifierListener(){
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,	IEntity pItem) {}
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,	IEntity pItem) {start_particles = true;}
					}, EaseExponentialIn.getInstance()));
			silver_coin_sprite.setVisible(true);
		} else {
			bronze_coin_sprite.registerEntityModifier(new AlphaModifier(2.5f, 0.0f, 1.0f, EaseExponentialInOut.getInstance()));
			bronze_coin_sprite.registerEntityModifier(new ScaleAtModifier(1.2f, 4.4f, 1.0f, 
					bronze_coin_sprite.getScaleCenterX(), bronze_coin_sprite.getScaleCenterY(), 
					new IEntityModifierListener(){
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,	IEntity pItem) {}
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,	IEntity pItem) {start_particles = true;}
					}, EaseExponentialIn.getInstance()));
			bronze_coin_sprite.setVisible(true);
		}
		// Prints the score with no decimals, so 73.4 becomes 73%, and centres it on x 257 after
		// the text is set.
		final_score_text.setText(String.format("%.0f",score) + "%");
		final_score_text.setPosition(257-final_score_text.getWidth()/2, 212);
		final_score_text.setVisible(true);
	}
	
	/**
	 * Restores the constructor's button and label positions and hides the result pieces. The fail
	 * coin is left as it is.
	 */
	public void HideFinalResults()
	{
		reset_menu_button_sprite.setPosition(75, 323);
		menu_menu_button_sprite.setPosition(309, 323);
		next_menu_button_sprite.setVisible(false);
		hud.unregisterTouchArea(next_menu_button_sprite);
		reset_text_sprite.setPosition(70, 260);
		menu_text_sprite.setPosition(298, 260);
		next_text_sprite.setVisible(false);
		bronze_coin_sprite.setVisible(false);
		silver_coin_sprite.setVisible(false);
		gold_coin_sprite.setVisible(false);
		coin_slot_sprite.setVisible(false);
		final_score_text.setVisible(false);
	}
	
	/**
	 * Shifts the reset and menu buttons and their labels 9 px lower (323→332, 260→269). The slot
	 * moves to 161,56 and the fail coin fades in over 2 s at 178,70.
	 */
	public void ShowFailScreen()
	{
		reset_menu_button_sprite.setPosition(75, 332);
		reset_text_sprite.setPosition(70, 269);
		menu_menu_button_sprite.setPosition(309, 332);
		menu_text_sprite.setPosition(298, 269);
		
		HideReadyButton();
		
		coin_slot_sprite.setVisible(true);
		coin_slot_sprite.setPosition(161, 56);
		fail_coin_sprite.setVisible(true);
		fail_coin_sprite.setPosition(178, 70);
		fail_coin_sprite.registerEntityModifier(new AlphaModifier(2.0f, 0.0f, 1.0f, EaseExponentialInOut.getInstance()));
	}
	
	/**
	 * Puts back the positions ShowFailScreen changed and hides the slot and fail coin.
	 */
	public void HideFailScreen()
	{
		reset_menu_button_sprite.setPosition(75, 323);
		reset_text_sprite.setPosition(70, 260);
		menu_menu_button_sprite.setPosition(309, 323);
		menu_text_sprite.setPosition(298, 260);
		
		coin_slot_sprite.setVisible(false);
		fail_coin_sprite.setVisible(false);
	}
	
	/**
	 * Starts the level reveal. The first visit to an info level goes through the info card, and
	 * every other start fades straight to the intro text.
	 */
	public void StartingFromBlack()
	{
		// A negative high score means the level has no stored result, so the card appears only on
		// the first play of island 1 levels 3, 7 and 9.
		if (gameplay_controller.high_score < 0 && gameplay_controller.island == 1 && 
				(gameplay_controller.level == 3 || gameplay_controller.level == 7 || gameplay_controller.level == 9) )
		{
			black_rectangle.clearEntityModifiers();
			// Fades the cover from 1.8 to 0.6 over 2.7 s with no finish handler. Alpha above 1
			// still renders fully black, so the screen stays dark for about the first 1.8 s, and
			// it then rests at a 60% dim until InfoFadeOut finishes it.
			black_rectangle.registerEntityModifier(new AlphaModifier(2.7f, 1.8f, 0.6f));
			InfoController();
			gameplay_scene.clearChildScene();
			// The pause scene is set as a child with modal update and modal touch, so the gameplay
			// scene stops updating and taking touches until the card clears it.
			gameplay_scene.setChildScene(gameplay_controller.pause_scene, false, true, true);
		}else{
			black_rectangle.clearEntityModifiers();
			// Fades the cover from 1.5 to 0 over 4 s. Values above 1 stay black, so the screen
			// remains fully dark for about the first 1.33 s.
			black_rectangle.registerEntityModifier(new AlphaModifier(4.0f, 1.5f, 0.0f, new IEntityModifierListener(){
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					// Island 1 level 49, shown as 1-50, also gets a toast.
					if (gameplay_controller.island == 1 && gameplay_controller.level == 49)
						MAIN_ACTIVITY.Toast("Congratulations, you've reached the final level of the Tropical Island! \nEnjoy! New levels and islands coming soon");
					// Hidden and zeroed so the cover stops drawing before the intro text appears.
					pItem.setVisible(false);
					pItem.setAlpha(0.0f);
					ShowIntroTextAndCannonballs();
				}
			}));
		}
	}
	
	/**
	 * Fades each cannonball in over 0.5 s while the text shrinks from 1.8 to 1.0 over 0.4 s and
	 * fades in over 0.5 s. These are the start values the constructor gave it.
	 */
	public void ShowIntroTextAndCannonballs()
	{
		for (int i=0; i<cannonballs.length; i++)
		{
			cannonballs[i].clearEntityModifiers();
			cannonballs[i].setVisible(true);
			cannonballs[i].registerEntityModifier(new AlphaModifier(0.5f, 0.0f, 1.0f));
		}
		
		intro_text.clearEntityModifiers();
		intro_text.setVisible(true);
		intro_text.registerEntityModifier(new ScaleAtModifier(0.4f, 1.8f, 1.0f, intro_text.getScaleCenterX(), intro_text.getScaleCenterY()));
		intro_text.registerEntityModifier(new AlphaModifier(0.5f, 0.0f, 1.0f));
	}
	
	/**
	 * Reverses the intro: the cannonballs fade out over 0.3 s while the text grows to 1.8 over
	 * 0.25 s and fades out over 0.3 s.
	 */
	public void HideIntroTextAndCannonballs(final boolean interrupted)
	{
		for (int i=0; i<cannonballs.length; i++)
		{
			cannonballs[i].clearEntityModifiers();
			cannonballs[i].setScale(1.0f);
			cannonballs[i].setAlpha(1.0f);
			cannonballs[i].registerEntityModifier(new AlphaModifier(0.3f, 1.0f, 0.0f));
		}
		
		intro_text.clearEntityModifiers();
		intro_text.setScale(1.0f);
		intro_text.setAlpha(1.0f);
		intro_text.registerEntityModifier(new ScaleAtModifier(0.25f, 1.0f, 1.8f, intro_text.getScaleCenterX(), intro_text.getScaleCenterY()));
		// Clean-up waits for the fade to end: the text is hidden and put back to scale 1 and alpha
		// 1, and the cannonballs back to full alpha. The next ShowLevelAndCannonballs therefore
		// starts from a known state.
		intro_text.registerEntityModifier(new AlphaModifier(0.3f, 1.0f, 0.0f, new IEntityModifierListener(){
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
				intro_text.setVisible(false);
				intro_text.setScale(1.0f);
				intro_text.setAlpha(1.0f);
				for (int i=0; i<cannonballs.length; i++)
				{
					cannonballs[i].clearEntityModifiers();
					cannonballs[i].setAlpha(1.0f);
					cannonballs[i].setVisible(true);
				}
				
				// Keep only the level line, dropping the high score lines
				intro_text.setText(intro_text.getText().split("\n")[0]);
				
				// When the intro was cut short, the camera jumps to the level's intro end point, 8
				// px left of its x.
				if (interrupted)
				{
					global_data.mCamera.setCenter(xml_container.intro_end_x-8, xml_container.intro_end_y);
				}
			}
		}));
	}
	
	/**
	 * Checks only the level number, since its caller StartingFromBlack has already required island
	 * 1. The card shows at once but becomes touchable only after 2.7 s, the length of the dim
	 * fade, so it cannot be dismissed mid-fade.
	 */
	public void InfoController()
	{
		// Crusher Brick
		if (gameplay_controller.level == 3)
		{
			info_crusher_brick_sprite.registerEntityModifier(new DelayModifier(2.7f, new IEntityModifierListener(){
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
					hud.registerTouchArea(info_crusher_brick_sprite);
				}
			}));
			info_crusher_brick_sprite.setVisible(true);
		}
		
		// Cluster Stone
		if (gameplay_controller.level == 7)
		{
			info_cluster_stone_sprite.registerEntityModifier(new DelayModifier(2.7f, new IEntityModifierListener(){
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
					hud.registerTouchArea(info_cluster_stone_sprite);
				}
			}));
			info_cluster_stone_sprite.setVisible(true);
		}
		
		// Steel
		if (gameplay_controller.level == 9)
		{
			info_steel_sprite.registerEntityModifier(new DelayModifier(2.7f, new IEntityModifierListener(){
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
					hud.registerTouchArea(info_steel_sprite);
				}
			}));
			info_steel_sprite.setVisible(true);
		}
	}
	
	/**
	 * Fades the cover from 0.6, where StartingFromBlack left it, to 0 over 0.7 s. It then hides
	 * the cover and starts the intro, joining the normal start path.
	 */
	public void InfoFadeOut()
	{
		black_rectangle.clearEntityModifiers();
		black_rectangle.registerEntityModifier(new AlphaModifier(0.7f, 0.6f, 0.0f, new IEntityModifierListener(){
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,	IEntity pItem) {
				pItem.setVisible(false);
				pItem.setAlpha(0.0f);
				ShowIntroTextAndCannonballs();
			}
		}));
	}
	
	/**
	 * Fades the dimmer from 0 to 0.75 over 1 s. The start callback switches it visible, because it
	 * was hidden at construction and by MenuFadeOut.
	 */
	public void MenuFadeIn()
	{
		menu_black_rectangle.clearEntityModifiers();
		menu_black_rectangle.registerEntityModifier(new AlphaModifier(1, 0.0f, 0.75f, new IEntityModifierListener(){
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) 
			{
				pItem.setVisible(true);
				pItem.setAlpha(1.0f);
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {}
		}, EaseExponentialOut.getInstance()));
	}
	/**
	 * Fades the dimmer from 0.75 to 0 over 1 s, then hides and zeroes it. The fade always starts
	 * from 0.75, even if the fade-in was cut short.
	 */
	public void MenuFadeOut()
	{
		menu_black_rectangle.clearEntityModifiers();
		menu_black_rectangle.registerEntityModifier(new AlphaModifier(1, 0.75f, 0.0f, new IEntityModifierListener(){
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) 
			{
				pItem.setVisible(false);
				pItem.setAlpha(0.0f);
			}
		}, EaseExponentialOut.getInstance()));
	}
}
