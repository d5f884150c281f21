/*
 * Shows three solid images over a centred background and steps through them with mouse presses,
 * checking the colour at the applet's centre, (70, 60).
 */
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import org.junit.Test;

public class ProtectTest extends PageFixture {
  TestPage page;

  @Test public void backgroundIsCentredAndClicksStepThroughTheImages() throws Exception {
    image("one.png", 20, 20, 0xFF0000);
    image("two.png", 20, 20, 0x00FF00);
    image("three.png", 20, 20, 0x0000FF);
    image("back.png", 200, 100, 0xFFFF00);
    page = write("Protect", 140, 120, "images_number", "3", "image1", "one.png",
        "image2", "two.png", "image3", "three.png", "background_image", "back.png", "background_color", "#000000");
    page.open();
    shows(Color.red);
    // The 200x100 background is centred at (-30,10): it fills the rows 10 to 109.
    assertEquals(Color.yellow, page.pixel(2, 12));
    assertEquals(Color.yellow, page.pixel(137, 107));
    // Row 5 is above the background, so the black background_color shows there.
    assertEquals(Color.black, page.pixel(70, 5));
    TestPage.mouse(page.applet, MouseEvent.MOUSE_PRESSED, 0);
    shows(Color.green);
    TestPage.mouse(page.applet, MouseEvent.MOUSE_PRESSED, 0);
    shows(Color.blue);
    TestPage.mouse(page.applet, MouseEvent.MOUSE_PRESSED, 0);
    // After the third image, a left press wraps back to the first.
    shows(Color.red);
    // A right press, button 3 with the meta modifier, steps back from the first image to the
    // third.
    TestPage.mouse(page.applet, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON3_DOWN_MASK | InputEvent.META_DOWN_MASK);
    shows(Color.blue);
  }

  void shows(Color color) throws Exception {
    TestPage.await("the image in " + color, () -> page.pixel(70, 60).equals(color));
  }
}
