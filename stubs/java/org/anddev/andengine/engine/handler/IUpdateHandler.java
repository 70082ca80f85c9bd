// Stand-in for AndEngine GLES1's IUpdateHandler: something run once per engine frame with the elapsed seconds.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);
    void reset();
}
