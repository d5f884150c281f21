/*
 * Reads Scrolling's private X and long_string fields through reflection and the screen through
 * captures. It checks the scroll step and wrap, the hover colour, status, cursor and click, and
 * the notice used when text is missing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class ScrollingTest extends PageFixture {
  TestPage page;

  @Test public void textMovesLeftByStepAndComesBackOnceItHasLeft() throws Exception {
    page = write("Scrolling", 60, 20, "text", "Hi", "step", "7", "pause", "30");
    Scrolling scrolling = (Scrolling) page.open();
    int wraps = 0, last = (Integer) TestPage.field(scrolling, "X");
    // For 1.5 s, each change of X must be one step of 7 to the left, or a jump back to the
    // applet's width of 60 once a step would carry the text, long_string pixels wide, fully past
    // the left edge.
    for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(2)) {
      int x = (Integer) TestPage.field(scrolling, "X");
      int width = (Integer) TestPage.field(scrolling, "long_string");
      // Samples every 2 ms come faster than the 30 ms frames, so unchanged readings are skipped.
      if (x == last) continue;
      // For example, a 20 pixel wide text at X = -14 would go to -21, which is below -20, so X
      // returns to 60.
      boolean wrap = x == 60 && last - 7 < -width;
      assertTrue(last + " -> " + x, x == last - 7 || wrap);
      if (wrap) wraps++;
      last = x;
    }
    assertTrue(wraps >= 2);
  }

  @Test public void hoverChangesTextColourAndStatusAndAClickOpensTheLink() throws Exception {
    page = write("Scrolling", 300, 40, "text", "WWWWWWWWWW", "text_height", "30", "step", "1",
        "text_color", "#FFFF00", "enter_text_color", "#FF0000", "status_bar_text", "Scroll", "link", "next.html");
    page.open();
    TestPage.await("the text in its colour", () -> shows(0xFFFF00));
    TestPage.mouse(page.applet, MouseEvent.MOUSE_ENTERED, 0);
    TestPage.await("the text in the hover colour", () -> shows(0xFF0000) && !shows(0xFFFF00));
    assertEquals("[Scroll]", page.status.toString());
    assertEquals(Cursor.HAND_CURSOR, page.frame.getCursor().getType());
    TestPage.mouse(page.applet, MouseEvent.MOUSE_PRESSED, 0);
    assertEquals("[" + page.getCodeBase() + "next.html _blank]", page.shown.toString());
  }

  @Test public void withoutTextItScrollsANotice() throws Exception {
    page = write("Scrolling", 60, 20);
    Scrolling scrolling = (Scrolling) page.open();
    assertEquals("no text !!", TestPage.field(scrolling, "text"));
    TestPage.await("the notice to be measured", () -> (Integer) TestPage.field(scrolling, "long_string") > 0);
  }

  boolean shows(int rgb) {
    BufferedImage screen = page.screen();
    for (int y = 0; y < screen.getHeight(); y++)
      for (int x = 0; x < screen.getWidth(); x++)
        if ((screen.getRGB(x, y) & 0xFFFFFF) == rgb) return true;
    return false;
  }
}
