/*
 * Stand-in applet host, not a browser: it stands in for the browser's Java plug-in, which no longer
 * runs on this JDK. It reads an HTML page, takes its first <applet> tag and runs that applet in a
 * Frame as a browser did. Links and status text are printed to standard output.
 *
 *   java -cp target/classes stubs/AppletHost.java examples/Scrolling.html
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class AppletHost implements AppletStub, AppletContext {
  static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

  final URL documentBase, codeBase;
  final Map<String, String> parameters = new HashMap<>();
  Applet applet;
  Frame frame;

  public AppletHost(String page) throws Exception {
    File file = new File(page);
    documentBase = file.exists() ? file.getAbsoluteFile().toURI().toURL() : new URL(page);
    String html;
    try (InputStream in = documentBase.openStream()) {
      html = new String(in.readAllBytes(), "ISO-8859-1");
    }
    Matcher tag = Pattern.compile("<applet\\b([^>]*)>(.*?)</applet", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html);
    if (!tag.find()) throw new IllegalArgumentException("no <applet> tag in " + page);
    readAttributes(tag.group(1), parameters);
    Matcher param = Pattern.compile("<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(tag.group(2));
    while (param.find()) {
      Map<String, String> attributes = new HashMap<>();
      readAttributes(param.group(1), attributes);
      if (attributes.containsKey("name")) parameters.put(attributes.get("name").toLowerCase(), attributes.get("value"));
    }
    String base = parameters.get("codebase");
    codeBase = base == null ? new URL(documentBase, ".") : new URL(documentBase, base.endsWith("/") ? base : base + "/");
  }

  static void readAttributes(String text, Map<String, String> into) {
    Matcher m = ATTRIBUTE.matcher(text);
    while (m.find()) {
      String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
      into.put(m.group(1).toLowerCase(), value);
    }
  }

  /** Creates the applet, runs init while it is hidden in its Frame, then shows it and starts it. */
  public Applet open() throws Exception {
    int width = Integer.parseInt(parameters.get("width"));
    int height = Integer.parseInt(parameters.get("height"));
    applet = (Applet) Class.forName(parameters.get("code").replaceAll("\\.class$", "")).getDeclaredConstructor().newInstance();
    applet.setStub(this);
    frame = new Frame(parameters.get("code"));
    frame.setLayout(null);
    applet.setVisible(false);
    frame.add(applet);
    frame.addNotify();
    Insets insets = frame.getInsets();
    frame.setSize(width + insets.left + insets.right, height + insets.top + insets.bottom);
    applet.setBounds(insets.left, insets.top, width, height);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        close();
        System.exit(0);
      }
    });
    applet.init();
    applet.setVisible(true);
    frame.setVisible(true);
    applet.start();
    return applet;
  }

  /** Stops and destroys the applet and closes its window. */
  public void close() {
    applet.stop();
    applet.destroy();
    frame.dispose();
  }

  public static void main(String[] args) throws Exception {
    new AppletHost(args[0]).open();
  }

  // AppletStub
  public boolean isActive() { return applet != null && applet.isShowing(); }
  public URL getDocumentBase() { return documentBase; }
  public URL getCodeBase() { return codeBase; }
  public String getParameter(String name) { return parameters.get(name.toLowerCase()); }
  public AppletContext getAppletContext() { return this; }
  public void appletResize(int width, int height) { applet.setSize(width, height); }

  // AppletContext
  public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
  /**
   * This stub always returns null; a browser's context returns the applet on the same page that
   * has that name.
   */
  public Applet getApplet(String name) { return null; }
  public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }
  /**
   * Prints the link where a browser would open it, or for the two-argument form, open it in the
   * window named by target.
   */
  public void showDocument(URL url) { System.out.println("showDocument " + url); }
  public void showDocument(URL url, String target) { System.out.println("showDocument " + url + " " + target); }
  public void showStatus(String status) { System.out.println("showStatus " + status); }
  /**
   * The stream is dropped here, so getStream always gives null, while a browser's context keeps it
   * under its key.
   */
  public void setStream(String key, InputStream stream) { }
  public InputStream getStream(String key) { return null; }
  public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
