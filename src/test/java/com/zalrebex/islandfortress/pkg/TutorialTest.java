package com.zalrebex.islandfortress.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The tutorial behind level 1 of the list: five stages walked by taps once the camera has arrived. */
public class TutorialTest extends GameTest {

    Tutorial tutorial;

    void toTutorial() {
        startToMenu();
        openLevelList();
        tapLevel(0);
        run(1);
        tutorial = game.tutorial;
        assertSame(tutorial.tutorial_scene, shown());
    }

    /** Job 5 and 11 (tutorial): a tap advances once the camera has arrived, back steps back, and the
     * tap on the fifth stage starts level 0. */
    @Test
    public void tapsWalkFiveStagesAndLastStartsLevelZero() {
        toTutorial();
        assertEquals(0, tutorial.tutorial_stage);
        tap(400, 240);
        tap(400, 240);
        assertEquals(1, tutorial.tutorial_stage);
        run(3);
        tap(400, 240);
        run(3);
        back();
        assertEquals(1, tutorial.tutorial_stage);
        run(3);
        for (int stage = 2; stage <= 4; stage++) {
            tap(400, 240);
            assertEquals(stage, tutorial.tutorial_stage);
            run(3);
        }
        tap(400, 240);
        run(1);
        assertSame(gameplay().gameplay_scene, shown());
        assertEquals(0, gameplay().gameplay_controller.level);
    }

    /** Back does nothing on the first stage or while the camera is still moving. */
    @Test
    public void backIgnoredOnFirstStageAndWhileMoving() {
        toTutorial();
        back();
        assertEquals(0, tutorial.tutorial_stage);
        assertSame(tutorial.tutorial_scene, shown());
        tap(400, 240);
        back();
        assertEquals(1, tutorial.tutorial_stage);
        run(3);
        back();
        assertEquals(0, tutorial.tutorial_stage);
    }
}
