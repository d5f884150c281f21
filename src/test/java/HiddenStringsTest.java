/*
 * Opens huerot and wobbler with no parameters: huerot fails in its constructor and wobbler never
 * leaves init.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationTargetException;
import org.junit.Test;

/** huerot and wobbler read every parameter name and message as a hidden string, blank here. */
public class HiddenStringsTest extends PageFixture {
  @Test public void huerotsConstructorFails() throws Exception {
    TestPage page = write("huerot", 100, 40);
    try {
      page.open();
      throw new AssertionError("huerot started");
    } catch (InvocationTargetException e) {
      assertEquals(ArrayIndexOutOfBoundsException.class, e.getCause().getClass());
    }
  }

  @SuppressWarnings("removal")
  @Test public void wobblerWaitsInItsInit() throws Exception {
    TestPage page = write("wobbler", 100, 40);
    Thread host = new Thread(() -> {
      try {
        page.open();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    host.start();
    TestPage.await("wobbler's status loop", () -> page.status.size() >= 2);
    assertTrue(host.isAlive());
    // open shows the applet only after init returns, so an applet that is not showing is still in
    // init.
    assertFalse(page.applet.isShowing());
    host.stop();
  }
}
