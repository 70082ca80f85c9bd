/*
 * Runs the game's front-end menu on one AndEngine scene with four view layers: a main view, a
 * settings panel, an island chest and a paged grid of level blocks. The layers sit side by side
 * under scene child 0 and are shown or hidden as the player moves between them. MenuLoadResources
 * must run before MenuBuildScene, and MenuLoop then starts a 28 Hz timer that polls the click
 * flags set by onSceneTouchEvent and hands them to the controller for current_menu_view. Touch
 * handling only raises flags and starts a press animation; the controllers act once that animation
 * has brought the scale back to exactly 1. Level results live in the settings object's
 * tropical_results array, where -2 marks a locked level, -1 an open but unscored one, and higher
 * values pick a one-, two- or three-coin tile.
 */
package com.zalrebex.islandfortress.pkg;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.FloatMath;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleAtModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseBackInOut;
import org.anddev.andengine.util.modifier.ease.EaseCubicOut;
import org.anddev.andengine.util.modifier.ease.EaseExponentialInOut;
import org.anddev.andengine.util.modifier.ease.EaseExponentialOut;
import org.anddev.andengine.util.modifier.ease.EaseSineInOut;

/**
 * Serves as both the scene's touch listener and the scroll detector's listener, so raw touches
 * arrive in onSceneTouchEvent and horizontal drags come back through onScroll.
 */
public class Menu implements Scene.IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener {

// ===========================================================
// 变量
// ===========================================================

	GameIslandFortressMain MAIN_ACTIVITY;

	//获取数据
	GlobalData global_data;

	//菜单中的帧更新
	public TimerHandler main_menu_handler;

	//菜单场景结点
	private HUD hud;
	/**
	 * Child 0 holds the four view layers, indexed by the MENU_* constants, and child 1 holds the
	 * full-screen black overlay drawn above them all.
	 */
	public Scene menu_scene;

	//声音、成就设置
	public SettingsAndAchievments settings_and_achievments;
	
	//贴图图集
	BitmapTextureAtlas background_texture_atlas;
	BitmapTextureAtlas chest_background_texture_atlas;
	BitmapTextureAtlas setup_background_texture_atlas;
	BitmapTextureAtlas clouds_texture_atlas;
	BitmapTextureAtlas ship_texture_atlas;
	BitmapTextureAtlas chest_texture_atlas;
	BitmapTextureAtlas cannonball_texture_atlas;
	BitmapTextureAtlas interface_texture_atlas;
	BitmapTextureAtlas leafs_and_grass_texture_atlas;
	BitmapTextureAtlas seagull_texture_atlas;
	BitmapTextureAtlas islands_texture_atlas;
	BitmapTextureAtlas levels_texture_atlas;
	BitmapTextureAtlas level_page_bubble_texture_atlas;
	
	//主要使用的字体
	private StrokeFont main_font;
	private BitmapTextureAtlas main_font_texture;

	//定义图片元素
	Sprite background_sprite;
	Sprite chest_background_sprite;
	Sprite levels_background_sprite;
	Sprite setup_background_sprite;
	Sprite cloud_l1_sprite;
	Sprite cloud_l2_sprite;
	Sprite cloud_m1_sprite;
	Sprite cloud_m2_sprite;
	Sprite cloud_m3_sprite;
	Sprite cloud_s1_sprite;
	Sprite cloud_s2_sprite;
	AnimatedSprite ship_sprite;
	Sprite chest_sprite;
	Sprite cannonball_sprite;
	Sprite logo_sprite;
	Sprite play_text_sprite;
	Sprite setup_text_sprite;
	Sprite arrow_sprite;
	Sprite leaf_right1_sprite;
	Sprite leaf_right2_sprite;
	Sprite leaf_left_sprite;
	Sprite grass_left1_sprite;
	Sprite grass_left2_sprite;
	Sprite grass_right1_sprite;
	Sprite grass_right2_sprite;
	AnimatedSprite seagull_sprite;
	Sprite tropical_island_sprite;
	Sprite desert_island_sprite;
	Sprite icy_island_sprite;
	Sprite volcanic_island_sprite;
	Sprite padlock_desert_sprite;
	Sprite padlock_volcanic_sprite;
	Sprite padlock_icy_sprite;
	/**
	 * Shows frame 0 or 1 of the two-tile setup_yes_no strip; frame 1 stands for a setting that is
	 * false, and each tap swaps the frame with (index + 1) % 2.
	 */
	TiledSprite music_yes_no_sprite;
	TiledSprite sfx_yes_no_sprite;
	TiledSprite aspect_yes_no_sprite;
	/**
	 * One block per tropical level, ten to a page; each block carries its number text and coin
	 * tile as children, so both move with it when the page scrolls.
	 */
	Sprite[] level_block_sprite;
	/**
	 * The frame comes from the level's result through SetProperCoinOrPadlock, and the tile is
	 * hidden while the result is exactly -1.
	 */
	TiledSprite[] tropical_coins_and_padlocks;
	/**
	 * One dot per page of ten levels; the current page's dot is tinted white and the rest grey at
	 * 0.4.
	 */
	Sprite[] level_page_bubble_sprite;
	
	//定义贴图
	TextureRegion background_texture_region;
	TextureRegion chest_background_texture_region;
	TextureRegion setup_background_texture_region;
	TextureRegion cloud_l1_texture_region;
	TextureRegion cloud_l2_texture_region;
	TextureRegion cloud_m1_texture_region;
	TextureRegion cloud_m2_texture_region;
	TextureRegion cloud_m3_texture_region;
	TextureRegion cloud_s1_texture_region;
	TiledTextureRegion ship_texture_region;
	TextureRegion chest_texture_region;
	TextureRegion cannonball_texture_region;
	TextureRegion logo_texture_region;
	TextureRegion play_text_texture_region;
	TextureRegion setup_text_texture_region;
	TextureRegion arrow_texture_region;
	TextureRegion leaf_right1_texture_region;
	TextureRegion leaf_right2_texture_region;
	TextureRegion leaf_left_texture_region;
	TextureRegion grass_left1_texture_region;
	TextureRegion grass_left2_texture_region;
	TextureRegion grass_right1_texture_region;
	TextureRegion grass_right2_texture_region;
	TiledTextureRegion seagull_texture_region;
	TextureRegion tropical_island_texture_region;
	TextureRegion desert_island_texture_region;
	TextureRegion icy_island_texture_region;
	TextureRegion volcanic_island_texture_region;
	TextureRegion padlock_chest_texture_region;
	TextureRegion level_block_texture_region;
	TextureRegion level_page_bubble_texture_region;
	TiledTextureRegion coins_and_padlock_texture_region;
	TiledTextureRegion setup_yes_no_texture_region;
	
	//定义变量（标记所有按钮）
	boolean play_clicked;
	boolean setup_clicked;
	/**
	 * Raised only when the fade-in inside FadeToBlack completes; together with play_clicked it
	 * tells MainViewController to switch to the chest.
	 */
	boolean change_view;
	boolean tropical_clicked;
	boolean desert_clicked;
	boolean icy_clicked;
	boolean volcanic_clicked;
	/**
	 * Indexed like the level blocks; set on a touch release over an open block and read by
	 * TropicalLevelViewController.
	 */
	boolean[] tropical_level_clicked;
	boolean music_clicked;
	boolean sfx_clicked;
	boolean aspect_clicked;
	/**
	 * Recorded when a level starts so that SetHighScore and UnlockNextLevel know which entry of
	 * tropical_results to update once the game returns; the recorded island is 1 in every shown
	 * path.
	 */
	public int last_clicked_level;
	public int last_clicked_island;
	//第一次点击时隐藏黑屏
	boolean first_click;
	//滑动翻页或点中关卡后屏蔽后续的抬起点击
	boolean scroll_click_blockade;

	//定义变量（关卡选择界面）
	private Rectangle black_rectangle;
	/**
	 * Placed between the level background and the block grid, and faded to 0.6 alpha whenever the
	 * level view opens.
	 */
	private Rectangle chest_black_rectangle;
	/**
	 * Placed under the settings panel and faded to 0.7 alpha so the main view behind it is dimmed.
	 */
	private Rectangle setup_black_rectangle;
	private Text[] tropical_level_number;
	public int tropical_levels_amount;
	/**
	 * Set to 0 at load and to 1 each time the level view opens; from then on it counts pages from
	 * 1, and the grid container rests at x = -(level_page - 1) * 800.
	 */
	int level_page;
	/**
	 * Equals ceil(levels / 10) and is recomputed in MenuShowTropicalLevels; for 23 levels it is 3.
	 */
	int maximum_level_page;
	//正在播放翻页动画
	boolean is_scrolling;

	/**
	 * Receives single-pointer touch events from onSceneTouchEvent and reports drag steps to
	 * onScroll.
	 */
	private SurfaceScrollDetector mScrollDetector;

// ===========================================================
// 公共函数
// ===========================================================


	public Menu(GameIslandFortressMain game_main) {
		
		//拷贝主程序类，这样以后就可以互相共享变量和函数了
		MAIN_ACTIVITY = game_main;
		//读取成就的时候需要用到MAIN_ACTIVITY
		settings_and_achievments = new SettingsAndAchievments(MAIN_ACTIVITY);
		//更新关卡数量
		tropical_levels_amount = settings_and_achievments.tropical_levels_amount;
		
	}

	/**
	 * Stores stars_gained for the last started level only if it is non-negative and beats the
	 * stored result, then refreshes that block's tile, and it saves settings on every call even
	 * when nothing changed. For example, a stored 40 followed by a new 75 stores 75 and moves the
	 * tile from frame 1 to frame 2.
	 */
	public void SetHighScore(float stars_gained) {
		
		if(stars_gained >= 0){
			if(stars_gained > settings_and_achievments.GetLevelScore(last_clicked_island, last_clicked_level)) {
				settings_and_achievments.SetLevelScore(last_clicked_island, last_clicked_level, stars_gained);
				SetProperCoinOrPadlock(last_clicked_island, last_clicked_level);
			}
		}

		//保存成就
		settings_and_achievments.SaveSettings();
		
	}

	//解锁下一关，返回下一关是否已解锁
	public boolean UnlockNextLevel(float stars_gained) {
		
		// Returns true when the level after the last started one can be played. A locked (-2) next
		// level is set to -1 and its tile hidden, while an already open one (>= -1) is left as it
		// is. A negative stars_gained, any island other than 1, or finishing the last level gives
		// false; with ten levels and last_clicked_level 9, the test 9 < 9 fails.
		if(stars_gained >= 0 && last_clicked_island == 1){
			if(last_clicked_level < tropical_levels_amount-1) {
				if(settings_and_achievments.tropical_results[last_clicked_level + 1] == -2) {
					//解锁本岛下一关（未超过本岛数量）
					tropical_coins_and_padlocks[last_clicked_level + 1].setVisible(false);
					settings_and_achievments.SetLevelScore(last_clicked_island, last_clicked_level + 1, -1);
					return true;
				}else if(settings_and_achievments.tropical_results[last_clicked_level + 1] >= -1) {
					//下一关已解锁
					return true;
				}
			}
		}
		return false;
		
	}

	//已通关关卡的下一关若仍被锁定则解锁
	public void UnlockLevels(int island) {
		
		// Makes a single pass over the pairs (i, i + 1) and opens the next level of every level
		// whose result is above -1. A level it opens becomes -1, which is not above -1, so it
		// never opens the one after it in the same pass. For example, results [80, -2, -2] become
		// [80, -1, -2].
		if(island == 1) {
			for (int i = 0; i < tropical_levels_amount-1; i++) {
				if(settings_and_achievments.tropical_results[i] > -1) {
					if(settings_and_achievments.tropical_results[i + 1] == -2) {
						tropical_coins_and_padlocks[i + 1].setVisible(false);
						settings_and_achievments.SetLevelScore(1, i+1, -1);
					}
				}
			}
		}
		
	}
	
	//返回主菜单
	public void ReturnToMenu(Engine mEngine, float stars_gained) {
		
		// SetHighScore runs first, so the finished level's tile already shows its new coins when
		// UnlockNextLevel opens the following level.
		SetHighScore(stars_gained);
		UnlockNextLevel(stars_gained);
		
		// Moves the camera back to the middle of the 800x480 menu area and stops it following the
		// game entity before the menu scene is shown.
		global_data.mCamera.setCenter(400f, 240f);
		global_data.mCamera.setChaseEntity(null); //取消跟随
		global_data.mCamera.setHUD(hud);

		global_data.mCamera.setMaxZoomFactorChange(0.6f); 
		mEngine.setScene(menu_scene);

	}

	/**
	 * Must run once after construction and before MenuBuildScene. It creates the scene, the HUD,
	 * the font and every atlas, region and sprite that MenuBuildScene attaches, and sizes the
	 * per-level arrays from tropical_levels_amount. It finishes in the main view with all flags
	 * cleared and the stored settings shown on the toggle sprites.
	 */
	public void MenuLoadResources(Engine mEngine){
		
		//全局变量实例化
		global_data = (GlobalData) MAIN_ACTIVITY.getApplicationContext();
		
		mScrollDetector = new SurfaceScrollDetector(this);

		//level选择器翻页
		level_page = 0;
		is_scrolling = false;
		
		//新场景
		menu_scene = new Scene();

		//HUD实例
		hud = new HUD();

		
		//主要加载的字体，颜色白色，深灰色描边大小1.0px
		main_font_texture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mEngine.getTextureManager().loadTextures(main_font_texture);
		FontFactory.setAssetBasePath("gfx/");
		main_font = new StrokeFont(main_font_texture, 
				Typeface.createFromAsset(MAIN_ACTIVITY.getAssets(), "gfx/main_font.ttf"), 60,
				true, Color.WHITE, 1, Color.DKGRAY);
		mEngine.getFontManager().loadFonts(main_font);
		
		
		//加载图标材质
		background_texture_atlas = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		background_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				background_texture_atlas, MAIN_ACTIVITY, "menu/background.png", 0, 0);
		background_sprite = new Sprite(0, 0, background_texture_region);
		chest_background_texture_atlas = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		chest_background_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				chest_background_texture_atlas, MAIN_ACTIVITY, "menu/chest_background.png", 0, 0);
		chest_background_sprite = new Sprite(0, 0, chest_background_texture_region);
		// The level view reuses the chest background image through a deep copy of the region,
		// giving it a separate sprite on its own layer.
		levels_background_sprite = new Sprite(0, 0, chest_background_texture_region.deepCopy());
		setup_background_texture_atlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		setup_background_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				setup_background_texture_atlas, MAIN_ACTIVITY, "menu/setup_background.png", 0, 0);
		// The two-tile toggle strip shares the setup atlas, packed below the panel image from y
		// 308; each toggle gets its own copy of the region, so changing one toggle's tile leaves
		// the others alone.
		setup_yes_no_texture_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				setup_background_texture_atlas, MAIN_ACTIVITY, "menu/setup_yes_no.png", 0, 308, 2, 1);
		setup_background_sprite = new Sprite(116f, 151f, setup_background_texture_region);
		music_yes_no_sprite = new TiledSprite(554f, 235f, setup_yes_no_texture_region.deepCopy());
		sfx_yes_no_sprite = new TiledSprite(554f, 312f, setup_yes_no_texture_region.deepCopy());
		aspect_yes_no_sprite = new TiledSprite(554f, 388f, setup_yes_no_texture_region.deepCopy());

		//黑屏材质填充
		black_rectangle = new Rectangle(0, 0, 800f, 480f);
		black_rectangle.setColor(0, 0, 0);
		chest_black_rectangle = new Rectangle(0, 0, 800f, 480f);
		chest_black_rectangle.setColor(0, 0, 0);
		chest_black_rectangle.setAlpha(0);
		setup_black_rectangle = new Rectangle(0, 0, 800f, 480f);
		setup_black_rectangle.setColor(0, 0, 0);
		setup_black_rectangle.setAlpha(0);

		clouds_texture_atlas = new BitmapTextureAtlas(512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		cloud_l1_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				clouds_texture_atlas, MAIN_ACTIVITY, "menu/cloud_l1.png", 0, 0);
		cloud_l1_sprite = new Sprite(50, 19, cloud_l1_texture_region);
		cloud_l2_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				clouds_texture_atlas, MAIN_ACTIVITY, "menu/cloud_l2.png", 243, 0);
		cloud_l2_sprite = new Sprite(414, 13, cloud_l2_texture_region);
		cloud_m1_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				clouds_texture_atlas, MAIN_ACTIVITY, "menu/cloud_m1.png", 172, 138);
		cloud_m1_sprite = new Sprite(74, 189, cloud_m1_texture_region);
		cloud_m2_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				clouds_texture_atlas, MAIN_ACTIVITY, "menu/cloud_m2.png", 387, 133);
		cloud_m2_sprite = new Sprite(308, 202, cloud_m2_texture_region);
		cloud_m3_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				clouds_texture_atlas, MAIN_ACTIVITY, "menu/cloud_m3.png", 0, 138);
		cloud_m3_sprite = new Sprite(605, 141, cloud_m3_texture_region);
		cloud_s1_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				clouds_texture_atlas, MAIN_ACTIVITY, "menu/cloud_s1.png", 313, 142);
		cloud_s1_sprite = new Sprite(519, 237, cloud_s1_texture_region);
		// Reuses cloud_s1's region and starts at x -63, the point where cloud_s1's first leftward
		// leg ends.
		cloud_s2_sprite = new Sprite(-63, 239, cloud_s1_texture_region); //云彩s1做成循环
		
		ship_texture_atlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The ship sheet is cut into a 2x2 grid of frames, which animate(100) in MenuBuildScene
		// later cycles at 100 ms each.
		ship_texture_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				ship_texture_atlas, MAIN_ACTIVITY, "menu/ship.png", 0, 0, 2, 2);
		ship_sprite = new AnimatedSprite(643, 170, ship_texture_region);
		chest_texture_atlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		chest_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				chest_texture_atlas, MAIN_ACTIVITY, "menu/chest.png", 0, 0);
		chest_sprite = new Sprite(29, 122, chest_texture_region);
		cannonball_texture_atlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		cannonball_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				cannonball_texture_atlas, MAIN_ACTIVITY, "menu/cannonball.png", 0, 0);
		cannonball_sprite = new Sprite(468, 288, cannonball_texture_region);
		
		interface_texture_atlas = new BitmapTextureAtlas(512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		logo_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				interface_texture_atlas, MAIN_ACTIVITY, "logo.png", 0, 0);
		logo_sprite = new Sprite(238, 11, logo_texture_region);
		play_text_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				interface_texture_atlas, MAIN_ACTIVITY, "menu/play_text.png", 1, 202);
		play_text_sprite = new Sprite(209, 212, play_text_texture_region);
		setup_text_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				interface_texture_atlas, MAIN_ACTIVITY, "menu/setup_text.png", 402, 200);
		setup_text_sprite = new Sprite(536, 336, setup_text_texture_region);
		arrow_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				interface_texture_atlas, MAIN_ACTIVITY, "menu/arrow.png", 150, 195);
		arrow_sprite = new Sprite(420, 144, arrow_texture_region);
		
		leafs_and_grass_texture_atlas = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		leaf_right1_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				leafs_and_grass_texture_atlas, MAIN_ACTIVITY, "menu/leaf_right1.png", 347, 0);
		leaf_right1_sprite = new Sprite(703, -56, leaf_right1_texture_region);
		leaf_right2_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				leafs_and_grass_texture_atlas, MAIN_ACTIVITY, "menu/leaf_right2.png", 0, 0);
		leaf_right2_sprite = new Sprite(510, -54, leaf_right2_texture_region);
		leaf_left_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				leafs_and_grass_texture_atlas, MAIN_ACTIVITY, "menu/leaf_left.png", 504, 0);
		leaf_left_sprite = new Sprite(-55, -87, leaf_left_texture_region);
		grass_left1_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				leafs_and_grass_texture_atlas, MAIN_ACTIVITY, "menu/grass_left1.png", 767, 190);
		grass_left1_sprite = new Sprite(5, 330, grass_left1_texture_region);
		grass_left2_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				leafs_and_grass_texture_atlas, MAIN_ACTIVITY, "menu/grass_left2.png", 767, 0);
		grass_left2_sprite = new Sprite(-35, 268, grass_left2_texture_region);
		grass_right1_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				leafs_and_grass_texture_atlas, MAIN_ACTIVITY, "menu/grass_right1.png", 910, 0);
		grass_right1_sprite = new Sprite(733, 310, grass_right1_texture_region);
		grass_right2_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				leafs_and_grass_texture_atlas, MAIN_ACTIVITY, "menu/grass_right2.png", 0, 236);
		grass_right2_sprite = new Sprite(611, 347, grass_right2_texture_region);
		
		seagull_texture_atlas = new BitmapTextureAtlas(128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		seagull_texture_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				seagull_texture_atlas, MAIN_ACTIVITY, "menu/seagull.png", 0, 0, 2, 2);
		seagull_sprite = new AnimatedSprite(200, 200, seagull_texture_region);
		islands_texture_atlas = new BitmapTextureAtlas(512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		desert_island_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				islands_texture_atlas, MAIN_ACTIVITY, "menu/desert_island_text.png", 0, 0);
		tropical_island_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				islands_texture_atlas, MAIN_ACTIVITY, "menu/tropical_island_text.png", 195, 8);
		icy_island_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				islands_texture_atlas, MAIN_ACTIVITY, "menu/icy_island_text.png", 224, 119);
		volcanic_island_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				islands_texture_atlas, MAIN_ACTIVITY, "menu/volcanic_island_text.png", 0, 119);
		// One padlock image covers three islands through deep copies, placed at the desert, icy
		// and volcanic entries of the chest.
		padlock_chest_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				islands_texture_atlas, MAIN_ACTIVITY, "menu/padlock_chest.png", 462, 0);
		
		tropical_island_sprite = new Sprite(381, 203, tropical_island_texture_region);
		desert_island_sprite = new Sprite(564, 218, desert_island_texture_region);
		icy_island_sprite = new Sprite(304, 90, icy_island_texture_region);
		volcanic_island_sprite = new Sprite(175, 276, volcanic_island_texture_region);
		padlock_desert_sprite = new Sprite(570, 314, padlock_chest_texture_region.deepCopy());
		padlock_icy_sprite = new Sprite(295, 148, padlock_chest_texture_region.deepCopy());
		padlock_volcanic_sprite = new Sprite(159, 340, padlock_chest_texture_region.deepCopy());
		
		levels_texture_atlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		level_block_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				levels_texture_atlas, MAIN_ACTIVITY, "menu/level_block.png", 0, 0);
		coins_and_padlock_texture_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				levels_texture_atlas, MAIN_ACTIVITY, "menu/coins_and_padlock.png", 0, 128, 4, 1);
		
		level_page_bubble_texture_atlas = new BitmapTextureAtlas(16, 16, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		level_page_bubble_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				level_page_bubble_texture_atlas, MAIN_ACTIVITY, "level_page_bubble.png", 0, 0);
		
		// All four per-level arrays use the same index, the level number minus one, and each has
		// tropical_levels_amount entries.
		tropical_level_clicked = new boolean[tropical_levels_amount];
		level_block_sprite = new Sprite[tropical_levels_amount];
		tropical_level_number = new Text[tropical_levels_amount];
		tropical_coins_and_padlocks = new TiledSprite[tropical_levels_amount];
		//加载关卡材质，每页10个（两行五列）
		for(int i = 0; i < tropical_levels_amount; i++) {
			// The column i % 5 steps 150 px, the row (i % 10) / 5 steps 160 px, and the page i /
			// 10 shifts the block one 800 px screen to the right. For example, i = 17 gives x = 40
			// + 2*150 + 1*800 = 1140 and y = 65 + 1*160 = 225, the third block of the second row
			// on page two.
			level_block_sprite[i] = new Sprite(40f + (i % 5 * 150) + (FloatMath.floor(i / 10) * 800f),
					65f + (FloatMath.floor((i % 10) / 5) * 160), level_block_texture_region.deepCopy());
			tropical_level_number[i] = new Text(0, 0, main_font, ""+(i+1));
			// Centres the number on x 58 of its block using the rendered text width, 2 px below
			// the block's top edge.
			tropical_level_number[i].setPosition(58f - (tropical_level_number[i].getWidth() / 2), 2f);
			tropical_coins_and_padlocks[i] = new TiledSprite(36, 60, coins_and_padlock_texture_region.deepCopy());
			// Sets the first frame from the result: -2 and -1 give frame 0, below 50 gives frame
			// 1, 50 up to below 90 gives frame 2, and 90 or more gives frame 3. A result of 75
			// therefore shows frame 2.
			if(settings_and_achievments.tropical_results[i] <= -1) {
				//没有打过
				tropical_coins_and_padlocks[i].setCurrentTileIndex(0);
			}else if(settings_and_achievments.tropical_results[i] > -1 && settings_and_achievments.tropical_results[i] < 50) {
				//1星
				tropical_coins_and_padlocks[i].setCurrentTileIndex(1);
			}else if(settings_and_achievments.tropical_results[i] >= 50 && settings_and_achievments.tropical_results[i] < 90) {
				//2星
				tropical_coins_and_padlocks[i].setCurrentTileIndex(2);
			}else if(settings_and_achievments.tropical_results[i] >= 90) {
				//3星
				tropical_coins_and_padlocks[i].setCurrentTileIndex(3);
			}
			// An open but unplayed level (-1) shows no tile, while a locked one (-2) keeps frame 0
			// visible.
			if(settings_and_achievments.tropical_results[i] == -1) {
				tropical_coins_and_padlocks[i].setVisible(false);
			}
		}
		//根据关卡数量计算所需的分页圆点数量
		level_page_bubble_sprite = new Sprite[(int) Math.ceil(tropical_levels_amount / 10f)];
		for(int i = 0; i < level_page_bubble_sprite.length; i++) {
			// Spaces the dots 50 px apart and centres them around x 413. With 3 dots the first
			// sits at 413 - 3*50/2 = 338, so the dots fall at 338, 388 and 438, all at y 405.
			level_page_bubble_sprite[i] = new Sprite(413f - (level_page_bubble_sprite.length * 50 / 2f) + (i * 50), 
					405f, level_page_bubble_texture_region.deepCopy());
			level_page_bubble_sprite[i].setColor(0.4f, 0.4f, 0.4f);
		}
		
		mEngine.getTextureManager().loadTextures(background_texture_atlas, clouds_texture_atlas, ship_texture_atlas,
				chest_texture_atlas, cannonball_texture_atlas);
		mEngine.getTextureManager().loadTextures(interface_texture_atlas, leafs_and_grass_texture_atlas,
				seagull_texture_atlas, chest_background_texture_atlas, levels_texture_atlas);
		mEngine.getTextureManager().loadTextures(islands_texture_atlas, setup_background_texture_atlas,
				level_page_bubble_texture_atlas);
		
		//首先是主菜单
		current_menu_view = MENU_MAIN_VIEW;
		// Runs only after tropical_level_clicked has been allocated above, because it loops over
		// that array.
		ResetButtons();
		first_click = true;
		scroll_click_blockade = false;
		
		//读取声音、成就设置
		LoadSettings();

	}

	/**
	 * Reloads the stored settings and sets a toggle to frame 1 for each option that is false;
	 * options that are true keep the sprite's current frame, which is frame 0 on freshly built
	 * sprites.
	 */
	public void LoadSettings(){

		settings_and_achievments.LoadSettings();
		
		//根据读取到的设置进行同步
		if(settings_and_achievments.music == false) {
			music_yes_no_sprite.setCurrentTileIndex(1);
		}
		if(settings_and_achievments.sfx == false) {
			sfx_yes_no_sprite.setCurrentTileIndex(1);
		}
		if(settings_and_achievments.aspect_ratio == false) {
			aspect_yes_no_sprite.setCurrentTileIndex(1);
		}
		
	}
	
	
	/**
	 * Attach order is draw order: later children are drawn over earlier ones. Within each layer
	 * the background goes first and foliage and logo last, and scene child 1 with the black
	 * overlay covers all four views. Only the main layer starts visible.
	 */
	public void MenuBuildScene() {
	
		//不需要背景色
	    menu_scene.setBackgroundEnabled(false);

	    //菜单各界面
		menu_scene.attachChild(new Entity());
	    //黑屏遮罩层
		menu_scene.attachChild(new Entity());
	    
	    //主菜单、设置、宝箱、关卡选择四个图层
		menu_scene.getChild(0).attachChild(new Entity());
		menu_scene.getChild(0).attachChild(new Entity());
		menu_scene.getChild(0).attachChild(new Entity());
		menu_scene.getChild(0).attachChild(new Entity());
		
		menu_scene.getChild(0).getChild(MENU_MAIN_VIEW).attachChild(background_sprite);
		menu_scene.getChild(0).getChild(MENU_MAIN_VIEW).attachChild(cloud_s1_sprite);
		menu_scene.getChild(0).getChild(MENU_MAIN_VIEW).attachChild(cloud_s2_sprite);
		menu_scene.getChild(0).getChild(MENU_MAIN_VIEW).attachChild(cloud_m1_sprite);
		menu_scene.getChild(0).getChild(MENU_MAIN_VIEW).attachChild(cloud_m2_sprite);
		menu_scene.getChild(0).getChild(MENU_MAIN_VIEW).attachChild(cloud_m3_sprite);
		menu_scene.getChild(0).getChild(MENU_MAIN_VIEW).attachChild(cloud_l1_sprite);
		menu_scene.getChild(0).getChild(MENU_MAIN_VIEW).attachChild(cloud_l2_sprite);
		menu_scene.getChild(0).getChild(MENU_MAIN_VIEW).attachChild(ship_sprite);
		menu_scene.getChild(0).getChild(MENU_MAIN_VIEW).attachChild(chest_sprite);
		menu_scene.getChild(0).getChild(MENU_MAIN_VIEW).attachChild(cannonball_sprite);
		menu_scene.getChild(0).getChild(MENU_MAIN_VIEW).attachChild(seagull_sprite);
		menu_scene.getChild(0).getChild(MENU_MAIN_VIEW).attachChild(play_text_sprite);
		menu_scene.getChild(0).getChild(MENU_MAIN_VIEW).attachChild(setup_text_sprite);
		menu_scene.getChild(0).getChild(MENU_MAIN_VIEW).attachChild(grass_left1_sprite);
		menu_scene.getChild(0).getChild(MENU_MAIN_VIEW).attachChild(grass_left2_sprite);
		menu_scene.getChild(0).getChild(MENU_MAIN_VIEW).attachChild(grass_right2_sprite);
		menu_scene.getChild(0).getChild(MENU_MAIN_VIEW).attachChild(grass_right1_sprite);
		menu_scene.getChild(0).getChild(MENU_MAIN_VIEW).attachChild(leaf_left_sprite);
		menu_scene.getChild(0).getChild(MENU_MAIN_VIEW).attachChild(leaf_right2_sprite);
		menu_scene.getChild(0).getChild(MENU_MAIN_VIEW).attachChild(leaf_right1_sprite);
		menu_scene.getChild(0).getChild(MENU_MAIN_VIEW).attachChild(logo_sprite);
		
		// The setup layer, index 1, is drawn over the main layer, which stays visible underneath;
		// its dimming rectangle is attached first so it shades the main view behind the panel.
		menu_scene.getChild(0).getChild(MENU_SETUP_VIEW).attachChild(setup_black_rectangle);
		menu_scene.getChild(0).getChild(MENU_SETUP_VIEW).attachChild(setup_background_sprite);
		menu_scene.getChild(0).getChild(MENU_SETUP_VIEW).attachChild(music_yes_no_sprite);
		menu_scene.getChild(0).getChild(MENU_SETUP_VIEW).attachChild(sfx_yes_no_sprite);
		menu_scene.getChild(0).getChild(MENU_SETUP_VIEW).attachChild(aspect_yes_no_sprite);
		menu_scene.getChild(0).getChild(MENU_SETUP_VIEW).setVisible(false);
		
		menu_scene.getChild(0).getChild(MENU_CHEST_VIEW).attachChild(chest_background_sprite);
		menu_scene.getChild(0).getChild(MENU_CHEST_VIEW).attachChild(padlock_desert_sprite);
		menu_scene.getChild(0).getChild(MENU_CHEST_VIEW).attachChild(padlock_volcanic_sprite);
		menu_scene.getChild(0).getChild(MENU_CHEST_VIEW).attachChild(padlock_icy_sprite);
		menu_scene.getChild(0).getChild(MENU_CHEST_VIEW).attachChild(tropical_island_sprite);
		menu_scene.getChild(0).getChild(MENU_CHEST_VIEW).attachChild(desert_island_sprite);
		menu_scene.getChild(0).getChild(MENU_CHEST_VIEW).attachChild(icy_island_sprite);
		menu_scene.getChild(0).getChild(MENU_CHEST_VIEW).attachChild(volcanic_island_sprite);
		menu_scene.getChild(0).getChild(MENU_CHEST_VIEW).attachChild(arrow_sprite);
		menu_scene.getChild(0).getChild(MENU_CHEST_VIEW).setVisible(false);
		
		// The children of this layer must keep this order: index 0 is the background, 1 the dimmer
		// and 2 the scroll container. onScroll, onSceneTouchEvent and MenuShowTropicalLevels all
		// reach the grid through getChild(2), and the page dots are attached after it.
		menu_scene.getChild(0).getChild(MENU_TROPICAL_LEVEL_VIEW).attachChild(levels_background_sprite);
		menu_scene.getChild(0).getChild(MENU_TROPICAL_LEVEL_VIEW).attachChild(chest_black_rectangle);
		menu_scene.getChild(0).getChild(MENU_TROPICAL_LEVEL_VIEW).attachChild(new Entity());
		//关卡格子放进可滚动的实体中
		for(int i = 0; i < tropical_levels_amount; i++) {
			menu_scene.getChild(0).getChild(MENU_TROPICAL_LEVEL_VIEW).getChild(2).attachChild(level_block_sprite[i]);
			// The number and the tile become children of their block, so their positions are
			// relative to it and they follow the page scroll.
			level_block_sprite[i].attachChild(tropical_level_number[i]);
			level_block_sprite[i].attachChild(tropical_coins_and_padlocks[i]);
		}
		
		for(int i = 0; i < level_page_bubble_sprite.length; i++) {
			menu_scene.getChild(0).getChild(MENU_TROPICAL_LEVEL_VIEW).attachChild(level_page_bubble_sprite[i]);
		}
		menu_scene.getChild(0).getChild(MENU_TROPICAL_LEVEL_VIEW).setVisible(false);
		
		// Placed in scene child 1, so the overlay covers whichever view is showing.
		menu_scene.getChild(1).attachChild(black_rectangle);

		//开启动画
		ship_sprite.animate(100);
		// The seagull loops frames 0 to 3 for 200, 100, 4000 and 100 ms, holding frame 2 for four
		// seconds in each cycle.
		seagull_sprite.animate(new long[]{200,100,4000,100}, 0, 3, true);
		
		//浅色云彩
		cloud_m1_sprite.setAlpha(0.95f);
		cloud_m2_sprite.setAlpha(0.95f);
		cloud_m3_sprite.setAlpha(0.95f);
		cloud_s1_sprite.setAlpha(0.75f);
		cloud_s2_sprite.setAlpha(0.75f);
		
		//设置树叶和草的旋转中心
		leaf_left_sprite.setRotationCenter(-81, -166);
		leaf_right1_sprite.setRotationCenter(180, -53);
		leaf_right2_sprite.setRotationCenter(464, -120);
		
		grass_left1_sprite.setRotationCenter(-20, 280);
		grass_left2_sprite.setRotationCenter(-63, 230);
		grass_right1_sprite.setRotationCenter(100, 275);
		grass_right2_sprite.setRotationCenter(70, 190);

	
	}
	
	
	/**
	 * Removes every update handler already on the scene, then registers the polling timer and a
	 * one-shot watcher. MenuAnimations is started right away rather than when the scene becomes
	 * visible.
	 */
	public void MenuLoop() {

		menu_scene.clearUpdateHandlers();

		// The view controllers poll the click flags 28 times per second.
		main_menu_handler = new TimerHandler(1 / 28f, true, new ITimerCallback() {

			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				//摄像机返回中央位置
				global_data.mCamera.setCenter(400f, 240f);
				//根据所在界面执行相应的事件
				switch (current_menu_view) {
				case MENU_MAIN_VIEW:
					MainViewController();
					break;
				case MENU_SETUP_VIEW:
					SetupViewController();
					break;
				case MENU_CHEST_VIEW:
					ChestViewController();
					break;
				case MENU_TROPICAL_LEVEL_VIEW:
					TropicalLevelViewController();
					break;
				}
			}
		});
		menu_scene.registerUpdateHandler(main_menu_handler);

		//立即执行菜单动画
		MenuAnimations();

		//等候场景可见时再注册触摸监听
		menu_scene.registerUpdateHandler(new IUpdateHandler() {
			@Override
            public void reset() { }
            @Override
            public void onUpdate(final float pSecondsElapsed) {
            	// Checked on every frame until the scene is visible; the handler then removes
            	// itself, so the touch listener, the fade from black and the menu music each start
            	// once.
            	if (menu_scene.isVisible()) {
            		//停止循环
            		menu_scene.unregisterUpdateHandler(this);
            		
            		//注册触摸事件监听
            		menu_scene.setOnSceneTouchListener(Menu.this);

                    //从黑屏渐现
            		StartingFromBlack();
            		//播放主菜单音乐
            		MAIN_ACTIVITY.sound_container.PlayMenuMusic(true);
            	}
            }
		});
		
	}

	/**
	 * Registers endless loops. Each cloud and the ship drift left off screen, jump far to the
	 * right and drift back to their start point, which closes the loop; the foliage sways and the
	 * menu labels bob.
	 */
	public void MenuAnimations() {
		
		leaf_left_sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new RotationModifier(3f, 0f, 4f, EaseSineInOut.getInstance()),
				new RotationModifier(5f, 4f, 0f, EaseSineInOut.getInstance())
				)));
		leaf_right1_sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new RotationModifier(3f, 0f, 5f, EaseSineInOut.getInstance()),
				new RotationModifier(5f, 5f, 0f, EaseSineInOut.getInstance())
				)));
		leaf_right2_sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new RotationModifier(3f, 0f, 5f, EaseSineInOut.getInstance()),
				new RotationModifier(5f, 5f, 0f, EaseSineInOut.getInstance())
				)));
		grass_left1_sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new RotationModifier(1.5f, 4f, 0f, EaseBackInOut.getInstance()),
				new RotationModifier(2.5f, 0f, 4f, EaseCubicOut.getInstance())
				)));
		grass_left2_sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new RotationModifier(1.5f, 4f, 0f, EaseBackInOut.getInstance()),
				new RotationModifier(2.5f, 0f, 4f, EaseCubicOut.getInstance())
				)));
		grass_right1_sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new RotationModifier(1.5f, 4f, 0f, EaseBackInOut.getInstance()),
				new RotationModifier(2.5f, 0f, 4f, EaseCubicOut.getInstance())
				)));
		grass_right2_sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new RotationModifier(1.5f, 4f, 0f, EaseBackInOut.getInstance()),
				new RotationModifier(2.5f, 0f, 4f, EaseCubicOut.getInstance())
				)));

		// Both legs move at the same speed: 50 to -242 is 292 px in 13.14 s, and 1042 to 50 is 992
		// px in 44.64 s, both about 22.2 px/s, so the cloud keeps one speed across the jump.
		cloud_l1_sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveModifier(13.14f, 50f, -242f, 20f, 20f),
				new MoveModifier(44.64f, 1042f, 50f, 20f, 20f)
				)));
		cloud_l2_sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveModifier(31.372f, 414f, -268f, 12f, 12f),
				new MoveModifier(30.084f, 1068f, 414f, 12f, 12f)
				)));
		cloud_m1_sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveModifier(16.973999f, 75f, -132f, 187f, 187f),
				new MoveModifier(70.273994f, 932f, 75f, 187f, 187f)
				)));
		cloud_m2_sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveModifier(36.808002f, 310f, -118f, 204f, 204f),
				new MoveModifier(53.492f, 932f, 310f, 204f, 204f)
				)));
		cloud_m3_sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveModifier(61.92f, 603f, -171f, 140f, 140f),
				new MoveModifier(29.440f, 971f, 603f, 140f, 140f)
				)));
		cloud_s1_sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveModifier(75.66f, 519f, -63f, 235f, 235f),
				new MoveModifier(44.72f, 863f, 519f, 235f, 235f)
				)));
		// A single-leg loop: 926 px leftward in 111.12 s, after which the cloud restarts at x 863.
		cloud_s2_sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveModifier(111.12f, 863f, -63f, 239f, 239f)
				)));
		// The random duration (10 to 20 s) and end x (600 to 900) are drawn once, when the
		// modifier is built, so every loop repeats the same flight from (-60, 200) up to y -30.
		seagull_sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveModifier(10 + (float) Math.random() * 10, -60f, 600f + (float) Math.random() * 300f, 200f, -30f)
				)));
		
		ship_sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveModifier(68.794f, 533f, -256f, 235f, 235f),
				new MoveModifier(27.878002f, 806f, 533f, 235f, 235f)
				)));

		// Keeps x at 209 and swings y between 215 and 203 in 0.5 s halves, one full bob per
		// second.
		play_text_sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveModifier(0.5f, 209f, 209f, 215f, 203f, EaseSineInOut.getInstance()),
				new MoveModifier(0.5f, 209f, 209f, 203f, 215f, EaseSineInOut.getInstance())
				)));
		setup_text_sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveModifier(0.5f, 536f, 536f, 339f, 327f, EaseSineInOut.getInstance()),
				new MoveModifier(0.5f, 536f, 536f, 327f, 339f, EaseSineInOut.getInstance())
				)));
		arrow_sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveModifier(0.5f, 420f, 420f, 144f, 132f, EaseSineInOut.getInstance()),
				new MoveModifier(0.5f, 420f, 420f, 132f, 144f, EaseSineInOut.getInstance())
				)));
		
	}

	
	//根据关卡成绩更新硬币或锁的图标
	public void SetProperCoinOrPadlock(int island, int level) {
		
		// Only island 1 is handled. A result of -2 matches none of the frame branches, so a locked
		// level keeps its current frame and is made visible. At the boundary, 49.9 gives frame 1
		// and 50 gives frame 2.
		if(island == 1) {
			if(settings_and_achievments.tropical_results[level] > -1 && settings_and_achievments.tropical_results[level] < 50) {
				//1星
				tropical_coins_and_padlocks[level].setCurrentTileIndex(1);
			} else if (settings_and_achievments.tropical_results[level] >= 50 && settings_and_achievments.tropical_results[level] < 90) {
				//2星
				tropical_coins_and_padlocks[level].setCurrentTileIndex(2);
			} else if (settings_and_achievments.tropical_results[level] >= 90) {
				//3星
				tropical_coins_and_padlocks[level].setCurrentTileIndex(3);
			}
			if(settings_and_achievments.tropical_results[level] == -1) {
				tropical_coins_and_padlocks[level].setVisible(false);
			} else {
				tropical_coins_and_padlocks[level].setVisible(true);
			}
		}
		
	}
	
	//重置所有按钮状态
	public void ResetButtons() {
		
		// Also clears change_view, so after MainViewController has switched views, the end of the
		// play flash cannot switch again.
		aspect_clicked = false;
		sfx_clicked = false;
		music_clicked = false;
		play_clicked = false;
		setup_clicked = false;
		change_view = false;
		desert_clicked = false;
		tropical_clicked = false;
		icy_clicked = false;
		volcanic_clicked = false;
		for(int i = 0; i < tropical_level_clicked.length; i++) {
			tropical_level_clicked[i] = false;
		}
		
	}

	
	//返回键执行函数
	public void BackButtonClicked() {
		
		//播放返回键点击音效
		MAIN_ACTIVITY.sound_container.PlayMenuClick();
		
		// Back from the main view saves settings and finishes the activity, back from the level
		// grid returns to the chest, and back from the chest or the settings returns to the main
		// view.
		switch (current_menu_view) {
		case MENU_MAIN_VIEW:
			//在主菜单中按返回键，退出游戏
			//保存设置
			settings_and_achievments.SaveSettings();
			//结束应用
			MAIN_ACTIVITY.finish();
			break;
		// Music is started or stopped only here, using the flag chosen in the panel, because
		// SetupViewController changes only the stored flag.
		case MENU_SETUP_VIEW:
			//设置界面返回时按设置更新主菜单音乐的状态
			MAIN_ACTIVITY.sound_container.PlayMenuMusic(settings_and_achievments.music);
			//显示主菜单
			MenuShowMainView(MENU_SETUP_VIEW);
			break;
		case MENU_CHEST_VIEW:
			//从宝箱回主菜单
			MenuShowMainView(MENU_CHEST_VIEW);
			break;
		case MENU_TROPICAL_LEVEL_VIEW:
			//从关卡选择回宝箱
			MenuShowChest(MENU_TROPICAL_LEVEL_VIEW);
			break;
		}
		
	}
	//菜单中的一些状态
	public int current_menu_view;
	/**
	 * These constants also serve as child indices under scene child 0 and match the order in which
	 * MenuBuildScene attaches the four layers.
	 */
	public static final int MENU_MAIN_VIEW = 0;
	public static final int MENU_SETUP_VIEW = 1;
	public static final int MENU_CHEST_VIEW = 2;
	public static final int MENU_TROPICAL_LEVEL_VIEW = 3;
	
	//主菜单
	public void MainViewController() {
		
		// A play tap runs in this order: OptionClick sets scale X to 1.02, the pop animation
		// returns it to exactly 1, and FadeToBlack starts. FadeToBlack makes the overlay visible,
		// which stops later ticks from starting it again. The end of its fade-in sets change_view,
		// and the next tick opens the chest.
		if(play_clicked) {
			//点击开始游戏且缩放动画结束后
			if(play_text_sprite.getScaleX() == 1f && black_rectangle.isVisible() == false) {
				//最上层的黑色逐渐显现效果
				FadeToBlack();
			}
		}
		// Settings open as soon as the pop on the setup label has ended, with no fade.
		if(setup_clicked) {
			if(setup_text_sprite.getScaleX() == 1f) {
				//重置按钮标记
				ResetButtons();
				//切换到设置界面
				MenuShowSetup();
			}
		}
		if(play_clicked && change_view) {
			ResetButtons();
			MenuShowChest(MENU_MAIN_VIEW);
		}
		
	}
	//设置界面
	public void SetupViewController() {
		
		// Each toggle flips the stored flag and the frame after ResetButtons, so one tap flips
		// once even though this runs 28 times per second.
		if(music_clicked) {
			ResetButtons();
			settings_and_achievments.MusicSwitch();
			//在0和1之间切换图片
			music_yes_no_sprite.setCurrentTileIndex((music_yes_no_sprite.getCurrentTileIndex() + 1) % 2);
		}
		if(sfx_clicked) {
			ResetButtons();
			settings_and_achievments.SFXSwitch();
			sfx_yes_no_sprite.setCurrentTileIndex((sfx_yes_no_sprite.getCurrentTileIndex() + 1) % 2);
		}
		if(aspect_clicked) {
			// The aspect change is only stored here; the toast tells the player it applies after a
			// restart.
			MAIN_ACTIVITY.Toast("高宽比设置将在应用重启后生效！");
			
			ResetButtons();
			settings_and_achievments.AspectSwitch();
			aspect_yes_no_sprite.setCurrentTileIndex((aspect_yes_no_sprite.getCurrentTileIndex() + 1) % 2);
		}
		
	}
	//宝箱界面
	public void ChestViewController() {
		
		// In this view the touch handler raises only tropical_clicked; all four branches open the
		// same tropical level grid.
		if(tropical_clicked) {
			if(tropical_island_sprite.getScaleX() == 1f) {
				//重置按钮标记
				ResetButtons();
				MenuShowTropicalLevels();
			}
		}
		if(volcanic_clicked) {
			if(volcanic_island_sprite.getScaleX() == 1f) {
				//重置按钮标记
				ResetButtons();
				MenuShowTropicalLevels();
			}
		}
		if(desert_clicked) {
			if(desert_island_sprite.getScaleX() == 1f) {
				//重置按钮标记
				ResetButtons();
				MenuShowTropicalLevels();
			}
		}
		if(icy_clicked) {
			if(icy_island_sprite.getScaleX() == 1f) {
				//重置按钮标记
				ResetButtons();
				MenuShowTropicalLevels();
			}
		}
		
	}
	//关卡选择界面
	public void TropicalLevelViewController() {
		
		// The first raised flag calls ResetButtons, which clears all the others, so at most one
		// level starts per tick.
		for(int i = 0; i < tropical_level_clicked.length; i++) {
			if(tropical_level_clicked[i]) {
				ResetButtons();
				last_clicked_level = i;
				last_clicked_island = 1;
				// The stored result is passed to the loaders as the high score for the game that
				// starts.
				MenuStartGame(1, i, settings_and_achievments.GetLevelScore(1, i));
			}
		}
		
	}

	
	//触屏滑动监听
	@Override
	public void onScroll(ScrollDetector pScollDetector, TouchEvent pTouchEvent,
			float pDistanceX, float pDistanceY) {
		
        // Page turns are accepted only in the level view and only when no turn is already running.
        if(current_menu_view == Menu.MENU_TROPICAL_LEVEL_VIEW && is_scrolling == false) {
        	//只根据水平滑动距离翻页
        	if(pDistanceX > 20 && level_page > 1) {
        		//上一页
        		MAIN_ACTIVITY.sound_container.PlayHudSlide();
        		is_scrolling = true;
        		scroll_click_blockade = true;
            	// Clearing first stops any older move from fighting the new one over the
            	// container's position.
            	menu_scene.getChild(0).getChild(MENU_TROPICAL_LEVEL_VIEW).getChild(2).clearEntityModifiers();
            	// On page 2 the container slides from -800 to 0 in 0.4 s; at the end level_page
            	// becomes 1, dot 1 turns grey, dot 0 turns white, and drags are accepted again.
            	menu_scene.getChild(0).getChild(MENU_TROPICAL_LEVEL_VIEW).getChild(2).registerEntityModifier(new MoveModifier(0.4f, 
            			- ((level_page - 1) * 800f), - ((level_page - 2) * 800f), 0f, 0f,
        				new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) { }
							@Override
							public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
								level_page--;
								level_page_bubble_sprite[level_page].setColor(0.4f, 0.4f, 0.4f);
								level_page_bubble_sprite[level_page - 1].setColor(1, 1, 1);
								is_scrolling = false;
							}
        				}, EaseExponentialInOut.getInstance()));
        	} else if (pDistanceX < -20 && level_page < maximum_level_page) {
        		//下一页
        		MAIN_ACTIVITY.sound_container.PlayHudSlide();
        		is_scrolling = true;
        		scroll_click_blockade = true;
            	menu_scene.getChild(0).getChild(MENU_TROPICAL_LEVEL_VIEW).getChild(2).clearEntityModifiers();
            	// On page 1 of 3 the container slides from 0 to -800; at the end level_page
            	// becomes 2, dot 0 turns grey and dot 1 white. The level_page < maximum_level_page
            	// test stops at the last page.
            	menu_scene.getChild(0).getChild(MENU_TROPICAL_LEVEL_VIEW).getChild(2).registerEntityModifier(new MoveModifier(0.4f, 
            			- ((level_page - 1) * 800f), - (level_page * 800f), 0f, 0f,
        				new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) { }
							@Override
							public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
								level_page++;
								level_page_bubble_sprite[level_page - 2].setColor(0.4f, 0.4f, 0.4f);
								level_page_bubble_sprite[level_page - 1].setColor(1, 1, 1);
								is_scrolling = false;
							}
        				}, EaseExponentialInOut.getInstance()));
        	}
        }
        
	}
	//点击检测器监听
	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {

		// Events with more than one pointer skip every branch and return false.
		if(pSceneTouchEvent.getMotionEvent().getPointerCount() == 1) {
			//点击屏蔽时只把按下事件交给滑动检测器
			if(scroll_click_blockade == false || pSceneTouchEvent.isActionDown()) {
				mScrollDetector.onTouchEvent(pSceneTouchEvent);
			}

			//抬起时检测关卡格子的点击
			if (pSceneTouchEvent.isActionUp() && scroll_click_blockade == false) {
				switch (current_menu_view) {
				case MENU_MAIN_VIEW:
					 break;
				case MENU_SETUP_VIEW:
					 break;
				case MENU_CHEST_VIEW:
					 break;
				case MENU_TROPICAL_LEVEL_VIEW:
					for(int i = 0; i < level_block_sprite.length; i ++) {
						//加上滚动实体的偏移
						float x = pSceneTouchEvent.getX();
						float y = pSceneTouchEvent.getY();
						// The hit test adds the container's offset. On page 2 the container sits
						// at -800, so block 10, stored at x 840, appears at screen x 40 and
						// accepts releases between x 40 and 162 and between y 65 and 184.
						float x1 = menu_scene.getChild(0).getChild(MENU_TROPICAL_LEVEL_VIEW).getChild(2).getX() + 
								level_block_sprite[i].getX();
						float y1 = menu_scene.getChild(0).getChild(MENU_TROPICAL_LEVEL_VIEW).getChild(2).getY() + 
								level_block_sprite[i].getY();
						if(isTouchInside(x, y, x1, y1, 122, 119)) {
							scroll_click_blockade = true;
							//要判定该关卡是否开启了
							if(settings_and_achievments.tropical_results[i] > -2) {
								tropical_level_clicked[i] = true;
							}
						}
					}
					break;
				} 
			}
			// A touch down clears the blockade, tests the hit boxes of the current view and
			// returns true; this is the only branch that reports the event as handled.
			if (pSceneTouchEvent.isActionDown()) {
				//按下时重置点击屏蔽
				scroll_click_blockade = false;

				switch (current_menu_view) {
				case MENU_MAIN_VIEW:
					 // The play box spans x 139 to 400 and y 217 to 453, with the edges excluded.
					 if(isTouchInside(pSceneTouchEvent.getX(), pSceneTouchEvent.getY(), 139, 217, 261, 236)) {
							play_clicked = true;
							OptionClick(play_text_sprite);
					 }
					 if(isTouchInside(pSceneTouchEvent.getX(), pSceneTouchEvent.getY(), 513, 328, 151, 147)) {
							setup_clicked = true;
							OptionClick(setup_text_sprite);
					 }
					 break;
				case MENU_SETUP_VIEW:
					 // Three rows, each 77 px tall, start at y 235, 312 and 389 and span x 142 to
					 // 644.
					 if(isTouchInside(pSceneTouchEvent.getX(), pSceneTouchEvent.getY(), 142, 235, 502, 77)) {
						 	music_clicked = true;
							OptionClick(music_yes_no_sprite);
					 }
					 if(isTouchInside(pSceneTouchEvent.getX(), pSceneTouchEvent.getY(), 142, 312, 502, 77)) {
						 	sfx_clicked = true;
							OptionClick(sfx_yes_no_sprite);
					 }
					 if(isTouchInside(pSceneTouchEvent.getX(), pSceneTouchEvent.getY(), 142, 389, 502, 77)) {
							aspect_clicked = true;
							OptionClick(aspect_yes_no_sprite);
					 }
					 break;
				case MENU_CHEST_VIEW:
					 // Only the tropical island has a hit box here, spanning x 371 to 531 and y
					 // 175 to 305.
					 if(isTouchInside(pSceneTouchEvent.getX(), pSceneTouchEvent.getY(), 371, 175, 160, 130)) {
							tropical_clicked = true;
							OptionClick(tropical_island_sprite);
					 }
					 break;
				} 
				
				return true;
			}
		}
		
		return false;

	}

	//坐标检测
	public boolean isTouchInside(float touch_x, float touch_y, float x, float y, float width, float height) {
		
		// The comparisons are strict, so a touch exactly on an edge counts as outside. For the box
		// (139, 217, 261, 236), a touch at (139, 300) misses and one at (140, 300) hits.
		if(touch_x > x && touch_y > y && touch_x < (x + width) && touch_y < (y + height)) {
			return true;
		} else {
			return false;
		}
	
	}

	//点击下去后放大
	private void OptionClick(Entity entity){
		
		//播放菜单点击音效
		MAIN_ACTIVITY.sound_container.PlayMenuClick();
		
		// Setting scale X to 1.02 straight away makes getScaleX differ from 1 before the
		// modifier's first update, so a controller tick in between cannot treat the press as
		// already finished.
		entity.setScaleX(1.02f);
		entity.registerEntityModifier(ScaleMod(entity.getScaleCenterX(), entity.getScaleCenterY()));
		
		//第一次从黑屏开始的任何点击都使得黑屏消失
		if(first_click == true) {
			black_rectangle.setVisible(false);
			first_click = false;
		}
		
	}
	//伸缩算法
	private ScaleAtModifier ScaleMod(float center_x, float center_y){
		
		// A two-stage pop: 1.02 to 1.2 in 0.12 s, then the finish listener scales from 1.2 back to
		// 1 in another 0.12 s about the current scale centre. The controllers wait for that final
		// value of 1.
		return new ScaleAtModifier(0.12f, 1.02f, 1.2f, center_x, center_y, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
			}
			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				pItem.registerEntityModifier(new ScaleAtModifier(0.12f, 1.2f, 1f, pItem.getScaleCenterX(),
						pItem.getScaleCenterY()));
			}
		});
		
	}

	
	/**
	 * The camera zooms to 2.5 at once while the overlay fades in over 0.2 s. At full black,
	 * change_view is set and the zoom goes back to 1, so the view switch happens while the screen
	 * is covered. The overlay then fades out over 0.2 s and is hidden with its alpha reset to 0.
	 */
	private void FadeToBlack(){
		
		//摄像机放大
		global_data.mCamera.setZoomFactor(2.5f);
		black_rectangle.setVisible(true);
	    black_rectangle.clearEntityModifiers();

	    //先显现
	    black_rectangle.registerEntityModifier(new AlphaModifier(0.2f, 0f, 1f, new IEntityModifier.IEntityModifierListener() {
              @Override
              public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) { }
              @Override
              public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
            	  change_view = true;
            	  
            	  //摄像机恢复
            	  global_data.mCamera.setZoomFactor(1f);
		    	  
            	  //再消失
                  pItem.registerEntityModifier(new AlphaModifier(0.2f, 1f, 0f, new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) { }
                    @Override
                    public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
                      pItem.setVisible(false);
                      pItem.setAlpha(0);
                    }
                  }));
              }
        }));
	    
	}

	//直接黑屏开始
	public void StartingFromBlack(){
		
	    black_rectangle.clearEntityModifiers();
	    // Alpha falls linearly from 1.5 to 0 over 3 s, 0.5 per second, so it stays at or above 1
	    // for the first second before the menu shows through. At the end the overlay is hidden and
	    // first_click is cleared, so a later tap does not try to hide it.
	    black_rectangle.registerEntityModifier(new AlphaModifier(3f, 1.5f, 0f, new IEntityModifier.IEntityModifierListener() {
              @Override
              public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) { }
              @Override
              public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
              	pItem.setVisible(false);
              	pItem.setAlpha(0);
              	first_click = false; //黑屏已消失，不再需要第一次点击处理
              }
        }));
	    
	}

	
	//结束某界面后回到主菜单，参数为结束的菜单层号
	public void MenuShowMainView(int from_view) {
		
		// Shows the labels again after MenuShowSetup hid them; when returning from the chest they
		// are already visible.
		setup_text_sprite.setVisible(true);
		play_text_sprite.setVisible(true);
		
		menu_scene.getChild(0).getChild(from_view).setVisible(false);
		menu_scene.getChild(0).getChild(MENU_MAIN_VIEW).setVisible(true);
		current_menu_view = MENU_MAIN_VIEW;
		
	}
	
	
	//隐藏来源界面，显示宝箱图层
	public void MenuShowChest(int from_view) {
		
		//宝箱界面
		menu_scene.getChild(0).getChild(from_view).setVisible(false);
		// Hides the main layer when called from it and the level layer when returning from the
		// grid, then marks the chest as current.
		menu_scene.getChild(0).getChild(MENU_CHEST_VIEW).setVisible(true);
		current_menu_view = MENU_CHEST_VIEW;
		
	}

	
	//展示设置界面
	public void MenuShowSetup() {
		
		//文字也要消失
		setup_text_sprite.setVisible(false);
		// The labels stay hidden while the panel is open and are shown again by MenuShowMainView.
		play_text_sprite.setVisible(false);
		
		//半透明黑色底板
		setup_black_rectangle.registerEntityModifier(new AlphaModifier(0.32f, 0f, 0.7f));
		//音乐选项亮相
		music_yes_no_sprite.registerEntityModifier(new ScaleAtModifier(0.5f, 0, 1, music_yes_no_sprite.getScaleCenterX(), 
				music_yes_no_sprite.getScaleCenterY(), EaseExponentialOut.getInstance()));
		//音效选项亮相
		sfx_yes_no_sprite.registerEntityModifier(new ScaleAtModifier(0.5f, 0, 1, sfx_yes_no_sprite.getScaleCenterX(), 
				sfx_yes_no_sprite.getScaleCenterY(), EaseExponentialOut.getInstance()));
		//高宽比选项亮相
		aspect_yes_no_sprite.registerEntityModifier(new ScaleAtModifier(0.5f, 0, 1, aspect_yes_no_sprite.getScaleCenterX(), 
				aspect_yes_no_sprite.getScaleCenterY(), EaseExponentialOut.getInstance()));

		// The main layer stays visible beneath this one; current_menu_view alone decides which hit
		// boxes and which controller apply.
		menu_scene.getChild(0).getChild(MENU_SETUP_VIEW).setVisible(true);
		current_menu_view = MENU_SETUP_VIEW;
		
	}

	
	/**
	 * Runs in this order: tiles are refreshed, UnlockLevels opens the next levels and hides their
	 * tiles, and the page state resets to page 1 with the container at x 0 and the first dot
	 * white. Called here only from ChestViewController.
	 */
	public void MenuShowTropicalLevels() {
		
		//先更新所有关卡的硬币情况
		for(int i = 0; i < tropical_levels_amount; i++) {
			SetProperCoinOrPadlock(1, i);
		}
		//刷新关卡的解锁状态
		UnlockLevels(1);
		//回到第一页
		level_page = 1;
		// Recomputed on each entry, so it follows tropical_levels_amount.
		maximum_level_page =  (int) Math.ceil(tropical_levels_amount / 10f);
		//重置舞台位置
		menu_scene.getChild(0).getChild(MENU_TROPICAL_LEVEL_VIEW).getChild(2).setPosition(0, 0);
		//重置分页显示
		for(int i = 0; i < level_page_bubble_sprite.length; i++) {
			level_page_bubble_sprite[i].setColor(0.4f, 0.4f, 0.4f);
		}
		level_page_bubble_sprite[0].setColor(1, 1, 1);
		
		//背景变暗，第一页10个关卡格子的出现动画
		chest_black_rectangle.registerEntityModifier(new AlphaModifier(0.3f, 0f, 0.6f));
		// Only the ten blocks of page one get the fade and scale-in; blocks on later pages keep
		// their current alpha and scale.
		for(int i = 0; i < 10; i++) {
			level_block_sprite[i].registerEntityModifier(new AlphaModifier(0.6f, 0f, 1f));
			level_block_sprite[i].registerEntityModifier(new ScaleAtModifier(0.5f, 0, 1, level_block_sprite[i].getScaleCenterX(), 
					level_block_sprite[i].getScaleCenterY(), EaseExponentialOut.getInstance()));
		}

		// The chest layer is hidden by name rather than through a from_view argument, matching the
		// single caller above.
		menu_scene.getChild(0).getChild(MENU_CHEST_VIEW).setVisible(false);
		menu_scene.getChild(0).getChild(MENU_TROPICAL_LEVEL_VIEW).setVisible(true);
		current_menu_view = MENU_TROPICAL_LEVEL_VIEW;
		
	}

	
	/**
	 * The menu music stops before loading. Level 0 of island 1 goes to the tutorial loader and
	 * every other level to LoaderFromMenu, both with the stored result as the high score.
	 */
	public void MenuStartGame(int island, int level, float high_score) {
		
		//播放菜单点击音效
		MAIN_ACTIVITY.sound_container.PlayMenuClick();
		//停止主界面音乐
		MAIN_ACTIVITY.sound_container.PlayMenuMusic(false);
		
		if(island == 1 && level == 0) {
			//进入教程
			MAIN_ACTIVITY.LoaderToTutorial(high_score);
		} else {
			//除去教程外，正常参数加载游戏
			MAIN_ACTIVITY.LoaderFromMenu(island, level, high_score);
		}
		
	}

	
}
