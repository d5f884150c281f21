/*
 * Cross-fades between two images of equal size in a loop, holding at each end. init reads and
 * clamps the parameters, loads both images and splits their pixels into channel arrays through
 * prepareFade. Each repaint reaches update, which calls paint; paint advances the blend with cfade
 * and wraps the buffer in a new image. update then draws that image, scaled through an offscreen
 * image when the zoom is above one, and asks for another repaint. A frame that lands on a fade end
 * instead starts a thread whose run sleeps for the pause before repainting.
 */
import java.applet.Applet;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

public class AnFade extends Applet implements Runnable {
  /**
   * Replaced by a new thread at each hold; run either waits out the hold or just repaints.
   */
  Thread animator;
  boolean running = false;
  AnFadeb infoFrame;

  // The image width, height
  int imageWidth, imageHeight;

  int resolution = 1; // the zoom factor, 1 defaults to normal resolution.
  int destinationBuffer[];
  private Image firstImage,secondImage, frameImage;
  private Graphics g;
  String res,speedText,pauseText, image1, image2;
  private Image offImage;
  private Graphics offGraphics;
  public String getAppletInfo() {
    return "AnFade by Marco Verdi\nGo to http://www.applets.example/java.html\nfor my last applets.\n";
  }
  public void init(){
  res = getParameter("res");
  if (res == null) { res = "1";}
  speedText = getParameter("speed");
  if (speedText == null) { speedText = "8";}
  pauseText = getParameter("pause");
  if (pauseText == null) { pauseText = "1500";}
  // Integer.valueOf throws NumberFormatException on a non-numeric parameter; the clamps below keep
  // zoom in 1..8, step in 1..255 and the hold at least 1 ms.
  resolution = Integer.valueOf(res).intValue();
  this.speed = Integer.valueOf(speedText).intValue();
  this.pause = Integer.valueOf(pauseText).intValue();
  if (resolution > 8){
    resolution = 8;
  } else if (resolution < 1) { resolution = 1;}
  if (this.speed > 255) {this.speed = 255;} else if (this.speed < 1) { this.speed = 1;  }
  if (this.pause < 1) { this.pause = 1; }
  image1 = getParameter("image1");
  if (image1 == null) { System.out.println("Error : (image1)"); }
  image2 = getParameter("image2");
  if (image2 == null) { System.out.println("Error : (image2)"); }
  // load images
  try{
    // Both images share tracker id 1, so each waitForID blocks until every image added so far has
    // loaded.
    MediaTracker tracker = new MediaTracker(this);
    firstImage = getImage(getDocumentBase(),image1);
    tracker.addImage(firstImage, 1);
    tracker.waitForID(1);
    secondImage = getImage(getDocumentBase(), image2);
    tracker.addImage(secondImage, 1);
    tracker.waitForID(1);
  } catch (InterruptedException e){
    showStatus("Error loading images.");
  }
  imageWidth = firstImage.getWidth(null);
  imageHeight = firstImage.getHeight(null);
  // prepareFade and cfade index both images with one width and height.
  if (imageWidth != secondImage.getWidth(null) || imageHeight != secondImage.getHeight(null)) {
    showStatus("Error! Images MUST be the same size!");
    System.exit(-1);
  }
  // prepare the animation
  prepareFade();
  destinationBuffer = new int[imageWidth * imageHeight];
  try{
    // If this fails, offImage stays null and update draws the frame unscaled straight to the
    // screen.
    offImage = createImage(imageWidth*resolution,imageHeight*resolution);
    offGraphics = offImage.getGraphics();
  } catch (Exception e) {offImage = null; System.out.println("Errore creando l'offImage!");}
  infoFrame = new AnFadeb(getAppletContext(),this);
  infoFrame.setTitle("AnFade Applet by Marco Verdi");
  infoFrame.pack();
 }
 public void destroy() {
	 if (animator != null)
	   animator.stop();
 }
 public void start() {
	 if (animator == null) {
	   animator = new Thread(this);
	   // With no hold pending, run only calls repaint, which starts the update chain.
	   animator.start();
	 }
	 running = true;
 }
 public void stop() {
	if (animator != null && animator.isAlive()) {
		animator.stop();
	}
	running = false;
	animator = null;
  }
  public void run() {
	// The hold at a fade end is waited out here, so the event thread goes on painting and handling
	// input meanwhile.
        if (waitare){
	    try {
		   Thread.sleep(pause);
	    } catch (InterruptedException e) {
		  showStatus("Thread sleep error!");
    }
    waitare = false;
    }
	repaint();
  }
  /**
   * Only computes the next frame into frameImage; update does the drawing.
   */
  public final void paint(Graphics g) {
	if (running && !infoFrame.pernorallentare) {
       // Create next frame
       cfade();
       try{
         frameImage = createImage(new MemoryImageSource(imageWidth, imageHeight, destinationBuffer, 0, imageWidth));
       } catch (Exception e) {System.out.println("Errore in createImage!");}
     }
  }
  public final void update(Graphics g) {
    // Nothing is drawn during a hold; run() asks for the next frame once it is over.
    if (running && !infoFrame.pernorallentare && !waitare) {
      paint(g);
      if (offGraphics != null){
        // The frame is drawn at its own size, then for zoom above 1 stretched over the whole
        // offscreen image, e.g. a 100x80 image at zoom 3 fills 300x240.
        offGraphics.drawImage(frameImage, 0, 0,this);
        if (resolution != 1){
          offGraphics.drawImage(frameImage, 0,0, (imageWidth*resolution), (imageHeight*resolution),this);
        }
        g.drawImage(offImage,0,0,this);
      } else {
        g.drawImage(frameImage, 0, 0,null);
      }
      frameImage.flush();
      // cfade has just set waitare if this frame reached a fade end, so the hold goes to a new
      // thread; otherwise repaint asks for the next frame.
      if (waitare) { animator = new Thread(this); animator.start(); } else repaint();
    }
  }


  public final void cfade(){
    // perform a fade between two images; a frame that reaches a fade end marks a pause
	if (direction) {
		// alpha weights the first image and moves by speed per frame, reversing at 0 and 255; with
		// speed 8 it runs 8, 16, ..., 248, then clamps to 255.
		alpha=alpha+speed;
		if (alpha >= 255){
			alpha=255;
			direction=false;
		}
	} else {
		alpha=alpha-speed;
		if (alpha <=0){
			alpha=0;
			direction=true;
		}
	}
	// primavolta stops the first frame from starting a hold, e.g. when speed 255 reaches 255 at
	// once.
	if ((alpha == 0 || alpha == 255) & !primavolta){waitare=true;}
	primavolta=false;
	int q, percent2;
	int c = imageWidth * imageHeight;
	// Each channel is (a1*alpha>>8)+(a2*(255-alpha)>>8), at most 255*255/256, so it stays below
	// 256 and cannot spill into its neighbour; a1=200, a2=100, alpha 128 gives 100+49=149.
	percent2 = 255 - alpha;
	for (q = 0; q < c; q++){
	destinationBuffer[q] =
			0xff << 24 |
			(((valImg1r[q] * alpha) >> 8) + ((valImg2r[q] * percent2) >> 8)) << 16 |
      (((valImg1g[q] * alpha) >> 8) + ((valImg2g[q] * percent2) >> 8)) << 8 |
      (((valImg1b[q] * alpha) >> 8) + ((valImg2b[q] * percent2) >> 8));
	}
  }
  /**
   * Red, green and blue bytes of each pixel of both images, indexed like destinationBuffer.
   */
  short valImg1r[],valImg1g[],valImg1b[],valImg2r[],valImg2g[],valImg2b[];
  int speed,pause,alpha;
  boolean direction = true;
  boolean waitare = false;
  boolean primavolta = true;
  public final void prepareFade() {
  int pixels0[] = new int[imageWidth * imageHeight];
  int pixels1[] = new int[imageWidth * imageHeight];
  int pixel,c;
  PixelGrabber pg = new PixelGrabber(firstImage,0,0,imageWidth,imageHeight,pixels0,0,imageWidth);
  try {
    pg.grabPixels();
    if ((pg.status() & ImageObserver.ABORT) != 0) {
      showStatus("Error on pixelgrabber");
      System.exit(1);
    }
  } catch (InterruptedException e) {
    System.exit(1);
  }
  pg = new PixelGrabber(secondImage,0,0,imageWidth,imageHeight,pixels1,0,imageWidth);
  try {
    pg.grabPixels();
    if ((pg.status() & ImageObserver.ABORT) != 0) {
      showStatus("Error on pixelgrabber");
      System.exit(1);
    }
  } catch (InterruptedException e) {
    System.exit(1);
  }
  valImg1r = new short[imageWidth * imageHeight];
  valImg1g = new short[imageWidth * imageHeight];
  valImg1b = new short[imageWidth * imageHeight];
  valImg2r = new short[imageWidth * imageHeight];
  valImg2g = new short[imageWidth * imageHeight];
  valImg2b = new short[imageWidth * imageHeight];
  c = imageWidth * imageHeight;
  // Source alpha is dropped; cfade writes every pixel opaque.
  for (int q = 0; q < c; q++){
    pixel = pixels0[q];
    valImg1r[q] = (short) ((pixel >> 16) & 0xff);
    valImg1g[q] = (short) ((pixel >> 8) & 0xff);
    valImg1b[q] = (short) (pixel & 0xff);
    pixel = pixels1[q];
    valImg2r[q] = (short) ((pixel >> 16) & 0xff);
    valImg2g[q] = (short) ((pixel >> 8) & 0xff);
    valImg2b[q] = (short) (pixel & 0xff);
  }
  }
  /**
   * Setting the flag before showing the frame stops update from asking for frames, so the
   * animation freezes until the frame clears it and repaints.
   */
  public boolean mouseDown(Event e, int x, int y){
    if (!infoFrame.isShowing()){
      infoFrame.pernorallentare = true;
      infoFrame.show();
      return true;
    } else { return false;
    }
  }
}
