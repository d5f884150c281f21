/*
 * Shows a set of images one at a time, centered over an optional background image, and moves
 * through them on mouse clicks. init runs the registration check, reads the parameters, including
 * image names image1 to imageN in a 1-based array, and starts the background sound. run, started
 * by start, loads every image once with a MediaTracker, builds the off-screen buffer, requests one
 * repaint and ends. paint draws only after loaded is true and b is set. mouseDown changes the
 * index ii and repaints.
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
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class Protect extends Applet  implements Runnable
{
   public String getAppletInfo()
   {
       return("Name: Protect"
              +"\r\n"+"Author: Acme Applets"+"\r\n");
   }

   private Thread thread;
   private Graphics b;
   private Image buffer;
   private Image backImage;
   private Image current;
   /**
    * Both arrays are 1-based: index 0 is unused and ii stays in 1..nim.
    */
   private Image im[];
   private boolean loaded;
   /**
    * True when background_image is given; paint and run then draw or measure backImage.
    */
   private boolean backImageOk;
   private int wiImage;
   private int heImage;
   private int wiBack;
   private int heBack;
   private int wi;
   private int he;
   private int decx, decy;
   private int nim;
   /**
    * Index of the shown image, starting at 1.
    */
   private int ii = 1;
   private String backImageName;
   private String image[];
   private String statusBarText;
   private AudioClip sound;
   private AudioClip clicSound;
   private AudioClip enterSound;
   private boolean loopSound;
   private FontMetrics fm;
   private String enterText;
   private boolean isEnterTextEnabled;
   private int wiEnterText;
   private int enterTextHeight;
   private Color enterTextColor;

   /**
    * Opens the vendor page in a new window and stops the thread and sound when the registration
    * check fails.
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
            java.net.URL myWebSiteKey = new java.net.URL(getCodeBase().toString());
            myDomain = myWebSiteKey.getHost();
            System.out.println("Copyright 1999, 2000 Acme Applets(tm)"+"\n"+"Your domain name is : "+myDomain);
            myDomain = myDomain.toUpperCase();
      }
      catch(Exception e){}

    // Skipped for file: URLs (any case) unless a debug parameter is present.
    if(getCodeBase().toString().toUpperCase().startsWith("FILE") == false ||(getParameter("debug") != null))
    {
        String identifier = getParameter("registration_code");
        if(identifier == null)
        {
          String identifier1 = getParameter("reg_domain");
          if(identifier1 != null)
          {
              // derive the expected code from the host name and compare it with reg_domain
              String identifier2 = myDomain;
              char[] arrayDomaine = new char[identifier2.length()];
          identifier2.getChars(0, identifier2.length(), arrayDomaine, 0);

            String key = new String("KEY_PLACEHOLDER");
            char[] arrayKey = new char[key.length()];
            key.getChars(0, key.length(), arrayKey, 0);
            for(int g = 0; g < identifier2.length(); g++)
            {
              int g1;
              // g1 is g modulo the key length, so the key repeats: with a length of 3 and g = 7,
              // g1 = 1.
              if(g >= key.length())
                g1 = g-(key.length() * (g / key.length()));
              else
                g1 = g;

              arrayDomaine[g] = (char) (arrayDomaine[g] + arrayKey[g1]);
              // Keeps the sum modulo 26 and adds 97, giving lowercase letters a to z.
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

      // The sound starts at init and loops only when loop_sound was "yes".
      if(sound != null)
      {    
        if(loopSound == true)
          sound.loop();
        else
          sound.play();
    }
   }

   public void getParameters()
   {
      wi = Integer.parseInt(getParameter("WIDTH"));
      he = Integer.parseInt(getParameter("HEIGHT"));
      // images_number is required; with value 3, parameters image1 to image3 are read, and any
      // missing one leaves a null name.
      nim = Integer.parseInt(getParameter("images_number"));
      // Sized 1+nim so the 1-based indexes fit.
      image = new String[1+nim];
      for(int i = 1; i <= nim; i++)
         image[i] = getParameter("image" + i);

      setBackground(getColor("background_color"));
      backImageName = getParameter("background_image");
      if(backImageName != null)
        backImageOk = true;
      statusBarText = getParameter("status_bar_text");  
      String identifier = getParameter("sound_name");	
      if(identifier != null)
      sound = getAudioClip(getCodeBase(),identifier);
      identifier = getParameter("loop_sound");
      if(identifier != null)
      {
        // Looping turns on only for the exact value "yes".
        if(identifier.equals("yes") == true)
          loopSound = true;
        else
          loopSound = false;
      }	
      identifier = getParameter("clic_sound_name");	
      if(identifier != null)
      clicSound = getAudioClip(getCodeBase(),identifier);
      identifier = getParameter("enter_sound_name");	
      if(identifier != null)
      enterSound = getAudioClip(getCodeBase(),identifier);
      enterText = getParameter("enter_text");	
      identifier = getParameter("enter_text_height");	
      if(identifier != null)
      enterTextHeight = Integer.parseInt(identifier);
      enterTextColor = getColor("enter_text_color");
      if(enterTextColor == null)
        enterTextColor = Color.white;
   }

   /**
    * Parses "#RRGGBB" as hex; a missing value or one without '#' gives null, and non-hex digits
    * throw NumberFormatException.
    */
   public Color getColor(String param)
   {
      String colString = getParameter(param);
      if(colString != null)
      {
         if(colString.startsWith("#") == true)
         {
          int rgb = Integer.parseInt(colString.substring(1), 16);
          return new Color(rgb);
        }
        else
        return(null);
      }
      return(null);
   }

   public final void paint(Graphics g)
   {
      if(loaded == true && b != null)
      {
        // Sizes are read on each paint so images of different sizes are each centered; with an
        // area 300 wide and an image 200 wide, decx = 50.
        wiImage = im[ii].getWidth(this);
        heImage = im[ii].getHeight(this);
        b.clearRect(0,0,wi,he);
        // The background is centered the same way, using the size run read after loading.
        if(backImageOk == true)
           b.drawImage(backImage,(wi-wiBack)/2,(he-heBack)/2, this);
        decx = (wi-wiImage)/2;
        decy = (he-heImage)/2;
      b.drawImage(im[ii],decx,decy, this);
      // Enter text is centered horizontally, with its baseline at half the height.
      if(isEnterTextEnabled == true)
        b.drawString(enterText,(wi-wiEnterText)/2,he/2);

        g.drawImage(buffer,0,0,this);
      }
   }

   /**
    * Overridden so the default background clear is skipped; paint redraws everything through the
    * buffer.
    */
   public final void update(Graphics g)
   {
      paint(g);
   }

   public void start()
   {
       // A thread is created only when none exists.
       if(thread == null)
       {
           thread = new Thread(this);
           thread.start();
       }
   }

   public void stop()
   {
       if(thread != null)
       {
           thread.stop();
           thread = null;
       }
      if(sound  != null)
      {
        sound.stop();
      }
   }

   public boolean mouseEnter(Event e, int x, int y)
   {
     if(enterText != null)
       {    
        isEnterTextEnabled = true;
       repaint();
     }
     if(statusBarText != null)
      showStatus(statusBarText);
       if(enterSound != null)
        enterSound.play();
     // The hand cursor appears only with more than one image, since a click changes the picture
     // only then.
     if((getParent() instanceof Frame) && nim > 1)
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
     if(getParent() instanceof Frame)
       ((Frame) getParent()).setCursor(Frame.DEFAULT_CURSOR);
     return(true);
   }

   public boolean mouseDown(Event evt, int x, int y)
   {
     // right click steps back, any other click steps forward, wrapping around
     if(evt.metaDown())
        ii--;
     else
        ii++;
      // With nim = 3, moving forward from 3 gives 4, which wraps to 1; moving back from 1 gives 0,
      // which wraps to 3.
      if(ii > nim)
         ii = 1;
      if(ii == 0)
         ii = nim;
       repaint();
    if(clicSound != null)
      clicSound.play();
      return(true);
  }

   /**
    * One pass with no loop: it loads the images, sets up drawing and returns.
    */
   public void run()
   {
      // Loading happens only while loaded is false; a later run after stop and start skips to
      // rebuilding the buffer.
      if(loaded == false)
      {
        im = new Image [1+nim];
          MediaTracker tracker = new MediaTracker(this);
         for(int i = 1; i <= nim; i++)
            im[i] = getImage(getCodeBase(),image[i]);
        for(int i = 1; i <= nim; i++)
          tracker.addImage(im[i],0);
        if(backImageOk == true)
        {
            backImage = getImage(getCodeBase(),backImageName);
            tracker.addImage(backImage,0);
        }
      try
      {
          tracker.waitForAll();
          // loaded becomes true only if no tracked image reported an error.
          loaded = !(tracker.isErrorAny());
      }
      catch(InterruptedException e)
      {
       stop();
      }
      if(loaded == false)
      {
       // On failure, run returns before the buffer exists, so paint keeps drawing nothing.
       stop();
       return;
      }
    }
      if(backImageOk == true)
      {
        // The background size is read after loading so paint can center it.
        wiBack = backImage.getWidth(this);
        heBack = backImage.getHeight(this);
      }
      // The buffer and its Graphics exist only after loading succeeds. paint dereferences them
      // only once loaded is true and b is set.
      buffer = createImage(wi,he);
      b = buffer.getGraphics();
      b.setColor(enterTextColor);
      b.setFont(new Font("TimesRoman", Font.BOLD, enterTextHeight));
      fm = b.getFontMetrics();
      // The enter text width is measured once, for centering in paint.
      if(enterText != null)
        wiEnterText = fm.stringWidth(enterText); 
      // Requests the first visible frame.
      repaint();
   }

   public URL   giveURL(String url)
    {
    // Resolves an http or ftp prefix (any case) as an absolute URL and anything else against the
    // code base; a malformed URL prints the error and returns null.
    try
    {
      if(url.toUpperCase().startsWith("HTTP") == true)
      {
        return(new URL(url));
      }
      else if(url.toUpperCase().startsWith("FTP") == true)
      {
        int  index = url.indexOf(":");
        if(url.indexOf(":", index+1) != -1)
        {
          // Only the user info, up to the last '@', is encoded; the host, port and path stay.
          int at = Math.max(url.lastIndexOf("@")+1, index+3);
          url = url.substring(0, index+3)+URLEncoder.encode(url.substring(index+3, at))+url.substring(at);
        }
        // The first %40 is turned back into '@' so the host part stays valid.
        index =  url.indexOf("%40");
        if(index != -1)
          url = url.substring(0, index)+"@"+url.substring(index+3, url.length());
        return(new URL(url));
      }
      else
      {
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
