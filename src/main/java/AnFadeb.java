/*
 * Info window shown while the applet is paused. The applet reads its pernorallentare flag and
 * draws nothing while it is set. Closing the window with either button, by iconifying or with the
 * close box clears the flag and repaints the applet, so the animation resumes.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.net.MalformedURLException;
import java.net.URL;

class  AnFadeb extends Frame {
  AppletContext appletContext;
  Applet appleta;
  /**
   * Set by the applet before show; cleared by each way of closing.
   */
  boolean pernorallentare = false;
  public AnFadeb(AppletContext appletContext,Applet appleta){
    this.appleta = appleta;
    this.appletContext = appletContext;

    setFont(new Font(FONTSTRING, Font.BOLD, FONTHEIGHT));
    setLayout(new GridLayout(5,1,1,2));
    setBackground(Color.lightGray);
    setForeground(Color.black);
    add(new Label("AnFade applet by Marco Verdi 1996."));
    add (new Label("You can connect to my java applets page"));
    add (new Label("if you want to see or take my last applets!"));
    Button connect,cancel;
    add(connect = new Button("Connect"));
    add(cancel = new Button("Cancel"));
  }
  public void show(){
    super.show();
  }
  /**
   * o is the pressed button's label, so these strings must match the labels added in the
   * constructor; both branches hide the window before clearing the flag.
   */
  public boolean action(Event Event,Object o){
    if (o.equals("Cancel")) {
      hide();pernorallentare = false;appleta.repaint();
      return true;} else if (o.equals("Connect")){
	hide();
	URL url = null;
	appletContext.showStatus("Linking with Applets Example");
	try{
	  url = new URL("http://www.applets.example/java.html");
	} catch (MalformedURLException e) {
	  appletContext.showStatus("Error linking www.applets.example."); 
	}
	appletContext.showDocument(url);
	pernorallentare = false;appleta.repaint();
	return true;
      }
    return false;
  }

  static final String FONTSTRING   = "System";
  static final int FONTHEIGHT = 12;
	

  public synchronized boolean handleEvent(Event event) {
    switch (event.id) {
    // These two events are consumed here and never reach super.handleEvent.
    case Event.WINDOW_ICONIFY: case Event.WINDOW_DESTROY: {
      hide(); pernorallentare = false;
      appleta.repaint();
      return true;
    }
    default:
      return super.handleEvent(event);
    }
  }
}
