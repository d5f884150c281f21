/*
 * Checks how ImageLight lights its pixels, and its hover status, cursor and click on a link.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import org.junit.Test;

public class ImageLightTest extends PageFixture {
  TestPage page;

  @Test public void lightBrightensOnlyInsideItsRadiusClampedAt255() throws Exception {
    image("picture.png", 40, 30, 0x643200);
    // The long pause keeps the light where init puts it, at the image's centre.
    page = write("ImageLight", 60, 40, "image_name", "picture.png", "color", "#C86410",
        "light_rad", "10", "pause", "100000");
    ImageLight light = (ImageLight) page.open();
    light.calculatePixels();
    // The light sits at (20, 15), which is index 15*40+20. Adding light 0xC86410 to pixel 0x643200
    // gives red 300, held at 255, with green 0x96 and blue 0x10.
    assertEquals(0xFFFF9610, light.pixnew[15 * 40 + 20]);
    // Pixel 0 is 25 away from the centre, outside radius 10, so it keeps its colour.
    assertEquals(0xFF643200, light.pixnew[0]);
  }

  @Test public void hoverShowsStatusAndAClickOpensTheLinkInBlank() throws Exception {
    page = least("ImageLight", "status_bar_text", "Look", "link", "http://www.example.org/");
    page.open();
    TestPage.mouse(page.applet, MouseEvent.MOUSE_ENTERED, 0);
    assertEquals("[Look]", page.status.toString());
    assertEquals(Cursor.HAND_CURSOR, page.frame.getCursor().getType());
    TestPage.mouse(page.applet, MouseEvent.MOUSE_PRESSED, 0);
    assertEquals("[http://www.example.org/ _blank]", page.shown.toString());
  }
}
