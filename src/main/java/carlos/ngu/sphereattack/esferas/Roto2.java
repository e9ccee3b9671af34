/*
 * A Sphere that loads the roto2 drawable from the Nivel3 screen and draws itself only while owned
 * by player 1, as a filled circle with the bitmap on top. Its centre is fixed at construction, and
 * the seleccionado flag does not change the drawing.
 */
package carlos.ngu.sphereattack.esferas;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import carlos.ngu.sphereattack.Niveles.Nivel3;
import carlos.ngu.sphereattack.R;
import carlos.ngu.sphereattack.Sphere;

public class Roto2 extends Sphere{
	
	Bitmap roto;
	private int width,height;
	private int eX,eY;

	public Roto2(int jugador, int posY, int posX, int maxBullets, int width, int height, Nivel3 pantalla) {
		super(jugador, posY, posX, maxBullets, width, height);
		this.width = width;
		this.height = height;
		eY =posY; eX=posX;
		roto = BitmapFactory.decodeResource(pantalla.getResources(), R.drawable.roto2);
	}
	
	public void draw(Canvas canvas,boolean seleccionado) {
		
		// CIRCULO ESFERA
		if(this.getJugador() == 1) {
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setStyle(Paint.Style.FILL);
			p.setColor(Color.rgb(64, 78, 61));
			// Radius in pixels is (tamañoExt()/2)*width/1000; with width 1000 it equals
			// tamañoExt()/2.
			canvas.drawCircle(eX*width/1000, eY*height/1000, tamañoExt()/2*width/1000, p);
			
			// Vertical offsets also scale by width, so the box is square and fits the circle's
			// radius.
			Rect rect= new Rect(eX*width/1000-(tamañoExt()/2)*width/1000, eY*height/1000-(tamañoExt()/2)*width/1000, eX*width/1000+(tamañoExt()/2)*width/1000, eY*height/1000+(tamañoExt()/2)*width/1000);
			canvas.drawBitmap(roto, null, rect, null);
		}
		
	}

}
