// Stand-in for AndEngine GLES1's SoundManager: nothing to manage without audio output; the factories take it as their owner.
package org.anddev.andengine.audio.sound;

public class SoundManager {
    public SoundManager() {
    }
}
