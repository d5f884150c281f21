import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Writes a test's pages and images into a temporary folder, and closes the pages after the test. */
public abstract class PageFixture {
  @Rule public TemporaryFolder dir = new TemporaryFolder();
  final List<TestPage> pages = new ArrayList<>();

  // Closed only at the end, once each applet's own thread has started.
  @After public void closePages() {
    // Pages never opened, or whose applet failed to construct, have no applet and are skipped.
    for (TestPage page : pages)
      if (page.applet != null) page.close();
  }

  /** Writes code.html, with an applet tag of that size and the given name, value pairs. */
  TestPage write(String code, int width, int height, String... params) throws Exception {
    StringBuilder html = new StringBuilder("<html><body>\n<applet code=\"" + code + "\" width=\"" + width + "\" height=\"" + height + "\">\n");
    // Parameters come as name, value pairs; an odd count throws on params[i + 1].
    for (int i = 0; i < params.length; i += 2)
      html.append("<param name=\"" + params[i] + "\" value=\"" + params[i + 1] + "\">\n");
    html.append("</applet>\n</body></html>\n");
    // The file is named after the code, so a second page for the same applet in one test
    // overwrites the first file.
    File page = new File(dir.getRoot(), code + ".html");
    Files.writeString(page.toPath(), html);
    pages.add(new TestPage(page));
    return pages.get(pages.size() - 1);
  }

  /** Writes a page for ButtonLink, ImageLight, Protect or Scrolling with all that its code requires. */
  TestPage least(String code, String... params) throws Exception {
    image("image.png", 20, 10, 0x336699);
    // These base parameters satisfy all four applets; a name given again in params wins, since the
    // later value is put last.
    List<String> all = new ArrayList<>(List.of("text", "go", "image_name", "image.png", "images_number", "1", "image1", "image.png"));
    all.addAll(List.of(params));
    return write(code, 100, 40, all.toArray(new String[0]));
  }

  /** Writes a PNG of one colour. */
  void image(String name, int width, int height, int rgb) throws Exception {
    // TYPE_INT_RGB has no alpha, so every pixel is opaque.
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < height; y++)
      for (int x = 0; x < width; x++)
        image.setRGB(x, y, rgb);
    ImageIO.write(image, "png", new File(dir.getRoot(), name));
  }
}
