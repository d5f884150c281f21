/*
 * Moves each applet into a panel inside its frame on the event thread, then sends enter and exit;
 * the test passes if neither event throws.
 */
import java.applet.Applet;
import java.awt.EventQueue;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import org.junit.Test;

/** In a browser the applet's parent is often a panel, not a Frame. */
public class ParentContainerTest extends PageFixture {
  @Test public void hoverAndExitTakeAParentThatIsNotAFrame() throws Exception {
    for (String code : new String[] {"Scrolling", "ImageLight", "Protect"}) {
      TestPage page = least(code, "link", "a.html");
      Applet applet = page.open();
      // A null layout keeps the applet's bounds as they are when it is added.
      Panel panel = new Panel(null);
      EventQueue.invokeAndWait(() -> {
        page.frame.add(panel);
        panel.add(applet);
      });
      TestPage.mouse(applet, MouseEvent.MOUSE_ENTERED, 0);
      TestPage.mouse(applet, MouseEvent.MOUSE_EXITED, 0);
    }
  }
}
