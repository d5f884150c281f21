import java.applet.AppletContext;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;

/**
 * Information window that huerot and wobbler open on a click when the page is not registered. It
 * shows the label it is handed and hides when it is closed.
 */
class Lware extends Frame {
  /**
   * The label is the window's only content, and pack sizes the window to fit it.
   */
  public Lware(AppletContext appletContext, Label label) {
    add(label);
    pack();
  }

  /**
   * Closing the window only hides it, so the same frame can be shown again; other events go to
   * Frame.
   */
  public synchronized boolean handleEvent(Event event) {
    if (event.id == Event.WINDOW_DESTROY) {
      hide();
      return true;
    }
    return super.handleEvent(event);
  }
}
