// Stand-in for AndEngine GLES1's ITimerCallback: called when a TimerHandler's period has passed.
package org.anddev.andengine.engine.handler.timer;

public interface ITimerCallback {
    void onTimePassed(TimerHandler pTimerHandler);
}
