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

public class Scrolling extends Applet implements Runnable {

    private Thread thread;  // le thread 
    private Graphics bufferGraphics; //Graphics du 2eme tampon Image
    private Image buffer; //Tampon contenant l'image affichee
    private Image backImage;//Image utilisee comme fond
    private boolean loaded=false;//false tant que l'image de fond n'est pas charge
    private boolean isBackImage=false;//vrai si on utilise une image en fond
    private boolean paintable=false; //vrai si on a initialise le tampon Image
    private boolean move=true; //si on anime le texte
    private boolean firstime=true; //1ere fois
    private int wi; //la largeur de l'applet
    private int he; //la hauteur de l'applet
    private int wiBack;//largeur de l'image de fond
    private int heBack; //hauteur de l'image de fond
    private int decy; //decalage vertical du texte dans l'applet
    private int pause=5; //pause entre chaque deplacement
    private int text_height=10; //hauteur du texte
    private int pas=3; //avance de "pas" pixels a chaque fois
    private int X; //position du texte
    private int long_string; //longueur du string text
    private Color textColor; //couleur du texte
    private String backImageName; // nom de l'image de fond
    private String text; //le texte a afficher
    private Color backColor; //couleur du fond
    private FontMetrics fm; //criteres de la fonte
    private Color enterBackColor; //couleur du fond quand la souris passe dessus
    private Color enterTextColor; //couleur du texte quand la souris passe dessus
    private AudioClip sound; //son du fond
    private AudioClip clicSound; //son quand on clique dessus
    private AudioClip enterSound; //son quand on passe dessus avec la souris
    private boolean loopSound; //boule gerant le loop du son
    private String link; //url vers lequel il faut se connecter
    private String statusBarText; //le texte affiche sur la barre d'etat

    public String getAppletInfo() {
                return "Name: Scrolling\r\n" +
                       "Author: Nimbus Works\r\n";
    }
    
    public void register(){
                try {
                    URL url = new URL("http://www.nimbusworks.example");
                    getAppletContext().showDocument(url,"_blank"); 
		    stop();
		    return;
                } catch (Exception e) {
			System.out.println(e);
		    	stop();
			return;
                }
    }
    
    //*********************************** INIT *******************************************
    public void init() {
	String domain=null;
	try{
    	    // Only the host part of the code base is kept, then upper-cased so the encoded form
    	    // below is computed from a case-independent domain.
    	    domain = new URL(getCodeBase().toString()).getHost();
            System.out.println("Copyright 1999, 2000 Nimbus Works(tm)\nYour domain name is : "+domain);
            domain=domain.toUpperCase();
	}catch(Exception e){
	}
	// A code base loaded from the local file system skips the registration check unless a "debug"
	// parameter is given.
	if((getCodeBase().toString().toUpperCase().startsWith("FILE")) && 
	   (getParameter("debug")==null)){
	}else{
		String registration_code=getParameter("registration_code");
    		if(registration_code!=null){
    			if(!registration_code.equals("settevercsedegnamiaj")){
		    		if (!registration_code.equals("8078")){
        				register();
		    		}
			}
		}else{
			String reg_domain=getParameter("reg_domain");
			if(reg_domain!=null){
        			char[] stringTemp = new char[domain.length()];
        			//Copy the string into an array of chars
        			domain.getChars(0, domain.length(), stringTemp, 0);
        			String mot=new String("haricot");
        			char[] key = new char[mot.length()];
        			mot.getChars(0, mot.length(), key, 0);
        			//Code the chars
				//cryptage de type choux
        			for (int i = 0; i < domain.length(); i++){
        			    int j=i;
        			    if (i>=mot.length()){
        			        // This is i modulo the key length, so the key repeats along the
        			        // domain: with a 7-letter key, i=9 uses key[2].
        			        j=i-mot.length()*(i/mot.length());
        			    }
        			    stringTemp[i] += key[j];
        			    // This keeps the value modulo 26 and shifts it to a lowercase letter: a
        			    // sum of 200 gives 200-7*26=18, and 18+97=115, which is 's'.
        			    stringTemp[i] = (char)((int)stringTemp[i] - (int)stringTemp[i]/26*26 + 97);
				}
        			// The comparison ignores case, so reg_domain may be written in either case.
        			if (!(new String(stringTemp)).equalsIgnoreCase(reg_domain)){
                    			register();
				}
			}else{
                    		// A missing registration_code with no reg_domain always triggers
                    		// register().
                    		register();
			}
		}
	}
        // Parameters are read only after the registration check, so register() runs before any
        // field is set.
        getParameters();
        if(sound!=null){
	    if(loopSound)
                sound.loop();
	    else
                sound.play();
        }
    }
    //********************** GETPARAMETERS ******************************************* 
    //va recuperer les parametres en parametres de l'applet
    public void getParameters(){
	String tempo=getParameter("pause");
    	if(tempo!=null)
	    pause=Integer.parseInt(tempo);
	// WIDTH and HEIGHT must be present and numeric, or parseInt throws and init fails.
	wi=Integer.parseInt(getParameter("WIDTH"));
    	he=Integer.parseInt(getParameter("HEIGHT"));
    	text=getParameter("text");
    	if(text==null)
	    text="no text !!";
    	textColor=getColor("text_color");
    	backColor=getColor("background_color");
    	setBackground(backColor);
	tempo=getParameter("text_height");
	if(tempo!=null)
	    text_height=Integer.parseInt(tempo);
	tempo=getParameter("height_shift");
	if(tempo!=null)
	    decy=Integer.parseInt(tempo);
	tempo=getParameter("step");
	if(tempo!=null)
	    pas=Integer.parseInt(tempo);
    	backImageName=getParameter("background_image");
	if(backImageName!=null)
		isBackImage=true;
	// The text starts just past the right edge and scrolls left into view.
	X=wi;
    	enterBackColor = getColor ("enter_background_color");
	enterTextColor = getColor("enter_text_color");
    	statusBarText = getParameter("status_bar_text");
	String tempostr= getParameter("sound_name");
	if(tempostr!=null)
    	    sound = getAudioClip (getCodeBase(),tempostr);
	// Any value other than "yes" turns looping off, and an absent parameter leaves it false.
	tempostr = getParameter("loop_sound");
	if(tempostr!=null)
    	     if(tempostr.equals("yes"))
		loopSound=true;
	     else
		loopSound=false;
	tempostr=getParameter("clic_sound_name");
	if(tempostr!= null)
            clicSound = getAudioClip (getCodeBase(),tempostr);
	tempostr=getParameter("enter_sound_name");
	if(tempostr!= null)
            enterSound = getAudioClip (getCodeBase(),tempostr);
    	link= getParameter("link");
    }
    //****************************** GETPARAM ***********************************
    //retourne la couleur associee au parametre dont le nom est passe en argument 
    public Color getColor(String nombre){
        String param = getParameter(nombre);
	if(param!=null)
	    if(param.startsWith("#")){
	        // The hex digits give 0xRRGGBB: "#FF0000" gives red.
	        int valeur = Integer.parseInt(param.substring(1),16);
        	return new Color(valeur);
	    }
	return null;
    }// end getColor
    //************************** PAINT **************************************
    //permet principalement d'eviter les oscillations dues a l'attente de la
    //partie "init"
    public final void paint(Graphics g){
	// Until run() has built the buffer and font, paint draws nothing, so early repaints do not
	// flicker.
	if(paintable){
	        //effacement du tampon
        	bufferGraphics.clearRect(0,0,wi,he);
		//si on a une image de fond et qu'elle est chargee
		if(isBackImage & loaded)
			bufferGraphics.drawImage(backImage,(wi-wiBack)/2,(he-heBack)/2,this);
        	//on affiche dans le tampon dans le 1er tampon
	        bufferGraphics.drawString(text,X,text_height+decy);
        	// The finished frame is copied in one call, so the screen never shows a half-drawn
        	// buffer.
        	g.drawImage(buffer,0,0,this);
	}
    }

    /**
     * Overridden to skip the default background clear, which would cause flicker between frames.
     */
    public final void update(Graphics g) { 
		paint(g); 
    }   
    //************************************** START **********************************
    public void start(){
        move=true;
        if(thread==null){
            thread= new Thread(this);
            thread.start();
        }
    }
    //************************************** STOP ***********************************
    public void stop(){
        if(thread!=null){
            // Clearing move ends the animation loop in run(). Nulling thread lets start() create a
            // new one later.
            move=false;
            thread=null;
        }
	if(sound!=null)
	    sound.stop();
    }
    //******************************** MOUSEENTER ************************************
    public boolean mouseEnter (Event evt, int x, int y) {
	if (enterBackColor != null) {
    	    setBackground(enterBackColor);
	    repaint();
	}
	if (enterTextColor!=null) {
	    if(bufferGraphics!=null)
	    	bufferGraphics.setColor(enterTextColor);
	    repaint();
	}
	if (statusBarText  != null) 
    	    showStatus(statusBarText);
	if (enterSound != null) 
    	    enterSound.play();
	if ((link!=null) && (getParent() instanceof Frame)){
    	    ((Frame)getParent()).setCursor(Frame.HAND_CURSOR);
	}
    	return true;
    }
    //******************************* EXITMOUSE ****************************************
    public boolean mouseExit (Event evt, int x, int y) {
	if (enterBackColor != null) {
    	    setBackground(backColor);
	    repaint();
	}
	if (enterTextColor!= null) {
	    if(bufferGraphics!=null)
    	    	bufferGraphics.setColor(textColor);
	    repaint();
	}
	if ((link!=null) && (getParent() instanceof Frame))
		((Frame)getParent()).setCursor(Frame.DEFAULT_CURSOR);
    	return true;
    }

    //*********************************** MOUSEDOWN ******************************************
    public boolean mouseDown (Event evt, int newX, int newY) {
	if (clicSound != null)
    	    clicSound.play();
	if (link  != null) {
	    String frame=getParameter ("target");
	    if(frame==null)frame="_blank";
            // giveURL returns null when the link is malformed, and then no document is shown.
            URL url  = giveURL(link);
            if(url!=null)
                getAppletContext().showDocument(url,frame);
    	} 
    	return true;
    }
    //********************** RUN ****************************************************
    public void run() {
        // firstime makes this setup run once, even when the applet is stopped and started again.
        if(firstime){
	    if(isBackImage){
	        MediaTracker charger = new MediaTracker(this);
        	backImage=getImage(getCodeBase(), backImageName);
		charger.addImage (backImage,0);
		try{
		    // Blocks until the background image has finished loading, so its size is known below.
		    charger.waitForAll();
		    loaded=!charger.isErrorAny();
		}catch(InterruptedException e){
		    stop();
		}
		// If the image failed to load, the thread ends and the text never appears.
		if(!loaded){
		    stop();
		    return;
		}
	    }
        buffer=createImage(wi,he);  //creation du tampon
        bufferGraphics=buffer.getGraphics();   //recuperation de son Graphics
	try{
	    // A failed font creation falls back to the current font's name and style at text_height.
	    Font font=new Font("TimesRoman",Font.BOLD,text_height);
	    bufferGraphics.setFont(font);
	}catch(Exception e){
	    Font font=bufferGraphics.getFont();
	    bufferGraphics.setFont(new Font(font.getName(),font.getStyle(),text_height));
	}
	if(isBackImage){
	    wiBack=backImage.getWidth(this);	    
	    heBack=backImage.getHeight(this);
	}
        fm=bufferGraphics.getFontMetrics();
	// A height_shift of 0 counts as unset and is replaced by a centered offset.
	if(decy==0){ //si c'est la valeur par defaut on calcule le decalage du texte
	    // This centers the baseline vertically: with he=40, ascent 12, descent 3 and text_height
	    // 10, decy=(40+12-3)/2-10=14, so the baseline sits at y=24.
	    decy=(he+fm.getMaxAscent()-fm.getMaxDescent())/2-text_height;
	}
        // The text width sets when it has fully left the left edge.
        long_string=fm.stringWidth(text);
        bufferGraphics.setColor(textColor);
        paintable=true; //indique qu'on peut dessiner sur l'applet
        firstime=false; //on n'y passe plus jamais
	}
	//boucle d'animation
        // A thread that stop() has let go ends here, even when start() has set move again.
        while (move && thread==Thread.currentThread()){
            repaint();
            X=X-pas;
            // The text wraps back to the right edge only once its whole width has scrolled out.
            if((X<-long_string))  X=wi;
            // arret du thread pendant "pause" ms
            try{
                // Speed is pas pixels every pause ms: with pas=3 and pause=5, about 600 pixels per
                // second, not counting repaint time.
                Thread.sleep(pause);
            }catch(InterruptedException e){
                System.err.println(e);
                stop();
            }
        } // fin while
    }
    //    ************************************* GIVEURL ************************

    public URL giveURL(String nom_du_lien){
        URL url=null; // contient l'url qui pointe sur le lien a afficher
        try{
            // The scheme prefix is matched without regard to case.
            if (nom_du_lien.toUpperCase().startsWith("HTTP"))
    	        url=new URL(nom_du_lien);
	         else if (nom_du_lien.toUpperCase().startsWith("FTP")){
    	            // fin+3 steps over "://" to reach the part after the scheme.
    	            int fin=nom_du_lien.indexOf(":");
		    // A second ':' means user info may be present, so the part up to its last '@' is
		    // URL-encoded; the host, port and path after it stay as they are.
		    if(nom_du_lien.indexOf(":",fin+1)!=-1){//un second ':' (mot de passe ?)
		        int at=Math.max(nom_du_lien.lastIndexOf("@")+1,fin+3);
		        nom_du_lien=nom_du_lien.substring(0,fin+3)+
			URLEncoder.encode(nom_du_lien.substring(fin+3,at))+nom_du_lien.substring(at);
		    }
	            // Encoding also turns '@' into "%40". The first one is restored so it still
	            // separates user info from the host.
	            fin=nom_du_lien.indexOf("%40");
	            if(fin!=-1)//c'est special(;-), %40 remplace le @ !
		        nom_du_lien=nom_du_lien.substring(0,fin)+"@"+nom_du_lien.substring(fin+3,nom_du_lien.length());
    	            url=new URL(nom_du_lien);
    		} else {
	            // Any other link is resolved relative to the applet's code base.
	            url=new URL(getCodeBase(),nom_du_lien);
		     }
    	} catch (MalformedURLException e){
    		System.out.println(e);
    	}
	return url;
    }
}
