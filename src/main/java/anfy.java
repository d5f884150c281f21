/*
 * Hands a shared int pixel array to one image consumer as a frame each time production starts. The
 * constructor keeps the array itself, not a copy, so writes to it after construction appear in the
 * next frame sent. Only one consumer is held at a time: addConsumer replaces any earlier one, and
 * removeConsumer clears it only when it is the one held.
 */
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

/**
 * Image producer for huerot and wobbler where MemoryImageSource cannot animate: it keeps its
 * consumer, and every startProduction hands that consumer the current pixel array as one frame.
 */
class anfy implements ImageProducer {
  private int width, height, offset, scansize;
  private ColorModel model;
  private int pixels[];
  private ImageConsumer consumer;

  public anfy(int width, int height, ColorModel model, int pixels[], int offset, int scansize) {
    this.width = width;
    this.height = height;
    this.model = model;
    this.pixels = pixels;
    this.offset = offset;
    this.scansize = scansize;
  }

  public ImageConsumer getConsumer() {
    return consumer;
  }

  public synchronized void addConsumer(ImageConsumer ic) {
    consumer = ic;
  }

  public synchronized boolean isConsumer(ImageConsumer ic) {
    return ic == consumer;
  }

  public synchronized void removeConsumer(ImageConsumer ic) {
    if (ic == consumer) consumer = null;
  }

  public void startProduction(ImageConsumer ic) {
    if (ic == null) return;
    addConsumer(ic);
    ic.setDimensions(width, height);
    ic.setColorModel(model);
    ic.setHints(ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES);
    ic.setPixels(0, 0, width, height, model, pixels, offset, scansize);
    // SINGLEFRAMEDONE tells the consumer that more frames may follow, so it stays ready for the
    // next startProduction.
    ic.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
  }

  public void requestTopDownLeftRightResend(ImageConsumer ic) {
    startProduction(ic);
  }
}
