// Stand-in for AndEngine GLES1's Sound: a loaded one-shot effect; there is no audio output, so play does nothing.
package org.anddev.andengine.audio.sound;

public class Sound {
    Sound() {
    }

    public void play() {
    }
}
