import java.awt.AWTException;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A page written for one test and run through the stand-in host, which keeps the documents and
 * status lines the applet asks it to show.
 */
class TestPage extends AppletHost {
  /**
   * Synchronized, as the applet's threads add to these lists while the test thread reads them.
   */
  final List<String> shown = Collections.synchronizedList(new ArrayList<>());
  final List<String> status = Collections.synchronizedList(new ArrayList<>());

  TestPage(File page) throws Exception {
    super(page.getPath());
  }

  /**
   * These replace the host's printing so a test can read what was asked for.
   */
  public void showDocument(URL url) { shown.add(String.valueOf(url)); }
  public void showDocument(URL url, String target) { shown.add(url + " " + target); }
  public void showStatus(String text) { status.add(text); }

  /** What the screen shows of the applet. */
  BufferedImage screen() {
    try {
      // The capture reads what is actually drawn, so the applet must be on screen.
      return new Robot().createScreenCapture(new Rectangle(applet.getLocationOnScreen(), applet.getSize()));
    } catch (AWTException e) {
      throw new AssertionError(e);
    }
  }

  /** The colour on screen at x, y of the applet. */
  Color pixel(int x, int y) {
    return new Color(screen().getRGB(x, y));
  }

  /** Delivers a mouse event to a component on the event thread, as a real one arrives. */
  static void mouse(Component c, int id, int modifiers) throws Exception {
    // A single click at (5, 5) inside the component.
    MouseEvent e = new MouseEvent(c, id, System.currentTimeMillis(), modifiers, 5, 5, 1, false);
    // invokeAndWait returns only after the handlers have run.
    EventQueue.invokeAndWait(() -> c.dispatchEvent(e));
  }

  /** Presses a button on the event thread, as a click on it does. */
  static void press(Button button) throws Exception {
    ActionEvent e = new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel());
    EventQueue.invokeAndWait(() -> button.dispatchEvent(e));
  }

  /** Waits up to five seconds for the condition to hold, and fails if it does not. */
  static void await(String what, BooleanSupplier condition) throws Exception {
    // The condition is checked before the timeout, every 20 ms, so one that already holds passes
    // at once.
    for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(20))
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
  }

  /** Reads a private field of an applet. */
  static Object field(Object o, String name) {
    try {
      // getDeclaredField finds only fields declared on the object's own class, not on its
      // superclasses.
      Field f = o.getClass().getDeclaredField(name);
      // Needed because the fields read are private.
      f.setAccessible(true);
      return f.get(o);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }
}
