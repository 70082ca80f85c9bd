// Stand-in for AndEngine GLES1's MusicManager: nothing to manage without audio output; the factories take it as their owner.
package org.anddev.andengine.audio.music;

public class MusicManager {
    public MusicManager() {
    }
}
