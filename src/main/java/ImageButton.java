import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;

/**
 * Draws an image at btn_pos, with an optional inverse image for display_mode true, and hit-tests
 * clicks against the image size.
 */
public class ImageButton 
{
   //--------- Data ------------
   Puzzle   parent_applet;
   Point    btn_pos;
   Image    btn_img;
   Image    btn_img_inv;
   boolean  display_mode=false; // false=normal true=inversion
   boolean  visible=true;
   // If image loaded from file, save relative path name in field:
   String   img_path=""; //"" = not load by files (is image itself)
   
   
   //--------- Constructors ----
   //Constructor with non-inverse image
   public ImageButton(Puzzle parent_applet, Point pos, Image btn) 
   {
      this.parent_applet=parent_applet;
      // The point is copied, so later changes to the caller's Point do not move the button.
      btn_pos    =new Point(pos);
      btn_img    =btn;
      // Without a separate inverse image, toggling the display mode shows the same picture.
      btn_img_inv=btn;
      display_mode=false;
      visible    =true;
   }
   
   //Constructor with inverse image
   public ImageButton(Puzzle parent_applet, Point pos, Image btn, Image btn_inv) 
   {
      this.parent_applet=parent_applet;
      btn_pos    =new Point(pos);
      btn_img    =btn;
      btn_img_inv=btn_inv;
      display_mode=false;	
      visible    =true;
   }
   
   //Constructor with non-inverse image
   public ImageButton(Puzzle parent_applet, Point pos, String btn_img_file) 
   {
      this.parent_applet=parent_applet;
      this.img_path    =btn_img_file;
      btn_pos    =new Point(pos); 
      // The file name is resolved against the applet code base.
      btn_img    =parent_applet.getImage(parent_applet.getCodeBase(),btn_img_file); 
      btn_img_inv=btn_img;
      
      // This waits for loading so the width and height are known to checkPressed. If the wait is
      // interrupted, loading may be incomplete and the size reads -1, so no click hits.
      MediaTracker t=new MediaTracker(parent_applet);
      t.addImage(btn_img,1);
      //Make sure loaded images are complete 
      try { t.waitForAll(); }
      catch (InterruptedException ie) {}
      
      display_mode=false;
      visible    =true;
   }
   
   //Constructor with inverse image
   public ImageButton(Puzzle parent_applet, Point pos, String btn_img_file, String btn_inv_file) 
   {
      this.parent_applet=parent_applet;
      this.img_path    =btn_img_file;
      btn_pos    =new Point(pos); 
      btn_img    =parent_applet.getImage(parent_applet.getCodeBase(),btn_img_file); 
      btn_img_inv=parent_applet.getImage(parent_applet.getCodeBase(),btn_inv_file); 
      
      MediaTracker t=new MediaTracker(parent_applet);
      t.addImage(btn_img,1);
      t.addImage(btn_img_inv,1);
      //Make sure loaded images are complete 
      try { t.waitForAll(); }
      catch (InterruptedException ie) {}
      
      display_mode=false;
      visible    =true;
   }
   
   
   //---------------------------------
   //Check boolean value visible, image not null and 
   // point have not negative values!
   // (x,y) is where the mouse clicked
   public boolean checkPressed(int x, int y) 
   {
      // Hidden or imageless buttons and negative coordinates never count as pressed.
      if (visible && btn_img!=null && x>=0 && y>=0) 
      {
         // Borders are excluded: at btn_pos.x 10 with width 40, only x 11 to 49 hit.
         if ( x > btn_pos.x && 
              x < btn_pos.x + btn_img.getWidth(parent_applet) &&
              y > btn_pos.y && 
              y < btn_pos.y + btn_img.getHeight(parent_applet) ) 
         {
            return true;
         }
         else 
         {
            return false;
         }
      }
      else 
      {
         return false;
      }
   }
   
   //Draw images of the ImageButton
   public void drawScreen(Graphics g) 
   {
      if (!visible) return;
      // The inverse image is also drawn when btn_img is null, whatever the mode.
      if( !display_mode && btn_img!=null )
      {
         g.drawImage(btn_img, btn_pos.x, btn_pos.y, parent_applet);
      }
      else if(btn_img_inv!=null) 
      {
         g.drawImage(btn_img_inv, btn_pos.x, btn_pos.y, parent_applet);
      }
   }   
   
   //Return original image (non-inverse)
   public Image getImage() 
   {
      return btn_img;
   }
   
   public String getImagePath()
   {
      return img_path; 
   }
   
   //Set display mode
   public void inverseDisplayMode(boolean mode) {
      display_mode=mode; 
   }
   
   //Return display mode
   public boolean isInversed() {
      return display_mode;
   }
   
   //Get visible status
   public boolean isVisible() {
      return visible;
   }
   
   //Set image (both inverse and non-inverse)
   public void setImage(Image newimg)
   {
      btn_img    =newimg;
      btn_img_inv=newimg;
      // An empty path marks an image not loaded from a file.
      img_path   ="";
   } 
   
   public void setImage(String imgfile)
   {
      // Unlike the constructors, this does not wait for loading, so the size may be unknown for a
      // while.
      btn_img=parent_applet.getImage(parent_applet.getCodeBase(),imgfile); 
      btn_img_inv=btn_img;
      img_path=imgfile;
   }
   
   //Set inverse image
   public void setInverseImage(String imgfile)
   {
      // Only the inverse image changes. img_path keeps the normal image's file.
      btn_img_inv=parent_applet.getImage(parent_applet.getCodeBase(),imgfile);
   }
   
   //Set new position
   public void setPosition(Point pos) {
      // The point is copied, as in the constructors.
      btn_pos=new Point(pos);
   }
   
   //Set visibility
   public void setVisible(boolean b) {
      visible=b;
   }
   
   //Toggle display mode (inverse and non-inverse)
   public void toggleDisplayMode() {
      display_mode=!display_mode;
   }
   
}
//ImageButton
