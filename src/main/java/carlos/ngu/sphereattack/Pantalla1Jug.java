/*
 * Runs a real-time territory game for one human, player 1, against a computer opponent, player 2,
 * on a SurfaceView. Spheres owned by player 1, player 2 or nobody (0) hold bullets and send them
 * to other spheres, and a bullet that reaches a sphere of another owner takes it over. Positions
 * live in a 0–1000 space on both axes, and each distance test scales the Y difference by
 * height/width so hit circles stay round on a non-square screen. surfaceChanged builds the board
 * on its first call and schedules a TimerTaskArg on a java.util.Timer. accion advances the world,
 * ai drives player 2 and chocanBalas resolves hits, while onTouchEvent and accionTouch turn taps,
 * drags and holds into routes and launches for player 1.
 */
package carlos.ngu.sphereattack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

public class Pantalla1Jug extends SurfaceView implements SurfaceHolder.Callback{
	/**
	 * Period in milliseconds passed to Timer.schedule in comienza; the first run comes after a
	 * fixed 100 ms delay.
	 */
	private static final int MILLIS_BET_STEPS = 30;
	/**
	 * Starting value of cronometro. accionTouch decrements it once per call while a target is held
	 * and fires at -1, so a hold needs 17 calls (16 down to -1) before the fast attack starts.
	 */
	private static final int INI_CRONO = 16;
    private TimerTaskArg task = null;
	/**
	 * Surface size in pixels from surfaceChanged; touch positions are divided by these to map into
	 * the 0–1000 space, and height/width corrects vertical distances.
	 */
	private int width;
	private int height;
	/**
	 * Rectangle covering the whole surface; the background bitmap is stretched into it.
	 */
	private Rect pantallaEntera;
	private Timer timer;
	/**
	 * Set when the finger lifts and cleared on the next press; onDraw only highlights the selected
	 * sphere while it is true.
	 */
	public boolean soltado;
	/**
	 * True while a drag rests over destino, the sphere the finger is holding over; moving more
	 * than 91 units away from it clears both.
	 */
	public boolean mantenido;
	private int cronometro;
	/**
	 * Set when the hold countdown runs out; while true the selection has a hard route to destino,
	 * which is removed on release or when the finger leaves destino.
	 */
	public boolean ataqueRapido;
	private Sphere seleccion;
	private Sphere destino;
	/**
	 * True after pressing a player 1 sphere, until the finger leaves it, a bullet is launched, or
	 * the next press ends the selection. When it survives a release, the next press sets or clears
	 * a continuous route instead of starting a new selection.
	 */
	private boolean seleccionado;
	Bitmap fondo;
	/**
	 * bullets holds every bullet in play, whether held by a sphere or in flight; esferas holds all
	 * spheres, with player 1 at index 0 when the board is built.
	 */
	protected List<Bullet> bullets;
	protected List<Sphere> esferas;
	public SurfaceHolder surfaceHolder;
	/**
	 * Guards the board setup in surfaceChanged so later size changes keep the current game.
	 */
	private boolean first;
	public boolean terminado;
	/**
	 * Countdown of steps after only one side is left; accion finishes the activity once it drops
	 * below zero, which takes 31 such calls from 30.
	 */
	public int terminando;
	protected onePlayerActivity activity;
	/**
	 * Last neutral sphere chosen by the neutral-expansion rule of ai; it is skipped next time
	 * while other neutrals remain. Inside ai a local counter of the same name shadows it, so it is
	 * reached there as this.neutro.
	 */
	private Sphere neutro = null;
	/**
	 * Sphere that the other CPU spheres gather into during the agruparLanzar maneuver; it is set
	 * and cleared together with that flag.
	 */
	private Sphere principal;
	/**
	 * Flags for the two grouped CPU attacks in ai; each blocks starting the other, and both block
	 * the routine defense at the end of ai.
	 */
	private boolean agruparLanzar=false;
	private boolean tresUno=false;
	public Random random;

	/**
	 * Registers for surface callbacks and loads the background; spheres are created later in
	 * surfaceChanged because their positions need the surface size.
	 */
	public Pantalla1Jug(Context context) {
	    super(context);
	    getHolder().addCallback(this);
	    this.context = context;
	    timer = new Timer();
	    fondo=BitmapFactory.decodeResource(getResources(),
	            R.drawable.fondo2);
	    bullets=new ArrayList<Bullet>();
	    esferas= new ArrayList<Sphere>();
	    first = true;
	    terminando=30;
	    random = new Random();
	}
	Context context;
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		this.width=width;
		this.height=height;
		pantallaEntera = new Rect(0,0,width,height);
		if (first){
			first = false;
			Random random=new Random();
			// Spheres keep a margin of Sphere.MAX_RADIO (73) from each edge, so rangoX is 854 and
			// sphere X values fall in 73..926. rangoY leaves the same margin converted through
			// width/height.
			int rangoX=1000-Sphere.MAX_RADIO*2;
			// Example with a 1280x720 surface: width*73/height is 129 by integer division, so
			// rangoY is 1000-258=742 and Y values fall in 129..870.
			int rangoY=1000-width*Sphere.MAX_RADIO/height-width*Sphere.MAX_RADIO/height;
			// Sphere takes the Y value before the X value, as every call here does. Each starting
			// sphere gets a capacity of 5 and 4 bullets, each registered both in the global list
			// and in the sphere.
			Sphere jug1= new Sphere(1,width*Sphere.MAX_RADIO/height+random.nextInt(rangoY),random.nextInt(rangoX)+Sphere.MAX_RADIO,5,width,height);
			esferas.add(jug1);
			for (int i=0;i<4;i++){
				Bullet bala = new Bullet(1,jug1,width,height);
				bullets.add(bala);
				jug1.añadirBala(bala);
			}
			int currentX=random.nextInt(rangoX)+Sphere.MAX_RADIO;
			int currentY=width*Sphere.MAX_RADIO/height+random.nextInt(rangoY);
			// The CPU start position is redrawn until it lies at least 292 units from player 1,
			// measured in X units after scaling the Y difference by height/width.
			double distX=currentX-esferas.get(0).geteX();
			double distY=currentY-esferas.get(0).geteY();
			distY=distY*height/width;
			double distancia=Math.sqrt(distX*distX+distY*distY);
			while(distancia<292){
				currentX=random.nextInt(rangoX)+Sphere.MAX_RADIO;
				currentY=width*Sphere.MAX_RADIO/height+random.nextInt(rangoY);
				distX=currentX-esferas.get(0).geteX();
				distY=currentY-esferas.get(0).geteY();
				distY=distY*height/width;
				distancia=Math.sqrt(distX*distX+distY*distY);
			}
			Sphere jug2 = new Sphere(2,currentY,currentX,5,width,height);
			esferas.add(jug2);
			for (int i=0;i<4;i++){
				Bullet bala = new Bullet(2,jug2,width,height);
				bullets.add(bala);
				jug2.añadirBala(bala);
			}
			// Twenty candidate positions are tried once each; a neutral sphere is added only when
			// its nearest existing sphere, including neutrals placed before it, is more than 146
			// units away, so the board gets between zero and twenty neutrals.
			int intentos = 20;
			while (intentos>0){
				currentX=random.nextInt(rangoX)+Sphere.MAX_RADIO;
				currentY=width*Sphere.MAX_RADIO/height+random.nextInt(rangoY);
				distX=currentX-esferas.get(0).geteX();
				distY=currentY-esferas.get(0).geteY();
				distY=distY*height/width;
				distancia=Math.sqrt(distX*distX+distY*distY);
				for (Sphere esfera:esferas){
					distX=currentX-esfera.geteX();
					distY=currentY-esfera.geteY();
					distY=distY*height/width;
					if (distancia>Math.sqrt(distX*distX+distY*distY))
						distancia=Math.sqrt(distX*distX+distY*distY);
				}
				if (distancia>146){
					// Capacity odds from one draw, since later checks overwrite earlier ones: 3
					// with probability 1/2, 4 with 1/4, 5 with 1/8, 6 with 1/12 and 7 with 1/24.
					int maxBullet=3;
					double prob = random.nextDouble();
					if(prob < 0.5)
						maxBullet=4;
					if(prob < 0.25)
						maxBullet=5;
					if(prob < 0.125)
						maxBullet=6;
					if(prob < 0.125/3)
						maxBullet=7;
					esferas.add(new Sphere(0,currentY,currentX,maxBullet,width,height));
				}
				intentos--;
			}
		}
		comienza();
	}
	/**
	 * Updates only the cached size and screen rectangle; it neither rebuilds the board nor
	 * restarts the timer.
	 */
	public void actualizaSurface(SurfaceHolder holder, int format, int width, int height){
		this.width=width;
		this.height=height;
		pantallaEntera = new Rect(0,0,width,height);
	}
	public void comienza(){
		// A new task is made on each call, since a java.util.TimerTask cannot be scheduled a
		// second time.
		task = new TimerTaskArg(this);
		// The previous timer stops, so a second surfaceChanged does not run two game loops.
		timer.cancel();
        // A cancelled java.util.Timer accepts no new tasks, so a fresh one is needed before
        // scheduling.
        timer = new Timer();//se resetera 
        timer.schedule(task,100, MILLIS_BET_STEPS);//empieza una hebra que realiza una accion cada cierto tiempo
	}
	/**
	 * Advances a held drag toward the fast attack, but only while the finger rests on destino and
	 * the attack has not started; on the 17th call it gives seleccion a hard route to destino.
	 */
	public void accionTouch(){
		if(mantenido && !ataqueRapido){
				cronometro--;
				if(cronometro < 0){
					ataqueRapido = true;
					seleccion.setDestinoHard(destino);
				}
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Converts the touch point from pixels into the 0–1000 game space so it can be compared
		// with sphere positions; every hit test below uses a 91-unit radius.
		int x = (int) (event.getX()/width*1000);
		int y = (int) (event.getY()/height*1000);
			switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				soltado = false;
				mantenido = false;
				ataqueRapido=false;
				// A first press picks the touched player 1 sphere; if several are within reach,
				// the last one in the list wins, and touching nothing leaves the selection empty.
				if (!seleccionado){
					cronometro = INI_CRONO;
					for (Sphere esfera:esferas){
						double distX=x-esfera.geteX();
						double distY=y-esfera.geteY();
						distY=distY*height/width;
						if ((Math.sqrt(distX*distX+distY*distY)<91) && esfera.getJugador()==1){
							seleccion=esfera;
							seleccionado=true;
						}
					}
				}else{
					for (Sphere esfera:esferas){
						double distX=x-esfera.geteX();
						double distY=y-esfera.geteY();
						distY=distY*height/width;
						double distancia= Math.sqrt(distX*distX+distY*distY);
						// With a sphere already selected, tapping another sphere sets it as the
						// continuous target. If that sphere was sending back to the selection from
						// the same owner, its route is cleared so two spheres do not feed each
						// other in a loop.
						// A selection that the CPU has captured meanwhile takes no route.
						if (distancia<91 && !esfera.equals(seleccion) && seleccion.getJugador()==1){
								seleccion.setDestino(esfera);
								if (esfera.getJugador()==seleccion.getJugador()
										&& seleccion.equals(esfera.getDestino()))
									esfera.setDestino(null);
						}else if (distancia<91 && esfera.equals(seleccion) && seleccion.getJugador()==1){
							seleccion.setDestino(null);//esto para quitar los objetivos marcados
						}
					}
					// Any second press ends the selection, whether or not it hit a sphere.
					seleccionado = false;
					seleccion = null;
				}		
				break;
			// On release, a running fast attack is stopped; otherwise lifting the finger over
			// another sphere launches one bullet from the selection toward it.
			case MotionEvent.ACTION_UP:
				if (ataqueRapido)
					seleccion.setDestinoHard(null);
				soltado = true;
				mantenido = false;
				if (!ataqueRapido && seleccion != null && seleccion.getJugador()==1){
					for (Sphere esfera:esferas){
						double distX=x-esfera.geteX();
						double distY=y-esfera.geteY();
						distY=distY*height/width;
						double distancia= Math.sqrt(distX*distX+distY*distY);
						// Only the first bullet held by the selection is launched; if it holds
						// none, the release just ends the selection.
						Bullet selec = null;
						if (seleccion.getBullets().size()>0)
							selec=seleccion.getBullets().get(0);
						if (distancia<91 && !esfera.equals(seleccion) && selec!=null){
							selec.setDestino(esfera);

							// Places the bullet on the selection's bullet ring facing the target.
							// The vector runs from target to source, so the atan angle is turned
							// by pi when the source lies to the right of the target or directly
							// above or below it. Example: source (600,500) and target (400,500)
							// give vectX=200 and an angle of 0+pi, so the bullet starts radBalas
							// to the left, toward the target.
							double vectX=seleccion.geteX()-esfera.geteX();
							double vectY=seleccion.geteY()-esfera.geteY();
							double angulo=Math.atan(vectY*height/width/vectX);
							if (vectX>=0)
								angulo+=Math.PI;
							selec.seteX((int)(seleccion.geteX()+seleccion.radBalas()*Math.cos(angulo)));
							selec.seteY((int)(seleccion.geteY()+seleccion.radBalas()*Math.sin(angulo)*width/height));
							// The bullet leaves the sphere's list and drops its holder link, so it
							// now only travels; clearing seleccionado lets the selection end just
							// below.
							seleccion.eliminarBala(selec);
							selec.setEsfera(null);
							seleccionado = false;
						}
					}
				}
				// A plain tap on a sphere keeps it selected here, because seleccionado was not
				// cleared, so the next press becomes a route command.
				if (!seleccionado)
					seleccion = null;
				break;
			// Leaving the pressed sphere turns the gesture into a drag; hovering over another
			// sphere then starts the hold countdown, and moving off it cancels the hold or removes
			// the hard route.
			case MotionEvent.ACTION_MOVE:
				if (seleccionado){
					double distX=x-seleccion.geteX();
					double distY=y-seleccion.geteY();
					distY=distY*height/width;
					if (Math.sqrt(distX*distX+distY*distY)>91)
						seleccionado = false;
				}else{
					if(seleccion!=null){
						if (ataqueRapido){
							if (mantenido){
								double distX=x-destino.geteX();
								double distY=y-destino.geteY();
								distY=distY*height/width;
								if (Math.sqrt(distX*distX+distY*distY)>91){
									seleccion.setDestinoHard(null);
									destino=null;
									mantenido=false;
								}
							}
						}else{
							if (mantenido){
								double distX=x-destino.geteX();
								double distY=y-destino.geteY();
								distY=distY*height/width;
								if (Math.sqrt(distX*distX+distY*distY)>91){
									destino=null;
									mantenido=false;
								}
							}else {
								for (Sphere esfera:esferas){
									double distX=x-esfera.geteX();
									double distY=y-esfera.geteY();
									distY=distY*height/width;
									// Every sphere within reach is tested, so with overlaps the
									// last one in the list becomes destino, and each hit restarts
									// the countdown.
									if ((Math.sqrt(distX*distX+distY*distY)<91) && !esfera.equals(seleccion)){
										destino=esfera;
										mantenido=true;
										cronometro = INI_CRONO;
									}
								}
							}
						}
					}
				}
				break;
			} 
		return true;
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// pintar draws through this holder, so it can only work after this callback has run.
		surfaceHolder = getHolder();
	}
	public void stop(){
		timer.cancel();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops the game timer when the surface goes away; comienza builds a new one if the
		// surface is changed again.
		timer.cancel();
	}
	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawBitmap(fondo,null,pantallaEntera,null);
		Paint p = new Paint();
		p.setAntiAlias(true);
		for (Sphere esfera:esferas)
			esfera.drawDestino(canvas);
		for (Sphere esfera:esferas)
			if (seleccionado && soltado && esfera.equals(seleccion))
				esfera.draw(canvas,true);
			else
				esfera.draw(canvas,false);
		for (Bullet bullet:bullets)
			bullet.draw(canvas);	
	}
	public void pintar() {
		Canvas canvas = surfaceHolder.lockCanvas();
		// No canvas once the surface is destroyed; the frame is skipped.
		if (canvas == null)
			return;
		onDraw(canvas);
		surfaceHolder.unlockCanvasAndPost(canvas);
	}
	/**
	 * Advances one game step: checks for a winner, moves spheres and bullets, lets the CPU act and
	 * resolves collisions.
	 */
	public void accion(){
		// The winner candidate is the owner of the first sphere; the game counts as over when no
		// sphere or bullet belongs to any other non-zero owner, so leftover neutral spheres do not
		// matter.
		int jugador = esferas.get(0).getJugador();
		terminado = true;
		for (Sphere esfera:esferas)
			if (esfera.getJugador() != 0 && esfera.getJugador() != jugador)
				terminado = false;
		for (Bullet bullet:bullets)
			if (bullet.getJugador() != 0 && bullet.getJugador() != jugador)
				terminado = false;
		if (terminado)
			terminando--;
		// After 31 finished steps the timer stops, and the activity returns RESULT_OK with a win
		// flag that is true only if player 1 is the one left.
		if (terminando < 0){
			stop();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Bundle bundle = new Bundle();
			if (jugador == 1)
				bundle.putBoolean("win", true);
			else
				bundle.putBoolean("win", false);
			Intent mIntent = new Intent();
			mIntent.putExtras(bundle);
			activity.setResult(Activity.RESULT_OK,mIntent);
			activity.finish();
		}
		// Spheres act first and receive the bullet list, then bullets move; ai and chocanBalas
		// then work on the updated positions.
		for (Sphere esfera:esferas)
			esfera.action(bullets);
		for (Bullet bullet:bullets)
			bullet.action();
		ai();
		chocanBalas();
	}
	/**
	 * Drives player 2 through independent rules checked in one pass. Each rule after the first
	 * launches at most one bullet or reassigns sphere routes, while the first rule can answer
	 * several incoming bullets.
	 */
	public void ai(){
		// Counter-fire: a player 1 bullet within 146 units of the CPU sphere it targets makes that
		// sphere fire its first bullet back at the bullet's source. This is skipped when a CPU
		// bullet is already flying along that reverse route, or when the sphere is full or empty.
		for (Bullet bullet: bullets)
			if (bullet.getJugador()==1 && bullet.getDestino()!=null
					&& bullet.getDestino().getJugador()==2
					&& bullet.getAntEsfera()!=null){
				boolean defender=true;
				double distX=bullet.geteX()-bullet.getDestino().geteX();
				double distY=bullet.geteY()-bullet.getDestino().geteY();
				distY=distY*height/width;
				if (Math.sqrt(distX*distX+distY*distY)>146)
					defender=false;
				for (Bullet bulletDef:bullets)
					if (bulletDef.getJugador()==2 && bulletDef.getAntEsfera()!=null
					&& bulletDef.getAntEsfera().equals(bullet.getDestino())
					&& bulletDef.getDestino()!=null
					&& bulletDef.getDestino().equals(bullet.getAntEsfera())){
						defender=false;//para evitar guerras de balas
					}
				if (defender && bullet.getDestino().getBullets().size()<bullet.getDestino().getMaxBullets()
						&& bullet.getDestino().getBullets().size()>0){
					Sphere origen= bullet.getDestino();
					Sphere destino= bullet.getAntEsfera();
					Bullet selec= origen.getBullets().get(0);
					selec.setDestino(destino);

					double vectX=origen.geteX()-destino.geteX();
					double vectY=origen.geteY()-destino.geteY();
					double angulo=Math.atan(vectY*height/width/vectX);
					if (vectX>=0)
						angulo+=Math.PI;
					selec.seteX((int)(origen.geteX()+origen.radBalas()*Math.cos(angulo)));
					selec.seteY((int)(origen.geteY()+origen.radBalas()*Math.sin(angulo)*width/height));
					origen.eliminarBala(selec);
					selec.setEsfera(null);
				}
			}
		// Counts used by the later rules: jugador is the number of player 1 bullets in the global
		// list, cpu the bullets held in CPU spheres, neutro the number of neutral spheres, and
		// quedan whether player 1 still owns a sphere.
		double jugador=0;//bullets del jugador
		double cpu=0;//bullet de la cpu
		int cpuEsferas=0;
		int cpuEsferasCompletas=0;
		int neutro=0;
		boolean quedan=false;//si quedan esferas del jugador
		for (Sphere esfera: esferas)
			if (esfera.getJugador()==0)
				neutro++;
			else if (esfera.getJugador()==1)
				quedan=true;
			else if (esfera.getJugador()==2){
				cpu+= esfera.getBullets().size();
				cpuEsferas++;
				if (esfera.getBullets().size()>=esfera.getMaxBullets())
					cpuEsferasCompletas++;
			}
		for (Bullet bullet: bullets)
			if (bullet.getJugador()==1)
				jugador++;
		// Keeps the cpu/jugador ratios finite when player 1 has no bullets; any CPU stock then
		// makes them very large.
		if (jugador==0)
			jugador=0.001;
		// Each full CPU sphere with no route gets one: the best neutral while any remain,
		// otherwise a randomly drawn sphere.
		for (Sphere esfera:esferas)
			if (esfera.getJugador()>1 
					&& esfera.getDestino()==null
					&& esfera.getBullets().size()>=esfera.getMaxBullets()){
				Sphere destino=null;
				if (neutro>0){
					for (Sphere esferaDest:esferas)
						if (esferaDest.getJugador()==0){
							if (destino==null){
								destino=esferaDest;
							}else{
								// A neutral's score is capacity minus distance/200, plus a random
								// 0..3 on each side, and ties go to the later sphere. Example:
								// capacity 5 at distance 400 scores 3..6, and capacity 3 at
								// distance 200 scores 2..5.
								if (esferaDest.getMaxBullets()-esferaDest.distancia(esfera)/200+random.nextInt(4)>=
										destino.getMaxBullets()-destino.distancia(esfera)/200+random.nextInt(4)){
									destino=esferaDest;
								}
							}
						}
				}else{
					// Random walk: each draw of an eligible sphere subtracts 1000/distance from a
					// start of 0..99, so near spheres end the walk sooner; at distance 100 each
					// draw takes 10. A same-owner sphere routed back to this one is never picked,
					// so two spheres do not feed each other.
					int contador = random.nextInt(100);
					while(destino==null){
						Sphere aux=esferas.get(random.nextInt(esferas.size()));
						if (!aux.equals(esfera))
							if (aux.getJugador()!=esfera.getJugador()
								||(aux.getDestino()==null
									|| !aux.getDestino().equals(esfera))){
								contador-=(int)(1000/esfera.distancia(aux));
								if (contador<0)
									destino=aux;
							}
					}
				}
				
				esfera.setDestino(destino);
			}
		// Pressure attack when the CPU holds far more bullets than player 1 has. Example: cpu 20
		// and jugador 4 give 3.5, which beats random(10) on 0..3, so 4 times in 10.
		if (cpu/jugador-1.5>random.nextInt(10) && quedan){
			cpu--;
			Sphere origen=null;
			// Source pick used by several rules: each draw of a CPU sphere subtracts its fill
			// ratio, so fuller spheres are chosen sooner. An empty sphere subtracts nothing, so
			// the chosen source always holds a bullet for get(0) below.
			double contador = random.nextInt(20);
			while(origen==null){
				Sphere aux=esferas.get(random.nextInt(esferas.size()));
				if (aux.getJugador()>1){
					contador-=1.0*aux.getBullets().size()/aux.getMaxBullets();
					if (contador<0)
						origen=aux;
				}
			}
			Sphere destino=null;
			// Target pick among player 1 and neutral spheres, weighted by capacity cubed over held
			// bullets plus 0.5. Large, lightly held spheres are favored, and an empty one never
			// divides by zero; capacity 5 with 0 bullets takes 250 from the 0..999 start.
			contador = random.nextInt(1000);
			while(destino==null){
				Sphere aux=esferas.get(random.nextInt(esferas.size()));
				if (aux.getJugador()<=1){
					double nBalas=aux.getBullets().size()+0.5;
					contador-=1*aux.getMaxBullets()*aux.getMaxBullets()*aux.getMaxBullets()/nBalas;
					if (contador<0)
						destino=aux;
				}
				Log.i("carlos", "bucle");
			}
			Bullet selec= origen.getBullets().get(0);
			selec.setDestino(destino);

			double vectX=origen.geteX()-destino.geteX();
			double vectY=origen.geteY()-destino.geteY();
			double angulo=Math.atan(vectY*height/width/vectX);
			if (vectX>=0)
				angulo+=Math.PI;
			selec.seteX((int)(origen.geteX()+origen.radBalas()*Math.cos(angulo)));
			selec.seteY((int)(origen.geteY()+origen.radBalas()*Math.sin(angulo)*width/height));
			origen.eliminarBala(selec);
			selec.setEsfera(null);
		}
		// Expansion to neutral spheres, only while some remain and the CPU has spare bullets: more
		// than one per owned sphere with a ratio test, or more than cpuEsferas squared plus 3, or
		// more than 1.5 per sphere plus 6.
		if (neutro>0 && (cpu-1>cpuEsferas && (cpu-1)/jugador-0.8>random.nextInt(20)
				|| cpu-3>cpuEsferas*cpuEsferas
				|| cpu-6>cpuEsferas*1.5
				)){
			Sphere origen=null;
			double contador = random.nextInt(20);
			while(origen==null){
				Sphere aux=esferas.get(random.nextInt(esferas.size()));
				if (aux.getJugador()>1){
					contador-=1.0*aux.getBullets().size()/aux.getMaxBullets();
					if (contador<0)
						origen=aux;
				}
			}
			Sphere destino=null;
			// Takes the largest neutral other than the one chosen last time, with ties kept by the
			// earlier sphere; only when the previous choice is the sole neutral left is it used
			// again.
			for (Sphere aux: esferas)
				if (aux.getJugador()==0
						&& (destino==null
								|| aux.getMaxBullets()>destino.getMaxBullets())
						&& !aux.equals(this.neutro)){
					destino=aux;
				}
			if (destino==null)
				destino=this.neutro;
			this.neutro=destino;
			cpu--;
			Bullet selec= origen.getBullets().get(0);
			selec.setDestino(destino);

			double vectX=origen.geteX()-destino.geteX();
			double vectY=origen.geteY()-destino.geteY();
			double angulo=Math.atan(vectY*height/width/vectX);
			if (vectX>=0)
				angulo+=Math.PI;
			selec.seteX((int)(origen.geteX()+origen.radBalas()*Math.cos(angulo)));
			selec.seteY((int)(origen.geteY()+origen.radBalas()*Math.sin(angulo)*width/height));
			origen.eliminarBala(selec);
			selec.setEsfera(null);
		}
		// Looks for a player 1 sphere with no bullets that no CPU bullet is already heading for;
		// the first such sphere stops the search.
		boolean sinProt= false;
		for (Sphere esfera:esferas)
			if(esfera.getJugador()==1 && esfera.getBullets().size()==0){
				sinProt=true;
				for (Bullet bullet:bullets)
					if (bullet.getJugador()==2
							&& bullet.getDestino()!=null
							&& bullet.getDestino().equals(esfera))
									sinProt=false;
				if (sinProt)
					break;
			}
		// This source pick divides the fill ratio by capacity again, favoring small full spheres.
		// All candidate targets hold zero bullets, so the strict comparison keeps the first
		// unattacked empty sphere found.
		if (sinProt && cpu-1>cpuEsferas){
			Sphere origen=null;
			double contador = random.nextInt(10);
			while(origen==null){
				Sphere aux=esferas.get(random.nextInt(esferas.size()));
				if (aux.getJugador()>1){
					contador-=1.0*aux.getBullets().size()
							/aux.getMaxBullets()
							/aux.getMaxBullets();
					if (contador<0)
						origen=aux;
				}
			}
			Sphere destino=null;
			for (Sphere esfera:esferas)
				if(esfera.getJugador()==1 && esfera.getBullets().size()==0){
					boolean atacando=false;
					for (Bullet bullet:bullets)
						if (bullet.getJugador()==2
								&& bullet.getDestino()!=null
								&& bullet.getDestino().equals(esfera))
							atacando=true;
					if (!atacando
							&&(destino == null
							|| esfera.getBullets().size()>destino.getBullets().size()))
						destino=esfera;
				}
			cpu--;
			Bullet selec= origen.getBullets().get(0);
			selec.setDestino(destino);

			double vectX=origen.geteX()-destino.geteX();
			double vectY=origen.geteY()-destino.geteY();
			double angulo=Math.atan(vectY*height/width/vectX);
			if (vectX>=0)
				angulo+=Math.PI;
			selec.seteX((int)(origen.geteX()+origen.radBalas()*Math.cos(angulo)));
			selec.seteY((int)(origen.geteY()+origen.radBalas()*Math.sin(angulo)*width/height));
			origen.eliminarBala(selec);
			selec.setEsfera(null);
		}
		// Otherwise looks for a thinly held player 1 sphere, where capacity divided by bullets
		// (integer division) is at least 3, e.g. 6 with 2, and at most capacity/3 CPU bullets are
		// aimed at it; with capacity 6 a third incoming bullet disqualifies it.
		if (!sinProt){
			for (Sphere esfera:esferas)
				if(esfera.getBullets().size()!=0
					&& esfera.getJugador()==1
					&& esfera.getMaxBullets()/esfera.getBullets().size()>=3){
					sinProt=true;
					int maxBalas=esfera.getMaxBullets()/3;
					for (Bullet bullet:bullets)
						if (bullet.getJugador()==2
								&& bullet.getDestino()!=null
								&& bullet.getDestino().equals(esfera))
							if(--maxBalas<0)
									sinProt=false;
					if (sinProt)
						break;
				}
			// Fires at such a sphere on about one call in 20, and only with more than two spare
			// bullets per CPU sphere; the target with the highest capacity*2/bullets plus 0..1
			// wins.
			if (sinProt && cpu-1>cpuEsferas*2 && random.nextInt(20)==0){
				Sphere origen=null;
				double contador = random.nextInt(10);
				while(origen==null){
					Sphere aux=esferas.get(random.nextInt(esferas.size()));
					if (aux.getJugador()>1){
						contador-=1.0*aux.getBullets().size()
								/aux.getMaxBullets()
								/aux.getMaxBullets();
						if (contador<0)
							origen=aux;
					}
				}
				Sphere destino=null;
				for (Sphere esfera:esferas)
					if(esfera.getBullets().size()!=0
						&& esfera.getJugador()==1
						&& esfera.getMaxBullets()/esfera.getBullets().size()>=3){
						if (destino==null)
							destino=esfera;
						else if(esfera.getMaxBullets()*2/
								esfera.getBullets().size()
								+random.nextInt(2)
								>destino.getMaxBullets()*2/destino.getBullets().size()
								+random.nextInt(2))
							destino=esfera;
					}
				cpu--;
				Bullet selec= origen.getBullets().get(0);
				selec.setDestino(destino);

				double vectX=origen.geteX()-destino.geteX();
				double vectY=origen.geteY()-destino.geteY();
				double angulo=Math.atan(vectY*height/width/vectX);
				if (vectX>=0)
					angulo+=Math.PI;
				selec.seteX((int)(origen.geteX()+origen.radBalas()*Math.cos(angulo)));
				selec.seteY((int)(origen.geteY()+origen.radBalas()*Math.sin(angulo)*width/height));
				origen.eliminarBala(selec);
				selec.setEsfera(null);
			}
		}
		// Reinforcement for a CPU sphere under attack: attackers are player 1 bullets heading
		// there, and defenders are CPU bullets heading there plus those it holds. When attackers
		// outnumber defenders, one bullet is sent from another CPU sphere, and the loop stops
		// after the first send.
		if (cpu/jugador-0.8>random.nextInt(10) 
				|| bullets.size()>random.nextInt(30)+25 && cpu/jugador-0.95>random.nextInt(6))
			for (Bullet bullet: bullets)
				if (bullet.getJugador()==1 && bullet.getDestino()!=null
						&& bullet.getDestino().getJugador()==2
						&& bullet.getAntEsfera()!=null){
					int atacantes=0;
					int defensores=0;
					for (Bullet bulletAux:bullets)
						if (bulletAux.getJugador()==1
								&& bulletAux.getDestino()!=null
								&& bulletAux.getDestino().equals(bullet.getDestino()))
							atacantes++;
						else if (bulletAux.getJugador()==2
								&& bulletAux.getDestino()!=null
								&& bulletAux.getDestino().equals(bullet.getDestino()))
							defensores++;
					defensores+=bullet.getDestino().getBullets().size();
					if (defensores<atacantes){
						Sphere origen=null;
						double contador = random.nextInt(5);
						// The draw is capped at 100 tries because the target itself is excluded;
						// if no source is found, the reinforcement is skipped.
						int intentos=100;
						while(origen==null && intentos>0){
							Sphere aux=esferas.get(random.nextInt(esferas.size()));
							if (aux.getJugador()>1 && !aux.equals(bullet.getDestino())){
								contador-=1.0*aux.getBullets().size()/aux.getMaxBullets();
								if (contador<0)
									origen=aux;
							}
							intentos--;
						}
						if (origen!=null){
							Sphere destino=bullet.getDestino();
							Bullet selec= origen.getBullets().get(0);
							selec.setDestino(destino);

							double vectX=origen.geteX()-destino.geteX();
							double vectY=origen.geteY()-destino.geteY();
							double angulo=Math.atan(vectY*height/width/vectX);
							if (vectX>=0)
								angulo+=Math.PI;
							selec.seteX((int)(origen.geteX()+origen.radBalas()*Math.cos(angulo)));
							selec.seteY((int)(origen.geteY()+origen.radBalas()*Math.sin(angulo)*width/height));
							origen.eliminarBala(selec);
							selec.setEsfera(null);
							break;
						}
					}
				}
		// About once in 600 calls, with at least one full CPU sphere and no group attack running,
		// every full CPU sphere routes to its nearest other CPU sphere, skipping any already
		// routed back to it.
		if (cpuEsferasCompletas>0 
				&& random.nextInt(600)==0 && !agruparLanzar && !tresUno){
			for (Sphere esfera: esferas )
				if (esfera.getJugador()==2
					&& esfera.getMaxBullets()<=esfera.getBullets().size()){
					Sphere destino = null;
					for (Sphere esferaDest: esferas )
						if (esferaDest.getJugador()==2
						&& !esferaDest.equals(esfera)
						&& (destino==null
							|| destino.distancia(esfera)>esferaDest.distancia(esfera))
						&&(esferaDest.getDestino()==null
							|| !esferaDest.getDestino().equals(esfera)))
							destino=esferaDest;
					esfera.setDestino(destino);
				}
		}
		// Grouped attack, about once in 2000 calls: the strongest CPU sphere by bullets plus
		// capacity with noise becomes principal, and the other CPU spheres are routed to it,
		// overfull ones with a hard route. principal hard-routes to the player 1 sphere with the
		// lowest bullets minus capacity with noise; quedan guarantees that target exists.
		if (cpuEsferasCompletas>1
				&& random.nextInt(2000)==0 && !agruparLanzar && quedan && !tresUno){
			principal=null;
			for (Sphere esfera: esferas )
				if (esfera.getJugador()==2
					&& (principal==null || principal.getBullets().size()+principal.getMaxBullets()+random.nextInt(7)
							<=esfera.getBullets().size()+esfera.getMaxBullets()+random.nextInt(7)))
					principal=esfera;
			for (Sphere esfera: esferas )
				if (esfera.getJugador()==2 && !esfera.equals(principal)
						&& esfera.getBullets().size()>esfera.getMaxBullets())
					esfera.setDestinoHard(principal);
				else if (esfera.getJugador()==2 && !esfera.equals(principal))
					esfera.setDestino(principal);
			Sphere destino = null;		
			for (Sphere esfera: esferas )
				if (esfera.getJugador()==1
					&& (destino == null 
							|| destino.getBullets().size()-destino.getMaxBullets()+random.nextInt(7)
								>=esfera.getBullets().size()-esfera.getMaxBullets()+random.nextInt(7)))
					destino=esfera;
			principal.setDestinoHard(destino);
			agruparLanzar=true;
		}
		// While grouping, hard-routed CPU spheres that are no longer overfull switch to a normal
		// route to principal. The maneuver ends when principal loses its route, falls below half
		// capacity, or its target is an overfull CPU sphere; each CPU sphere then has its current
		// destination applied again through setDestino.
		if (agruparLanzar){
			for (Sphere esfera: esferas )
				if (esfera.getJugador()==2 && esfera.isHard()
						&& esfera.getBullets().size()<=esfera.getMaxBullets()
						&& !esfera.equals(principal))
					esfera.setDestino(principal);
			if (principal.getDestino()==null
					|| principal.getBullets().size()<principal.getMaxBullets()/2
					||(principal.getDestino().getJugador()==2
					&& principal.getDestino().getBullets().size()>principal.getDestino().getMaxBullets())){
				for (Sphere esfera: esferas )
					if (esfera.getJugador()==2)
						esfera.setDestino(esfera.getDestino());
				agruparLanzar=false;
				principal=null;
			}
		}
		// Three-pronged attack, about once in 2000 calls with at least three full CPU spheres. The
		// top three by bullets plus capacity with noise are kept in order, each new leader
		// shifting the others down, so three CPU spheres always fill all three slots.
		if (cpuEsferasCompletas>2
				&& random.nextInt(2000)==0 && !agruparLanzar && quedan && !tresUno){
			Sphere uno =null;
			Sphere dos =null;
			Sphere tres =null;
			for (Sphere esfera: esferas ){
				if (esfera.getJugador()==2
					&& (uno==null || uno.getBullets().size()+uno.getMaxBullets()+random.nextInt(7)
							<=esfera.getBullets().size()+esfera.getMaxBullets()+random.nextInt(7))){
					tres=dos;
					dos=uno;
					uno=esfera;
				}else if (esfera.getJugador()==2
					&& (dos==null || dos.getBullets().size()+dos.getMaxBullets()+random.nextInt(7)
							<=esfera.getBullets().size()+esfera.getMaxBullets()+random.nextInt(7))){
					tres=dos;
					dos=esfera;
				}else if (esfera.getJugador()==2
					&& (tres==null || tres.getBullets().size()+tres.getMaxBullets()+random.nextInt(7)
							<=esfera.getBullets().size()+esfera.getMaxBullets()+random.nextInt(7))){
					tres=esfera;
				}
			}
			// Every other CPU sphere routes to the nearest of the three leaders, with a hard route
			// if it is overfull.
			for (Sphere esfera: esferas )
				if (esfera.getJugador()==2 && !esfera.equals(uno) 
						&& !esfera.equals(dos) && !esfera.equals(tres)){
					Sphere destino;
							if (esfera.distancia(uno)<=esfera.distancia(dos) && esfera.distancia(uno)<=esfera.distancia(tres)){
								destino=uno;
							}else if (esfera.distancia(dos)<=esfera.distancia(tres)){
								destino=dos;
							}else {
								destino=tres;
							}
					if (esfera.getBullets().size()>esfera.getMaxBullets())
						esfera.setDestinoHard(destino);
					else
						esfera.setDestino(destino);
				}
			// The player 1 target has the lowest bullets minus capacity plus noise, plus the
			// summed distances to the three leaders divided by 330, so near, weak spheres are
			// favored.
			Sphere destino = null;		
			for (Sphere esfera: esferas )
				if (esfera.getJugador()==1
					&& (destino == null 
							|| destino.getBullets().size()-destino.getMaxBullets()+random.nextInt(7)
							+(destino.distancia(uno)+destino.distancia(dos)+destino.distancia(tres))/330
								>=esfera.getBullets().size()-esfera.getMaxBullets()+random.nextInt(7)
								+(esfera.distancia(uno)+esfera.distancia(dos)+esfera.distancia(tres))/330))
					destino=esfera;
			if (uno.getBullets().size()>uno.getMaxBullets())
				uno.setDestinoHard(destino);
			else
				uno.setDestino(destino);
			if (dos.getBullets().size()>dos.getMaxBullets())
				dos.setDestinoHard(destino);
			else
				dos.setDestino(destino);
			if (tres.getBullets().size()>tres.getMaxBullets())
				tres.setDestinoHard(destino);
			else
				tres.setDestino(destino);
			tresUno=true;
		}
		// The three-pronged attack lasts while any CPU sphere keeps a hard route; those no longer
		// overfull get their current destination applied again through setDestino.
		if (tresUno){
			boolean finalTresUno= true;
			for (Sphere esfera: esferas )
				if (esfera.getJugador()==2 && esfera.isHard() ){
					finalTresUno=false;
					if (esfera.getBullets().size()<=esfera.getMaxBullets())
						esfera.setDestino(esfera.getDestino());
				}
			if (finalTresUno)
				tresUno=false;
		}
		// Routine defense for each CPU sphere below capacity. The score starts at minus its own
		// capacity; each player 1 sphere routed at it adds its capacity, each CPU sphere subtracts
		// its own, tripled for hard routes. Example: capacity 4 under a hard route from a capacity
		// 7 player sphere gives -4+7+14=17, a 17 in 1200 chance per call.
		if (cpuEsferasCompletas>1 && !tresUno && !agruparLanzar)
			for(Sphere esfera:esferas)
				if (esfera.getJugador()==2 && esfera.getBullets().size()<esfera.getMaxBullets()){
						int probabilidadDefensa=0-esfera.getMaxBullets();
						for (Sphere esfProb:esferas)
							if (esfera.equals(esfProb.getDestino()))
								if(esfProb.getJugador()==1){
									probabilidadDefensa+=esfProb.getMaxBullets();
									if(esfProb.isHard())
										probabilidadDefensa+=esfProb.getMaxBullets()*2;
								}else if(esfProb.getJugador()==2){
									probabilidadDefensa-=esfProb.getMaxBullets();
									if(esfProb.isHard())
										probabilidadDefensa-=esfProb.getMaxBullets()*2;
								}
						if (probabilidadDefensa>random.nextInt(1200)){
							Sphere defensora = null;
							// The defender is the CPU sphere nearest to it, with 0..499 of noise
							// on each side, excluding itself and any sphere already routed there.
							for (Sphere esfDef:esferas)
								if(esfDef.getJugador()==2 
									&& !(esfDef.getDestino()!=null 
											&& esfDef.getDestino().equals(esfera))
									&& !(esfDef.equals(esfera))
									&&(defensora==null
										|| defensora.distancia(esfera)+random.nextInt(500)
										>esfDef.distancia(esfera)+random.nextInt(500)))
									defensora=esfDef;
							if (defensora!=null)
								defensora.setDestino(esfera);
						}
				}
	}
	public void setActivity(onePlayerActivity activity) {
		this.activity=activity;
	}
	/**
	 * Resolves hits in two passes, collecting removals first so no list is changed while it is
	 * being iterated.
	 */
	public void chocanBalas(){
		ArrayList<Bullet> remov = new ArrayList<Bullet>();
		for (Bullet bala1:bullets)
			for (Bullet bala2:bullets){
				double distX=bala1.geteX()-bala2.geteX();
				double distY=bala1.geteY()-bala2.geteY();
				distY=distY*height/width;
				double distancia= Math.sqrt(distX*distX+distY*distY);
				// Opposing bullets closer than 36 units cancel each other; the contains checks let
				// each bullet cancel at most one other, and comparing a bullet with itself does
				// nothing because the owners match.
				if (distancia<5+31 && bala1.getJugador()!=bala2.getJugador()
						&& !remov.contains(bala1)
						&& !remov.contains(bala2)){
					remov.add(bala1);
					remov.add(bala2);
				}
			}
		for (Bullet bala: remov){
			bullets.remove(bala);
			if (bala.getEsfera()!=null)
				bala.getEsfera().eliminarBala(bala);
		}
		remov = new ArrayList<Bullet>();
		for (Bullet bala: bullets)
			for (Sphere esfera:esferas){
				double distX=bala.geteX()-esfera.geteX();
				double distY=bala.geteY()-esfera.geteY();
				distY=distY*height/width;
				double distancia= Math.sqrt(distX*distX+distY*distY);
				// A bullet reaching a sphere of another owner, neutral included, is spent together
				// with every bullet that sphere held, and the sphere passes to the bullet's owner;
				// the contains check then keeps the same bullet from also being absorbed below.
				if (distancia<esfera.tamañoExt()/2+5+13 && bala.getJugador()!=esfera.getJugador()
						&& !remov.contains(bala)
						){
					remov.add(bala);
					for (Bullet quitar:esfera.getBullets())
						remov.add(quitar);
					esfera.setJugador(bala.getJugador());
				}
				// A bullet within the radBalas-based radius of a sphere of its own owner joins
				// that sphere, leaving any previous holder, and its destination is cleared.
				if (distancia<esfera.radBalas()/2+5+13 && bala.getJugador()==esfera.getJugador()
						&& !remov.contains(bala)
						){
					if (bala.getEsfera()!=null)
						bala.getEsfera().eliminarBala(bala);
					esfera.añadirBala(bala);
					bala.setDestino(null);

				}
			}
		// Spent bullets leave the global list and any sphere still holding them.
		for (Bullet bala: remov){
			bullets.remove(bala);
			if (bala.getEsfera()!=null)
				bala.getEsfera().eliminarBala(bala);
		}
	}
}
