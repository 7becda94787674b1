/*
 * Draws the image it was given at its top left corner, unscaled, and tells the observer passed in,
 * not the canvas, as the image loads. The fixed width and height are given as both preferred and
 * minimum size, so a layout that honours them gives the canvas exactly that area.
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * Shows the image that Mahjong draws its board into. Clicks are left unhandled, so the AWT 1.0
 * event model hands them on to the applet, moved by the canvas's place.
 */
public class ImageCanvas extends Canvas
{
   Image image;
   ImageObserver observer;
   Dimension size;

   public ImageCanvas(Image image,ImageObserver observer,int width,int height)
   {
      this.image=image;
      this.observer=observer;
      size=new Dimension(width,height);
   }
   public Dimension getPreferredSize()
   {
      return size;
   }
   public Dimension getMinimumSize()
   {
      return size;
   }
   public void paint(Graphics g)
   {
      g.drawImage(image,0,0,observer);
   }
   // Draws over the last frame without clearing it first, so the board does not flicker.
   public void update(Graphics g)
   {
      paint(g);
   }
}
