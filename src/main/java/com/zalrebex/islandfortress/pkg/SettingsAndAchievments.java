/*
 * Holds the music, sound-effect and aspect-ratio switches plus per-level results for the tropical
 * island, and keeps them in the activity's private preferences. The constructor marks the first of
 * 50 levels unlocked and the rest locked, then immediately overlays whatever was saved. The switch
 * methods only change memory until SaveSettings writes everything back.
 */
package com.zalrebex.islandfortress.pkg;

import android.content.SharedPreferences;

public class SettingsAndAchievments {
    
    GameIslandFortressMain MAIN_ACTIVITY;
    
    public int tropical_levels_amount;
    
/*  -2 LOCKED
    -1 UNLOCKED
*/
    
    
    public float[] tropical_results;
    
    public boolean music = true;
    public boolean sfx = true;
    public boolean aspect_ratio = true;
    
    public SettingsAndAchievments(GameIslandFortressMain game_main){
        
        MAIN_ACTIVITY = game_main;
        
        tropical_levels_amount = 50;
        tropical_results = new float[tropical_levels_amount];
        // Level 0 starts unlocked and every later level locked, before any saved values replace
        // them.
        for( int i = 1; i < tropical_results.length; i++)
            tropical_results[i] = -2;
        tropical_results[0] = -1;
        
        LoadSettings();
    }
    
    public void LoadSettings(){
        
        //Recover settings
        SharedPreferences settings = MAIN_ACTIVITY.getPreferences(0);
        // Each stored value is read with the current field as its default, so on a first run the
        // defaults stay in place.
        music = settings.getBoolean("music", music);
        sfx = settings.getBoolean("sfx", sfx);
        aspect_ratio = settings.getBoolean("aspect_ratio", aspect_ratio);
        for ( int i = 0; i < tropical_results.length; i++){
            tropical_results[i] = settings.getFloat("tropical_level"+i, tropical_results[i]);
        }
    }
    
    /**
     * Only island 1 is stored; level must lie between 0 and 49, or the array access throws.
     */
    public void SetLevelScore(int island, int level, float score){
        if(island == 1)
            tropical_results[level] = score;
    }
    
    /**
     * Any island other than 1 yields 0.
     */
    public float GetLevelScore(int island, int level){
        
        if(island == 1)
            return tropical_results[level];
        else
            return 0;
    }

    public void MusicSwitch(){
        music = !music;
    }
    
    public void SFXSwitch(){
        sfx = !sfx;
    }
    
    public void AspectSwitch(){
        aspect_ratio = !aspect_ratio;
    }
    
    public void SaveSettings(){
        //Store settings
        SharedPreferences settings = MAIN_ACTIVITY.getPreferences(0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("music", music);
        editor.putBoolean("sfx", sfx);
        editor.putBoolean("aspect_ratio", aspect_ratio);
        for(int i = 0; i < tropical_results.length; i++){
            editor.putFloat("tropical_level"+i, tropical_results[i]);
        }
        // commit writes synchronously, so the values are on disk when it returns.
        editor.commit();
        
    }
}
