/*
 * Shows one image with a round spot of colored light that wanders over it. init reads the applet
 * parameters and waits for the image. It then copies the image's pixels into pix and prepares an
 * off-screen buffer. run loops without end: it requests a repaint, sleeps pause milliseconds, has
 * calculatePixels build a lit copy of the pixels in pixnew and a new image from it, and moves the
 * light center lX, lY. paint draws each new image once into the buffer and copies the buffer to
 * the screen. The mouse handlers show text and status messages, play sounds and open the link
 * resolved by giveURL.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class ImageLight extends Applet implements Runnable
{
  public String getAppletInfo()
  {
    return("Name: ImageLight"
      +"\r\n"+"Author: Acme Applets"+"\r\n");
  }

  /**
   * Stays false until the first paint, which only writes a loading message and sets it; later
   * paints draw the lit frames.
   */
  boolean loaded;
  Thread thread;
  Image image;
  Image buffer;
  Graphics b;

  public ImageLight()
  {
    // Light color used when the color parameter is missing or not in "#RRGGBB" form.
    color = new Color(210,220,130);
  }

  Color backColor = Color.black;
  Color color;
  int wi;
  int he;
  int wiIm;
  int heIm;
  int pause = 50;
  /**
   * Channels of color, split in init and added to each lit pixel after scaling by the falloff.
   */
  private int R, G, B;

  /**
   * Random part of the light's speed: each bounce picks 3 up to step+2 pixels per frame.
   */
  int step = 10;
  int rad = 50;

  /**
   * Light center in image pixel coordinates, starting at the image center; it may pass an edge by
   * up to one step before turning.
   */
  private int lX;
  private int lY;

  /**
   * Row-major pixels, index y*wiIm+x: pix keeps the original image and pixnew receives each lit
   * frame.
   */
  int[] pix;
  int[] pixnew;

  /**
   * Per-frame movement of the light center; the sign gives the direction.
   */
  int sx, sy;

  private String statusBarText;
  private AudioClip sound;
  private AudioClip clicSound;
  private AudioClip enterSound;
  private boolean loopSound;
  private String link;
  private FontMetrics fm;
  private String enterText;
  private boolean isEnterTextEnabled;
  private int wiEnterText;
  private int enterTextHeight;
  private Color enterTextColor;
  /**
   * Offset that centers the image in the applet area; negative when the image is larger than the
   * area.
   */
  private int decx, decy;

   /**
    * Opens the vendor page in a new window and stops the thread and the background sound; init
    * calls it when the registration check fails.
    */
   public void register()
   {
      try
      {
            java.net.URL url = new java.net.URL("http://www.applet-vendor.example");
            getAppletContext().showDocument(url,"_blank");
            stop();
      }
      catch(Exception e)
      {
        System.out.println(e);
            stop();
      }
   }

  public void init()
  {
    String myDomain = null;
      try
      {
            // The code base host is upper-cased so the derived code does not depend on case; if
            // any step throws, myDomain stays null.
            java.net.URL myWebSiteKey = new java.net.URL(getCodeBase().toString());
            myDomain = myWebSiteKey.getHost();
            System.out.println("Copyright 1999, 2000 Acme Applets(tm)"+"\n"+"Your domain name is : "+myDomain);
            myDomain = myDomain.toUpperCase();
      }
      catch(Exception e){}

    // The check is skipped for pages loaded from a file: URL (prefix compared in any case) unless
    // a debug parameter is present.
    if(getCodeBase().toString().toUpperCase().startsWith("FILE") == false ||(getParameter("debug") != null))
    {
        String identifier = getParameter("registration_code");
        // Without registration_code, reg_domain must match a code derived from the host; with
        // neither parameter, register runs.
        if(identifier == null)
        {
          String identifier1 = getParameter("reg_domain");
          if(identifier1 != null)
          {
              // derive the expected code from the host name and compare it with reg_domain
              String identifier2  = myDomain;
              char[] arrayDomaine = new char[identifier2.length()];
          identifier2.getChars(0, identifier2.length(), arrayDomaine, 0);

            String key = new String("KEY_PLACEHOLDER");
            char[] arrayKey = new char[key.length()];
            key.getChars(0, key.length(), arrayKey, 0);
            for(int g = 0; g < identifier2.length(); g++)
            {
              int g1;
              // g1 is g modulo the key length, so the key repeats: with a key of length 3 and g =
              // 7, g1 = 7 - 3*2 = 1.
              if(g >= key.length())
                g1 = g-(key.length() * (g / key.length()));
              else
                g1 = g;

              arrayDomaine[g] = (char) (arrayDomaine[g] + arrayKey[g1]);
              // Keeps the sum modulo 26 and adds 97, which turns every character into a lowercase
              // letter; for a sum of 200, 200 - 182 + 97 = 115, which is 's'.
              arrayDomaine[g] = (char) (arrayDomaine[g] - (arrayDomaine[g]/26)*26+97);
            }
            identifier2 = new String(arrayDomaine);

            if(identifier2.equalsIgnoreCase(identifier1) == false)
            register();
          }
          else
          register();
        }
        else
        if(identifier.equals("REGISTRATION_CODE_PLACEHOLDER") == false && identifier.equals("REGISTRATION_CODE_PLACEHOLDER_2") == false)
        register();
    }

    getParameters();
    // getParameters must run first because it may replace color; masks and shifts pull the
    // channels from the packed ARGB value, so the default color gives R = 210.
    int rgb  = color.getRGB();
    R  =(rgb& 0x00FF0000) >> 16;
    G  =(rgb& 0x0000FF00) >> 8;
    B  =(rgb& 0x000000FF);

    image = getImage(getCodeBase(),getParameter("image_name"));
    MediaTracker tracker = new MediaTracker(this);
    tracker.addImage(image,0);

    try
    {
      // Blocks until the image has loaded or failed; the isErrorAny result is not used.
      tracker.waitForAll();
      tracker. isErrorAny();
    }
    catch(Exception e)
    {
      System.err.println(e);
    }
    if(loaded == false)
    {
      stop();
    }

    // Read after the tracker wait so the sizes are known; getWidth and getHeight return -1 when
    // they are not.
    wiIm = image.getWidth(this);
    heIm= image.getHeight(this);

    // With an area 300 wide and an image 200 wide, decx = 50.
    decx =(wi-wiIm)/2;
    decy= (he-heIm)/2;
    
    lX = wiIm/2;
    lY = heIm/2;
    pix  = new int[wiIm*heIm];
    pixnew  = new int[wiIm*heIm];

    // Copies the whole image into pix with scan width wiIm; an interrupted wait is ignored.
    PixelGrabber pg = new PixelGrabber(image,0,0, wiIm,heIm, pix,0,wiIm);
    try
    {
      pg. grabPixels();
    }
    catch(InterruptedException e)
    {
    }

    // First frame image, built before calculatePixels has filled pixnew.
    image = createImage(new MemoryImageSource(wiIm,heIm, pixnew,0,wiIm));

    // paint composes each frame in this buffer and copies it to the screen with one drawImage.
    buffer  = createImage(wi,he);
    b   = buffer.getGraphics();
    b.setColor(enterTextColor);
    b.setFont(new Font("TimesRoman", Font.BOLD, enterTextHeight));
    fm = b.getFontMetrics();
    // The enter text width is measured once so paint can center it.
    if(enterText != null)
      wiEnterText = fm.stringWidth(enterText);
    if(sound  != null)
    {
      if(loopSound == true)
        sound.loop();
      else
        sound.play();
    }
  }

  /**
   * WIDTH and HEIGHT must be present and numeric, or Integer.parseInt throws
   * NumberFormatException; each optional parameter keeps its default when missing.
   */
  public void getParameters()
  {
    wi  = Integer.parseInt(getParameter("WIDTH"));
    he  = Integer.parseInt(getParameter("HEIGHT"));

    String identifier = getParameter("pause");
    if(getColor("color") != null)
      color = getColor("color");
    if(identifier   != null)
    pause = Integer.parseInt(identifier);
    String lightParam = getParameter("light_step");
    if(lightParam != null)
    step = Integer.parseInt(lightParam);
    lightParam = getParameter("light_rad");
    if(lightParam != null)
    rad  = Integer.parseInt(lightParam);

    setBackground(getColor("background_color"));
    statusBarText= getParameter("status_bar_text");
    identifier = getParameter("sound_name");
    if(identifier != null)
    sound   = getAudioClip(getCodeBase(),identifier);
    identifier = getParameter("loop_sound");
    if(identifier != null)
    {
      // Looping turns on only for the exact value "yes".
      if(identifier.equals("yes") == true)
        loopSound  =true;
      else
        loopSound  =false;
    }
    identifier = getParameter("clic_sound_name");
    if(identifier != null)
    clicSound = getAudioClip(getCodeBase(),identifier);
    identifier = getParameter("enter_sound_name");
    if(identifier != null)
    enterSound  = getAudioClip(getCodeBase(),identifier);
    link = getParameter("link");
    enterText = getParameter("enter_text");	
    identifier = getParameter("enter_text_height");	
    if(identifier != null)
    enterTextHeight = Integer.parseInt(identifier);
    enterTextColor = getColor("enter_text_color");
    if(enterTextColor == null)
      enterTextColor = Color.white;
  }

  /**
   * Parses "#RRGGBB" as hex, so "#FF0000" gives 0xFF0000, red; a missing value or one without '#'
   * gives null, and non-hex digits throw NumberFormatException.
   */
  public Color getColor(String param)
  {
    String colString = getParameter(param);
    if(colString != null)
    {
      if(colString.startsWith("#") == true)
      {
        int rgb  = Integer.parseInt(colString.substring(1), 16);
        return new Color(rgb);
      }
      else
      return(null);
    }
    return(null);
  }

  public void start()
  {
      // A thread is created only when none exists, so calling start again does not add a second
      // animation thread.
      if(thread  == null)
      {
        thread  = new Thread(this);
        thread.start();
      }
    }

  /**
   * Ends the animation thread and the background sound; a later start creates a new thread, and
   * the light position carries over.
   */
  public void stop()
  {
    if(thread  != null)
    {
      thread.stop();
      thread  = null;
    }
    if(sound  != null)
    {
      sound.stop();
    }
  }

  public void run()
  {
      // Runs the animation one step below normal priority, which is 5.
      Thread.currentThread().setPriority(4);
      // Starting at -1, the light drifts left one pixel per frame until lX is below 0, where the
      // first random speed is picked.
      sx = -1;sy = -1;

    while(true)
    {
      // The repaint is requested before calculatePixels, so paint usually shows the frame built in
      // the previous pass.
      repaint();

      try
        {
        Thread.sleep(pause);
        }
        catch(InterruptedException e)
        {
        }

        calculatePixels();

        // bounce the light spot off the image borders with a random speed
        if(sx < 0 && lX < 0)
        sx = (int) (Math.random() * step + 3.0);
        else
        if(sx >= 0 && lX > wiIm-1)
        sx = -(int) (Math.random() * step + 3.0);
        // Speed changes only when the center is past an edge and still moving toward it; with step
        // 10, Math.random()*10+3 lies in [3,13), so the cast gives 3 to 12.
        lX+= sx ;

        if(sy < 0 && lY < 0)
        sy = (int) (Math.random() * step + 3.0);
        else
        if(sy >= 0 && lY > heIm-1)
        sy = -(int) (Math.random() * step + 3.0);
        lY+= sy ;
    }
  }

  // paint and calculatePixels take turns, so a new frame is neither rewritten while it is drawn
  // nor cleared before it is drawn.
  public final synchronized void paint(Graphics g)
  {
    // The first call only writes the loading message into the buffer and does not copy it to the
    // screen.
    if(loaded == false)
      {
          b.setColor(Color.white);
          b.drawString("loading... please wait",1,he/2);
          loaded = true;
      }
      else
      {
      // A null image means no new frame since the last paint, so the buffer is copied again
      // unchanged.
      if(image != null)
      {
        b.clearRect(0,0,wi,he);
        b.drawImage(image,decx,decy, this);
      if(isEnterTextEnabled == true)
        b.drawString(enterText,(wi-wiEnterText)/2,he/2);
      // Cleared so each frame is drawn once; calculatePixels sets the next one.
      image      = null;
      }
      g.drawImage(buffer,0,0,this);
      }
  }

  /**
   * Overridden so the default background clear is skipped; paint covers the whole area from the
   * buffer.
   */
  public final void update(Graphics g)
  {
      paint(g);
  }

  protected final synchronized void calculatePixels()
  {
  // brighten the pixels inside the light radius with a squared-cosine falloff
  for(int y=0; y<heIm; y++)
    for(int x=0; x<wiIm; x++)
    {
      int distX=lX-x, distY=lY-y;
      float dist=  (float)
      Math.sqrt(distX*distX+distY*distY);

      if  (dist<rad)
      {
        // Squared cosine falls from 1 at the center to 0 at rad; with rad 50 and dist 25,
        // cos(pi/4) squared is 0.5, so half of R is added.
        float cosin=
        (float)Math.cos(Math.PI*dist/(2F*rad));
          float cossin  = cosin*cosin;
        int r = ((pix[y*wiIm+x] &  0x00FF0000) >>  16) +(int) (R * cossin);
        int g = ((pix[y*wiIm+x] &  0x0000FF00) >>   8) +(int) (G * cossin);
        int b =  (pix[y*wiIm+x] &  0x000000FF)         +(int) (B * cossin);
        // Adding light can pass 255, for example 200 + 105 = 305, so each channel is capped.
        if(r  > 255)
          r =  255;
        if(g  > 255)
          g =  255;
        if(b  > 255)
          b =  255;

        // Color.getRGB returns an opaque pixel, so the source alpha is dropped in the lit area.
        pixnew[y*wiIm+x] = new Color(r, g, b).getRGB();
      }
      else
        pixnew[y*wiIm+x] =  pix[y*wiIm+x];
      }
      // A new image is made from pixnew on every call and replaces the one paint is waiting to
      // draw.
      image = createImage(new MemoryImageSource(wiIm,heIm, pixnew,0,wiIm));
    }

  public boolean mouseEnter(Event e, int x, int y)
    {
    // The enter text is shown only when the parameter is set; b's color is set again before the
    // repaint.
    if(enterText != null)
    {    
      isEnterTextEnabled = true;
      b.setColor(enterTextColor);
      repaint();
    }

    if(statusBarText  != null)
    showStatus(statusBarText);
      if(enterSound != null)
        enterSound.play();
    // The hand cursor is used only when a link exists and the parent is a Frame.
    if(link != null)
      if(getParent() instanceof Frame)
    ((Frame) getParent()).setCursor(Frame.HAND_CURSOR);
    return(true);
    }

   public boolean mouseExit(Event e, int x, int y)
    {
    if(isEnterTextEnabled == true)
    {
      isEnterTextEnabled = false;
      repaint();
    }
    if(link != null)
      if(getParent() instanceof Frame)
    ((Frame) getParent()).setCursor(Frame.DEFAULT_CURSOR);
    return(true);
    }

   public boolean mouseDown(Event evt, int x, int y)
   {
    if(clicSound  != null)
      clicSound.play();

    if(link != null)
    {
      // Target window name; it defaults to a new window.
      String window    = getParameter("target");
      if(window == null)
        window = "_blank";
      // giveURL returns null for a malformed link, and then nothing is opened.
      URL url = giveURL(link);
      if(url != null)
        getAppletContext().showDocument(url,window);
    }
    return(true);
    }

     public URL   giveURL(String url)
    {
    try
    {
      // The prefix test ignores case, so https links are also taken as absolute.
      if(url.toUpperCase().startsWith("HTTP") == true)
      {
        return(new URL(url));
      }
      else if(url.toUpperCase().startsWith("FTP") == true)
      {
        int  index = url.indexOf(":");
        // If there is a second colon, for example in user:password, everything after "//" up to
        // the last '@' is URL-encoded. The encoded '@' is then turned back into '@' so the host
        // part stays valid, and the host, port and path are left as they are.
        if(url.indexOf(":", index+1) != -1)
        {
          int at = Math.max(url.lastIndexOf("@")+1, index+3);
          url = url.substring(0, index+3)+URLEncoder.encode(url.substring(index+3, at))+url.substring(at);
        }
        index =  url.indexOf("%40");
        if(index != -1)
          url = url.substring(0, index)+"@"+url.substring(index+3, url.length());
        return(new URL(url));
      }
      else
      {
        // Anything else is resolved relative to the code base.
        return(new URL(getCodeBase(),url));
      }
    }
    catch(MalformedURLException e)
    {
      System.out.println(e);
      return(null);
    }
  }



}
