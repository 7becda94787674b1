/*
 * Image filter that transposes an image, delivering a w by h source as h by w. Incoming byte or
 * int pixels are converted to default RGB into a full-size raster, which setDimensions allocates
 * and so must precede setPixels. Nothing reaches the consumer until imageComplete sends one output
 * row per source column.
 */
import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;

class FlipFilter extends ImageFilter
{

	private static ColorModel defaultRGB = ColorModel.getRGBdefault();
	private int raster[];
	private int srcW, srcH, dstW, dstH;

	public void setDimensions(int w, int h) 
	{
		srcW=w;
		srcH=h;
		dstW=h;
		dstH=w;
		raster= new int[srcW * srcH];
		consumer.setDimensions( dstW, dstH);
    } //closes setDimensions
	public void setColorModel(ColorModel model)
	{
		consumer.setColorModel( defaultRGB);
	} //closes setColorModel		
		public void setHints(int hintflags)
		{
			consumer.setHints( TOPDOWNLEFTRIGHT |
				COMPLETESCANLINES|SINGLEPASS|(hintflags & SINGLEFRAME));
		}
		public void setPixels(int x, int y, int w, int h, ColorModel model, byte pixels[], int off, int scansize)
		{
			int srcOff = off;
			// Row-major raster index of source pixel (x, y); after each row it skips srcW-w to the
			// next row's start.
			int dstOff = x + y * srcW;
			for( int yp=0; yp< h; yp++)
			{
				for (int xp=0; xp< w; xp++)
				raster[dstOff++]=model.getRGB(pixels[srcOff++] & 0xff);
				srcOff +=(scansize-w);
				dstOff +=(srcW-w);
				
			}
		}//closes setPixels 1st with byte pixels[]
		
		
		public void setPixels(int x, int y, int w, int h,
		                       ColorModel model, int pixels[],
							   int off, int scansize) 
		{
			int srcOff= off;
			int dstOff= x + y * srcW;
			// Default RGB pixels need no conversion, so each row is copied whole.
			if( model==defaultRGB )
			{
				for ( int yp=0; yp<h; yp++)
			   {
					System.arraycopy( pixels, srcOff, raster, dstOff, w);
					srcOff+= scansize;
					dstOff+= srcW;
			   } // closes for if defaultRGB ()
		    }
			else
			{
				for ( int yp=0; yp<h; yp++)
				{
					for ( int xp=0; xp<w; xp++)
					   raster[dstOff++]=model.getRGB( pixels[srcOff++]);
					srcOff += (scansize-w);
					dstOff += (srcW-w);
				}
		   }
	}  // closes setpixels
		
		
		
		
public void imageComplete(int status) 
		{
			if ((status==IMAGEERROR)||(status==IMAGEABORTED)) 
			{
				consumer.imageComplete( status);
			}
			else 
			{
				int  line[]= new int[dstW];
				for ( int yp=0; yp<dstH; yp++)
				{
					for ( int xp=0; xp<dstW; xp++)
				    line[xp]= raster[xp * srcW + yp];
				consumer.setPixels( 0, yp, dstW, 1, defaultRGB,
								    line, 0, dstW);
				}
		consumer.imageComplete( status);		
	 }
  }
}
