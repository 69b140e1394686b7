/*
 * Finds the device location, downloads the current temperature for it as XML, and shows the
 * reading as text and as a rising mercury bar. onResume takes the last GPS fix, or else the last
 * network fix. If both are missing, it asks for network updates, whose callback fills the volatile
 * `location`. It then starts a LocationTask, which waits up to 1.5 seconds on a background thread
 * for a location, fetches and parses the document, and reports each stage to the UI thread through
 * publishProgress. onPause cancels that task and stops the updates.
 */
package net.dratavo.afan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Thermo extends Activity {
	LocationTask LTK;
	/**
	 * Volatile because the listener writes it on the main thread while LocationTask reads it on
	 * its background thread.
	 */
	volatile Location location;
	/**
	 * Set only when no last known fix exists, so onPause removes updates only if they were
	 * requested.
	 */
	LocationListener locationListener;
	private AdView ADVIEW;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
		setContentView(R.layout.thermo);
		
		RelativeLayout rlyt = (RelativeLayout) findViewById(R.id.thermoMainLayout); 
        
        ADVIEW = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ADVIEW.setLayoutParams(rlp);  
            
        rlyt.addView(ADVIEW);
        ADVIEW.loadAd(new AdRequest());
	}
	
	protected void showHelp() {
		Intent itt = new Intent(this, Info.class);
		itt.putExtra("type", 3);
		startActivity(itt);
	}
	
	protected void onPause() {
		super.onPause();
		// cancel(true) interrupts the worker. An interrupt during the wait is only logged and the
		// loop goes on, but onProgressUpdate then skips all UI changes.
		LTK.cancel(true);
		if(locationListener != null) {
			((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
		}
	}
	
	protected void onResume() {
		super.onResume();
		
		LocationManager locMan = (LocationManager) getSystemService(Context.LOCATION_SERVICE);		
		location = locMan.getLastKnownLocation(LocationManager.GPS_PROVIDER);		
		if(location==null)location = locMan.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);			
		if(location==null) {
			// Updates at most every 1000 ms, with no minimum distance.
			locMan.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener = new LocationListener() {
			
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}
				
				public void onProviderEnabled(String provider) {
				}
				
				public void onProviderDisabled(String provider) {
				}
				
				public void onLocationChanged(Location location) {
					Thermo.this.setLocation(location);
					
				}
			});
		}		
		
		LTK = new LocationTask();
		LTK.execute();	
	}
	
	protected void setLocation(Location newLocation) {
		location = newLocation;
	}
	
	/**
	 * A null reading shows the failure text and a network-failure toast; otherwise the text shows
	 * the value with its unit and the bar is animated.
	 */
	protected void setThermo(String tempc) {
		TextView tv = (TextView) findViewById(R.id.txt_thermo);
		if(tempc == null) {
			tv.setText(getResources().getString(R.string.thermo_fail));
			Toast.makeText(this, getResources().getString(R.string.thermo_fail_net), Toast.LENGTH_SHORT).show();
		} else {
			tv.setText(tempc + " "+getResources().getString(R.string.sheshidu));
			float tempcf = Float.parseFloat(tempc);		
			ImageView iv = (ImageView) findViewById(R.id.img_sliver);
			iv.setVisibility(ImageView.VISIBLE);
			findViewById(R.id.img_thermomask).setVisibility(ImageView.VISIBLE);
			// The bar slides up from below the parent to (262 − 3·t)/480 of its height, over 4
			// seconds and slowing down. At 20 degrees it ends at 202/480 ≈ 0.42, and each degree
			// raises it by 3/480. fillAfter keeps it at that end position.
			TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1,Animation.RELATIVE_TO_PARENT, (262 - tempcf * 3) / 480); 
			ta.setFillAfter(true);
			ta.setDuration(4000);
			ta.setInterpolator(new DecelerateInterpolator());	
			iv.startAnimation(ta);	  
		}
	}
	
	/**
	 * Reads the whole body into memory, because the connection manager is shut down in finally and
	 * a live stream would not survive that. A status other than 200 is thrown as an IOException
	 * and caught with every other error, so any failure returns null.
	 */
	protected InputStream getHttpStream(String url) {
	    InputStream stream = null;
	    DefaultHttpClient client = new DefaultHttpClient();
	    HttpGet get = new HttpGet(url);
	    try {
	        HttpResponse response = client.execute(get);
	        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {			   
	            HttpEntity entity = response.getEntity();
	            stream = new ByteArrayInputStream(EntityUtils.toByteArray(entity));
	        } else throw new IOException(response.getStatusLine().toString());
	    } catch(Exception e) {
	        e.printStackTrace();
	    } finally {
	        client.getConnectionManager().shutdown();
	    }
	    return stream;
	}
	
	protected String getCurrentTempc(String url) {
		Document document;
		try {
		    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		    // do not expand entities from the downloaded document
		    documentBuilderFactory.setExpandEntityReferences(false);

		    DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

		    InputStream stream = getHttpStream(url);
		    // A null stream means the download failed, and setThermo reports that as a network
		    // failure.
		    if(stream == null) return null;
		    document = documentBuilder.parse(new InputSource(stream));
		} catch (ParserConfigurationException e) {
		    e.printStackTrace();
		    return null;
		} catch (FactoryConfigurationError e) {
		    e.printStackTrace();
		    return null;
		} catch (SAXException e) {
		    e.printStackTrace();
		    return null;
		} catch (IOException e) {
		    e.printStackTrace();
		    return null;
		}
	    
	    NodeList conditions = document.getElementsByTagName("current_conditions");
	    // A document with no current_conditions element is treated like a failed download.
	    if(conditions.getLength() == 0) return null;
	    return conditions.item(0).getChildNodes().item(2).getAttributes().item(0).getNodeValue();
	}
	
	class LocationTask extends AsyncTask<Void, Integer, Void> {
		String tempc;
		
		protected Void doInBackground(Void... parms) {			
			
			// wait up to 1.5 seconds for a location fix
			for(int i=0; i<15; i++) {
				if(location!=null) break;
				try {
					Thread.sleep(100);
				}catch(InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			// Progress codes: 0 means no location was found, 1 means the fetch has started, 2
			// means `tempc` holds the result.
			if(location==null) {
				publishProgress(0);
			} else {
				publishProgress(1);
				// Coordinates are sent as whole millionths of a degree, so a latitude of 52.5
				// becomes 52500000. `tempc` is assigned here, before progress 2, which reads it on
				// the UI thread.
				tempc = getCurrentTempc("http://www.google.com/ig/api?weather=,,,"+(long)(location.getLatitude()*1000000)+","+(long)(location.getLongitude()*1000000));
				publishProgress(2);
			}
			return null;
		}
		
		protected void onProgressUpdate(Integer... parms) {
			// Once the task is cancelled, late progress does not touch the views.
			if(!isCancelled()) {
				TextView tv = (TextView) findViewById(R.id.txt_thermo);
				switch(parms[0]) {
				case 0:
					tv.setText(getResources().getString(R.string.thermo_fail));
					Toast.makeText(Thermo.this, getResources().getString(R.string.thermo_fail_location), Toast.LENGTH_SHORT).show();
					break;
				case 1:
					tv.setText(getResources().getString(R.string.thermo_getting));
					break;
				case 2:
					setThermo(tempc);
					break;
				}
			}
		}
	}
	
}
