/*
 * Reads one level description from an XML asset into package-visible fields, all during
 * construction. A LevelLoader gets one callback per element name, and each callback copies that
 * element's attributes into fields. A repeated single-valued element therefore keeps the values of
 * its last occurrence, and an absent element leaves the defaults of zero or null. ATTACK and
 * OBJECT elements instead append int arrays to lists in document order. Required attributes throw
 * when missing, while the chest rotation falls back to 0.
 */
package com.zalrebex.islandfortress.pkg;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.level.LevelLoader;
import org.anddev.andengine.util.SAXUtils;
import org.xml.sax.Attributes;

public class XMLContainer
{
	/**
	 * Filled from the LEVEL element.
	 */
	int scene_width, scene_height;
    int intro_start_x, intro_end_x; 
    int intro_start_y, intro_end_y; 
    int ship_x, ship_y; // pola gracza
    int chest_x, chest_y; // pole skrzynki zlota
    float chest_rotation;
    int ground_start_x; // pole ziemi
    int midground_start_x;
    int square_w, square_b, square_s; // pole kwadratu
    int triangle_w, triangle_b, triangle_s; // pole trojkata
    int rectangle_w, rectangle_b, rectangle_s; // pole prostokata
    
    /**
     * Float read from the LEVEL element together with the scene size.
     */
    float handicap;
    
    /**
     * Content strings of the GROUND and MIDGROUND elements, stored exactly as read.
     */
    String ground;
    String midground;
    /**
     * Each entry is {id, x, y, rotation, flipped, scale}, all integers, in file order.
     */
    List<int[]> objects = new ArrayList<int[]>(); // przedmioty na mapie
    
    /**
     * Each entry is {type, velocity_x, velocity_y, explosion} from one ATTACK element, in file
     * order.
     */
    List<int[]> attack = new ArrayList<int[]>();
    
    //-----------------------------------------------------
    public XMLContainer(Context context, int world, int level)
    {
    	// Builds the path relative to xml/: for example, world 2 and level 3 give 2/level_3.xml,
    	// which is loaded as xml/2/level_3.xml. Field initializers create both lists before this
    	// runs, and the ATTACK and OBJECT callbacks depend on that.
    	LoadLevel(world + "/level_" + level + ".xml", context);
    }
    //-----------------------------------------------------
    void LoadLevel(String level, Context context) 
	{
        final LevelLoader levelLoader = new LevelLoader();
        // This base path is put in front of the relative name given to loadLevelFromAsset.
        levelLoader.setAssetBasePath("xml/");
     
        levelLoader.registerEntityLoader("LEVEL", new LevelLoader.IEntityLoader()
        {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes)
			{
				// Width, height and handicap are all required.
				scene_width = SAXUtils.getIntAttributeOrThrow(pAttributes, "width");
				scene_height = SAXUtils.getIntAttributeOrThrow(pAttributes, "height");
				handicap = SAXUtils.getFloatAttributeOrThrow(pAttributes, "handicap");
			}
		});
        
        levelLoader.registerEntityLoader("MIDGROUND", new LevelLoader.IEntityLoader()
        {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes)
			{
				midground_start_x = SAXUtils.getIntAttributeOrThrow(pAttributes, "start_x");
				midground = SAXUtils.getAttributeOrThrow(pAttributes, "content");
			}
		});
        
        levelLoader.registerEntityLoader("GROUND", new LevelLoader.IEntityLoader()
        {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes)
			{
				ground_start_x = SAXUtils.getIntAttributeOrThrow(pAttributes, "start_x");
				ground = SAXUtils.getAttributeOrThrow(pAttributes, "content");				
			}
		});
        
        levelLoader.registerEntityLoader("SHIP", new LevelLoader.IEntityLoader()
        {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes)
			{
				ship_x = SAXUtils.getIntAttributeOrThrow(pAttributes, "x");
				ship_y = SAXUtils.getIntAttributeOrThrow(pAttributes, "y");
			}
		});
        
        levelLoader.registerEntityLoader("ATTACK", new LevelLoader.IEntityLoader()
        {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes)
			{
				// The order inside the array is fixed, so readers index it by position.
				attack.add(new int[]{SAXUtils.getIntAttributeOrThrow(pAttributes, "type"), SAXUtils.getIntAttributeOrThrow(pAttributes, "velocity_x"), SAXUtils.getIntAttributeOrThrow(pAttributes, "velocity_y"), SAXUtils.getIntAttributeOrThrow(pAttributes, "explosion")});
			}
		});

        levelLoader.registerEntityLoader("INTRO", new LevelLoader.IEntityLoader()
        {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes)
			{
				intro_start_x = SAXUtils.getIntAttributeOrThrow(pAttributes, "start_x");
				intro_start_y = SAXUtils.getIntAttributeOrThrow(pAttributes, "start_y");
				intro_end_x = SAXUtils.getIntAttributeOrThrow(pAttributes, "end_x");
				intro_end_y = SAXUtils.getIntAttributeOrThrow(pAttributes, "end_y");
			}
		});
        
        levelLoader.registerEntityLoader("CHEST", new LevelLoader.IEntityLoader()
        {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes)
			{
				chest_x = SAXUtils.getIntAttributeOrThrow(pAttributes, "x");
				chest_y = SAXUtils.getIntAttributeOrThrow(pAttributes, "y");
				// The only optional attribute: a chest without a rotation gets 0.
				chest_rotation = SAXUtils.getFloatAttribute(pAttributes, "rotation", 0);
			}
		});
        
        levelLoader.registerEntityLoader("TRIANGLE", new LevelLoader.IEntityLoader()
        {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes)
			{
				// w, b and s are required on each of the three shape elements.
				triangle_w = SAXUtils.getIntAttributeOrThrow(pAttributes, "w");
				triangle_b = SAXUtils.getIntAttributeOrThrow(pAttributes, "b");
				triangle_s = SAXUtils.getIntAttributeOrThrow(pAttributes, "s");
			}
		});
        
        levelLoader.registerEntityLoader("SQUARE", new LevelLoader.IEntityLoader()
        {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes)
			{
				square_w = SAXUtils.getIntAttributeOrThrow(pAttributes, "w");
				square_b = SAXUtils.getIntAttributeOrThrow(pAttributes, "b");
				square_s = SAXUtils.getIntAttributeOrThrow(pAttributes, "s");
			}
		});
        
        levelLoader.registerEntityLoader("RECTANGLE", new LevelLoader.IEntityLoader()
        {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes)
			{
				rectangle_w = SAXUtils.getIntAttributeOrThrow(pAttributes, "w");
				rectangle_b = SAXUtils.getIntAttributeOrThrow(pAttributes, "b");
				rectangle_s = SAXUtils.getIntAttributeOrThrow(pAttributes, "s");
			}
		});
        
        levelLoader.registerEntityLoader("OBJECT", new LevelLoader.IEntityLoader()
        {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes)
			{
				// Six required integers per object, in this order.
				objects.add(new int[]{ 
						SAXUtils.getIntAttributeOrThrow(pAttributes, "id"), 
						SAXUtils.getIntAttributeOrThrow(pAttributes, "x"), 
						SAXUtils.getIntAttributeOrThrow(pAttributes, "y"), 
						SAXUtils.getIntAttributeOrThrow(pAttributes, "rotation"),
						SAXUtils.getIntAttributeOrThrow(pAttributes, "flipped"),
						SAXUtils.getIntAttributeOrThrow(pAttributes, "scale")
					});
			}
		});
        
        // The wrapped exception names the full asset path, xml/ followed by the relative level
        // name.
        try 
        {
        	// A level that can't be read fails here rather than leaving empty fields.
        	levelLoader.loadLevelFromAsset(context, level);
        } 
        catch (IOException e) { throw new IllegalStateException("xml/" + level, e); }
        
	}
}
