/*
 * Builds a tropical level scene. The constructor loads every texture atlas the level uses and
 * prepares eight ground collision outlines. LoadLevel then reads an XMLContainer and places sky,
 * background, sea, midground, decorative objects, physics solids and ground tiles into fixed child
 * layers of the gameplay scene, and starts looping sea and cloud animations. The constructor must
 * run before LoadLevel, because LoadLevel reads the regions, cloud sprites and ground_vertices the
 * constructor fills. Static Box2D bodies go into the physics world held by the application's
 * GlobalData object, and UnloadTextures releases every atlas the constructor loaded.
 */
package com.zalrebex.islandfortress.pkg;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.util.triangulation.EarClippingTriangulator;
import org.anddev.andengine.extension.physics.box2d.util.triangulation.ITriangulationAlgoritm;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.ease.EaseSineInOut;

/**
 * Keeps each loaded atlas and region as a field so that LoadLevel can build sprites from them and
 * UnloadTextures can release them later.
 */
public class LevelConstructor {
	Engine engine;
	Scene gameplay_scene;
	GlobalData global_data;

	int scene_width,scene_height;
	int ground_start,midground_start;
	String ground,midground;

	/**
	 * Holds one outline per ground digit 0 to 7, in the same order as the ground regions; each is
	 * a tile outline in pixel space, shifted to the tile centre and divided by 32 by setVertices.
	 */
	public ArrayList<List<Vector2>> ground_vertices;
	BitmapTextureAtlas ground_0_texture,ground_1_texture,ground_2_texture,ground_3_texture,ground_4_texture,ground_5_texture,ground_6_texture,ground_7_texture;
	BitmapTextureAtlas sky_texture,sea_texture,background_texture,midground_0_texture,midground_1_texture,midground_2_texture;

	/**
	 * Array sizes are fixed in the constructor: 8 ground, 3 midground, 4 grass, 3 palm, 3 detail
	 * and 3 solid regions, and the indices in the level data must stay inside these ranges.
	 */
	TextureRegion[] ground_texture_region,midground_texture_region,grass_texture_region,palm_texture_region,detail_texture_region,solid_texture_region;
	TextureRegion sky_texture_region,sea_texture_region,background_texture_region;

	BitmapTextureAtlas clouds_texture_atlas;
	TextureRegion cloud_l1_texture_region;
	/**
	 * The cloud sprites are created once here and attached in LoadLevel, where looping move
	 * modifiers take over their positions.
	 */
	Sprite cloud_l1_sprite;
	TextureRegion cloud_l2_texture_region;
	Sprite cloud_l2_sprite;
	TextureRegion cloud_m1_texture_region;
	Sprite cloud_m1_sprite;
	TextureRegion cloud_m2_texture_region;
	Sprite cloud_m2_sprite;
	TextureRegion cloud_m3_texture_region;
	Sprite cloud_m3_sprite;
	TextureRegion cloud_s1_texture_region;
	Sprite cloud_s1_sprite,cloud_s2_sprite;

	BitmapTextureAtlas palm_and_detail_texture;
	BitmapTextureAtlas grass_texture;
	BitmapTextureAtlas solid_texture;
	
	/**
	 * Loads every texture synchronously through the engine's texture manager, so it must finish
	 * before LoadLevel builds any sprite from these regions.
	 */
	public LevelConstructor(Scene scene,Context context,Engine mEngine){
		engine=mEngine;
		gameplay_scene=scene;
		// The cast throws ClassCastException if the application object is not a GlobalData; the
		// physics world held there receives every body LoadLevel creates.
		global_data=(GlobalData)context.getApplicationContext();

		ground_texture_region=new TextureRegion[8];
		midground_texture_region=new TextureRegion[3];
		grass_texture_region=new TextureRegion[4];
		palm_texture_region=new TextureRegion[3];
		detail_texture_region=new TextureRegion[3];
		solid_texture_region=new TextureRegion[3];
		ground_vertices=new ArrayList<List<Vector2>>();

		// Each ground tile gets its own 256 by 256 atlas with the region at the origin, so region
		// index k matches ground_k.png and ground_vertices entry k.
		ground_0_texture=new BitmapTextureAtlas(256,256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ground_texture_region[0]=BitmapTextureAtlasTextureRegionFactory.createFromAsset(ground_0_texture,context,"tropical_gfx/ground_0.png",0,0);
		mEngine.getTextureManager().loadTextures(ground_0_texture);
		ground_1_texture=new BitmapTextureAtlas(256,256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ground_texture_region[1]=BitmapTextureAtlasTextureRegionFactory.createFromAsset(ground_1_texture,context,"tropical_gfx/ground_1.png",0,0);
		mEngine.getTextureManager().loadTextures(ground_1_texture);
		ground_2_texture=new BitmapTextureAtlas(256,256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ground_texture_region[2]=BitmapTextureAtlasTextureRegionFactory.createFromAsset(ground_2_texture,context,"tropical_gfx/ground_2.png",0,0);
		mEngine.getTextureManager().loadTextures(ground_2_texture);
		ground_3_texture=new BitmapTextureAtlas(256,256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ground_texture_region[3]=BitmapTextureAtlasTextureRegionFactory.createFromAsset(ground_3_texture,context,"tropical_gfx/ground_3.png",0,0);
		mEngine.getTextureManager().loadTextures(ground_3_texture);
		ground_4_texture=new BitmapTextureAtlas(256,256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ground_texture_region[4]=BitmapTextureAtlasTextureRegionFactory.createFromAsset(ground_4_texture,context,"tropical_gfx/ground_4.png",0,0);
		mEngine.getTextureManager().loadTextures(ground_4_texture);
		ground_5_texture=new BitmapTextureAtlas(256,256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ground_texture_region[5]=BitmapTextureAtlasTextureRegionFactory.createFromAsset(ground_5_texture,context,"tropical_gfx/ground_5.png",0,0);
		mEngine.getTextureManager().loadTextures(ground_5_texture);
		ground_6_texture=new BitmapTextureAtlas(256,256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ground_texture_region[6]=BitmapTextureAtlasTextureRegionFactory.createFromAsset(ground_6_texture,context,"tropical_gfx/ground_6.png",0,0);
		mEngine.getTextureManager().loadTextures(ground_6_texture);
		ground_7_texture=new BitmapTextureAtlas(256,256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ground_texture_region[7]=BitmapTextureAtlasTextureRegionFactory.createFromAsset(ground_7_texture,context,"tropical_gfx/ground_7.png",0,0);
		mEngine.getTextureManager().loadTextures(ground_7_texture);

		setVertices();

		sky_texture=new BitmapTextureAtlas(256,512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		sky_texture_region=BitmapTextureAtlasTextureRegionFactory.createFromAsset(sky_texture,context,"tropical_gfx/sky.png",0,0);
		mEngine.getTextureManager().loadTextures(sky_texture);

		sea_texture=new BitmapTextureAtlas(512,64,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		sea_texture_region=BitmapTextureAtlasTextureRegionFactory.createFromAsset(sea_texture,context,"tropical_gfx/sea.png",0,0);
		mEngine.getTextureManager().loadTextures(sea_texture);

		background_texture=new BitmapTextureAtlas(512,256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		background_texture_region=BitmapTextureAtlasTextureRegionFactory.createFromAsset(background_texture,context,"tropical_gfx/background.png",0,0);
		mEngine.getTextureManager().loadTextures(background_texture);

		midground_0_texture=new BitmapTextureAtlas(512,256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		midground_texture_region[0]=BitmapTextureAtlasTextureRegionFactory.createFromAsset(midground_0_texture,context,"tropical_gfx/midground_left.png",0,0);
		mEngine.getTextureManager().loadTextures(midground_0_texture);
		midground_1_texture=new BitmapTextureAtlas(1024,256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		midground_texture_region[1]=BitmapTextureAtlasTextureRegionFactory.createFromAsset(midground_1_texture,context,"tropical_gfx/midground_center.png",0,0);
		mEngine.getTextureManager().loadTextures(midground_1_texture);
		midground_2_texture=new BitmapTextureAtlas(512,256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		midground_texture_region[2]=BitmapTextureAtlasTextureRegionFactory.createFromAsset(midground_2_texture,context,"tropical_gfx/midground_right.png",0,0);
		mEngine.getTextureManager().loadTextures(midground_2_texture);

		// All cloud images share one 512 by 256 atlas, each at its own offset, and the atlas is
		// loaded only after all six regions are laid out in it.
		clouds_texture_atlas=new BitmapTextureAtlas(512,256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		cloud_l1_texture_region=BitmapTextureAtlasTextureRegionFactory.createFromAsset(clouds_texture_atlas,context,"menu/cloud_l1.png",0,0);
		cloud_l1_sprite=new Sprite(50,19,cloud_l1_texture_region);
		cloud_l2_texture_region=BitmapTextureAtlasTextureRegionFactory.createFromAsset(clouds_texture_atlas,context,"menu/cloud_l2.png",243,0);
		cloud_l2_sprite=new Sprite(414,13,cloud_l2_texture_region);
		cloud_m1_texture_region=BitmapTextureAtlasTextureRegionFactory.createFromAsset(clouds_texture_atlas,context,"menu/cloud_m1.png",172,138);
		cloud_m1_sprite=new Sprite(74,189,cloud_m1_texture_region);
		cloud_m2_texture_region=BitmapTextureAtlasTextureRegionFactory.createFromAsset(clouds_texture_atlas,context,"menu/cloud_m2.png",387,133);
		cloud_m2_sprite=new Sprite(308,202,cloud_m2_texture_region);
		cloud_m3_texture_region=BitmapTextureAtlasTextureRegionFactory.createFromAsset(clouds_texture_atlas,context,"menu/cloud_m3.png",0,138);
		cloud_m3_sprite=new Sprite(605,141,cloud_m3_texture_region);
		cloud_s1_texture_region=BitmapTextureAtlasTextureRegionFactory.createFromAsset(clouds_texture_atlas,context,"menu/cloud_s1.png",313,142);
		cloud_s1_sprite=new Sprite(519,237,cloud_s1_texture_region);
		// The second small cloud reuses the cloud_s1 region, so no extra image is loaded for it.
		cloud_s2_sprite=new Sprite(-63,239,cloud_s1_texture_region);
		mEngine.getTextureManager().loadTextures(clouds_texture_atlas);

		// Palms and details share one atlas and grass has another; both atlases are loaded
		// together in a single texture manager call below.
		palm_and_detail_texture=new BitmapTextureAtlas(1024,512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		palm_texture_region[0]=BitmapTextureAtlasTextureRegionFactory.createFromAsset(palm_and_detail_texture,context,"tropical_gfx/palm0.png",0,0);
		palm_texture_region[1]=BitmapTextureAtlasTextureRegionFactory.createFromAsset(palm_and_detail_texture,context,"tropical_gfx/palm1.png",262,0);
		palm_texture_region[2]=BitmapTextureAtlasTextureRegionFactory.createFromAsset(palm_and_detail_texture,context,"tropical_gfx/palm2.png",569,0);
		detail_texture_region[0]=BitmapTextureAtlasTextureRegionFactory.createFromAsset(palm_and_detail_texture,context,"tropical_gfx/detail0.png",262,333);
		detail_texture_region[1]=BitmapTextureAtlasTextureRegionFactory.createFromAsset(palm_and_detail_texture,context,"tropical_gfx/detail1.png",383,333);
		detail_texture_region[2]=BitmapTextureAtlasTextureRegionFactory.createFromAsset(palm_and_detail_texture,context,"tropical_gfx/detail2.png",0,303);

		grass_texture=new BitmapTextureAtlas(512,512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		grass_texture_region[0]=BitmapTextureAtlasTextureRegionFactory.createFromAsset(grass_texture,context,"tropical_gfx/grass0.png",0,0);
		grass_texture_region[1]=BitmapTextureAtlasTextureRegionFactory.createFromAsset(grass_texture,context,"tropical_gfx/grass1.png",0,237);
		grass_texture_region[2]=BitmapTextureAtlasTextureRegionFactory.createFromAsset(grass_texture,context,"tropical_gfx/grass2.png",362,227);
		grass_texture_region[3]=BitmapTextureAtlasTextureRegionFactory.createFromAsset(grass_texture,context,"tropical_gfx/grass3.png",400,21);
		mEngine.getTextureManager().loadTextures(palm_and_detail_texture,grass_texture);

		// Region 0 is drawn for box bodies, 1 for circle bodies and 2 for triangle bodies,
		// selected in LoadLevel by the ones digit of a solid object's type.
		solid_texture=new BitmapTextureAtlas(128,256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		solid_texture_region[0]=BitmapTextureAtlasTextureRegionFactory.createFromAsset(solid_texture,context,"solid0.png",88,120);
		solid_texture_region[1]=BitmapTextureAtlasTextureRegionFactory.createFromAsset(solid_texture,context,"solid1.png",0,0);
		solid_texture_region[2]=BitmapTextureAtlasTextureRegionFactory.createFromAsset(solid_texture,context,"solid2.png",0,199);
		mEngine.getTextureManager().loadTexture(solid_texture);
	}
	/**
	 * Releases all eighteen atlases the constructor loaded, grouped into four texture manager
	 * calls.
	 */
	protected void UnloadTextures(){
		engine.getTextureManager().unloadTextures(sky_texture,sea_texture,background_texture,clouds_texture_atlas);
		engine.getTextureManager().unloadTextures(ground_0_texture,ground_1_texture,ground_2_texture,ground_3_texture,ground_4_texture,ground_5_texture,ground_6_texture,ground_7_texture);
		engine.getTextureManager().unloadTextures(midground_0_texture,midground_1_texture,midground_2_texture);
		engine.getTextureManager().unloadTextures(palm_and_detail_texture,grass_texture,solid_texture);
	}
	/**
	 * Builds the eight ground outlines in the order ground_0 to ground_7, so that a single ground
	 * digit indexes both a texture region and its outline.
	 */
	void setVertices(){
		ground_vertices.add(new ArrayList<Vector2>());
		// Points are in the tile image's pixel coordinates, 0 to 255 with y growing downward; each
		// outline traces the top surface and then closes along the bottom edge.
		ground_vertices.get(0).add(new Vector2(16,255));
		ground_vertices.get(0).add(new Vector2(21,210));
		ground_vertices.get(0).add(new Vector2(79,198));
		ground_vertices.get(0).add(new Vector2(148,178));
		ground_vertices.get(0).add(new Vector2(202,139));
		ground_vertices.get(0).add(new Vector2(255,139));
		ground_vertices.get(0).add(new Vector2(255,255));
		// Moves each point so the tile centre (128,128) becomes the origin, then scales by 1/32.
		// For example (16,255) becomes (-112,127) and then (-3.5,3.96875). The Vector2 calls
		// change the stored points in place.
		for(Vector2 element:ground_vertices.get(0))
			element.sub(128,128).mul(0.03125f);
		ground_vertices.add(new ArrayList<Vector2>());
		ground_vertices.get(1).add(new Vector2(0,8));
		ground_vertices.get(1).add(new Vector2(255,8));
		ground_vertices.get(1).add(new Vector2(255,255));
		ground_vertices.get(1).add(new Vector2(0,255));
		for(Vector2 element:ground_vertices.get(1))
			element.sub(128,128).mul(0.03125f);
		ground_vertices.add(new ArrayList<Vector2>());
		ground_vertices.get(2).add(new Vector2(0,9));
		ground_vertices.get(2).add(new Vector2(64,24));
		ground_vertices.get(2).add(new Vector2(149,100));
		ground_vertices.get(2).add(new Vector2(198,131));
		ground_vertices.get(2).add(new Vector2(255,139));
		ground_vertices.get(2).add(new Vector2(255,255));
		ground_vertices.get(2).add(new Vector2(0,255));
		for(Vector2 element:ground_vertices.get(2))
			element.sub(128,128).mul(0.03125f);
		// This tile's surface climbs from y 140 at the left edge to y 8 at the right, the opposite
		// slope of the previous tile.
		ground_vertices.add(new ArrayList<Vector2>());
		ground_vertices.get(3).add(new Vector2(1,140));
		ground_vertices.get(3).add(new Vector2(56,132));
		ground_vertices.get(3).add(new Vector2(127,81));
		ground_vertices.get(3).add(new Vector2(206,17));
		ground_vertices.get(3).add(new Vector2(255,8));
		ground_vertices.get(3).add(new Vector2(255,255));
		ground_vertices.get(3).add(new Vector2(0,255));
		for(Vector2 element:ground_vertices.get(3))
			element.sub(128,128).mul(0.03125f);
		ground_vertices.add(new ArrayList<Vector2>());
		ground_vertices.get(4).add(new Vector2(0,139));
		ground_vertices.get(4).add(new Vector2(255,139));
		ground_vertices.get(4).add(new Vector2(255,255));
		ground_vertices.get(4).add(new Vector2(0,255));
		for(Vector2 element:ground_vertices.get(4))
			element.sub(128,128).mul(0.03125f);
		ground_vertices.add(new ArrayList<Vector2>());
		ground_vertices.get(5).add(new Vector2(0,138));
		ground_vertices.get(5).add(new Vector2(42,155));
		ground_vertices.get(5).add(new Vector2(103,189));
		ground_vertices.get(5).add(new Vector2(184,181));
		ground_vertices.get(5).add(new Vector2(226,147));
		ground_vertices.get(5).add(new Vector2(255,138));
		ground_vertices.get(5).add(new Vector2(255,255));
		ground_vertices.get(5).add(new Vector2(0,255));
		for(Vector2 element:ground_vertices.get(5))
			element.sub(128,128).mul(0.03125f);
		ground_vertices.add(new ArrayList<Vector2>());
		ground_vertices.get(6).add(new Vector2(0,140));
		ground_vertices.get(6).add(new Vector2(56,138));
		ground_vertices.get(6).add(new Vector2(118,116));
		ground_vertices.get(6).add(new Vector2(167,97));
		ground_vertices.get(6).add(new Vector2(226,131));
		ground_vertices.get(6).add(new Vector2(255,138));
		ground_vertices.get(6).add(new Vector2(255,255));
		ground_vertices.get(6).add(new Vector2(0,255));
		for(Vector2 element:ground_vertices.get(6))
			element.sub(128,128).mul(0.03125f);
		ground_vertices.add(new ArrayList<Vector2>());
		ground_vertices.get(7).add(new Vector2(0,139));
		ground_vertices.get(7).add(new Vector2(53,137));
		ground_vertices.get(7).add(new Vector2(113,182));
		ground_vertices.get(7).add(new Vector2(174,198));
		ground_vertices.get(7).add(new Vector2(240,210));
		ground_vertices.get(7).add(new Vector2(240,255));
		ground_vertices.get(7).add(new Vector2(0,255));
		for(Vector2 element:ground_vertices.get(7))
			element.sub(128,128).mul(0.03125f);
	}
	/**
	 * Each object entry is read as [type code, x, y, rotation in degrees, flip flag, scale in
	 * percent]. Scene child 0 holds sky and clouds, child 1 the far background, child 2 the
	 * midground and child 3 decorative objects. Child 4 has sublayers: 0 for the sea, 1 for
	 * physics solids and 2 for ground tiles.
	 */
	public void LoadLevel(XMLContainer xml_data){
		Sprite background;
		Body detail_body;
		FixtureDef fixture;
		//physics shapes
		float top,bottom,left,right;
		// One ear-clipping triangulator is shared by every ground tile; it turns each outline into
		// the triangle list that createTrianglulatedBody expects.
		ITriangulationAlgoritm triangulationAlgoritm=new EarClippingTriangulator();

		// Adds enough 256-wide sky tiles to cover the scene width, rounding up; a width of 1000
		// gives ceil(3.906) = 4 tiles ending at x 1024.
		for(int i=0;i<Math.ceil(xml_data.scene_width/256.0f);i++){ //loading sky
			background=new Sprite(i*256,0,sky_texture_region);
			gameplay_scene.getChild(0).attachChild(background);
		}
		// Background tiles are 512 wide and sit 745 pixels above the scene bottom, using the same
		// rounding up as the sky.
		for(int i=0;i<Math.ceil(xml_data.scene_width/512.0f);i++){ //loading background
			background=new Sprite(i*512,xml_data.scene_height-745,background_texture_region);
			gameplay_scene.getChild(1).attachChild(background);
		}
		// Ground digit 8 marks an empty slot. If any digit is 8, the sea is laid across the whole
		// width instead of only on both sides of the ground. Every character must be a decimal
		// digit, or parseInt throws NumberFormatException.
		boolean all_sea=false;
		for(int i=0;i<xml_data.ground.length();i++)
			if(Integer.parseInt(""+xml_data.ground.charAt(i))==8)
				all_sea=true;
		if(all_sea){ //loading sea
			for(int i=0;i<Math.ceil(xml_data.scene_width/512.0f);i++){
				background=new Sprite(i*512,xml_data.scene_height-50,sea_texture_region);background.setAlpha(0.9f);
				gameplay_scene.getChild(4).getChild(0).attachChild(background);
			}
		}else{
			// Places sea tiles from x 0 to past the left end of the ground. With ground_start_x
			// 600, ceil(600/512) + 1 = 3 tiles cover x 0 to 1536.
			for(int i=0;i<Math.ceil(xml_data.ground_start_x/512.0f)+1;i++){
				background=new Sprite(i*512,xml_data.scene_height-50,sea_texture_region);background.setAlpha(0.9f);
				gameplay_scene.getChild(4).getChild(0).attachChild(background);
			}
			// Ground length in 512-wide sea tiles is length/2, so this loop starts one sea tile
			// before the tile holding the ground's end. With length 6 and start 600, floor(3 +
			// 1.17) - 1 = 3, so the sea resumes at x 1536 and runs to the scene width.
			for(int i=(int)Math.floor(xml_data.ground.length()/2.0f+xml_data.ground_start_x/512.0f)-1;i<Math.ceil(xml_data.scene_width/512.0f);i++){
				background=new Sprite(i*512,xml_data.scene_height-50,sea_texture_region);background.setAlpha(0.9f);
				gameplay_scene.getChild(4).getChild(0).attachChild(background);
			}
		}
		// Running x offset from midground_start_x; each placed piece advances it by its own width,
		// so pieces sit edge to edge.
		float midground_width=0;
		for(int i=0;i<xml_data.midground.length();i++){ //loading midground
			int midground_digit=Integer.parseInt(""+xml_data.midground.charAt(i));
			// Digit 3 leaves an empty 256-pixel gap; digits 0, 1 and 2 pick the left, centre and
			// right pieces, and a larger digit falls outside the three-entry region array.
			if(midground_digit==3)
				midground_width+=256;
			else{
				// Midground pieces sit 590 pixels above the scene bottom.
				background=new Sprite(xml_data.midground_start_x+midground_width,xml_data.scene_height-590,midground_texture_region[midground_digit]);
				gameplay_scene.getChild(2).attachChild(background);
				midground_width+=background.getWidth();
			}
		}
		// The type's tens range picks the kind: below 20 is grass, the 20s are palms, the 30s are
		// details, and 40 and above are solids. The ones digit, taken with %10, picks the image;
		// for example 21 selects palm region 1.
		for(int i=0;i<xml_data.objects.size();i++){ //loading details
			Sprite detail;
			// Codes 10 to 19 also land here and map through %10 onto the four grass regions, just
			// like 0 to 3.
			if(xml_data.objects.get(i)[0]<20) //grass
				detail=new Sprite(xml_data.objects.get(i)[1],xml_data.objects.get(i)[2],grass_texture_region[xml_data.objects.get(i)[0]%10].deepCopy());
			else if(xml_data.objects.get(i)[0]>=20&&xml_data.objects.get(i)[0]<30) //palms
				detail=new Sprite(xml_data.objects.get(i)[1],xml_data.objects.get(i)[2],palm_texture_region[xml_data.objects.get(i)[0]%10].deepCopy());
			else if(xml_data.objects.get(i)[0]>=30&&xml_data.objects.get(i)[0]<40) //details
				detail=new Sprite(xml_data.objects.get(i)[1],xml_data.objects.get(i)[2],detail_texture_region[xml_data.objects.get(i)[0]%10].deepCopy());
			else{ //solids
				// The ones digit picks both the image and the body shape: 0 gives a box, 1 a
				// circle and 2 a right triangle, and a higher digit is past the three solid
				// regions.
				int type=xml_data.objects.get(i)[0]%10;
				detail=new Sprite(xml_data.objects.get(i)[1],xml_data.objects.get(i)[2],solid_texture_region[type].deepCopy());
				if(type==0){ //box body
					// Scaling about the centre keeps the sprite's midpoint fixed. The box body is
					// created while the sprite is at 90% of its final scale, and full scale is set
					// again after the body exists. For example, scale 150 gives 1.35 during
					// creation and 1.5 afterwards.
					detail.setScaleCenter(detail.getWidth()/2f,detail.getHeight()/2f);
					detail.setScale(xml_data.objects.get(i)[5]*0.9f/100);
					// Sets density 1.1, elasticity 0.04 and friction 0.5; the body is static, so
					// its density never moves it.
					fixture=PhysicsFactory.createFixtureDef(1.1f,0.04f,0.5f);
					detail_body=PhysicsFactory.createBoxBody(global_data.mPhysicsWorld,detail,BodyDef.BodyType.StaticBody,fixture);
					// With both flags true, the connector copies the body's position and angle
					// onto the sprite, so the sprite's rotation comes from the body angle set
					// next.
					global_data.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(detail,detail_body,true,true));
					// Keeps the body's position and only sets its angle, converting the object's
					// rotation from degrees to the radians Box2D uses.
					detail_body.setTransform(detail_body.getPosition().x,detail_body.getPosition().y,(float)Math.toRadians(xml_data.objects.get(i)[3]));
				}else if(type==1){ //circle body
					detail.setScaleCenter(detail.getWidth()/2f,detail.getHeight()/2f);
					// Same as the box, but the circle body is created at 95% of the final scale;
					// scale 100 gives 0.95 while the body is made.
					detail.setScale(xml_data.objects.get(i)[5]*0.95f/100);
					fixture=PhysicsFactory.createFixtureDef(1.1f,0.04f,0.5f);
					detail_body=PhysicsFactory.createCircleBody(global_data.mPhysicsWorld,detail,BodyDef.BodyType.StaticBody,fixture);
					global_data.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(detail,detail_body,true,true));
					detail_body.setTransform(detail_body.getPosition().x,detail_body.getPosition().y,(float)Math.toRadians(xml_data.objects.get(i)[3]));
				}else{ //triangle body
					fixture=PhysicsFactory.createFixtureDef(1.1f,0.04f,0.5f);
					// Extents around the body centre grow with the object's percent. At 100%, top
					// and bottom are -0.8125 and 0.8125, and left and right are -0.84375 and
					// 0.8125.
					top=xml_data.objects.get(i)[5]*-0.8125f/100;bottom=xml_data.objects.get(i)[5]*0.8125f/100;left=xml_data.objects.get(i)[5]*-0.84375f/100;right=xml_data.objects.get(i)[5]*0.8125f/100;
					List<Vector2> vertices_array=new ArrayList<Vector2>();
					// Top right, bottom left and bottom right form one right triangle with its
					// right angle at the bottom right; it is already a single triangle, so it goes
					// to the factory without triangulation.
					vertices_array.add(new Vector2(right,top));vertices_array.add(new Vector2(left,bottom));vertices_array.add(new Vector2(right,bottom));
					detail_body=PhysicsFactory.createTrianglulatedBody(global_data.mPhysicsWorld,detail,vertices_array,BodyDef.BodyType.StaticBody,fixture);
					global_data.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(detail,detail_body,true,true));
					detail_body.setTransform(detail_body.getPosition().x,detail_body.getPosition().y,(float)Math.toRadians(xml_data.objects.get(i)[3]));
				}
				// Restores full object scale after the box and circle bodies were built at the
				// reduced size; for triangles this is the first scale applied.
				detail.setScale((float)xml_data.objects.get(i)[5]/100);
				// Solids skip the block below, so they get no horizontal flip and no sprite
				// rotation of their own.
				gameplay_scene.getChild(4).getChild(1).attachChild(detail);
			}
			// Only grass, palms and details get rotation, flip and scale here, since no body
			// drives their sprites.
			if(xml_data.objects.get(i)[0]<40){ //render details on BEHIND_MAIN layer
				detail.setRotation(xml_data.objects.get(i)[3]);
				// Only a flag value of 1 mirrors the sprite; any other value leaves it unflipped.
				if(xml_data.objects.get(i)[4]==1)detail.setFlippedHorizontal(true);
				detail.setScale((float)xml_data.objects.get(i)[5]/100);
				gameplay_scene.getChild(3).attachChild(detail);
			}
		}
		// Ground tiles are 256 wide, laid left to right with their bottom on the scene bottom;
		// tile i sits at ground_start_x + 256*i.
		for(int i=0;i<xml_data.ground.length();i++){ //loading ground
			int ground_digit=Integer.parseInt(""+xml_data.ground.charAt(i));
			// Digit 8 leaves an empty slot that still uses up its 256-pixel step, since x comes
			// from i; digits 0 to 7 pick both the texture and its outline.
			if(ground_digit==8) continue;
			background=new Sprite(xml_data.ground_start_x+i*256,xml_data.scene_height-256,ground_texture_region[ground_digit]); //SPRITE POS
			// Triangulates the outline each time its digit appears, so repeated digits produce
			// separate bodies from the same outline.
			List<Vector2> triangles=triangulationAlgoritm.computeTriangles(ground_vertices.get(ground_digit));
	        // Ground uses density 1.2, with the same elasticity and friction as the solids.
	        fixture=PhysicsFactory.createFixtureDef(1.2f,0.04f,0.5f);
	        detail_body=PhysicsFactory.createTrianglulatedBody(global_data.mPhysicsWorld,background,triangles,BodyDef.BodyType.StaticBody,fixture);
			// With both flags false, the sprite keeps its own placement and is never updated from
			// the static body.
			global_data.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(background,detail_body,false,false));
			gameplay_scene.getChild(4).getChild(2).attachChild(background); //MAIN
		}
		//sea animation
		float x=gameplay_scene.getChild(4).getChild(0).getX(),y=gameplay_scene.getChild(4).getChild(0).getY();
		// Moves the whole sea sublayer between its current y + 10 and y + 25 and back, 3 seconds
		// each way with sine easing, repeating forever; x stays fixed.
		gameplay_scene.getChild(4).getChild(0).registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new MoveModifier(3f,x,x,y+10,y+25,EaseSineInOut.getInstance()),new MoveModifier(3f,x,x,y+25,y+10,EaseSineInOut.getInstance()))));
		//clouds animation
		gameplay_scene.getChild(0).attachChild(cloud_s1_sprite);gameplay_scene.getChild(0).attachChild(cloud_s2_sprite);
		// Attachment order sets drawing order within the sky layer: small clouds first, then
		// medium and large ones over them, all in front of the sky tiles attached earlier.
		gameplay_scene.getChild(0).attachChild(cloud_m1_sprite);gameplay_scene.getChild(0).attachChild(cloud_m2_sprite);gameplay_scene.getChild(0).attachChild(cloud_m3_sprite);
		gameplay_scene.getChild(0).attachChild(cloud_l1_sprite);gameplay_scene.getChild(0).attachChild(cloud_l2_sprite);
		cloud_l1_sprite.setAlpha(0.9f);cloud_l2_sprite.setAlpha(0.9f);cloud_m1_sprite.setAlpha(0.9f);cloud_m2_sprite.setAlpha(0.9f);cloud_m3_sprite.setAlpha(0.9f);cloud_s1_sprite.setAlpha(0.9f);cloud_s2_sprite.setAlpha(0.9f);
		// Wider scenes stretch the cloud paths and durations. x_multiplier = 1 + width/8000, so a
		// 1600-wide scene gives 1.2, and each cloud's y is its base height times 1.2 plus 70.
		float scene_width_factor=(float)(xml_data.scene_width*0.1),x_multiplier=(1+scene_width_factor/800),y_multiplier=1.2f,y_offset=70;
		// Each cloud loops two legs: it drifts from its start x off the left edge, then jumps to a
		// far-right x and drifts back to its start. For cloud_l1 in a 1600-wide scene, the first
		// leg runs from 60 to -242 over 2.25*1.2*5.84 ≈ 15.8 s. The second runs from 1250.4 back
		// to 60 over about 53.6 s, both at y 94.
		cloud_l1_sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new MoveModifier(2.25f*x_multiplier*5.84f,50*x_multiplier,-242,20*y_multiplier+y_offset,20*y_multiplier+y_offset),new MoveModifier(2.25f*x_multiplier*19.84f,1042*x_multiplier,50*x_multiplier,20*y_multiplier+y_offset,20*y_multiplier+y_offset))));
		cloud_l2_sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new MoveModifier(2.3f*x_multiplier*13.64f,414*x_multiplier,-268,12*y_multiplier+y_offset,12*y_multiplier+y_offset),new MoveModifier(2.3f*x_multiplier*13.08f,1068*x_multiplier,414*x_multiplier,12*y_multiplier+y_offset,12*y_multiplier+y_offset))));
		cloud_m1_sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new MoveModifier(4.1f*x_multiplier*4.14f,75*x_multiplier,-132,187*y_multiplier+y_offset,187*y_multiplier+y_offset),new MoveModifier(4.1f*x_multiplier*17.14f,932*x_multiplier,75*x_multiplier,187*y_multiplier+y_offset,187*y_multiplier+y_offset))));
		cloud_m2_sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new MoveModifier(4.3f*x_multiplier*8.56f,310*x_multiplier,-118,204*y_multiplier+y_offset,204*y_multiplier+y_offset),new MoveModifier(4.3f*x_multiplier*12.44f,932*x_multiplier,310*x_multiplier,204*y_multiplier+y_offset,204*y_multiplier+y_offset))));
		cloud_m3_sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new MoveModifier(4.0f*x_multiplier*15.48f,603*x_multiplier,-171,140*y_multiplier+y_offset,140*y_multiplier+y_offset),new MoveModifier(4.0f*x_multiplier*7.36f,971*x_multiplier,603*x_multiplier,140*y_multiplier+y_offset,140*y_multiplier+y_offset))));
		cloud_s1_sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new MoveModifier(6.5f*x_multiplier*11.64f,519*x_multiplier,-63,235*y_multiplier+y_offset,235*y_multiplier+y_offset),    new MoveModifier(6.5f*x_multiplier*6.88f,863*x_multiplier,519*x_multiplier,235*y_multiplier+y_offset,235*y_multiplier+y_offset))));
		// This cloud has a single leg, so after reaching -63 it jumps straight back to 863 times
		// x_multiplier and crosses again.
		cloud_s2_sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new MoveModifier(6.0f*x_multiplier*18.52f,863*x_multiplier,-63,239*y_multiplier+y_offset,239*y_multiplier+y_offset))));
	}
}
