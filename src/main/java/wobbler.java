/*
 * Animates a texture so that it ripples, sways and bulges like a lens, and shows the result in an
 * applet, with an optional overlay image and optional animated text drawn on top. init reads the
 * parameters, grabs the texture into textureData, sizes a grid of points spaced every 8 pixels and
 * an int pixel buffer, builds an image source over that buffer and calls configure to set up the
 * text mode. Each pass of run's loop does the following in order: it recomputes the grid with
 * computeFloatWave or computeIntWave, whose cells drawQuadFloat texture-maps into pixels;
 * produceFrame pushes the buffer into frameImage; the frame is drawn, stretched when scale is
 * above 1, into offscreenImage; the overlay and the text are drawn on top; the back buffer goes to
 * the screen; and sleepFrame paces the loop. start and stop own animThread, and run's loop ends
 * when stop clears it. init must finish before start, because run and paint use offscreenGraphics,
 * frame, pixels and the grid arrays that init creates.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class wobbler extends Applet implements Runnable,
        ImageObserver {

  /**
   * Counts frames since the last forced collection in run and is reset to 0 when it equals
   * gcInterval; because it is incremented before the test, a gcInterval of 0 never matches until
   * the counter wraps.
   */
  int frameCount;

  /**
   * Shows a status message every 500 ms in an endless loop that has no exit, so a caller that
   * enters it never gets control back.
   */
  private final void statusLoop()
  {
    while (true) {
      showStatus(unscramble(""));
      try {
        Thread.sleep(500);
      }
      catch (InterruptedException e) {
      }
    }
  }

  /**
   * Chooses between the float grid (gridFloatX/Y with computeFloatWave) and the int grid (gridX/Y
   * with computeIntWave); init allocates only the pair that this flag selects.
   */
  boolean useFloatGrid;

  int cycleCount;

  int overlayX;
  int overlayY;

  String message;
  int fontIndex;
  
  final int tileSize = 16;
  
  /**
   * Animation time, advanced by timeStep once per frame; it drives the ripple phase and the
   * sin/cos sway in both wave methods.
   */
  float phase;

  /**
   * Pixel scale from 1 to 8; the wobble buffer is the applet size divided by this value and is
   * stretched back up when drawn.
   */
  int scale;

  private Image overlayImage;

  boolean paused;
  final String label;

  /**
   * Multiplies each grid point's distance from the grid centre before the phase is added, so
   * larger values pack more ripples across the grid.
   */
  float waveScale;
  int gcInterval;

  /**
   * Priority of the animation thread, clamped to 1..10 in init.
   */
  int threadPriority;

  /**
   * Extra delay in milliseconds that sleepFrame adds after its 10 ms pacing.
   */
  int sleepMillis;

  /**
   * 0 means the texture is not a square of side 32, 64, 128 or 256, and the drawQuad methods then
   * use the abs-and-modulo lookup; 1 to 4 select the mask-and-shift lookup.
   */
  int textureLevel;

  private Image spareImage;

  /**
   * Back buffer with scanHeight extra rows below the visible bufferHeight rows; the waving
   * scroller uses those rows as a scratch band.
   */
  private Image offscreenImage;

  int panelHeight;

  int panelWidth;

  float timeStep;

  /**
   * Per-frame step of the text: pixels for the scroller and the credits, font indices for the size
   * cycle.
   */
  int scrollSpeed;

  /**
   * Added to scrollPhase each frame; the bounce uses |sin(scrollPhase·π/90)|, which repeats every
   * 90 units of scrollPhase.
   */
  int scrollStep;

  int startSize;

  /**
   * Grid point texture coordinates, stored row-major with gridCols points per row; the float pair
   * below holds the same layout.
   */
  int[] gridX;

  int[] gridY;

  float[] gridFloatX;

  float[] gridFloatY;

  /**
   * Size of the rendered buffer in pixels, which is the applet size divided by scale.
   */
  int cellsHigh;
  int cellsWide;

  int pixelCount;
  /**
   * One int per pixel, row by row, cellsWide wide; the 24-bit DirectColorModel reads only the low
   * 0xRRGGBB bits.
   */
  int[] pixels;
  MemoryImageSource memorySource;

  /**
   * Image source over the same pixels array, used instead of memorySource when animated updates
   * are not enabled.
   */
  anfy fallbackSource;
  /**
   * True when memorySource accepted setAnimated and full-buffer updates; produceFrame and
   * waitForImage branch on it.
   */
  boolean animationSupported = false;
  private Image frameImage;
  /**
   * Set in run from waitForImage; when true, drawOverlay waits for each new overlay frame before
   * drawing it.
   */
  boolean imageReady;

  int[] waveOffsetsA;
  int[] waveOffsetsB;
  int[] waveOffsetsC;

  /**
   * log2 of textureWidth for widths 32..256; the masked lookups shift the texture row by this much
   * to form an index.
   */
  int textureShift;

  /**
   * Per-line x positions that centre each credits line in panelWidth.
   */
  int[] lineOffsets;

  boolean hasText;

  /**
   * When true, mouseDown passes a target name parameter to showDocument instead of opening the
   * link plainly.
   */
  boolean showLink;

  int gridSize;

  /**
   * Scaled-back size of the buffer, which can fall short of the applet size: for width 100 and
   * scale 3, cellsWide is 33 and bufferWidth 99.
   */
  int bufferWidth;
  int bufferHeight;
  /**
   * Baseline of the scroller, clamped in configure so the whole line stays inside the panel.
   */
  int baseY;

  boolean useSmoothScroll;

  /**
   * Decides whether a click shows the popup frame or follows the link; init sets it from the
   * page's protocol and host or from a valid key parameter.
   */
  boolean licensed;

  /**
   * Upper bound of waveStrength's ping-pong; minAmplitude below is the lower bound.
   */
  float maxAmplitude;

  float minAmplitude;

  int lineSpacing;
  float centerY;

  float centerX;
  /**
   * Grid points per row and column, one every 8 pixels plus one more; for cellsWide 100 that gives
   * 13 points and 12 cells covering columns 0..95, and the remaining columns are not written by
   * drawQuadFloat.
   */
  int gridCols, gridRows;

  /**
   * How far the credits have scrolled up; it starts at -lineSpacing and grows by scrollSpeed each
   * frame.
   */
  int textOffset;

  /**
   * Text mode: 0 is the horizontal scroller, 1 the vertical credits, 2 growing lines and 3
   * shrinking lines.
   */
  int displayMode;

  /**
   * Parameter value that init squares, so it can be compared with the squared grid distances when
   * the lens depth is computed.
   */
  float waveDistance;

  Color shadowColor;

  /**
   * Start index into waveOffsetsA/B, kept in 0..360; the arrays hold panelWidth+360 entries, so
   * wavePhase + x stays in range for every column.
   */
  int wavePhase;

  /**
   * Height of the scroller's bounce; 0 keeps the text on baseY.
   */
  private int amplitude;

  /**
   * Pixel height of the per-column sine wave in the scroller; 0 turns the copyArea wave path off.
   */
  int waveAmplitude;

  /**
   * Degrees of sine advanced per pixel column when the wave offsets are built.
   */
  int waveFrequency;

  /**
   * Rows copied per column in the wave scroller, which is the text height plus one; scanEnd is one
   * less.
   */
  int scanHeight;

  int scanEnd;

  int waveStep;

  float swayX;

  /**
   * Set by imageUpdate when the overlay reports a finished frame, and cleared by drawOverlay after
   * it waits for it.
   */
  boolean frameReady;

  float swayY;

  String[] lines;

  /**
   * Divisors of the ripple phase for the x and y sine terms; the two fields below are used only as
   * 1/value for the fixed mixing angles.
   */
  float wobbleX;

  float wobbleY;

  float wobbleFreqX;

  float wobbleFreqY;

  String extraText;
  String text; // scroll text

  String linkText;
  String statusText;

  Color textColor;

  int scrollPhase;

  boolean hasShadow;

  URL linkUrl;

  int endSize;

  int lineHeight;
  int fontDescent;

  int textWidth; // pixel width of the scroll text

  int textX, textY;
  /**
   * One font per size from startSize up to endSize-1, used by drawCycle.
   */
  Font[] fonts;

  int lineIndex;
  /**
   * Popup that mouseDown brings to the front when licensed is false.
   */
  Lware popupFrame;
  /**
   * Nearest enclosing Frame, found by walking getParent; used only to change the cursor.
   */
  Frame frame;

  int sourceWidthCopy;

  private Graphics cachedGraphics;

  String tempParam;

  String gcIntervalParam;

  String priorityParam;

  String widthParam;

  String heightParam;

  String styleParam;

  String delayParam;

  String colorParam;

  String speedParam;

  String fontSizeParam;

  String scaleParam;
  String fontFace;
  int textureWidth;
  int textureHeight;
  int imageHeight;
  int[] textureData;
  int[] scratchPixels;
  Font font;
  /**
   * Texture image, kept only until its pixels are grabbed into textureData, then flushed and
   * dropped.
   */
  Image sourceImage;
  private Graphics offscreenGraphics;

  /**
   * Default wave settings, kept when the matching parameter is missing or fails to parse in init.
   */
  public wobbler()
  {
    minAmplitude = 2.5f;
    maxAmplitude = 20.0f;

    waveDistance = 400.0f;
    waveScale = 10.0f;
    wobbleX = 40.0f;
    wobbleY = 30.0f;
    wobbleFreqX = 50.0f;
    wobbleFreqY = 40.0f;

    paused = false;
    scale = 1;
    frameReady = false;
    imageReady = false;
    label = unscramble("");

    licensed = false;

    showLink = false;
  }

  /**
   * Starts loading the overlay with this applet as observer. With animated updates, it wakes
   * waiters and yields three times at 100 ms intervals, then reports whether imageUpdate has seen
   * a completed frame, meaning the overlay produces frames; otherwise it returns false.
   */
  public synchronized boolean waitForImage()
  {
    prepareImage(overlayImage, this);
    if (animationSupported) {
      for (int loop = 0; loop < 3; loop++) {
        notifyAll(); // for thread loading image
        Thread.yield();
        try {
          Thread.sleep(100);
        }
        catch (InterruptedException e) {
        }
      }
      return frameReady;
    }
    return false;
  }
  
  /**
   * Flushes the overlay and back-buffer images, disposes of their Graphics and drops the
   * references before requesting a collection.
   */
  public void destroy()
  {
    if (overlayImage != null) {
      overlayImage.flush();
    }
    overlayImage = null;

    if (offscreenImage != null) {
      offscreenImage.flush();
    }
    offscreenImage = null;

    if (offscreenGraphics != null) {
      offscreenGraphics.dispose();
    }
    offscreenGraphics = null;
    System.gc();
  }

  /**
   * Calls loadImageUrl, and repeats the call once if it raises NoSuchMethodError; a second error
   * propagates to the caller.
   */
  Image loadImage(String name)
  {
    try {
      return loadImageUrl(name);
    }
    catch (java.lang.NoSuchMethodError nsme) {
      return loadImageUrl(name);
    }

  }

  /*
   * tries the class resources first, then the toolkit and the applet itself
   */
  synchronized Image loadImageUrl(String name)
  {
    // url stays null if the name cannot be resolved; url.toString() below then throws the
    // NullPointerException that is caught after the resource attempt.
    URL url = null;
    Image image = null;

    byte[] imageData = null;

    try {
      url = new URL(getDocumentBase(), name);
    }
    catch (java.net.MalformedURLException mue) {
    }

    try {
      // Looks the full URL text up as a class resource; a null stream skips straight to the
      // network attempts.
      InputStream is = getClass().getResourceAsStream(url.toString());

      if (is != null) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);

        int len = 0;
        byte[] buffer = new byte[512];
        boolean eof = false;
        try {

          while (!eof) {
            // Reads 512-byte blocks until read returns -1, gathering the whole resource in memory.
            len = is.read(buffer, 0, 512);
            if (len == -1) {
              eof = true;
            }
            else {
              baos.write(buffer, 0, len);
              baos.flush();
            }
          }
          imageData = baos.toByteArray();
          baos.close();
          baos = null;
          is.close();
          is = null;
        }
        catch (IOException ioe) {
          // A read error drops the bytes read so far, so the toolkit is never asked to decode a
          // partial image.
          imageData = null;
        }
        System.gc();
        if (imageData != null) {
          image = getToolkit().createImage(imageData);
          prepareImage(image, this);
        }

      }
    }
    catch (java.lang.NoSuchMethodError e) {
    }
    catch (java.lang.SecurityException se) {
    }
    catch (java.lang.NullPointerException npe) { // no URL could be made of the name
    }

    // Up to five network attempts: even passes use the default toolkit and odd passes the applet's
    // getImage. A MediaTracker blocks until each load completes, and setting loop to 6 ends the
    // loop after the first error-free load.
    if (image == null && url != null) {

      int loop = 0;
      while (loop < 5) {
        try {
          if ((loop % 2) == 0) {
            // try first using toolkit
            image = Toolkit.getDefaultToolkit().getImage(url);
          }
          else {
            image = getImage(url);
          }
          loop++;
          MediaTracker tracker = new MediaTracker(this);
          notifyAll(); // for thread loading image
          Thread.yield();

          try {
            tracker.addImage(image, 0);
            tracker.waitForID(0);
          }
          catch (InterruptedException ie) {
            image = null;
          }
          if (tracker.isErrorID(0)) {
            image = null;
          }
          else {
            // if we get here, we got it!
            loop = 6;
          }
        }
        catch (java.lang.NullPointerException e) {
          System.gc();
        }
      }
    }
    
    // On failure, shows the name in the status bar 25 times at 250 ms, about 6 seconds in all,
    // then returns null.
    if (image == null) {
      for (int loop = 0; loop < 25; loop++) {
        showStatus(new StringBuffer(unscramble("")).append(name)
            .append(unscramble("")).toString());
        try {
          Thread.sleep(250);
        }
        catch (InterruptedException ie) {
        }
      }
      return image;
    }

    /* wait for it to load */
    while (image.getWidth(this) < 0) {
      notifyAll(); // for thread loading image
      Thread.yield();

      try {
        Thread.sleep(100);
      }
      catch (InterruptedException ie) {
      }
    }
    return image;
  }

  /**
   * Calls readTextFile, and repeats the call once if it raises NoSuchMethodError.
   */
  public void loadText(final String name, int mode)
  {
    try {
      readTextFile(name, mode);
    }
    catch (java.lang.NoSuchMethodError nsme) {
      readTextFile(name, mode);

    }

  }

  /**
   * Reads the whole resource at name, resolved against the document base. Mode 0 turns it into one
   * line in text; any other mode splits it into lines. IO and URL errors are swallowed, which
   * leaves text and lines unchanged.
   */
  public void readTextFile(final String name, final int mode)
  {
    try {
      URL url = new URL(getDocumentBase(), name);

      try {
        DataInputStream dis = new DataInputStream(url.openStream());
        if (dis != null) {
          ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);

          int len = 0;
          int count = 0;
          byte[] buffer = new byte[512];
          boolean eof = false;
          while (!eof) {
            len = dis.read(buffer, 0, 512);
            if (len == -1) {
              eof = true;
            }
            else {
              baos.write(buffer, 0, len);
              baos.flush();
              count += len;
            }
          }

          byte[] textBuffer = baos.toByteArray();
          baos.close();
          baos = null;
          dis.close();
          dis = null;
          System.gc();

          if (mode == 0) {
            for (int loop = 0; loop < count; loop++) {
              byte b = textBuffer[loop];
              if ((b == 13) || (b == 10)) {
                // Carriage return and line feed both become spaces, so "a\r\nb" becomes "a  b"
                // with two spaces.
                textBuffer[loop] = 32; // line breaks become spaces
              }
            }

            try {
              text = new String(textBuffer);
            }
            catch (java.lang.NoSuchMethodError e) {
              text = new String(textBuffer, 0);
            }
          }
          else {

            // Lines are counted as line feeds plus two, less one if the data ends in a line feed,
            // and the array holds lineCount-1 entries: "a\nb" gives 3, so 2 lines; "a\nb\n" also
            // gives 2; an empty file gives 0 lines.
            int lineCount = 1;

            for (int loop = 0; loop < count; loop++) {
              if (textBuffer[loop] == 10) {
                lineCount++;
              }
            }

            // a last line with no line feed after it counts too
            if (count > 0 && textBuffer[count - 1] != 10) {
              lineCount++;
            }
            lines = new String[lineCount - 1];

            // One extra slot, because a line feed writes the start of the line after it.
            int startOffsets[] = new int[lineCount + 1];
            int startLengths[] = new int[lineCount + 1];

            int startIndex = 0;
            startOffsets[0] = 0;

            byte b;
            byte last = 0;
            for (int loop = 0; loop < count; loop++) {
              b = textBuffer[loop];
              if (b == 10) {
                startOffsets[startIndex + 1] = loop + 1;
                // A carriage return before the line feed is left out of the line: in "ab\r\ncd"
                // the line feed at 3 gives a length of 3-0-1=2.
                if (last == 13) {
                  startLengths[startIndex] = loop - startOffsets[startIndex] - 1;
                }
                else {
                  startLengths[startIndex] = loop - startOffsets[startIndex];
                }
                startIndex++;
              }
              last = b;
            }
            // Length of the last line, from its start to the end of the data; it is 0 after a
            // trailing line feed and is then not read, since only lineCount-1 lines are built.
            startLengths[startIndex] = count - startOffsets[startIndex];

            try {
              for (int loop = 0; loop < lineCount - 1; loop++) {
                try {
                  lines[loop] =
                      new String(textBuffer, startOffsets[loop],
                          startLengths[loop]);
                }
                catch (java.lang.NoSuchMethodError nsme) {
                  lines[loop] =
                      new String(textBuffer, 0, startOffsets[loop],
                          startLengths[loop]);
                }
              }
            }

            catch (java.lang.StringIndexOutOfBoundsException e) {
              // A bad offset drops every line, and configure then leaves hasText false.
              lines = null;
            }
          }
        }
      }
      catch (IOException ioe) {
      }
    }
    catch (java.net.MalformedURLException mue) {
    }
  }

  /**
   * Draws the scroller for one frame and then moves it left; when it is fully off the left edge it
   * restarts at panelWidth.
   */
  public void drawScroll(Graphics g)
  {

    g.setFont(font);

    if (amplitude == 0) {
      textY = baseY;
    }
    else {
      scrollPhase += scrollStep;
      // Bounce: with amplitude 20 and scrollPhase 45, sin(π/2)=1, so the text sits 20 pixels above
      // baseY.
      textY =
          baseY
              - (int) (Math.abs(amplitude
                  * Math.sin(scrollPhase / 90.0 * Math.PI)));
    }

    if (waveAmplitude != 0) {
      int index;

      // For each column, copies the scanHeight rows that start at that column's wave row down into
      // the scratch band at bufferHeight, so the text is drawn over the right background.
      for (int x = 0; x < panelWidth; x++) {
        index = waveOffsetsA[wavePhase + x];
        g.copyArea(x, index, 1, scanHeight, 0, bufferHeight - index);
      }

      if (hasShadow) {
        g.setColor(shadowColor);
        // The text is drawn into the scratch band, not at its final place, with its baseline
        // lineHeight below the top of the band.
        g.drawString(text, textX + 1, bufferHeight + lineHeight + 1);
      }

      g.setColor(textColor);
      g.drawString(text, textX, bufferHeight + lineHeight);

      // Copies each band column back up; waveOffsetsB equals waveOffsetsA minus bufferHeight, so
      // the column lands on row waveOffsetsA again, now carrying the text shifted by that column's
      // sine.
      for (int x = 0; x < panelWidth; x++) {
        index = waveOffsetsB[wavePhase + x];
        g.copyArea(x, bufferHeight, 1, scanEnd, 0, index);
      }

      // Moving the start index shifts the wave along the text each frame; one +360 brings it back
      // into range.
      wavePhase -= waveStep;
      if (wavePhase < 0) {
        wavePhase += 360;
      }
    }
    else {
      if (hasShadow) {
        g.setColor(shadowColor);
        g.drawString(text, textX + 1, textY + 1);
      }

      g.setColor(textColor);
      g.drawString(text, textX, textY);
    }

    textX -= scrollSpeed;

    // Example: with panelWidth 300 and textWidth 500, textX runs from 300 down past -500, then
    // jumps back to 300.
    if (textX < -textWidth) {
      textX = panelWidth;
    }

  }

  /**
   * Always returns true, so updates keep coming. frameReady is set only when the overlay's flags
   * are exactly FRAMEBITS.
   */
  public boolean imageUpdate(java.awt.Image image, int flags, int x,
      int y, int width, int height)
  {
    if (image == overlayImage) {
      if (flags == ImageObserver.FRAMEBITS) {
        frameReady = true;
      }
      return true;
    }
    else {
      return true;
    }

  }

  public void init()
  {
    // addNotify creates the peer early, so createImage and getGraphics work before init returns.
    setLayout(null);
    addNotify();
    toolkit = getToolkit();

    // Text shown in the status bar on mouseEnter.
    linkText = getParameter(unscramble(""));

    String status = getParameter(unscramble(""));
    // A missing parameter, or one without the expected prefix, sends init into statusLoop, and
    // init does not continue.
    if (status == null) {
      statusLoop();
    }
    else {
      if (!status.startsWith(unscramble(""))) {
        statusLoop();
      }
    }

    String protocol, host;
    try {
      protocol = getDocumentBase().getProtocol();
    }
    catch (SecurityException e) {
      protocol = unscramble("");
    }

    try {
      host = getDocumentBase().getHost();
    }
    catch (SecurityException e) {
      host = "";
    }

    // Set up without a key when the protocol matches, when the host is empty or unavailable, or
    // when the host equals either of two names.
    if (protocol.equalsIgnoreCase(unscramble("")) == true
        || host.length() == 0
        || host.equalsIgnoreCase(unscramble("")) == true
        || host.equals(unscramble(""))) {
      licensed = true;
    }
    else {

      // Drops a 4-character leading prefix from the host before it is compared with the decoded
      // key.
      if (host.startsWith(unscramble(""))) {
        host = host.substring(4);
      }

      String license_a = getParameter(unscramble(""));
      if ((license_a != null) && (license_a.equals("") == false)) {

        if ((license_a != null) && (license_a.length() > 10)) {

          // Splits the key at '+': plusCount is the number of pieces, and plusPositions holds each
          // '+' index followed by the string length. For a 12-character piece, a '+' and another
          // 12 characters, the positions are [12, 25] and the pieces are [0,12) and [13,25).
          int plusCount = 1;
          try {
            for (int pos = 0; pos < license_a.length(); pos++) {
              if (license_a.charAt(pos) == '+') {
                plusCount++;
              }
            }
          }
          catch (java.lang.StringIndexOutOfBoundsException e) {
          }

          int[] plusPositions = new int[plusCount];

          if (plusCount == 1) {
            plusPositions[0] = license_a.length();
          }
          else {
            int currentPlus = 0;
            try {
              for (int pos = 0; pos < license_a.length(); pos++) {
                if (license_a.charAt(pos) == '+') {
                  plusPositions[currentPlus] = pos;
                  currentPlus++;
                }
              }
            }
            catch (java.lang.StringIndexOutOfBoundsException e) {
            }
            plusPositions[currentPlus] = license_a.length();
          }

          String[] licenses = new String[plusCount];

          int lastPlus = 0;
          for (int loop = 0; loop < plusCount; loop++) {
            try {
              licenses[loop] =
                  license_a.substring(lastPlus, plusPositions[loop]);
            }
            catch (java.lang.StringIndexOutOfBoundsException e) {
            }

            lastPlus = plusPositions[loop] + 1;
          }

          for (int loop = 0; loop < plusCount; loop++) {
            byte[] data = null;

            // The last 8 characters of each piece are its checksum and the rest is the encoded
            // host.
            int l = licenses[loop].length() - 8;
            data = new byte[l];

            byte[] checksum = new byte[8];

            licenses[loop].getBytes(0, l, data, 0);
            licenses[loop].getBytes(l, l + 8, checksum, 0);

            // Each letter and digit is moved back within its own class by step, with wraparound;
            // step then grows by l%3 and returns to 1 once it exceeds 7, and '-' and '.' swap
            // places.
            int step = l % 7;
            int loop2 = l % 3;
            byte ch;

            for (int loop3 = 0; loop3 < l; loop3++) {
              ch = data[loop3];

              if ((ch >= 48) && (ch <= 57)) {
                data[loop3] = wrapPixel(ch, step, 48, 57);
              }
              else if ((ch >= 65) && (ch <= 90)) {
                data[loop3] = wrapPixel(ch, step, 65, 90);
              }
              else if ((ch >= 97) && (ch <= 122)) {
                data[loop3] = wrapPixel(ch, step, 97, 122);
              }
              else if (ch == '-') {
                data[loop3] = '.';
              }
              else if (ch == '.') {
                data[loop3] = '-';
              }

              step += loop2;
              if (step > 7) {
                step = 1;
              }

            }

            int count1 = 0, count2 = 0;

            for (int loop3 = 0; loop3 < 4; loop3++) {
              // Checksum bytes are offset back by fixed amounts before the comparison; count1 and
              // count2 below sum the decoded bytes at even and odd positions.
              checksum[loop3] -= 52;
            }
            for (int i = 4; i < 8; i++) {
              checksum[i] -= 55;
            }
            for (int loop3 = 0; loop3 < l; loop3 += 2) {
              count1 += data[loop3];
            }
            for (int loop3 = 1; loop3 < l; loop3 += 2) {
              count2 += data[loop3];
            }

            byte[] sum = new byte[8];
            String sums1 = String.valueOf(count1);
            String sums2 = String.valueOf(count2);
            while (sums1.length() < 4) {
              sums1 = new StringBuffer("").append(sums1).toString();
            }
            while (sums2.length() < 4) {
              sums2 = new StringBuffer("").append(sums2).toString();
            }
            sums1.getBytes(0, 4, sum, 0);
            sums2.getBytes(0, 4, sum, 4);

            // The two sums, as decimal text, must equal the adjusted checksum; the decoded host,
            // with a 4-character prefix removed if present, must then equal the page host,
            // ignoring case.
            if ((new String(sum, 0).equals(new String(checksum, 0)))) {
              String temp = new String(data, 0);
              String hostn = null;

              if (temp.startsWith(unscramble(""))) {
                hostn = temp.substring(4);
              }
              else
                hostn = temp;

              if (host.equalsIgnoreCase(hostn)) {
                licensed = true;
              }

            }
          }

        }
      }
    }

    // optional link target
    String linkurl = getParameter(unscramble(""));
    // An empty or unparseable link leaves linkUrl null, and mouseDown then does nothing when
    // licensed.
    if ((linkurl != null) && (linkurl.equalsIgnoreCase("") == false)) {
      try {
        linkUrl = new URL(getDocumentBase(), linkurl);
      }
      catch (MalformedURLException mue) {
        linkUrl = null;
      }

    }

    status = getParameter(unscramble(""));
    if (unscramble("").equalsIgnoreCase(status)) {
      showLink = true;
    }

    // Walks up the containers to the enclosing Frame, so the cursor can show the wait state now
    // and a hand or default cursor once run starts.
    Container cc = getParent();
    while (!(cc instanceof Frame)) {
      cc = cc.getParent();
    }
    frame = (Frame) cc;
    frame.setCursor(Frame.WAIT_CURSOR);

    String overlayName = getParameter(unscramble(""));
    if ((overlayName != null) && (overlayName.equalsIgnoreCase("") == false)) {

      overlayImage = loadImage(overlayName);
      if (overlayImage != null) {
        String ox = getParameter(unscramble(""));
        if (ox == null) {
          ox = "";
        }
        // Top-left position at which drawOverlay places the overlay on the back buffer.
        overlayX = Integer.valueOf(ox).intValue();

        String oy = getParameter(unscramble(""));
        if (oy == null) {
          oy = "";
        }
        overlayY = Integer.valueOf(oy).intValue();
      }
    }

    delayParam = getParameter(unscramble(""));
    if (delayParam == null) {
      delayParam = "";
    }
    sleepMillis = Integer.valueOf(delayParam).intValue();

    scaleParam = getParameter(unscramble(""));
    if (scaleParam == null) {
      scaleParam = "";
    }

    // A missing parameter falls back to a default string before the comparison; the same pattern
    // sets useSmoothScroll below.
    status = getParameter(unscramble(""));
    if (status == null) {
      status = unscramble("");
    }
    if ((status.equalsIgnoreCase(unscramble("")) == true)) {
      useFloatGrid = true;
    }
    else {
      useFloatGrid = false;
    }

    speedParam = getParameter(unscramble(""));
    if (speedParam == null) {
      speedParam = "";
    }

    status = getParameter(unscramble(""));
    if (status == null) {
      status = unscramble("");
    }
    if ((status.equalsIgnoreCase(unscramble("")) == true)) {
      useSmoothScroll = true;
    }
    else {
      useSmoothScroll = false;
    }

    colorParam = getParameter(unscramble(""));
    if (colorParam == null) {
      colorParam = "";
    }

    widthParam = getParameter(unscramble(""));
    if (widthParam == null) {
      widthParam = "";
    }

    heightParam = getParameter(unscramble(""));
    if (heightParam == null) {
      heightParam = "";
    }

    tempParam = getParameter(unscramble(""));
    if (tempParam == null) {
      tempParam = "";
    }

    styleParam = getParameter(unscramble(""));
    if (styleParam == null) {
      styleParam = "";
    }

    message = getParameter(unscramble(""));
    if (message == null) {
      message = "";
    }

    fontFace = getParameter(unscramble(""));
    if (fontFace == null) {
      fontFace = unscramble("");
    }

    fontSizeParam = getParameter(unscramble(""));
    if (fontSizeParam == null) {
      fontSizeParam = unscramble("");
    }

    gcIntervalParam = getParameter(unscramble(""));
    priorityParam = getParameter(unscramble(""));
    // A missing GC parameter gives 0, so no forced collections; a missing priority gives the
    // normal priority. Both are clamped below.
    gcInterval = (gcIntervalParam == null) ? 0 : Integer.valueOf(gcIntervalParam).intValue();
    threadPriority = (priorityParam == null) ? Thread.NORM_PRIORITY : Integer.valueOf(priorityParam).intValue();

    if (gcInterval < 0) {
      gcInterval = 0; // never
    }

    if (threadPriority > 10) {
      threadPriority = 10; // clamp to maximum
    }
    else if (threadPriority < 1) {
      threadPriority = 1; // clamp to minimum
    }

    // Clamped to 1..8; a scale of 2 renders the wave at half resolution and stretches it back.
    scale = Integer.valueOf(scaleParam).intValue();
    if (scale > 8) {
      scale = 8;
    }
    else if (scale < 1) {
      scale = 1;
    }

    tempParam = getParameter(unscramble(""));
    if (tempParam == null) {
      tempParam = unscramble("");
    }
    swayX = Float.valueOf(tempParam).floatValue();

    tempParam = getParameter(unscramble(""));
    if (tempParam == null) {
      tempParam = unscramble("");
    }
    swayY = Float.valueOf(tempParam).floatValue();

    tempParam = getParameter(unscramble(""));
    if (tempParam == null) {
      tempParam = "";
    }
    // Parameter values are tenths: a value of 15 gives a phase step of 1.5 per frame.
    phase = Float.valueOf(tempParam).floatValue() / 10.0f;

    tempParam = getParameter(unscramble(""));
    if (tempParam == null) {
      tempParam = "";
    }
    timeStep = Float.valueOf(tempParam).floatValue() / 10.0f;

    // Example: a 200x150 applet at scale 2 gives a 100x75 buffer, a grid of 13x10 points and a
    // gridSize of 130.
    Dimension d = size();
    cellsWide = d.width / scale;
    cellsHigh = d.height / scale;

    // one grid point every 8 pixels
    gridCols = cellsWide / 8 + 1;
    gridRows = cellsHigh / 8 + 1;
    gridSize = gridCols * gridRows;

    String str;
    // Each optional wave setting keeps its default when missing, and also when it does not parse,
    // because the exception is ignored.
    str = getParameter(unscramble(""));
    if (str != null) {
      try {
        waveStrength = Float.valueOf(str).floatValue();
      }
      catch (Exception e) {
      }
    }

    str = getParameter(unscramble(""));
    if (str != null) {
      try {
        waveStrengthStep = Float.valueOf(str).floatValue();
      }
      catch (Exception e) {
      }
    }

    str = getParameter(unscramble(""));
    if (str != null) {
      extraText = new String(str);
    }

    str = getParameter(unscramble(""));
    if (str != null) {
      try {
        minAmplitude = Float.valueOf(str).floatValue();
      }
      catch (Exception e) {
      }
    }

    str = getParameter(unscramble(""));
    if (str != null) {
      try {
        maxAmplitude = Float.valueOf(str).floatValue();
      }
      catch (Exception e) {
      }
    }

    str = getParameter(unscramble(""));
    if (str != null) {
      try {
        waveDistance = Float.valueOf(str).floatValue();
      }
      catch (Exception e) {
      }
    }

    // Squared here because computeFloatWave and computeIntWave subtract squared offsets from it:
    // the default 400 becomes 160000.
    waveDistance *= waveDistance;

    str = getParameter(unscramble(""));
    if (str != null) {
      try {
        waveScale = Float.valueOf(str).floatValue();
      }
      catch (Exception e) {
      }
    }

    str = getParameter(unscramble(""));
    if (str != null) {
      try {
        wobbleX = Float.valueOf(str).floatValue();
      }
      catch (Exception e) {
      }
    }

    str = getParameter(unscramble(""));
    if (str != null) {
      try {
        wobbleY = Float.valueOf(str).floatValue();
      }
      catch (Exception e) {
      }
    }

    str = getParameter(unscramble(""));
    if (str != null) {
      try {
        wobbleFreqX = Float.valueOf(str).floatValue();
      }
      catch (Exception e) {
      }
    }

    str = getParameter(unscramble(""));
    if (str != null) {
      try {
        wobbleFreqY = Float.valueOf(str).floatValue();
      }
      catch (Exception e) {
      }
    }

    bufferWidth = cellsWide * scale;
    bufferHeight = cellsHigh * scale;

    showStatus(unscramble(""));
    // Loads the texture; loadImageUrl has already waited until its size is known, so
    // getWidth(null) below returns real values.
    sourceImage = loadImage(getParameter(unscramble("")));

    textureWidth = sourceWidthCopy = sourceImage.getWidth(null);
    textureHeight = imageHeight = sourceImage.getHeight(null);

    // textureShift is set only for widths 32..256 that are powers of two; any other width leaves
    // it 0 and textureLevel 0, so only the modulo lookup is used.
    if (textureWidth == 32) {
      textureShift = 5;
    }
    else if (textureWidth == 64) {
      textureShift = 6;
    }
    else if (textureWidth == 128) {
      textureShift = 7;
    }
    else if (textureWidth == 256) {
      textureShift = 8;
    }

    // square power-of-two textures use the masked lookup
    if (textureWidth == 32 && textureHeight == 32) {
      textureLevel = 1;
    }
    else if (textureWidth == 64 && textureHeight == 64) {
      textureLevel = 2;
    }
    else if (textureWidth == 128 && textureHeight == 128) {
      textureLevel = 3;
    }
    else if (textureWidth == 256 && textureHeight == 256) {
      textureLevel = 4;
    }

    textureData = new int[textureWidth * textureHeight];
    // Grabs the texture as int pixels, one row per textureWidth entries; the alpha byte is later
    // ignored by the 24-bit colour model.
    PixelGrabber pg =
        new PixelGrabber(sourceImage, 0, 0, textureWidth, textureHeight,
            textureData, 0, textureWidth);
    try {
      pg.grabPixels();
    }
    catch (InterruptedException e) {
    }

    sourceImage.flush();
    sourceImage = null;

    if (useFloatGrid) {
      gridFloatX = new float[gridSize];
      gridFloatY = new float[gridSize];
    }
    else {
      gridX = new int[gridSize];
      gridY = new int[gridSize];
    }

    // Keeps waveStrength inside its bounds before the wave methods start ping-ponging it.
    if (waveStrength < minAmplitude) {
      waveStrength = minAmplitude;
    }
    if (waveStrength > maxAmplitude) {
      waveStrength = maxAmplitude;
    }

    pixelCount = cellsWide * cellsHigh;

    pixels = new int[pixelCount];

    // Calls createPixelSource again if the first call raises NoSuchMethodError.
    try {
      createPixelSource();
    }
    catch (java.lang.NoSuchMethodError nsme3) {
      createPixelSource();
    }

    // Must run before the back buffer is created, because configure sets scanHeight, and the
    // buffer needs that many extra rows for the wave scroller; scanHeight stays 0 otherwise.
    configure();

    offscreenImage = createImage(bufferWidth, bufferHeight + scanHeight);
    offscreenGraphics = offscreenImage.getGraphics();

    // The popup is built hidden and is shown only by mouseDown.
    if (!licensed) {
      Label evaluationLabel = new Label(unscramble(""));
      popupFrame = new Lware(getAppletContext(), evaluationLabel);
      popupFrame.setTitle(unscramble(""));

      popupFrame.hide();
    }
  }

  /**
   * Moves a character code back by shift, wrapping into [low, high]: for '1' (49) with shift 3 and
   * range 48..57, 46 is below 48, giving 57-(48-46-1)=56, which is '8'. One wrap is enough because
   * shift never exceeds 7.
   */
  byte wrapPixel(int input, int shift, int low, int high)
  {
    input -= shift;
    if (input < low) {
      return (byte) (high - ((low - input) - 1));
    }
    else
      return (byte) input;
  }

  void createPixelSource()
  {
    // Wraps pixels as a 24-bit RGB image, cellsWide wide, with no copy made, so writes from
    // drawQuadFloat reach the image on the next production.
    memorySource = new MemoryImageSource(cellsWide, cellsHigh,
        new DirectColorModel(24, 0xff0000, 0xff00, 0xff), pixels, 0, cellsWide);

    String property = null;
    try {
      // A SecurityException substitutes a fallback value, and the prefix test below then decides
      // whether animated updates are tried.
      property = System.getProperty(unscramble(""));
    }
    catch (SecurityException e) {
      property = unscramble("");
    }

    if (!property.startsWith(unscramble(""))) {
      try {
        // In animated mode, with full-buffer updates, each newPixels call resends the whole
        // buffer; the first call here sends the initial frame.
        memorySource.setAnimated(true);
        memorySource.setFullBufferUpdates(true);

        frameImage = createImage(memorySource);
        memorySource.newPixels();
        animationSupported = true;
      }
      catch (java.lang.NoSuchMethodError nsme) {
        // no animated MemoryImageSource available
        animationSupported = false;
      }
    }
    if (animationSupported == false) {
      memorySource = null;
      // Fallback source over the same pixels array; produceFrame restarts its production for each
      // frame.
      fallbackSource =
          new anfy(cellsWide, cellsHigh, new DirectColorModel(24, 0xff0000,
              0xff00, 0xff), pixels, 0, cellsWide);
      frameImage = createImage(fallbackSource);

    }
  }

  /**
   * Consumes every click. When licensed is false it brings the popup forward; otherwise it opens
   * linkUrl, if set, with a target name when showLink is true.
   */
  public final boolean mouseDown(Event evt, int x, int y)
  {
    String paramTarget;

    if (!licensed) {
      popupFrame.show();
      popupFrame.toFront();
      popupFrame.requestFocus();
    }
    else {
      if (linkUrl != null) {
        if (showLink == true) {
          paramTarget = getParameter(unscramble(""));
          getAppletContext().showDocument(linkUrl, paramTarget);

        }
        else {

          getAppletContext().showDocument(linkUrl);
        }

      }

    }

    return true;
  }

  public final boolean mouseEnter(Event evt, int x, int y)
  {
    showStatus(linkText);
    return true;
  }

  public final boolean mouseExit(Event evt, int x, int y)
  {
    showStatus("");
    return true;
  }

  /**
   * Redraws the frame with the same compositing steps as run's loop; drawByMode also advances the
   * text state, so each paint moves the text one step.
   */
  public final void paint(Graphics g)
  {
    if (frameImage != null) {
      if (scale == 1) {
        offscreenGraphics.drawImage(frameImage, 0, 0, this);
      }
      else {
         // When scaling, the image is prepared at the stretched size first, so drawImage has the
         // scaled version ready.
         waitForFrame();
         offscreenGraphics.drawImage(frameImage, 0, 0, bufferWidth, bufferHeight, this);
      }

      if (overlayImage != null) {
        drawOverlay();
      }

      if (hasText == true) {
        drawByMode(offscreenGraphics);
      }

      g.drawImage(offscreenImage, 0, 0, this);
    }
  }

  /**
   * When imageReady is set, waits in 8 ms polls until imageUpdate reports a new overlay frame and
   * clears the flag, so the next call waits for the next frame; it then draws the overlay.
   */
  public synchronized void drawOverlay()
  {
    if (imageReady) {
      notifyAll();
      while (!frameReady) {
        Thread.yield();
        try {
          Thread.sleep(8);
        }
        catch (InterruptedException ie) {

        }
      }
      frameReady = false;
    }
    offscreenGraphics.drawImage(overlayImage, overlayX, overlayY, this);
  }

  /**
   * Prepares the frame at the buffer size and spins, yielding, until checkImage reports FRAMEBITS,
   * ALLBITS, ERROR or ABORT, the bits in mask 0xf0.
   */
  public synchronized void waitForFrame()
  {
    int flags = 0;
    prepareImage(frameImage, bufferWidth, bufferHeight, this);
    notifyAll();
    while (((flags & 0xf0) == 0)) {
      Thread.yield();
      flags =
          checkImage(frameImage, bufferWidth, bufferHeight, this);
    }
  }

  /**
   * Sends the current pixels to the image: newPixels when animated, otherwise a fresh production
   * run to the fallback source's consumer.
   */
  public final void produceFrame()
  {
    try {
      if (animationSupported) {
        memorySource.newPixels();
      }
      else {
        fallbackSource.startProduction(fallbackSource.getConsumer());
      }
    }
    catch (java.lang.NoSuchMethodError nsme3) {
    }
  }

  public void run()
  {
    // Runs once before the loop: it sets the thread priority, starts the pacing clock, waits once
    // for the overlay, and replaces the wait cursor with a hand when there is a link.
    animThread.setPriority(threadPriority);
    showStatus("");

    System.gc();

    lastFrameTime = System.currentTimeMillis();

    Graphics g = getGraphics();

    if ((overlayImage != null)
        && (imageReady == false)) {
      imageReady = waitForImage();
    }

    if (linkUrl != null) {
      frame.setCursor(Frame.HAND_CURSOR);
    }
    else {
      frame.setCursor(Frame.DEFAULT_CURSOR);
    }

    // stop sets animThread to null, which ends this loop after the current frame.
    while (animThread != null) {

      if (useFloatGrid) {
        computeFloatWave();
      }
      else {
        computeIntWave();
      }

      frameCount++;
      // Forces a collection every gcInterval frames; with gcInterval 100, frames 100, 200 and so
      // on trigger it.
      if (frameCount == gcInterval) {
        System.gc();
        frameCount = 0;
      }

      try {
        this.produceFrame();
      }
      catch (java.lang.NoSuchMethodError nsme3) {
      }
      // Same compositing order as paint: wave, overlay, text, then the back buffer to the screen.
      if (scale == 1) {
        offscreenGraphics.drawImage(frameImage, 0, 0, this);
      }
      else {
        waitForFrame();
        offscreenGraphics.drawImage(frameImage, 0, 0, bufferWidth, bufferHeight, this);
      }

      if (overlayImage != null) {
        drawOverlay();
      }

      if (hasText == true) {
        drawByMode(offscreenGraphics);
      }

      g.drawImage(offscreenImage, 0, 0, this);

      sleepFrame();
    }
  }

  /**
   * Sets up the text effect. hasText becomes true only if the text file loaded in the form that
   * the mode needs; configure then reads the font, colours and mode-specific layout, measuring
   * with the applet's Graphics.
   */
  public void configure()
  {
    FontMetrics fontMetrics;
    String modeParam;
    int fontStyle;
    String param;

    hasText = false;

    param = getParameter(unscramble(""));
    if ((param != null)
        && (param.equalsIgnoreCase("") == false)) {
      modeParam = getParameter(unscramble(""));
      if (modeParam == null) {
        modeParam = unscramble("");
      }

      // A mode string that matches none of the four leaves displayMode at its previous value,
      // which is 0 on the first call.
      if (modeParam.equals(unscramble(""))) {
        displayMode = 0;
      }
      else if (modeParam.equals(unscramble(""))) {
        displayMode = 1;
      }
      else if (modeParam.equals(unscramble(""))) {
        displayMode = 2;
      }
      else if (modeParam.equals(unscramble(""))) {
        displayMode = 3;
      }

      if (displayMode == 0) {
        loadText(param, 0);

        if (text != null) {
          hasText = true;
        }
      }
      else {
        loadText(param, 1);
        if (lines != null) {
          hasText = true;
        }
      }

    }

    if (hasText) {
      param = getParameter(unscramble(""));
      if (param == null) {
        param = "";
      }
      scrollSpeed = Integer.valueOf(param).intValue();

      String fontName;

      fontStyle = 0;
      fontName = getParameter(unscramble(""));
      if (fontName == null) {
        fontName = unscramble("");
      }

      if (unscramble("").equalsIgnoreCase(
          getParameter(unscramble("")))) {
        // Bold and italic add up, so both together give Font.BOLD + Font.ITALIC.
        fontStyle = Font.BOLD;
      }

      param = getParameter(unscramble(""));
      if (param == null) {
        param = "";
      }
      if (param.equalsIgnoreCase(unscramble(""))) {
        fontStyle += Font.ITALIC;
      }

      param = getParameter(unscramble(""));
      if (param == null) {
        param = "";
      }

      int fontSize = Integer.valueOf(param).intValue();

      font = new Font(fontName, fontStyle, fontSize);

      if (unscramble("")
          .equalsIgnoreCase(getParameter(unscramble("")))) {
        hasShadow = true;
      }
      else {
        hasShadow = false;
      }

      // Each colour comes from three integer parameters: red, green and blue.
      textColor =
          new Color(Integer.valueOf(getParameter(unscramble(""))).intValue(),
              Integer.valueOf(getParameter(unscramble(""))).intValue(),
              Integer.valueOf(getParameter(unscramble(""))).intValue());
      shadowColor =
          new Color(Integer.valueOf(getParameter(unscramble(""))).intValue(),
              Integer.valueOf(getParameter(unscramble(""))).intValue(),
              Integer.valueOf(getParameter(unscramble(""))).intValue());

      panelWidth = size().width;
      panelHeight = size().height;

      if (displayMode == 0) {

        param = getParameter(unscramble(""));
        if (param == null) {
          param = "";
        }
        baseY = Integer.valueOf(param).intValue();
        if (baseY < 0) {
          baseY = 0;
        }
        param = getParameter(unscramble(""));
        if (param == null) {
          param = "";
        }
        amplitude = Integer.valueOf(param).intValue();

        param = getParameter(unscramble(""));
        if (param == null) {
          param = "";
        }
        scrollStep = Integer.valueOf(param).intValue();

        param = getParameter(unscramble(""));
        if (param == null) {
          param = "";
        }
        waveAmplitude = Integer.valueOf(param).intValue();

        param = getParameter(unscramble(""));
        if (param == null) {
          param = "";
        }
        waveStep = Integer.valueOf(param).intValue();

        param = getParameter(unscramble(""));
        if (param == null) {
          param = "";
        }
        waveFrequency = Integer.valueOf(param).intValue();

        fontMetrics = getGraphics().getFontMetrics(font);
        textWidth = fontMetrics.stringWidth(text);

        lineHeight = fontMetrics.getHeight();
        fontDescent = fontMetrics.getMaxDescent();

        textX = panelWidth;

        // Keeps the whole line in the panel: with lineHeight 20, descent 5 and panelHeight 100,
        // baseY is clamped to 15..95.
        if (baseY < lineHeight - fontDescent) {
          baseY = lineHeight - fontDescent;
        }
        else if (baseY > panelHeight - fontDescent) {
          baseY = panelHeight - fontDescent;
        }

        // precomputed sine offsets for the waving scroller
        if (waveAmplitude != 0) {
          waveOffsetsA = new int[panelWidth + 360];
          waveOffsetsB = new int[panelWidth + 360];

          // waveOffsetsA gives the top row of each column's strip: with waveAmplitude 10,
          // waveFrequency 2 and column 45, sin(90°)=1, so with the values above the row is
          // 10-20-5+95=80; B is the same row less bufferHeight, used as the copy-back offset.
          for (int loop = 0; loop < panelWidth + 360; loop++) {
            waveOffsetsA[loop] =
                (int) (waveAmplitude * Math.sin((double) waveFrequency * loop * Math.PI
                    / 180.0))
                    - lineHeight - fontDescent + baseY;
            waveOffsetsB[loop] = waveOffsetsA[loop] - bufferHeight;
          }

          // Starts at the top of the valid range, so the decrement in drawScroll stays in bounds.
          wavePhase = 360;

          scanHeight = lineHeight + fontDescent + 1;
          scanEnd = scanHeight - 1;
        }

      }
      else if (displayMode == 1) {
        param = getParameter(unscramble(""));
        if (param == null) {
          param = "";
        }
        int linePad = Integer.valueOf(param).intValue();

        fontMetrics = getGraphics().getFontMetrics(font);
        lineSpacing = fontMetrics.getHeight() + linePad;

        lineOffsets = new int[lines.length];
        for (int loop = 0; loop < lines.length; loop++) {
          lineOffsets[loop] =
              (panelWidth - fontMetrics.stringWidth(lines[loop])) / 2;
        }

        // Starting one line below the bottom edge makes the first line scroll in from out of view.
        textOffset = -lineSpacing;

      }
      else if (displayMode >= 2) {

        param = getParameter(unscramble(""));
        if (param == null) {
          param = "";
        }
        startSize = Integer.valueOf(param).intValue();

        param = getParameter(unscramble(""));
        if (param == null) {
          param = "";
        }
        endSize = Integer.valueOf(param).intValue();

        // One font per point size: start 10 and end 40 give 30 fonts, sizes 10..39.
        cycleCount = endSize - startSize;

        font = null;

        fonts = new Font[cycleCount];
        int size = startSize;
        for (int loop = 0; loop < cycleCount; loop++) {
          fonts[loop] = new Font(fontName, fontStyle, size++);
        }

        centerX = panelWidth / 2.0f;
        centerY = panelHeight / 2.0f;

        // Shrinking mode starts at the largest font and growing mode at the smallest.
        if (displayMode == 3) {
          fontIndex = cycleCount - 1;
        }
        else {
          fontIndex = 0;
        }
      }

    }
  }

  /**
   * Any mode above 1 uses the size cycle.
   */
  public void drawByMode(Graphics g)
  {
    switch (displayMode) {
      case 0:
        drawScroll(g);
        break;
      case 1:
        drawCredits(g);
        break;
      default:
        drawCycle(g);
        break;
    }
  }

  /**
   * Texture-maps one screen cell from x1..x2 and y1..y2, both inclusive, into pixels. The corners
   * are the texture points for top-left (x3,y3), top-right (x4,y4), bottom-left (x5,y5) and
   * bottom-right (x6,y6). The left and right edges step down per row, and each row is interpolated
   * linearly between them. Each row step is 1/8 of the edge, so a cell stops one step short of the
   * next cell's start and neighbouring cells meet without a gap.
   */
  void drawQuadFloat(int x1, int y1, int x2, int y2, float x3, float y3,
      float x4, float y4, float x5, float y5, float x6, float y6)
  {

    int pixelIndex = y1 * cellsWide + x1;

    // columns and rows of the cell
    float sl1 = x2 - x1 + 1;
    float sl2 = y2 - y1 + 1;

    // per-row steps of the left and right edges
    float sf1 = (x5 - x3) / sl2;
    float sf2 = (y5 - y3) / sl2;
    float sf3 = (x6 - x4) / sl2;
    float sf4 = (y6 - y4) / sl2;

    // left and right edge texture coordinates
    float sc1, sc2, lc1, lc2;

    sc1 = x3;
    sc2 = y3;

    lc1 = x4;
    lc2 = y4;

    float lf1, lf2;

    int mask = textureWidth - 1;
    int shift = textureShift;
    int[] localPixels = pixels;

    int[] texture = textureData;

    // Distance from the end of one cell row to the start of the next: for cellsWide 100 and an
    // 8-pixel cell this is 92, so the index moves from 8 to 100.
    float offset = cellsWide - sl1;

    switch (textureLevel) {
      case 0:
        for (int y = 0; y < sl2; y++) {

          float textureX = sc1;
          float textureY = sc2;

          lf1 = (lc1 - sc1) / sl1;
          lf2 = (lc2 - sc2) / sl1;

          for (int x = 0; x < sl1; x++) {

            // Any texture size: negative coordinates are mirrored with abs, then wrapped by
            // modulo, so the texture tiles.
            int yy = ((int)textureY);
            if (yy < 0)
              yy = -yy;
            int xx = ((int)textureX);
            if (xx < 0)
              xx = -xx;

            localPixels[pixelIndex++] = texture[yy % textureHeight * textureWidth + xx % textureWidth];

            textureX += lf1;

            textureY += lf2;
          }
          sc1 += sf1;
          sc2 += sf2;
          lc1 += sf3;
          lc2 += sf4;
          pixelIndex += offset;
        }
        break;
      default:
        for (int y = 0; y < sl2; y++) {

          float textureX = sc1;
          float textureY = sc2;

          lf1 = (lc1 - sc1) / sl1;
          lf2 = (lc2 - sc2) / sl1;

          for (int x = 0; x < sl1; x++) {

            // Square power-of-two texture: masking wraps negative coordinates too, since with
            // width 64 the coordinate -1 becomes 63, and the shift gives the row offset.
            localPixels[pixelIndex++] =
                texture[(((int) textureY & mask) << shift)
                    + ((int) textureX & mask)];

            textureX += lf1;

            textureY += lf2;
          }

          sc1 += sf1;
          sc2 += sf2;
          lc1 += sf3;
          lc2 += sf4;

          pixelIndex += offset;
        }
        break;
    }
  }

  /**
   * Same mapping as drawQuadFloat in 16.16 fixed point; here sl1 counts rows and sl2 columns.
   */
  void drawQuadFixed(int x1, int y1, int x2, int y2, int x3, int y3, int x4,
      int y4, int x5, int y5, int x6, int y6)
  {

    int pixelIndex = y1 * cellsWide + x1;

    // rows and columns of the cell
    int sl1 = y2 - y1 + 1;
    int sl2 = x2 - x1 + 1;

    // per-row steps of the left and right edges, 16.16 fixed point
    int sf1 = ((x5 - x3) << 16) / sl1;
    int sf2 = ((y5 - y3) << 16) / sl1;
    int sf3 = ((x6 - x4) << 16) / sl1;
    int sf4 = ((y6 - y4) << 16) / sl1;

    int sc1, sc2, lc1, lc2;

    sc1 = x3 << 16;
    sc2 = y3 << 16;

    lc1 = x4 << 16;
    lc2 = y4 << 16;

    int lf1, lf2;

    int mask = textureWidth - 1;
    int[] localPixels = pixels;
    int[] texture = textureData;
    float offset2 = cellsWide - sl2;

    switch (textureLevel) {

      case 0:
        for (int y = 0; y < sl1; y++) {

          int textureX = sc1;
          int textureY = sc2;

          // The span is truncated to whole texels before division: a span of 5.75 texels over 8
          // pixels gives 5/8 = 0.625 texel per pixel.
          lf1 =
              (((lc1 - sc1) >> 16) << 16) / sl2;
          lf2 =
              (((lc2 - sc2) >> 16) << 16) / sl2;

          for (int x = 0; x < sl2; x++) {
            int yy = textureY >> 16;
            if (yy < 0)
              yy = -yy;
            int xx = textureX >> 16;
            if (xx < 0)
              xx = -xx;

            localPixels[pixelIndex++] = texture[yy % textureHeight * textureWidth + xx % textureWidth];

            textureX += lf1;

            textureY += lf2;
          }
          sc1 += sf1;
          sc2 += sf2;
          lc1 += sf3;
          lc2 += sf4;
          pixelIndex += offset2;
        }
        break;

      default:

        for (int y = 0; y < sl1; y++) {

          int textureX = sc1;
          int textureY = sc2;

          lf1 =
              (((lc1 - sc1) >> 16) << 16) / sl2;
          lf2 =
              (((lc2 - sc2) >> 16) << 16) / sl2;

          for (int x = 0; x < sl2; x++) {

            localPixels[pixelIndex++] =
                texture[((((textureY) >> 16) & mask) << (textureShift))
                    + (((textureX) >> 16) & mask)];

            textureX += lf1;
            textureY += lf2;

          }

          sc1 += sf1;
          sc2 += sf2;
          lc1 += sf3;
          lc2 += sf4;
          pixelIndex += offset2;
        }

        break;

    }

  }

  /**
   * Creates a new animation thread only if none is running, so repeated start calls do not start a
   * second one.
   */
  public void start()
  {
    if (animThread == null) {
      animThread = new Thread(this);
      animThread.start();
    }
  }

  /**
   * Stops the running thread and clears animThread, which also ends run's loop and lets start
   * create a new thread.
   */
  public void stop()
  {
    if (animThread != null && animThread.isAlive()) {
      animThread.stop();
    }
    animThread = null;
  }

  /**
   * Calls paint directly, skipping the background clear of the default update, so each frame
   * overwrites the previous one.
   */
  public final void update(Graphics g)
  {
    paint(g);
  }

  public void drawCredits(Graphics g)
  {
    g.setFont(font);
    textOffset += scrollSpeed;
    
    // Wraps once the last line has passed above the top: at textOffset = panelHeight +
    // n·lineSpacing, the last line's y is -lineSpacing.
    if (textOffset > panelHeight + lines.length * lineSpacing) {
      textOffset = -lineSpacing;
    }

    if (hasShadow) {
      for (int loop = 0; loop < lines.length; loop++) {
        String line = lines[loop];
        int x = lineOffsets[loop];
        // Line y positions run down from the bottom edge, minus the scroll distance, one
        // lineSpacing per line.
        int y = panelHeight - textOffset + loop * lineSpacing;

        g.setColor(shadowColor);
        g.drawString(line, x + 1, y + 1);

        g.setColor(textColor);
        g.drawString(line, x, y);
      }
    }
    else {
      g.setColor(textColor);
      for (int loop = 0; loop < lines.length; loop++) {
        g.drawString(lines[loop], lineOffsets[loop], panelHeight - textOffset
            + loop * lineSpacing);
      }
    }

  }

  /**
   * Flushes the drawing, then sleeps for whatever remains of a 10 ms frame (6 ms after a 4 ms
   * frame, and at least 1 ms). Because lastFrameTime is reset before the extra sleepMillis delay,
   * that delay counts toward the next frame's elapsed time.
   */
  public synchronized void sleepFrame()
  {
    Thread.yield();
    toolkit.sync();

    // aim for a 10 ms frame, then add the configured delay
    long sleepms = 10L - (System.currentTimeMillis() - lastFrameTime);
    if (sleepms > 0) {
      try {
        Thread.sleep(sleepms);
      }
      catch (InterruptedException ie) {
      }

    }
    else {
      try {
        Thread.sleep(1);
      }
      catch (InterruptedException ie) {
      }
    }

    lastFrameTime = System.currentTimeMillis();

    try {
      Thread.sleep(sleepMillis);
    }
    catch (java.lang.InterruptedException ie) {
    }
  }

  /**
   * Computes the wobble grid with float coordinates and renders its cells.
   */
  void computeFloatWave()
  {    
    // Each frame advances the phase and moves waveStrength by its step; the step changes sign once
    // the value leaves the min/max bounds, so with the defaults it rises from 2.5 by 0.2 and turns
    // back after passing 20.
    phase += timeStep;

    float sinPhase = phase;
    float waveGridsLocalX[] = gridFloatX;
    float waveGridsLocalY[] = gridFloatY;
    waveStrength += waveStrengthStep;
    if ((waveStrength > maxAmplitude) || (waveStrength < minAmplitude)) {
      waveStrengthStep = -waveStrengthStep;
    }

    int waveGridLoop = 0;
    // Global drift added to every point, a slow sine and cosine of the phase scaled by swayX and
    // swayY.
    float swayXAmount = (float) (Math.sin(sinPhase / 74.0d) * swayX);
    float swayYAmount = (float) (Math.cos(sinPhase / 64.0d) * swayY);    

    int swayWaveRows = gridRows;
    int swayWaveColsDivHalf = gridCols / 2; 
    int swayWaveRowsDivHalf = gridRows / 2; 
    int swayDivQuarterCols = gridCols / 4;
    int swayDivQuarterRows = gridRows / 4;

    int swayWaveColsLef = (gridCols << 3);
    int swayWaveRowsLef = (gridRows << 3);
    
    int swayWaveColsLef7 = (gridCols << 7); 
    int swayWaveRowsLef7 = (gridRows << 7); 

    int swayWaveColsDivTexDiv2 = textureWidth / 2;
    int swayWaveRowsDivTexDiv2 = textureHeight / 2;

    float wobbleXLocal = wobbleX;
    float wobbleYLocal = wobbleY;

    float inWobbleFreqX = 1.0f / wobbleFreqX;
    float inWobbleFreqY = 1.0f / wobbleFreqY;

    float spreadX = waveStrength + swayDivQuarterCols;
    float spreadY = waveStrength + swayDivQuarterRows;

    for (int swayRow = 0; swayRow < swayWaveRows; swayRow++) {
      int swayRowMinusHalf = (swayRow - swayWaveRowsDivHalf);
      int swayRowMinusHalf2 = swayRowMinusHalf * swayRowMinusHalf;

      float rowSpread = swayRowMinusHalf * spreadY;

      int swayRowLocal = (swayRow << 4);
      int swayRowLocalMinus = swayRowLocal - swayWaveRowsLef;
      int swayRowLocalMinus2 = swayRowLocalMinus * swayRowLocalMinus;
      
      int swayRowLocal7 = (swayRow << 8);
      int swayRowLocalMinus7 = swayRowLocal7 - swayWaveRowsLef7;
      
      for (int swayCol = 0; swayCol < gridCols; swayCol++) {
        // Ripple phase grows with the distance of the point from the grid centre in grid units, so
        // the rings move outward from the middle.
        float phaseDiv = (float) Math.sqrt((swayCol - swayWaveColsDivHalf) * (swayCol - swayWaveColsDivHalf) + swayRowMinusHalf2) * waveScale + sinPhase;

        float sinX = (float) Math.sin(phaseDiv / wobbleXLocal);
        float sinY = (float) Math.sin(phaseDiv / wobbleYLocal);

        float offsetX = (swayCol - swayWaveColsDivHalf) * spreadX * sinX * sinY / 3.0f;
        float offsetY = rowSpread * sinY * sinY / 3.0f;
        float cosFreq = (float) Math.cos(inWobbleFreqX);

        // The ripple offsets are mixed by fixed angles 1/wobbleFreqX and 1/wobbleFreqY and centred
        // on the middle of the texture.
        waveGridsLocalX[waveGridLoop] = (float) (offsetX * cosFreq + offsetY * Math.sin(inWobbleFreqY) + swayWaveColsDivTexDiv2);
        waveGridsLocalY[waveGridLoop] = (float) (offsetY * cosFreq - offsetX * Math.sin(inWobbleFreqX) + swayWaveRowsDivTexDiv2);

        int swayColMinus = (swayCol << 4) - swayWaveColsLef;
        // Lens depth from the squared waveDistance minus the squared offset from the centre, 16
        // units per grid step, made positive; a zero depth is nudged to avoid dividing by zero.
        float depthSquared = waveDistance - (swayColMinus * swayColMinus) - swayRowLocalMinus2;
        if (depthSquared < 0.0f) {
          depthSquared = -depthSquared;
        }

        float depth = (float) Math.sqrt(depthSquared);
        if (depth == 0.0f) {
          depth = 0.00001f;
        }
      
        // Adds a push that grows as depth shrinks. For gridCols 13, column 0 and the centre row
        // with waveDistance 160000, depth is about 386.2 and the push is -1664×2.5/386.2, about
        // -10.8, plus 104 and the sway.
        waveGridsLocalX[waveGridLoop] += (((swayCol << 8) - swayWaveColsLef7) * waveStrength / depth + swayWaveColsLef + swayXAmount);
        waveGridsLocalY[waveGridLoop] += (swayRowLocalMinus7 * waveStrength / depth + swayWaveRowsLef + swayYAmount);
        
        waveGridLoop++;
      }
    }

    int quadLoop = 0;
    int gridLoop = 0;
    int gridLoop2 = 0;
    int minusRows = gridRows - 1;
    int minusCols = gridCols - 1;
    int gridColsPlusOne = gridCols + 1;
    // Each grid cell becomes an 8x8 screen cell whose corners are the point, its right neighbour,
    // and the two points below them.
    for (quadLoop = 0; quadLoop < minusRows; quadLoop++) {
      // each grid cell covers 8x8 pixels
      int m1 = quadLoop << 3;
      int m2 = m1 + 7;      
      for (gridLoop = 0; gridLoop < minusCols; gridLoop++) {
        drawQuadFloat(gridLoop << 3, m1, (gridLoop << 3) + 7, m2, waveGridsLocalX[gridLoop2],
        waveGridsLocalY[gridLoop2], waveGridsLocalX[gridLoop2 + 1],
        waveGridsLocalY[gridLoop2 + 1], waveGridsLocalX[gridLoop2 + gridCols],
        waveGridsLocalY[gridLoop2 + gridCols], waveGridsLocalX[gridLoop2 + gridColsPlusOne],
        waveGridsLocalY[gridLoop2 + gridColsPlusOne]);        
        gridLoop2++;        
      }
      // Skips the last point of each row, which has no cell to its right: with 13 columns, row 0
      // uses points 0..11, and the index then jumps from 12 to 13.
      gridLoop2++;
    }
  }

  /**
   * Same as computeFloatWave, with the grid held in ints.
   */
  void computeIntWave()
  {
    // Same steps as computeFloatWave, but the ripple part and the lens push are each truncated to
    // int before being added, so points can differ from the float path by a texel or two.
    phase += timeStep;

    float sinPhase = phase;
    int waveGridsLocalX[] = gridX;
    int waveGridsLocalY[] = gridY;
    waveStrength += waveStrengthStep;
    if ((waveStrength > maxAmplitude) || (waveStrength < minAmplitude)) {
      waveStrengthStep = -waveStrengthStep;
    }

    int waveGridLoop = 0;
    float swayXAmount = (float) (Math.sin(sinPhase / 74.0d) * swayX);
    float swayYAmount = (float) (Math.cos(sinPhase / 64.0d) * swayY);

    int swayWaveRows = gridRows;
    int swayWaveColsDivHalf = gridCols / 2;
    int swayWaveRowsDivHalf = gridRows / 2;
    int swayDivQuarterCols = gridCols / 4;
    int swayDivQuarterRows = gridRows / 4;

    int swayWaveColsLef = (gridCols << 3);
    int swayWaveRowsLef = (gridRows << 3);
    
    int swayWaveColsLef7 = (gridCols << 7); 
    int swayWaveRowsLef7 = (gridRows << 7); 

    int swayWaveColsDivTexDiv2 = textureWidth / 2;
    int swayWaveRowsDivTexDiv2 = textureHeight / 2;

    float wobbleXLocal = wobbleX;
    float wobbleYLocal = wobbleY;

    float inWobbleFreqX = 1.0f / wobbleFreqX;
    float inWobbleFreqY = 1.0f / wobbleFreqY;

    float spreadX = waveStrength + swayDivQuarterCols;
    float spreadY = waveStrength + swayDivQuarterRows;

    for (int swayRow = 0; swayRow < swayWaveRows; swayRow++) {
      int swayRowMinusHalf = (swayRow - swayWaveRowsDivHalf);
      int swayRowMinusHalf2 = swayRowMinusHalf * swayRowMinusHalf;

      float rowSpread = swayRowMinusHalf * spreadY;

      int swayRowLocal = (swayRow << 4);
      int swayRowLocalMinus = swayRowLocal - swayWaveRowsLef;
      int swayRowLocalMinus2 = swayRowLocalMinus * swayRowLocalMinus;
      
      int swayRowLocal7 = (swayRow << 8);
      int swayRowLocalMinus7 = swayRowLocal7 - swayWaveRowsLef7;
      
      for (int swayCol = 0; swayCol < gridCols; swayCol++) {
        float phaseDiv = (float) Math.sqrt((swayCol - swayWaveColsDivHalf) * (swayCol - swayWaveColsDivHalf) + swayRowMinusHalf2) * waveScale + sinPhase;

        float sinX = (float) Math.sin(phaseDiv / wobbleXLocal);
        float sinY = (float) Math.sin(phaseDiv / wobbleYLocal);

        float offsetX = (swayCol - swayWaveColsDivHalf) * spreadX * sinX * sinY / 3.0f;
        float offsetY = rowSpread * sinY * sinY / 3.0f;
        float cosFreq = (float) Math.cos(inWobbleFreqX);

        waveGridsLocalX[waveGridLoop] = (int) (offsetX * cosFreq + offsetY * Math.sin(inWobbleFreqY) + swayWaveColsDivTexDiv2);
        waveGridsLocalY[waveGridLoop] = (int) (offsetY * cosFreq - offsetX * Math.sin(inWobbleFreqX) + swayWaveRowsDivTexDiv2);

        int swayColMinus = (swayCol << 4) - swayWaveColsLef;
        float depthSquared = waveDistance - (swayColMinus * swayColMinus) - swayRowLocalMinus2;
        if (depthSquared < 0.0f) {
          depthSquared = -depthSquared;
        }

        float depth = (float) Math.sqrt(depthSquared);
        if (depth == 0.0f) {
          depth = 0.00001f;
        }

        waveGridsLocalX[waveGridLoop] += (int) (((swayCol << 8) - swayWaveColsLef7) * waveStrength / depth + swayWaveColsLef + swayXAmount);
        waveGridsLocalY[waveGridLoop] += (int) (swayRowLocalMinus7 * waveStrength / depth + swayWaveRowsLef + swayYAmount); 
                
        waveGridLoop++;
      }
    }

    int quadLoop = 0;
    int gridLoop = 0;
    int gridLoop2 = 0;
    int minusRows = gridRows - 1;
    int minusCols = gridCols - 1;
    int gridColsPlusOne = gridCols + 1;
    for (quadLoop = 0; quadLoop < minusRows; quadLoop++) {
      // each grid cell covers 8x8 pixels
      int m1 = quadLoop << 3;
      int m2 = m1 + 7;      
      for (gridLoop = 0; gridLoop < minusCols; gridLoop++) {
        // The int corners are widened to float for drawQuadFloat.
        drawQuadFloat(gridLoop << 3, m1, (gridLoop << 3) + 7, m2, waveGridsLocalX[gridLoop2],
        waveGridsLocalY[gridLoop2], waveGridsLocalX[gridLoop2 + 1],
        waveGridsLocalY[gridLoop2 + 1], waveGridsLocalX[gridLoop2 + gridCols],
        waveGridsLocalY[gridLoop2 + gridCols], waveGridsLocalX[gridLoop2 + gridColsPlusOne],
        waveGridsLocalY[gridLoop2 + gridColsPlusOne]);
        gridLoop2++;        
      }
      gridLoop2++;
    }
  }

  /**
   * Draws the current line centred in the panel at the current font size, then steps the font
   * index by scrollSpeed. When the index runs past either end, it restarts at the opposite end and
   * moves on to the next line, wrapping to the first.
   */
  public void drawCycle(Graphics g)
  {
    String line = lines[lineIndex];
    g.setFont(fonts[fontIndex]);
    FontMetrics fontMetrics = g.getFontMetrics(fonts[fontIndex]);
    int x = (int) (centerX - fontMetrics.stringWidth(line) / 2.0f);
    // Lowering the baseline by a quarter of the font height roughly centres the text vertically.
    int y = (int) (centerY + fontMetrics.getHeight() / 4.0f);

    if (hasShadow) {
      g.setColor(shadowColor);
      g.drawString(line, x + 1, y + 1);
    }

    g.setColor(textColor);
    g.drawString(line, x, y);

    if (displayMode == 3) {
      // shrinking text
      fontIndex -= scrollSpeed;
      if (fontIndex < 0) {
        fontIndex = cycleCount - 1;
        lineIndex++;
        if (lineIndex >= lines.length) {
          lineIndex = 0;
        }
      }
    }
    else {
      // growing text
      fontIndex += scrollSpeed;
      // Growing example: with 30 fonts and a step of 2, indices run 0, 2, …, 28, then 30 resets to
      // 0 and the next line starts.
      if (fontIndex >= cycleCount) {
        fontIndex = 0;
        lineIndex++;
        if (lineIndex >= lines.length) {
          lineIndex = 0;
        }
      }
    }
  }

  /**
   * XORs each character with a fixed key that repeats every 5 positions; because XOR is its own
   * inverse, applying it twice gives back the input.
   */
  private static String unscramble(String scrambled)
  {
    final char[] testArray2 = scrambled.toCharArray();

    for (int loop = 0; loop < testArray2.length; loop++) {

      switch (loop % 5) {
        case 0:
          testArray2[loop] ^= 44;
          break;
        case 1:
          testArray2[loop] ^= 31;
          break;
        case 2:
          testArray2[loop] ^= 104;
          break;
        case 3:
          testArray2[loop] ^= 84;
          break;
        case 4:
          testArray2[loop] ^= 51;
          break;
      }

    }
    return (new String(testArray2));
  }
  
  /**
   * Start of the current frame's pacing window, set in run and after each pacing sleep in
   * sleepFrame.
   */
  long lastFrameTime;

  /**
   * Toolkit captured in init so sleepFrame can flush pending drawing with sync.
   */
  Toolkit toolkit;

  /**
   * Animation thread, or null when stopped; run's loop keeps going only while this is non-null.
   */
  Thread animThread;

  /**
   * Lens strength, clamped in init to the amplitude bounds, then moved by waveStrengthStep each
   * frame.
   */
  float waveStrength = 2.5f;

  float waveStrengthStep = 0.2f;

}
