/*
 * Shows one button that opens the link parameter in the target frame, with an optional background
 * sound and click sound. When the page is not loaded from a file URL, or the debug parameter is
 * set, init first checks the registration parameters and calls register if they do not match. It
 * then reads the parameters and centres the button in a null layout. giveURL resolves the link:
 * http links as given, ftp links with their user part encoded, anything else relative to the code
 * base.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class ButtonLink extends Applet {
  
  private    String    url, text, target;
  private    int       width, height;
  private    int       buttonWidth, buttonHeight;
  private    Button    button;
  private    Color     backCol, buttonCol;
  private    AudioClip sound;
  private    AudioClip clicSound;
  private    boolean   loopSound;
  
  
  public String getAppletInfo() {
    return "Name: ButtonLink\r\n" +
           "Author: Acme Applets";
  }
  
  
  
  public void register() {

    try {
      URL ur = new URL("http://www.acmeapplets.example");
      getAppletContext().showDocument(ur,"_blank");     
    }
    catch (Exception e) {
      System.out.println(e);
      stop();
    }
    
    
  }
  
  
  public void init() {
    String  nb = null;
    int     i = 0;
    String  d = null;
    
    try {
      d=new URL(getCodeBase().toString()).getHost();
      System.out.println("Copyright 1999, 2000 Acme Applets(tm)\n"+"Your domain name is : "+d);
      d=d.toUpperCase();    
    }
    catch (Exception e) {
      
    }
    if ((!getCodeBase().toString().toUpperCase().startsWith("FILE"))||(getParameter("debug")!=null)) {
      nb=getParameter("registration_code");
      if (nb==null) {
        String domain_name=getParameter("reg_domain");
        if (domain_name!=null) {
          // derive the expected registration string from the host name
          char []c=new char[d.length()];
          d.getChars(0,d.length(),c,0);
          String s1=new String("REG_KEY_SALT");
          char []c2=new char[s1.length()];
          s1.getChars(0,s1.length(),c2,0);
          // Each host character is shifted by the salt character at x mod the salt length, then
          // reduced to a lowercase letter as c mod 26 plus 97; a sum of 150 gives 150-130+97=117,
          // 'u'.
          for (int x=0;x<d.length();x++) {
            if (x>=s1.length())
              i=x-(s1.length()*(x/s1.length()));
            else
              i=x;
            c[x]+=c2[i];
            c[x]=(char)(c[x]-(c[x]/26*26)+97);
          }
          String s=new String(c);
          if (!s.equalsIgnoreCase(domain_name))
            register();
        }
        else
          register();
      }
      else
        if (!((nb.equals("REGISTRATION_CODE"))||(nb.equals("NUMERIC_REGISTRATION_CODE"))))
          register();    
    }
    getParameters();
    setLayout(null);
    button = new Button(text);
    button.resize(buttonWidth,buttonHeight);
    add(button);
    // With no layout the button keeps this fixed size; a 200x50 applet with a 120x30 button places
    // it at 40,10.
    button.setLocation((width-buttonWidth)/2,(height-buttonHeight)/2);
    setBackground(getColor("background_color"));
    button.setBackground(getColor("button_color"));
    if (sound!=null)
      if (loopSound) sound.loop(); else sound.play();
  }
  
  
  public void stop() {
    if (sound!=null) sound.stop();
  }
  
  
  public void getParameters() {
    // parseInt throws if WIDTH or HEIGHT is absent or not numeric; the button size defaults to the
    // whole applet.
    width     = Integer.parseInt(getParameter("WIDTH"));
    height    = Integer.parseInt(getParameter("HEIGHT"));
    text      = getParameter("text");
    String a  = getParameter("button_width");
    if (a!=null)
      buttonWidth=Integer.parseInt(a);
    else
      buttonWidth=width;
    a  = getParameter("button_height");
    if (a!=null)
      buttonHeight=Integer.parseInt(a);
    else
      buttonHeight=height;
    url       = getParameter("link");
    target    = getParameter("target");
    if (target==null) target="_self";
    a         = getParameter("sound_name");
    if (a!=null) 
      sound=getAudioClip(getCodeBase(),a);
    a         = getParameter("loop_sound");
    // Only "yes" loops; any other value or no parameter plays the sound once.
    if (a!=null)
      if (a.equals("yes"))
        loopSound=true;
      else
        loopSound=false;
    a         = getParameter("clic_sound_name");
    if (a!=null) 
      clicSound=getAudioClip(getCodeBase(),a);    
  }
  
  
  
  private Color getColor(String name) {
    String  a;
    a=getParameter(name);
    if (a!=null)
      if (a.startsWith("#")) {
        // Expects "#rrggbb": "#FF8000" gives 0xFF8000, red 255, green 128, blue 0; any other form
        // yields null.
        int R=Integer.parseInt(a.substring(1),16);
        return  new Color(R);
        }
      else
      { return null;
        }
    else
      return null;
  }
    
  
  
  public boolean action(Event evt,Object arg) {
    if ((evt.target instanceof Button)) {
      if (clicSound!=null) clicSound.play();
      // Without a link, or with a malformed one, the click shows no document.
      URL ur = url!=null ? giveURL(url) : null;
      if (ur!=null) getAppletContext().showDocument(ur,target);
      }
    return true;
  }
  
  
  
  public URL giveURL(String u) {
    int n = 0;
    try {
      if (u.toUpperCase().startsWith("HTTP"))
        return new URL(u);
      else if (u.toUpperCase().startsWith("FTP")) {
        n=u.indexOf(":");
        // A second ':' may mean user:password. Only the part up to the last '@' is encoded, so
        // the host, port and path keep their ':' and '/'.
        if (u.indexOf(":",n+1)!=-1) {
          int at=Math.max(u.lastIndexOf("@")+1,n+3);
          String fir=u.substring(0,n+3);
          String sec=u.substring(n+3,at);
          sec=URLEncoder.encode(sec);
          u=fir+sec+u.substring(at);
        }
        n=u.indexOf("%40");
        if (n!=-1) {
          String fir=u.substring(0,n);
          String sec=u.substring(n+3,u.length());
          u=fir+"@"+sec;
        }
        return new URL(u);
      }
      else
        return new URL(getCodeBase(),u);
    }
    catch (MalformedURLException e) {
      System.out.println(e);
    }
    return null;
  }
  
}
