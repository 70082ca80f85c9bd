// THROWAWAY level check (helper E); delete before finishing.
package com.zalrebex.islandfortress.pkg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LevelCheck {
    static Object get(Object o, String f) throws Exception {
        Field x = o.getClass().getDeclaredField(f); x.setAccessible(true); return x.get(o);
    }
    static void idle(int ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    GameIslandFortressMain act;
    GlobalData gd;
    GameplayController gc() throws Exception { Object g = get(act, "gameplay"); return g == null ? null : ((Gameplay) g).gameplay_controller; }
    int scene() throws Exception { return (Integer) get(act, "actual_scene"); }

    @Test
    public void run() throws Exception {
        act = Robolectric.buildActivity(GameIslandFortressMain.class).setup().get();
        gd = (GlobalData) act.getApplicationContext();
        int t = 0;
        while (scene() != 1 && t < 20000) { idle(100); t += 100; }
        System.out.println("MENU after " + t + " ms");
        String sel = System.getProperty("levels", "0");
        int coverMax = Integer.getInteger("cover", 8);
        for (String s : sel.split(",")) {
            int n = Integer.parseInt(s.trim());
            StringBuilder r = new StringBuilder("LEVEL " + n + ":");
            act.LoaderFromMenu(1, n, -1f);
            t = 0;
            while ((scene() != 2 || gc() == null) && t < 5000) { idle(50); t += 50; }
            GameplayController c = gc();
            t = 0;
            while (c.intro && t < 30000) { idle(50); t += 50; }
            r.append(" intro=" + (c.intro ? "STUCK" : t + "ms") + " cam=" + gd.mCamera.getCenterX() + "," + gd.mCamera.getCenterY());
            if (c.intro) c.FinishIntro(true);
            idle(1000);
            r.append(" | bare: " + fight(c));
            c.hud.reset_menu_clicked = true; idle(1500);
            r.append(" | covered(" + cover(c, coverMax) + "): " + fight(c));
            c.hud.menu_menu_clicked = true;
            t = 0;
            while (scene() != 1 && t < 10000) { idle(100); t += 100; }
            System.out.println(r);
        }
    }

    String cover(GameplayController c, int max) throws Exception {
        ObjectsContainer oc = c.objects_container;
        int cx = c.xml_container.chest_x, cy = c.xml_container.chest_y, g = cy + 64;
        int[][] pos = {{cx-35,g-35},{cx-35,g-104},{cx+51,cy-32},{cx-104,g-35},{cx-104,g-104},{cx-35,g-173},{cx-104,g-173},{cx+51,cy-101}};
        StringBuilder used = new StringBuilder();
        for (int i = 0; i < pos.length && i < max; i++) {
            int m = gd.squares_amount[2] > 0 ? 2 : gd.squares_amount[1] > 0 ? 1 : gd.squares_amount[0] > 0 ? 0 : -1;
            if (m < 0) break;
            Square sq = oc.square_list.get(oc.square_list.size() - 1);
            sq.SetMaterial(m); sq.SetBody();
            sq.box_body.setTransform(pos[i][0] / 32f, pos[i][1] / 32f, 0);
            sq.box_body.setLinearVelocity(0, 0);
            gd.squares_amount[m]--;
            used.append(m);
            idle(100);
        }
        idle(2000);
        return used.toString();
    }

    String fight(GameplayController c) throws Exception {
        ObjectsContainer oc = c.objects_container;
        float h = oc.chest.health;
        c.hud.ready_clicked = true;
        StringBuilder log = new StringBuilder();
        int t = 0;
        while (!c.final_screen_showed && t < 90000) {
            idle(20); t += 20;
            if (oc.chest.health != h) {
                h = oc.chest.health;
                Object ball = oc.ChasingCannonball();
                log.append(String.format(" [t%d ball%d chest=%.0f]", t, oc.activated_cannonball, h));
            }
        }
        String end = !c.final_screen_showed ? "TIMEOUT" : c.hud.next_menu_button_sprite.isVisible() ? "WON" : c.hud.fail_coin_sprite.isVisible() ? "LOST" : "?";
        idle(3000);
        return end + String.format(" chest=%.0f t=%dms", oc.chest.health, t) + log;
    }
}
