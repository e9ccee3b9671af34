package carlos.ngu.sphereattack.bluetooth;

import android.bluetooth.BluetoothSocket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One thread per Bluetooth client; the static list holds every connected client and is shared by
 * all threads, which add, remove and walk it at the same time.
 */
public class ServidorThread extends Thread {
	
	private BluetoothSocket socket; 
	private String nameUser;		
	DataInputStream entrada=null;
	DataOutputStream salida=null; 
	servidorActivity act;
	public static List<ServidorThread> clientesActivos = new CopyOnWriteArrayList<ServidorThread>();
	
	public ServidorThread(BluetoothSocket sk, servidorActivity act){
		socket = sk;
		this.act = act;
		//Añadimos este cliente a la lista de activos
		clientesActivos.add(this);
	}	
	
	public void run(){
		try {			
			//Flujos
			entrada = new DataInputStream(socket.getInputStream());
			salida = new DataOutputStream(socket.getOutputStream());
			//Obtenemos el Nombre de Usuario
			setNameUser(entrada.readUTF());
			// Names are cut to 10 characters, then a "_" is appended until unique, capped below 18
			// so the loop ends.
			if(getNameUser().length()>10) {
				setNameUser(getNameUser().substring(0,10));
			}
			boolean igualNombre = true;
			while(igualNombre) {
				igualNombre = false;
				for(ServidorThread nickT : clientesActivos) {
					if(getNameUser().equals(nickT.getNameUser()) && !nickT.equals(this) && getNameUser().length()<18) {
						setNameUser(getNameUser()+"_");
						igualNombre = true;
					}
				}
			}
			//Enviamos todos los usuarios activos a todos los usuarios
			enviaUserActivos();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	
			// If the name exchange failed, entrada may be null and this loop exits at once through
			// an exception, which drops the client like a disconnect.
			try{
			// Escuchando
			while(true){
				int pMen = 0;
				byte[] appPDU = new byte[1400];
				//Leemos los 1400 bytes del PDU
				entrada.readFully(appPDU, 0, 1400);
				//Leemos los 4 primeros bytes para la cabecera
					
				byte[] aux = new byte[4];
				aux[0] = appPDU[pMen++];
				aux[1] = appPDU[pMen++];
				aux[2] = appPDU[pMen++];
				aux[3] = appPDU[pMen++];

				//El tipo de mensaje se lee pero no se trata
				Constantes.byteArrayToInt(aux);
					
				}
			}			 
		    catch (IOException | NullPointerException e){	
		    	
		    	// On disconnect the client is dropped and everyone else gets the updated user
		    	// list.
		    	clientesActivos.remove(this);
		    	enviaUserActivos();
		    	try { socket.close(); } catch (Exception e2) {	}
			}
	
	}
		
	public void enviaUserActivos() {		
	    act.actualizaUsers();
		try{
			int pMen=0;
			String users = "";
		    byte[] envio = new byte[1400];
		    
		    for(ServidorThread nickT : ServidorThread.clientesActivos) {		      
		      String users2 = users;
		      if(users2.equals(""))
		    	  users2 += nickT.getNameUser();
		      else
		    	  users2 += "#!#" + nickT.getNameUser();	
		      // Names are joined with "#!#"; 1391 leaves room for the 4-byte type and 4-byte
		      // length in a 1400-byte block, so a full list is sent before starting a new one.
		      if(users2.length()>1391) {
		    	  pMen=0;
		    	//Cabecera
			    byte[] cabecera = Constantes.intToByteArray(3);
			    for(int i=0;i<cabecera.length;i++) {
			    	envio[pMen++] = cabecera[i];
			    }		    	  
				
				//Cuerpo
			    byte[] mensaje=null;
			    byte[] tamUsuario;
		    
				mensaje = users.getBytes("UTF-8");
				tamUsuario = Constantes.intToByteArray(mensaje.length);
				
				//Usuario		
				for(int i=0;i<tamUsuario.length;i++) {
			    	envio[pMen++] = tamUsuario[i];
			    }
				for(int i=0;i<mensaje.length;i++) {
			    	envio[pMen++] = mensaje[i];
			    }
				
				//Envia a todos el mensaje
				for(ServidorThread t : clientesActivos){
					// A client whose streams are not open yet gets the list from its own thread.
					if (t.salida == null)
						continue;
					// Locking on each client's stream keeps blocks from different threads from
					// interleaving.
					synchronized (t.salida){
						t.salida.write(envio); 
						t.salida.flush(); 
					}			
				}
		    	  
		    	  users = nickT.getNameUser();
		    	  
		      } else {
		    	  users = users2;
		      }
		    }
		    pMen=0;
	    	//Cabecera
		    byte[] cabecera = Constantes.intToByteArray(3);
		    for(int i=0;i<cabecera.length;i++) {
		    	envio[pMen++] = cabecera[i];
		    }		    	  
			
			//Cuerpo
		    byte[] mensaje=null;
		    byte[] tamUsuario;
	    
			mensaje = users.getBytes("UTF-8");
			tamUsuario = Constantes.intToByteArray(mensaje.length);
			
			//Usuario		
			for(int i=0;i<tamUsuario.length;i++) {
		    	envio[pMen++] = tamUsuario[i];
		    }
			for(int i=0;i<mensaje.length;i++) {
		    	envio[pMen++] = mensaje[i];
		    }
			
		    // A -1 byte after the last list marks its end; the earlier blocks carry no marker.
		    envio[pMen] = -1;
		    
			//Envia a todos el mensaje
			for(ServidorThread t : clientesActivos){
				if (t.salida == null)
					continue;
				synchronized (t.salida){
					t.salida.write(envio); 
					t.salida.flush(); 
				}			
			}
	    } catch (IOException e){	
	    	e.printStackTrace();
		}
	}
	
	public String getNameUser(){
		return this.nameUser;
	}
	
	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	

	public void setNameUser(String nameUser) {
		this.nameUser = nameUser;
	}
	
}
