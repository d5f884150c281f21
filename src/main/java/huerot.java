/*
 * Animates an image by turning the hue of every pixel a little further each frame, with optional
 * text and a splash image drawn on top. init reads the applet parameters, loads the image at one
 * pixel per block, splits each pixel into hue, saturation, brightness and lowest-channel arrays,
 * and builds an image source over the shared pixels array. run then loops: updateHues rewrites
 * pixels, refreshPixels pushes them to the image, and the frame, splash and text are drawn into
 * bufferImage, copied to the screen, and throttled. A host check compares the page host with
 * checksummed entries from a parameter; without a match, clicks open a status window instead of
 * following the link.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Container;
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

public class huerot extends Applet implements Runnable, ImageObserver
	{
	/**
	 * prefix is final, and this is the only place it is assigned.
	 */
	public huerot()
		{
		prefix = decodeString("");
		}
	
	/**
	 * The loop has no exit, so when init calls this the rest of setup never runs and the applet
	 * only keeps repeating a status message every 500 ms.
	 */
	private final void blockForever()
		{
		while (true)
			{
			String tmp = decodeString("");
			showStatus(tmp);
			try
				{
				Thread.sleep(500);
				}
			catch (InterruptedException e)
				{
				}
			}
		}
	
	// rotates each pixel's hue by the accumulated offset and converts it back to RGB
	void updateHues()
		{
		int red = 0, green = 0, blue = 0, i;
		hueOffset += hueStep;
		float thisHue;
		// Fields are copied into locals once per frame so the loop over every pixel reads only
		// locals.
		float localHueOffset = hueOffset;
		float localSaturation;
		int lcount = pixelCount;
		float thisBrightness;
		int[] localMaxValues = maxValues;
		int[] localDarkChannel = darkChannel;
		int[] localpixels = pixels;
		float[] localsaturations = saturations;
		float[] localHues = hues;
		for (i = 0; i < lcount; ++i)
			{
			thisBrightness = localMaxValues[i];
			localSaturation = localsaturations[i];
			// A grey pixel has no hue, so all three channels take its brightness and the offset
			// has no effect on it.
			if (localSaturation == 0)
				{
				red = blue = green = (int) thisBrightness;
				}
			else
				{
				thisHue = localHues[i] + localHueOffset;
				double sextant = (thisHue - Math.floor(thisHue)) * 6.0;  // a negative hue also gives 0..6
				// hf is the position inside the sextant. Example: hue 0.6 gives sextant 3.6, so
				// case 3 with hf 0.6: red is the dark channel, green is v*(1-s*0.6), blue is v.
				double hf = sextant - (int)sextant;
				switch ((int)sextant)
					{
					case 0:
						red = (int)thisBrightness;
						green = (int)(thisBrightness * (1 - localSaturation * (1 - hf)));
						// The lowest channel v*(1-s) is the same for every hue, so init computes
						// it once and it is reused here instead of being recalculated per frame.
						blue = localDarkChannel[i];
						break;
					case 1:
						red = (int)(thisBrightness * (1 - localSaturation * hf));
						green = (int)thisBrightness;
						blue = localDarkChannel[i];
						break;
					case 2:
						red = localDarkChannel[i];
						green = (int)thisBrightness;
						blue = (int)(thisBrightness * (1 - localSaturation * (1 - hf)));
						break;
					case 3:
						red = localDarkChannel[i];
						green = (int)(thisBrightness * (1 - localSaturation * hf));
						blue = (int)thisBrightness;
						break;
					case 4:
						red = (int)(thisBrightness * (1 - localSaturation * (1 - hf)));
						green = localDarkChannel[i];
						blue = (int)thisBrightness;
						break;
					case 5:
						red = (int)thisBrightness;
						green = localDarkChannel[i];
						blue = (int)(thisBrightness * (1 - localSaturation * hf));
						break;
					}
				}
			// Packs 0xRRGGBB to match the 24-bit DirectColorModel masks used in createSource.
			localpixels[i] = red << 16 | green << 8 | blue;
			}
		}
	public void init()
		{
		setLayout(null);  //  No constraints on component positioning.
		// Creates the native peer now, because createImage and getGraphics, used later in init and
		// setupDisplay, need one to return off-screen images and graphics.
		addNotify();
		toolkit = getToolkit();
		// Shown in the status bar by mouseEnter.
		statusMessage = getParameter(decodeString(""));
		Label statusText;
		// This parameter must be present and start with a fixed string; otherwise init stops here
		// in blockForever.
		String tmp = getParameter(decodeString(""));
		if (tmp != null)
			{
			String tmp2 = decodeString("");
			if (!tmp.startsWith(tmp2))
				{
				blockForever();
				}
			}
		else
			{
			blockForever();
			}
		String docProtocol;
		String docHost = "";
		try
			{
			// Reading the document base can throw SecurityException; the protocol then falls back
			// to a fixed string, and the host stays empty.
			docProtocol = getDocumentBase().getProtocol();
			}
		catch (SecurityException ignore)
			{
			docProtocol = decodeString("");
			}
		try
			{
			docHost = getDocumentBase().getHost();
			}
		catch (SecurityException ignore)
			{
			}
		String tmp1 = decodeString("");
		// A matching protocol, an empty host or either of two fixed host names skips the checksum
		// check entirely.
		if ((docProtocol.equalsIgnoreCase(tmp1)) || docHost.length() == 0 || (docHost.equalsIgnoreCase(decodeString(""))) || (docHost.equals(decodeString(""))))
			{  // no validation needed for these documents
			hostValid = true;
			}
		else
			{
			if (docHost.startsWith(decodeString("")))
				{
				docHost = docHost.substring(4);  //  strip the prefix from the host
				}
			String docProperty = null;
			String tmp2 = decodeString("");
			docProperty = getParameter(tmp2);
			// A value of ten characters or fewer is ignored, and hostValid stays false.
			if (docProperty == null || docProperty.equals("") || docProperty.length() <= 10)
				{
				// no document property, or no valid data present
				}
			else
				{
				// Entries are separated by '+', so the count is one more than the number of
				// pluses.
				int dpCount = 1;
				try
					{
					for (int dpi = 0; dpi < docProperty.length(); dpi++)
						{
						if (docProperty.charAt(dpi) == '+')
							{
							dpCount++;
							}
						}
					}
				catch (StringIndexOutOfBoundsException e)
					{
					// nothing to do, just ignore exception
					}
				// dpIndex holds the end position of each entry: each '+' position, then the string
				// length. Example: "ab+cd" gives {2, 5} and the splits "ab" and "cd".
				int[] dpIndex = new int[dpCount];
				if (dpCount == 1)
					{
					dpIndex[0] = docProperty.length();
					}
				else
					{
					int dpIndIndex = 0;
					try
						{
						for (int dpi = 0; dpi < docProperty.length(); dpi++)
							{
							if (docProperty.charAt(dpi) == '+')
								{
								dpIndex[dpIndIndex] = dpi;
								dpIndIndex++;
								}
							}
						}
					catch (StringIndexOutOfBoundsException e)
						{
						// nothing to do, just ignore exception
						}
					dpIndex[dpIndIndex] = docProperty.length();
					}
				String[] splits = new String[dpCount];
				int splitStart = 0;
				byte[] ofs1, ofs2;
				int j;
				for (int dpi = 0; dpi < dpCount; dpi++)
					{
					try
						{
						splits[dpi] = docProperty.substring(splitStart, dpIndex[dpi]);
						}
					catch (StringIndexOutOfBoundsException e)
						{
						// nothing to do, just ignore exception
						}
					// Starting one past the end index skips the '+' itself.
					splitStart = dpIndex[dpi] + 1;
					}
				for (int dpi = 0; dpi < dpCount; dpi++)
					{
					// The last 8 characters of an entry are its checksum, and the first j
					// characters are the encoded host.
					j = splits[dpi].length() - 8;
					ofs1 = new byte[j];
					ofs2 = new byte[8];
					// The deprecated getBytes form copies the low byte of each char into the byte
					// array.
					splits[dpi].getBytes(0, j, ofs1, 0);
					splits[dpi].getBytes(j, j + 8, ofs2, 0);
					// unscramble first j chars
					int rm7 = j % 7;
					// The shift starts at j%7 and grows by j%3 after each character, going back to
					// 1 once past 7. Example: j=10 gives the shifts 3,4,5,6,7,1,2,3,4,5; when j%3
					// is 0 the shift never changes.
					int tmi = j % 3;
					int crp = rm7;
					for (int dpj = 0; dpj < j; dpj++)
						{
						// shift characters back
						if (ofs1[dpj] >= '0' && ofs1[dpj] <= '9')  // handle digit shifts
							{
							// shiftChar moves the character back within its own range, wrapping at
							// the low end.
							ofs1[dpj] = shiftChar(ofs1[dpj], crp, '0', '9');
							}
						else if (ofs1[dpj] >= 'A' && ofs1[dpj] <= 'Z')  // handle caps shifts
							{
							ofs1[dpj] = shiftChar(ofs1[dpj], crp, 'A', 'Z');
							}
						else if (ofs1[dpj] >= 'a' && ofs1[dpj] <= 'z')  // handle lowercase shifts
							{
							ofs1[dpj] = shiftChar(ofs1[dpj], crp, 'a', 'z');
							}
						else if (ofs1[dpj] == '-')  // swap punctuation, convert to dot
							{
							ofs1[dpj] = '.';
							}
						else if (ofs1[dpj] == '.')  // swap punctuation, convert to dash
							{
							ofs1[dpj] = '-';
							}
						crp += tmi;
						if (crp > 7)
							{
							crp = 1;  // 7 is last cipher val
							}
						}
					// adjust final 8 chars
					int ofs1even = 0;
					int ofs1odd = 0;
					// Checksum bytes are turned back into digit characters: the first four are
					// lowered by 52, the last four by 55.
					for (int dpj = 0; dpj < 4; dpj++)
						{
						ofs2[dpj] -= 52;
						}
					for (int dpj = 4; dpj < 8; dpj++)
						{
						ofs2[dpj] -= 55;
						}
					// The sums of decoded bytes at even and at odd positions make up the expected
					// checksum.
					for (int dpj = 0; dpj < j; dpj += 2)
						{
						ofs1even += ofs1[dpj];
						}
					for (int dpj = 1; dpj < j; dpj += 2)
						{
						ofs1odd += ofs1[dpj];
						}
					String ofsString;
					ofsString = String.valueOf(ofs1even);
					while (ofsString.length() < 4)
						{
						ofsString = "" + ofsString;
						}
					String ofsString2;
					ofsString2 = String.valueOf(ofs1odd);
					while (ofsString2.length() < 4)
						{
						ofsString2 = "" + ofsString2;
						}
					// ofs3 gets four characters of each sum; the String(byte[], int) form with
					// high byte 0 turns both arrays into strings for the comparison.
					byte[] ofs3 = new byte[8];
					ofsString.getBytes(0, 4, ofs3, 0);
					ofsString2.getBytes(0, 4, ofs3, 4);
					if ((new String(ofs3, 0)).equals(new String(ofs2, 0))) // match
						{
						String docMatch = new String(ofs1, 0);
						String docMatch2;
						String tmpMatch = decodeString("");
						// The same prefix is stripped from the decoded host before the
						// case-insensitive match with the page host.
						if (docMatch.startsWith(tmpMatch))
							{
							docMatch2 = docMatch.substring(4);  //  strip the prefix from the expected host
							}
						else
							{
							docMatch2 = docMatch;
							}
						if (docHost.equalsIgnoreCase(docMatch2))  // also a match - OK to display
							{
							// Any matching entry sets the flag, and later entries cannot clear it.
							hostValid = true;
							}
						}
					}
				}
			}
		String str = getParameter(decodeString(""));
		if (str != null && !(str.equalsIgnoreCase("")))
			{
			try
				{
				// Relative links resolve against the page; a malformed one leaves linkUrl null, so
				// a click follows no link.
				linkUrl = new URL(getDocumentBase(), str);
				}
			catch (MalformedURLException e1)
				{
				linkUrl = null;
				}
			}
		// A missing parameter gives null, and equalsIgnoreCase(null) is false, so the link then
		// opens in the current window.
		if ((decodeString("").equalsIgnoreCase(getParameter(decodeString(""))))) linkInNewWindow = true;
		Container container1;
		container1 = this.getParent();
		// Walks up the container chain to the enclosing Frame, whose cursor shows waiting until
		// run sets the hand or the default cursor.
		while (!(container1 instanceof Frame))
			{
			container1 = container1.getParent();
			}
		frame = (Frame)container1;
		frame.setCursor(Frame.WAIT_CURSOR);
		str = getParameter(decodeString(""));
		if (str != null && !(str.equalsIgnoreCase("")))
			{
			splashImage = loadImage(str);
			if (splashImage != null)
				{
				String splashPositionX;
				str = getParameter(decodeString(""));
				if (str == null)
					{
					str = "";
					}
				splashPositionX = str;
				str = getParameter(decodeString(""));
				if (str == null)
					{
					str = "";
					}
				String splashPositionY = str;
				// A missing position becomes an empty string, which Integer.valueOf rejects with
				// NumberFormatException, so both positions must be given when a splash image
				// loads.
				splashX = Integer.valueOf(splashPositionX).intValue();
				splashY = Integer.valueOf(splashPositionY).intValue();
				}
			}
		str = getParameter(decodeString(""));
		if (str == null)
			{
			str = "";
			}
		frameDelayParam = str;
		frameDelay = Integer.valueOf(frameDelayParam).intValue();
		str = getParameter(decodeString(""));
		imageUrl = str;
		str = getParameter(decodeString(""));
		if (str == null)
			{
			str = "";
			}
		blockSizeParam = str;
		str = getParameter(decodeString(""));
		if (str == null)
			{
			str = "";
			}
		hueStepParam = str;
		// The step is in ten-thousandths of a full turn. Example: 50 gives 0.005 per frame, so a
		// full hue cycle takes 200 frames.
		hueStep = Float.valueOf(hueStepParam).floatValue() / 10000;

		gcIntervalParam = getParameter(decodeString(""));
		priorityParam = getParameter(decodeString(""));
		// run calls System.gc each time its frame counter reaches gcInterval. A missing or
		// negative value gives 0.
		gcInterval = (gcIntervalParam == null) ? 0 : Integer.valueOf(gcIntervalParam).intValue();
		threadPriority = (priorityParam == null) ? Thread.NORM_PRIORITY : Integer.valueOf(priorityParam).intValue();
		if (gcInterval < 0)
			{
			gcInterval = 0;
			}
		// Clamped to Thread's valid priority range 1..10, since setPriority in run rejects values
		// outside it.
		if (threadPriority > 10)
			{
			threadPriority = 10;
			}
		else if (threadPriority < 1)
			{
			threadPriority = 1;
			}
		blockSize = Integer.valueOf(blockSizeParam).intValue();
		// blockSize is kept within 1..8.
		if (blockSize > 8)
			{
			blockSize = 8;
			}
		else if (blockSize < 1)
			{
			blockSize = 1;
			}
		// Each block becomes one image pixel. Example: a 300x200 panel with blockSize 4 gives
		// 75x50 = 3750 pixels, drawn scaled back to 300x200; a 302-wide panel still gets
		// cellsWidth 300.
		cols = size().width / blockSize;
		rows = size().height / blockSize;
		cellsWidth = cols * blockSize;
		cellsHeight = rows * blockSize;
		showStatus(decodeString(""));
		frameImage = loadImage(imageUrl);

		pixelCount = cols * rows;
		int[] pixelBuffer = new int[pixelCount];
		pixels = new int[pixelCount];

		// The grabber copies the top-left cols x rows rectangle of the loaded image without
		// scaling it; if interrupted, the rest of the buffer stays 0, which is black.
		PixelGrabber grabber = new PixelGrabber(frameImage, 0, 0, cols, rows, pixelBuffer, 0, cols);
		try
			{
			grabber.grabPixels();
			}
		catch (InterruptedException e)
			{

			}

		hues = new float[pixelCount];
		saturations = new float[pixelCount];
		maxValues = new int[pixelCount];  // brightness of each pixel, 0..255
		darkChannel = new int[pixelCount];  // used for lowest RGB value series

		float[] HSBvals = new float[3];

		for (int i = 0; i < pixelCount; i++)
			{
			// Example: RGB (200,50,50) gives saturation 0.75 and brightness 200/255, so maxValues
			// is about 200 and darkChannel about 50.
			HSBvals = Color.RGBtoHSB((pixelBuffer[i] & 0xFF0000) >> 16, (pixelBuffer[i] & 0xFF00) >> 8, pixelBuffer[i] & 0xFF, HSBvals);
			hues[i] = HSBvals[0];
			saturations[i] = HSBvals[1];
			maxValues[i] = (int)(HSBvals[2] * 255);
			darkChannel[i] = (int)(maxValues[i] * (1 - saturations[i]));
			}
		// The RGB buffer is no longer needed once the HSB arrays are filled.
		pixelBuffer = null;
		try
			{
			createSource();
			}
		catch (NoSuchMethodError ignore)
			{
			createSource();
			}
		// setupDisplay must run before the buffer is created, because in wave mode it sets
		// waveBandHeight, the extra rows below the visible area where drawScrollingText draws
		// text; in other modes that height stays 0.
		setupDisplay();

		bufferImage = createImage(cellsWidth, cellsHeight + waveBandHeight);
		bufferGraphics = bufferImage.getGraphics();

		// if invalid domain, create info status window
		if (!hostValid)
			{
			statusText = new Label(decodeString(""));
			statusWindow = new Lware(getAppletContext(), statusText);
			statusWindow.setTitle(decodeString(""));
			// The window is made now but kept hidden; mouseDown shows it.
			statusWindow.hide();
			}
		}

	void createSource()
		{
		String inJVM;
		// The source keeps the same pixels array that updateHues writes, so each newPixels call
		// sends the new frame without copying the array here.
		imageSource = new MemoryImageSource(cols, rows, new DirectColorModel(24, 0xFF0000, 0xFF00, 0xFF), pixels, 0, cols);
		try
			{
			// When the property value starts with a fixed string, the animated source is not tried
			// and the fallback producer is used; if the property cannot be read, a fixed value is
			// used instead.
			inJVM = System.getProperty(decodeString(""));
			}
		catch (SecurityException e)
			{
			inJVM = decodeString("");
			}
		if (!inJVM.startsWith(decodeString("")))
			{
			try
				{
				// These calls make each newPixels push a full frame to the image's consumers;
				// runtimes without them throw NoSuchMethodError, and the fallback producer is
				// used.
				imageSource.setAnimated(true);
				imageSource.setFullBufferUpdates(true);
				frameImage = createImage(imageSource);
				imageSource.newPixels();
				useAnimatedSource = true;
				}
			catch (NoSuchMethodError ignore)
				{
				// animation methods of MemoryImageSource are unavailable
				useAnimatedSource = false;
				}
			}
		if (!useAnimatedSource)
			{
			imageSource = null;
			// The fallback producer wraps the same pixels array; refreshPixels restarts its
			// production each frame.
			producer = new anfy(cols, rows, new DirectColorModel(24, 0xFF0000, 0xFF00, 0xFF), pixels, 0, cols);
			frameImage = createImage(producer);
			}
		}

	public final boolean mouseDown(Event evt, int x, int y)
		{
		// Without a valid host, a click opens the status window and never follows the link.
		if (!hostValid)
			{
			// display information window
			statusWindow.show();
			statusWindow.toFront();
			statusWindow.requestFocus();
			}
		else if (linkUrl != null)
			{
			if (linkInNewWindow)
				{
				// The target window name comes from a parameter.
				getAppletContext().showDocument(linkUrl, getParameter(decodeString("")));
				}
			else
				{
				getAppletContext().showDocument(linkUrl);
				}
			}
		return true;
		}

	public final boolean mouseEnter(Event evt, int x, int y)
		{
		showStatus(statusMessage);
		return true;
		}

	public final boolean mouseExit(Event evt, int x, int y)
		{
		showStatus("");  // don't print anything at mouseExit time
		return true;
		}

	public final void paint(Graphics g)
		{
		if (frameImage != null)
			{
			// At blockSize 1 the image is drawn as is; otherwise prepareFrame waits for the scaled
			// version before it is stretched to cellsWidth x cellsHeight.
			if (blockSize == 1)
				{
				bufferGraphics.drawImage(frameImage, 0, 0, this);
				}
			else
				{
				prepareFrame();
				bufferGraphics.drawImage(frameImage, 0, 0, cellsWidth, cellsHeight, this);
				}

			if (splashImage != null)
				{
				drawSplash();
				}
			if (hasText)
				{
				drawByMode(bufferGraphics);
				}
			// The whole frame goes to the screen in a single drawImage call from the off-screen
			// buffer.
			g.drawImage(bufferImage, 0, 0, this);
			}
		}

	public void drawByMode(Graphics g)
		{
		// Modes 2 and 3 both zoom: 2 grows the text and 3 shrinks it.
		switch (displayMode)
			{
			case 0:
				drawScrollingText(g);
				break;
			case 1:
				drawVerticalScroll(g);
				break;
			default:
				drawZoomText(g);
				break;
			}
		}

	public void start()
		{
		// Only one animation thread is started; stop sets the field to null, which ends the loop
		// in run.
		if (animThread == null)
			{
			animThread = new Thread(this);
			animThread.start();
			}
		}

	public void drawZoomText(Graphics g)
		{
		String tmpStr = lines[lineIndex];
		g.setFont(fonts[fontIndex]);
		FontMetrics fm = g.getFontMetrics(fonts[fontIndex]);
		// The string is centred on the panel; a quarter of the font height below the centre puts
		// the baseline near the middle.
		int strX = (int)(centerX - fm.stringWidth(tmpStr) / 2.0f);
		int strY = (int)(centerY + fm.getHeight() / 4.0f);
		if (hasShadow)
			{
			g.setColor(shadowColor);
			g.drawString(tmpStr, strX + 1, strY + 1);
			}
		g.setColor(textColor);
		g.drawString(tmpStr, strX, strY);
		// Each frame steps the font size by scrollStep; on running past the end the index restarts
		// at the far end and the next line follows, cycling through all lines. Example: 20 fonts
		// and step 3 give indexes 0,3,...,18, then 0 with the next line.
		if (displayMode == 3)
			{
			fontIndex -= scrollStep;
			if (fontIndex < 0)
				{
				fontIndex = fontCount - 1;
				lineIndex++;
				if (lineIndex >= lines.length)
					{
					lineIndex = 0;
					}
				}
			}
		else
			{
			fontIndex += scrollStep;
			if (fontIndex >= fontCount)
				{
				fontIndex = 0;
				lineIndex++;
				if (lineIndex >= lines.length)
					{
					lineIndex = 0;
					}
				}
			}
		}

	public void drawScrollingText(Graphics g)
		{
		// for the wave, each column's background is copied below the visible area, the text is drawn there
		// and the columns are copied back up at their wave offsets
		g.setFont(font);
		if (bounceAmplitude == 0)
			{
			textY = baseY;
			}
		else
			{
			bouncePhase += angleStep;
			// The text rises by |A*sin(phase*pi/90)| above baseY. Example: A=10 and phase 45 give
			// sin(pi/2)=1, so textY is baseY-10.
			textY = baseY - (int)Math.abs(bounceAmplitude * Math.sin(bouncePhase / 90.0 * Math.PI));
			}
		if (waveAmplitude == 0)
			{
			if (hasShadow)
				{
				g.setColor(shadowColor);
				g.drawString(text, textX + 1, textY + 1);
				}
			g.setColor(textColor);
			g.drawString(text, textX, textY);
			}
		else
			{
			// Each 1-pixel column of the background band at its wave row is copied into the spare
			// rows below cellsHeight, so the text is drawn over the real background there.
			for (int i = 0; i < viewWidth; i++)
				{
				int j = waveUpOffsets[waveAngle + i];
				// The table has viewWidth+360 entries, so any waveAngle from 0 to 360 plus a
				// column index stays inside it.
				g.copyArea(i, j, 1, waveBandHeight, 0, cellsHeight - j);
				}

			if (hasShadow)
				{
				g.setColor(shadowColor);
				g.drawString(text, textX + 1, cellsHeight + textHeight + 1);
				}
			g.setColor(textColor);
			g.drawString(text, textX, cellsHeight + textHeight);

			for (int i = 0; i < viewWidth; i++)
				{
				// The band is copied back up by waveDownOffsets, which equals the wave row minus
				// cellsHeight, so each column lands at its own wave height.
				g.copyArea(i, cellsHeight, 1, waveClipHeight, 0, waveDownOffsets[waveAngle + i]);
				}
			waveAngle -= waveSpeed;
			if (waveAngle < 0)
				{
				waveAngle += 360;
				}
			}
		// Once the text has moved fully past the left edge, it starts again at the right edge.
		textX -= scrollStep;
		if (textX < -textWidth)
			{
			textX = viewWidth;
			}
		}

	public final void refreshPixels()
		{
		try
			{
			// The animated source re-sends the shared pixels; the fallback producer restarts
			// production for its consumer.
			if (useAnimatedSource == true)
				{
				imageSource.newPixels();
				}
			else
				{
				producer.startProduction(producer.getConsumer());
				}
			}
		catch (NoSuchMethodError ignore)
			{
			}
		}

	public boolean imageUpdate(Image img, int infoFlags, int x, int y, int w, int h)
		{
		if (img == splashImage)
			{
			// Only an update whose flags are exactly FRAMEBITS counts as a new splash frame;
			// drawSplash waits for that flag.
			if (infoFlags == ImageObserver.FRAMEBITS)
				{
				imageLoaded = true;
				}
			return true;
			}
		return true;
		}

	public void drawVerticalScroll(Graphics g)
		{
		g.setFont(font);
		scrollOffset = scrollOffset + scrollStep;
		// Line k is drawn at viewHeight - scrollOffset + k*lineHeight, so the lines rise as the
		// offset grows. Example: height 100, line height 20 and 3 lines restart once the offset
		// passes 160.
		if (scrollOffset > viewHeight + lines.length * lineHeight)
			{
			// After the reset the first line sits one line below the bottom edge, so the text
			// comes in from below.
			scrollOffset = -lineHeight;
			}
		if (hasShadow)
			{
			for (int k = 0; k < lines.length; k++)
				{
				String str = lines[k];
				int i = lineX[k];
				int j = viewHeight - scrollOffset + k * lineHeight;
				g.setColor(shadowColor);
				g.drawString(str, i + 1, j + 1);
				g.setColor(textColor);
				g.drawString(str, i, j);
				}
			}
		else
			{
			g.setColor(textColor);
			for (int k = 0; k < lines.length; k++)
				{
				g.drawString(lines[k], lineX[k], viewHeight - scrollOffset + k * lineHeight);
				}
			}
		}

	public void run()
		{
		// The priority from init is applied here because the thread only exists once start has
		// run.
		animThread.setPriority(threadPriority);
		showStatus("");  // Ensure that previous status message is removed
		System.gc();  // Run GC before starting the animation
		lastFrameTime = System.currentTimeMillis();
		Graphics g = getGraphics();

		if (splashImage != null && !preloaded) // pre-fetch splash image if not already preloaded
			{
			preloaded = waitForPreload();
			}
		if (linkUrl != null)
			{
			frame.setCursor(Frame.HAND_CURSOR);
			}
		else
			{
			frame.setCursor(Frame.DEFAULT_CURSOR);
			}
		// Order matters: updateHues writes pixels, refreshPixels sends them to frameImage, and
		// only then is the frame drawn.
		while (animThread != null)  //  Perform animation sequence
			{
			updateHues();
			if (++frameCount == gcInterval)  // run the garbage collector periodically
				{
				System.gc();
				frameCount = 0;
				}

			try
				{
				refreshPixels();
				}
			catch (NoSuchMethodError ignore)
				{
				}

			if (blockSize == 1)
				{
				bufferGraphics.drawImage(frameImage, 0, 0, this);
				}
			else
				{
				prepareFrame();
				bufferGraphics.drawImage(frameImage, 0, 0, cellsWidth, cellsHeight, this);
				}

			if (splashImage != null)
				{
				drawSplash();
				}
			if (hasText)
				{
				drawByMode(bufferGraphics);
				}
			g.drawImage(bufferImage, 0, 0, this);
			throttle();
			}  //  End animation sequence
		}

	public synchronized boolean waitForPreload()
		{
		prepareImage(splashImage, this);  // retrieve splash-screen image and allow image-update monitoring
		// With the animated source, image updates get about 300 ms to report a frame; otherwise
		// false is returned, and drawSplash does not wait.
		if (useAnimatedSource)
			{
			for (int i = 0; i < 3; i++)
				{
				notifyAll();
				Thread.yield();
				try
					{
					Thread.sleep(100);
					}
				catch (InterruptedException e)
					{
					}
				}
			return imageLoaded;
			}
		else
			{
			return false;
			}
		}

	public synchronized void prepareFrame()
		{
		int imageStatus = 0;
		prepareImage(frameImage, cellsWidth, cellsHeight, this);
		notifyAll();
		// 0xf0 covers the FRAMEBITS, ALLBITS, ERROR and ABORT flags, so the loop spins until the
		// scaled version has a finished frame or has failed.
		while ((imageStatus & 0xf0) == 0)
			{
			Thread.yield();
			imageStatus = checkImage(frameImage, cellsWidth, cellsHeight, this);
			}
		}

	public void stop()
		{
		if (animThread != null)
			{
			if (animThread.isAlive())
				{
				animThread.stop();
				}
			}
		animThread = null;
		}

	public final void update(Graphics g)  //  Paint immediately on update().
		{
		paint(g);
		}

	public synchronized void drawSplash()
		{
		if (preloaded)
			{
			// When preloaded, each draw waits for imageUpdate to report a new splash frame and
			// then clears the flag, so the next draw waits for the next frame.
			notifyAll();
			while (!imageLoaded)
				{
				Thread.yield();
				try
					{
					Thread.sleep(8);
					}
				catch (InterruptedException e)
					{
					}
				}
			imageLoaded = false;
			}
		// Draw the image to the buffer image
		bufferGraphics.drawImage(splashImage, splashX, splashY, this);
		}

	public void destroy()
		{
		// Frees the images' resources and the buffer's graphics context.
		if (splashImage != null)
			{
			splashImage.flush();
			}
		splashImage = null;
		if (bufferImage != null)
			{
			bufferImage.flush();
			}
		bufferImage = null;
		if (bufferGraphics != null)
			{
			bufferGraphics.dispose();
			}
		bufferGraphics = null;
		System.gc();
		}

	Image loadImage(String imgURL)
		{
		try
			{
			return loadImageFromUrl(imgURL);
			}
		catch (NoSuchMethodError ignore)
			{
			return loadImageFromUrl(imgURL);
			}
		}

	synchronized Image loadImageFromUrl(String filename)
		{
		URL imgURL = null;
		Image img = null;
		try
			{
			imgURL = new URL(getDocumentBase(), filename);
			}
		catch (MalformedURLException e)
			{
			}
		try
			{
			// The whole URL string is tried first as a class resource name, read in 512-byte
			// chunks and turned into an image from the bytes.
			InputStream dstream = this.getClass().getResourceAsStream(imgURL.toString());
			if (dstream != null)
				{
				ByteArrayOutputStream ostream = new ByteArrayOutputStream(1024);
				byte[] buffer = new byte[512];
				byte[] binArray;
				boolean eofStream = false;
				try
					{
					int readlen;
					while (eofStream == false)
						{
						readlen = dstream.read(buffer, 0, 512);
						if (readlen != -1)
							{
							ostream.write(buffer, 0, readlen);
							ostream.flush();
							}
						else
							eofStream = true;
						}
					binArray = ostream.toByteArray();
					ostream.close();
					dstream.close();
					}
				catch (IOException e)
					{
					binArray = null;
					}

				ostream = null;
				dstream = null;
				System.gc();

				if (binArray != null)
					{
					img = getToolkit().createImage(binArray);
					prepareImage(img, this);
					}
				}
			}
		catch (NoSuchMethodError ignore)
			{
			}
		catch (SecurityException ignore)
			{
			}
		catch (NullPointerException ignore)  // no URL could be made of the name
			{
			}
		// The fallback makes up to five attempts, alternating between the default toolkit and the
		// applet's getImage, waiting on a MediaTracker each time; a load without error sets
		// tryCount to 6 to end the loop.
		if (img == null && imgURL != null)
			{
			int tryCount = 0;
			do
				{
				try
					{
					if (tryCount % 2 == 0)
						{
						img = Toolkit.getDefaultToolkit().getImage(imgURL);
						}
					else
						{
						img = getImage(imgURL);
						}
					tryCount++;
					MediaTracker tracker = new MediaTracker(this);
					notifyAll();
					Thread.yield();

					try
						{
						tracker.addImage(img, 0);
						tracker.waitForID(0);
						}
					catch (InterruptedException ex)
						{
						img = null;
						}

					if (!tracker.isErrorID(0))
						{
						tryCount = 6;
						}
					else
						{
						img = null;
						}
					}
				catch (NullPointerException ex)
					{
					System.gc();
					}
				}
			while (tryCount < 5);
			}
		if (img == null)  // if unable to load the image
			{
			// On failure an error message naming the file is shown 25 times, 250 ms apart, and
			// null is returned.
			for (int i = 0; i < 25; i++)  //  print error message in status bar
				{
				showStatus((new StringBuffer(decodeString(""))).append(filename).append(decodeString("")).toString());
				try
					{
					Thread.sleep(250);
					}
				catch (InterruptedException e)
					{
					}
				}
			return img;
			}
		// Waits until the width is known, so callers can size against the image right away.
		while (img.getWidth(this) < 0)  // wait until the image size is known
			{
			notifyAll();
			Thread.yield();
			try
				{
				Thread.sleep(100);
				}
			catch (InterruptedException e)
				{
				}
			}
		return img;
		}

	public void loadText(String filename, int type)
		{
		try
			{
			loadTextFile(filename, type);
			}
		catch (NoSuchMethodError ignore)
			{
			loadTextFile(filename, type);
			}
		}

	public void loadTextFile(String filename, int type)
		{
		boolean eofStream = false;
		int recordCount = 1;
		URL fileURL;
		DataInputStream dstream = null;
		byte[] data = null;
		int len = 0;
		int readlen = 0;
		try
			{
			fileURL = new URL(getDocumentBase(), filename);
			try
				{
				dstream = new DataInputStream(fileURL.openStream());
				if (dstream != null)
					{
					ByteArrayOutputStream ostream = new ByteArrayOutputStream(1024);
					byte[] buffer = new byte[512];
					try
						{
						while (eofStream == false)
							{
							readlen = dstream.read(buffer, 0, 512);
							if (readlen != -1)
								{
								ostream.write(buffer, 0, readlen);
								ostream.flush();
								len += readlen;
								}
							else
								{
								eofStream = true;
								}
							}
						data = ostream.toByteArray();
						ostream.close();
						ostream = null;
						dstream.close();
						dstream = null;
						System.gc();
						// Type 0 turns the whole file into one string with CR and LF replaced by
						// spaces; any other type splits it into lines.
						if (type == 0)
							{
							for (int i = 0; i < len; i++)
								{
								byte b = data[i];
								if (b == 0x0D || b == 0x0A)
									{
									data[i] = (byte)(0x20);  //  convert carriage return and linefeed to space
									}
								}
							try
								{
								text = new String(data);
								}
							catch (NoSuchMethodError ignore)
								{
								text = new String(data, 0);
								}
							}
						else
							{
							for (int i = 0; i < len; i++)
								{
								if (data[i] == (byte)(0x0A))
									{
									recordCount++;
									}
								}
							if (len > 0 && data[len - 1] != (byte)(0x0A))
								{
								recordCount++;  // a last line with no line feed after it counts too
								}
							// Example: "a\nb" has one LF and ends without one, so recordCount is 3
							// and lines gets 2 entries; "a\nb\n" also gives 2.
							lines = new String[recordCount - 1];
							int[] dataStart = new int[recordCount + 1];
							int[] recordLength = new int[recordCount + 1];
							dataStart[0] = 0;
							int recNo = 0;
							byte prevByte = 0;
							byte newByte;
							for (int i = 0; i < len; i++)
								{
								newByte = data[i];
								if (newByte == (byte)(0x0A))
									{
									dataStart[recNo + 1] = i + 1;
									if (prevByte == (byte)(0x0D))
										{
										// A CR right before the LF is left out of the record.
										recordLength[recNo] = i - dataStart[recNo] - 1;  // handle CR/LF
										}
									else
										{
										recordLength[recNo] = i - dataStart[recNo];  // handle LF
										}
									recNo++;
									}
								prevByte = newByte;
								}
							// The part after the last LF; when the file ends with LF it is empty
							// and is not copied into lines.
							recordLength[recNo] = len - dataStart[recNo];
							try
								{
								for (int i = 0; i < recordCount - 1; i++)
									{
									// Rebuild each record for new line table
									try
										{
										lines[i] = new String(data, dataStart[i], recordLength[i]);
										}
									catch (NoSuchMethodError ignore)
										{
										// The deprecated constructor with a high byte of 0 builds
										// the same string where the newer one is missing.
										lines[i] = new String(data, 0, dataStart[i], recordLength[i]);
										}
									}
								}
							catch (StringIndexOutOfBoundsException ignore)
								{
								lines = null;  //  Invalid data array was read
								}
							}
						}
					catch (IOException ignore)
						{
						}
					}
				}
			catch (IOException ignore)
				{
				}
			}
		catch (MalformedURLException e)
			{
			}
		}

	byte shiftChar(int cval, int shift, int llimit, int ulimit)
		{
		int work;
		// Example: shift 3 on '1' in '0'..'9' gives 46, below 48, so it wraps to 57-(48-46-1)=56,
		// which is '8'.
		work = cval - shift;
		if (work < llimit) // if less than lower limit
			{
			// wrap around to upper limit
			work = ulimit - ((llimit - work) - 1);
			}
		return (byte)work;
		}

	public void setupDisplay()
		{
		hasText = false;
		String str;
		str = getParameter(decodeString(""));
		if (str != null && !str.equalsIgnoreCase(""))
			{
			String modestr = getParameter(decodeString(""));
			if (modestr == null)
				{
				modestr = decodeString("");
				}
			// A value that matches none of the four strings leaves displayMode at its earlier
			// value, 0 by default.
			if (modestr.equals(decodeString("")))
				displayMode = 0;
			else if (modestr.equals(decodeString("")))
				displayMode = 1;
			else if (modestr.equals(decodeString("")))
				displayMode = 2;
			else if (modestr.equals(decodeString("")))
				displayMode = 3;
			if (displayMode == 0)
				{
				// Scrolling mode uses one joined string; the other modes need separate lines.
				loadText(str, 0);
				if (text != null)
					{
					hasText = true;
					}
				}
			else
				{
				loadText(str, 1);
				if (lines != null)
					{
					hasText = true;
					}
				}
			}
		if (hasText)
			{
			str = getParameter(decodeString(""));  //   0  <-- pointer
			if (str == null)
				{
				str = "";
				}
			scrollStep = Integer.valueOf(str).intValue();
			String fontFace;
			int fontStyle = 0;
			// fontinfo and properties:
				{
				str = getParameter(decodeString(""));  //   1  <-- pointer
				if (str == null)
					{
					str = decodeString("");
					}
				fontFace = str;
				str = getParameter(decodeString(""));  //   2  <-- pointer
				// equalsIgnoreCase(null) is false, so a missing parameter means not bold.
				if (decodeString("").equalsIgnoreCase(str))
					{
					fontStyle += Font.BOLD;
					}
				str = getParameter(decodeString(""));  //   3  <-- pointer
				if (str == null)
					{
					str = "";
					}
				if (str.equalsIgnoreCase(decodeString("")))
					{
					fontStyle += Font.ITALIC;
					}
				str = getParameter(decodeString(""));  //   4  <-- pointer
				if (str == null)
					{
					str = "";
					}
				int fontSize = Integer.valueOf(str).intValue();
				font = new Font(fontFace, fontStyle, fontSize);
				}
			// check shadow:
				{
				str = getParameter(decodeString(""));  //   5  <-- pointer
				if (decodeString("").equalsIgnoreCase(str))
					{
					hasShadow = true;
					}
				else
					{
					hasShadow = false;
					}
				}
			// check for red text value:
			str = getParameter(decodeString(""));  //   6  <-- pointer
			// Integer.valueOf(null) throws NumberFormatException, so all six colour parameters are
			// needed when text is shown.
			int red = Integer.valueOf(str).intValue();
			// check for green text value:
			str = getParameter(decodeString(""));  //   7  <-- pointer
			int green = Integer.valueOf(str).intValue();
			// check for blue text value:
			str = getParameter(decodeString(""));  //   8 <-- pointer
			int blue = Integer.valueOf(str).intValue();
			textColor = new Color(red, green, blue);
			// check for red text shadow:
			str = getParameter(decodeString(""));  //   9  <-- pointer
			red = Integer.valueOf(str).intValue();
			// check for green text shadow:
			str = getParameter(decodeString(""));  //  10  <-- pointer
			green = Integer.valueOf(str).intValue();
			// check for blue text shadow:
			str = getParameter(decodeString(""));  //  11  <-- pointer
			blue = Integer.valueOf(str).intValue();
			shadowColor = new Color(red, green, blue);
			viewWidth = size().width;
			viewHeight = size().height;
			if (displayMode == 0)
				{
				str = getParameter(decodeString(""));  //  12  <-- pointer
				if (str == null)
					{
					str = "";
					}
				baseY = Integer.valueOf(str).intValue();
				if (baseY < 0)
					{
					baseY = 0;  // ...move text position to 0
					}
				str = getParameter(decodeString(""));  //  13  <-- pointer
				if (str == null)
					{
					str = "";
					}
				bounceAmplitude = Integer.valueOf(str).intValue();
				str = getParameter(decodeString(""));  //  14  <-- pointer
				if (str == null)
					{
					str = "";
					}
				angleStep = Integer.valueOf(str).intValue();
				str = getParameter(decodeString(""));  //  15  <-- pointer
				if (str == null)
					{
					str = "";
					}
				waveAmplitude = Integer.valueOf(str).intValue();
				str = getParameter(decodeString(""));  //  16 <-- pointer
				if (str == null)
					{
					str = "";
					}
				waveSpeed = Integer.valueOf(str).intValue();
				str = getParameter(decodeString(""));  //  17 <-- pointer
				if (str == null)
					{
					str = "";
					}
				waveFrequency = Integer.valueOf(str).intValue();
				FontMetrics fm = getGraphics().getFontMetrics(font);
				textWidth = fm.stringWidth(text);
				textHeight = fm.getHeight();
				maxDescent = fm.getMaxDescent();
				textX = viewWidth;
				// The baseline is kept between textHeight-maxDescent and viewHeight-maxDescent.
				// Example: height 20, descent 5 and a 100-pixel view keep baseY within 15..95.
				if (baseY < textHeight - maxDescent)  // if y value clips the font
				{
				baseY = textHeight - maxDescent;  // ...  move text to prevent clipping
				}
				else if (baseY > viewHeight - maxDescent)  // if bottom of text goes below the visible area
				{
				baseY = viewHeight - maxDescent;  // ...move text into visible range
				}
				if (waveAmplitude != 0)
					{
					waveUpOffsets = new int[viewWidth + 360];
					waveDownOffsets = new int[viewWidth + 360];
					for (int i = 0; i < viewWidth + 360; i++)
						{
						// Each entry is the top of the band that holds the text at that column's
						// phase, in degrees times waveFrequency. Example: amplitude 5, frequency 2
						// and column 45 give sin(90 degrees)=1, so the top is baseY-25+5 with
						// height 20 and descent 5.
						waveUpOffsets[i] = (int)(waveAmplitude * Math.sin((double)waveFrequency * i * Math.PI / 180.0D)) - textHeight - maxDescent + baseY;
						waveDownOffsets[i] = waveUpOffsets[i] - cellsHeight;
						}
					waveAngle = 360;
					waveBandHeight = textHeight + maxDescent + 1;
					waveClipHeight = waveBandHeight - 1;
					}
				// Each mode's setup ends with return, so only one block runs.
				return;
				}
			if (displayMode == 1)
				{
				str = getParameter(decodeString(""));  //  12  <-- pointer
				if (str == null)
					{
					str = "";
					}
				int linePad = Integer.valueOf(str).intValue();
				FontMetrics fm = getGraphics().getFontMetrics(font);
				lineHeight = fm.getHeight() + linePad;
				lineX = new int[lines.length];
				for (int i = 0; i < lines.length; i++)
					{
					// Each line is centred horizontally on its own width.
					lineX[i] = (viewWidth - fm.stringWidth(lines[i])) / 2;
					}
				// Starting at -lineHeight puts the first line one line below the bottom edge.
				scrollOffset = -lineHeight;
				return;
				}
			if (displayMode >= 2)
				{
				str = getParameter(decodeString(""));  //  12  <-- pointer
				if (str == null)
					{
					str = "";
					}
				fontMin = Integer.valueOf(str).intValue();
				str = getParameter(decodeString(""));  //  13  <-- pointer
				if (str == null)
					{
					str = "";
					}
				fontMax = Integer.valueOf(str).intValue();
				// Sizes run from fontMin up to fontMax-1. Example: 10 and 30 give 20 fonts, sizes
				// 10..29.
				fontCount = fontMax - fontMin;
				font = null;
				fonts = new Font[fontCount];
				int fontSize = fontMin;
				for (int i = 0; i < fontCount; i++)
					{
					fonts[i] = new Font(fontFace, fontStyle, fontSize++);
					}
				centerX = viewWidth / 2.0f;
				centerY = viewHeight / 2.0f;
				if (displayMode == 3)
					{
					// Mode 3 starts at the largest font and shrinks from there.
					fontIndex = fontCount - 1;
					}
				else
					{
					fontIndex = 0;
					}
				return;
				}
			}
		}

	public synchronized void throttle()
		{
		long targetSleep;
		Thread.yield();
		// toolkit.sync flushes pending drawing to the screen before the pause is timed.
		toolkit.sync();  // Ensure display synchronization before each frame is dropped or delayed

		// lastFrameTime is set before the frameDelay sleep, so that delay counts toward the 10 ms.
		// Example: frameDelay 0 and 4 ms of drawing give a 6 ms sleep; at 10 ms or more only 1 ms
		// is slept.
		targetSleep = 10 - (System.currentTimeMillis() - lastFrameTime);
		if (targetSleep > 0)
			{
			try
				{
				Thread.sleep(targetSleep);
				}
			catch (InterruptedException e)
				{
				}
			}
		else
			{
			try
				{
				Thread.sleep(1);
				}
			catch (InterruptedException e)
				{
				}
			}
		lastFrameTime = System.currentTimeMillis();
		try
			{
			Thread.sleep(frameDelay);
			}
		catch (InterruptedException e)
			{
			}
		}

	/**
	 * Per-pixel arrays in the same row-major order as pixels, each cols*rows long.
	 */
	float[] hues, saturations;
	int[] maxValues, darkChannel, pixels;
	int pixelCount, blockSize = 1, frameCount, cols, rows, viewWidth, viewHeight, cellsHeight, cellsWidth;
	int angleStep, scrollStep;
	/**
	 * Both are in fractions of a full hue turn.
	 */
	float hueOffset, hueStep;
	int gcInterval, frameDelay;	  //  The number of frames to draw until running the Garbage Collector
	boolean useAnimatedSource = false, hostValid;
	Lware statusWindow;
	/**
	 * Holds the loaded source image until createSource replaces it with the image fed from pixels.
	 */
	private Image frameImage;
	MemoryImageSource imageSource;
	anfy producer;
	long lastFrameTime;
	Thread animThread;
	Toolkit toolkit;
	URL linkUrl;
	Frame frame;
	boolean linkInNewWindow;

	String text, statusMessage;
	String[] lines;
	String blockSizeParam, hueStepParam, gcIntervalParam, priorityParam, frameDelayParam, imageUrl;
	int displayMode;

	// bouncy text and wavy-modes:
	int unusedCounter, scrollOffset;	//  scrollOffset is the vertical scroll position

	int baseY;						//  Position of the text
	int textX, textY;
	int textWidth, textHeight, maxDescent;  //  Dimensions of the text
	int fontCount, fontIndex;		//  ZoomText
	float centerX, centerY;			//  ZoomText

	int lineIndex, lineHeight;			//  Multi-Line Vertical Scrolling
	int[] lineX;

	private Image splashImage;				//  The splash screen image (banner)
	boolean hasText, hasShadow, imageLoaded, preloaded;
	int threadPriority, fontMax, fontMin;
	/**
	 * Wave settings for scrolling mode; the bands and offset tables are set only when
	 * waveAmplitude is not 0.
	 */
	int waveSpeed, waveAmplitude, waveFrequency, waveAngle, waveBandHeight, waveClipHeight;
	int[] waveUpOffsets, waveDownOffsets;
	int splashX, splashY, bouncePhase;	//position of the splash screen image to be displayed
	private int bounceAmplitude;
	Color textColor, shadowColor;
	private Graphics bufferGraphics;		//  Graphics context of our buffer
	private Image bufferImage;				//  The buffer image
	final String prefix;
	Font font;
	Font[] fonts;

	/**
	 * Every parameter name, message and fixed comparison string in the class passes through this
	 * method. Since XOR undoes itself, running a result through it again gives back the input.
	 */
	private static String decodeString(String s)
		{
		char[] ac = s.toCharArray();
		int len = ac.length;
		int j = 0;
		// each character is XORed with a key that repeats every five characters
		do
			{
			int key;
			switch (j % 5)
				{
			case 0:
				key = 0x2e;
				break;
			case 1:
				key = 0x25;
				break;
			case 2:
				key = 0x2d;
				break;
			case 3:
				key = 0x67;
				break;
			default:
				key = 0x77;
				break;
				}
			ac[j] ^= key;
			j++;
			}
		while (j < len);
		return new String(ac);
		}
	}
