/*
 * Presses the ButtonLink button and checks where it sits and which link and target it opens, both
 * with and without the size and target parameters.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Button;
import java.awt.Color;
import java.awt.Rectangle;
import org.junit.Test;

public class ButtonLinkTest extends PageFixture {
  TestPage page;

  @Test public void centredButtonOpensTheResolvedLinkInItsTarget() throws Exception {
    page = write("ButtonLink", 200, 60, "text", "Go", "button_width", "120",
        "button_height", "30", "link", "next.html", "target", "_top");
    Button button = (Button) page.open().getComponent(0);
    // A 120x30 button in a 200x60 applet is centred at ((200-120)/2, (60-30)/2), that is (40, 15).
    assertEquals(new Rectangle(40, 15, 120, 30), button.getBounds());
    TestPage.press(button);
    assertEquals("[" + page.getCodeBase() + "next.html _top]", page.shown.toString());
  }

  @Test public void withoutSizeOrTargetTheButtonFillsTheAppletAndOpensInSelf() throws Exception {
    page = write("ButtonLink", 200, 60, "text", "Go", "link", "http://www.example.org/",
        "background_color", "FF0000");
    Button button = (Button) page.open().getComponent(0);
    assertEquals(new Rectangle(0, 0, 200, 60), button.getBounds());
    // A background_color given without a leading # leaves the background other than red.
    assertNotEquals(Color.red, page.applet.getBackground());
    TestPage.press(button);
    assertEquals("[http://www.example.org/ _self]", page.shown.toString());
  }
}
