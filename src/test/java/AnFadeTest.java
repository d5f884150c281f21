/*
 * Opens AnFade on a 16x12 page with two solid 8x6 images, with red channels of 200 and 100, and
 * always passes image1 and image2 ahead of each test's own parameters. Some tests stop the applet
 * and step cfade by hand. Others watch the running applet: clamped parameters, steady change of
 * alpha, a hold at each fade end that leaves the event thread free, and the info window that
 * freezes the fade.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

public class AnFadeTest extends PageFixture {
  TestPage page;

  AnFade open(String... params) throws Exception {
    image("one.png", 8, 6, 0xC80000);
    image("two.png", 8, 6, 0x640000);
    String[] all = new String[params.length + 4];
    System.arraycopy(new String[] {"image1", "one.png", "image2", "two.png"}, 0, all, 0, 4);
    System.arraycopy(params, 0, all, 4, params.length);
    page = write("AnFade", 16, 12, all);
    return (AnFade) page.open();
  }

  @Test public void fadeStepsBySpeedClampsTurnsBackAndBlends() throws Exception {
    AnFade fade = open("speed", "64", "pause", "1");
    fade.stop();
    EventQueue.invokeAndWait(() -> { });
    fade.alpha = 0;
    fade.direction = true;
    // Each step adds speed, so 0 becomes 64 and then 128; at 128 the blended red lands at 149,
    // between the two images' 200 and 100.
    fade.cfade();
    assertEquals(64, fade.alpha);
    fade.cfade();
    assertEquals(128, fade.alpha);
    assertEquals(149, (fade.destinationBuffer[0] >> 16) & 0xff);
    fade.cfade();
    // From 192 a further 64 would reach 256, so alpha stops at 255, and the next step turns back
    // down to 191.
    fade.cfade();
    assertEquals(255, fade.alpha);
    fade.cfade();
    assertEquals(191, fade.alpha);
  }

  @Test public void parametersAreHeldToTheirRanges() throws Exception {
    // res 20 comes down to 8, while a speed of 0 and a pause of -5 are both raised to 1.
    AnFade fade = open("res", "20", "speed", "0", "pause", "-5");
    assertEquals(8, fade.resolution);
    assertEquals(1, fade.speed);
    assertEquals(1, fade.pause);
  }

  @Test public void framesKeepComing() throws Exception {
    AnFade fade = open("speed", "1", "pause", "1");
    // About a second of samples, 10 ms apart, must see more than ten alpha values.
    Set<Integer> seen = new HashSet<>();
    for (int i = 0; i < 100; i++, Thread.sleep(10))
      seen.add(fade.alpha);
    assertTrue("alpha values seen: " + seen, seen.size() > 10);
  }

  @Test public void theHoldAtAFadeEndLeavesTheEventThreadFree() throws Exception {
    AnFade fade = open("speed", "255", "pause", "3000");
    TestPage.await("the hold at a fade end", () -> fade.waitare);
    int held = fade.alpha;
    long start = System.currentTimeMillis();
    // An empty task that returns within a second shows the hold is not being waited out on the
    // event thread.
    EventQueue.invokeAndWait(() -> { });
    assertTrue(System.currentTimeMillis() - start < 1000);
    assertEquals(held, fade.alpha);
  }

  @Test public void infoWindowFreezesTheFadeUntilCancelOrConnect() throws Exception {
    AnFade fade = open("speed", "1", "pause", "1");
    TestPage.mouse(fade, MouseEvent.MOUSE_PRESSED, 0);
    assertTrue(fade.infoFrame.isShowing());
    int frozen = fade.alpha;
    Thread.sleep(200);
    assertEquals(frozen, fade.alpha);

    TestPage.press(button(fade, "Cancel"));
    assertFalse(fade.infoFrame.isShowing());
    TestPage.await("the fade to go on after Cancel", () -> fade.alpha != frozen);

    TestPage.mouse(fade, MouseEvent.MOUSE_PRESSED, 0);
    int again = fade.alpha;
    TestPage.press(button(fade, "Connect"));
    assertFalse(fade.infoFrame.isShowing());
    assertEquals("[http://www.applets.example/java.html]", page.shown.toString());
    TestPage.await("the fade to go on after Connect", () -> fade.alpha != again);
  }

  static Button button(AnFade fade, String label) {
    for (Component c : fade.infoFrame.getComponents())
      if (c instanceof Button && ((Button) c).getLabel().equals(label)) return (Button) c;
    throw new AssertionError("no button " + label);
  }
}
