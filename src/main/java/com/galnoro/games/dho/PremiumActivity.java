/*
 * Shows a fullscreen list of premium offers and runs Google Play in-app billing (API version 3)
 * for them. onCreate binds the billing service into mService, which the connection callbacks set
 * and clear, then starts GetPremiumTask with the mService reference held at that moment. fillData,
 * given a DHVideoResp, fills the list, makes each tap launch a buy flow with request code 998, and
 * then consumes every purchase the account already owns. onActivityResult parses a finished
 * purchase and consumes it. Each consumption is first done with Play and then reported to the
 * server through a FastTask POST.
 */
package com.galnoro.games.dho;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.galnoro.games.dho.task.FastTask;
import com.galnoro.games.dho.task.GetPremiumTask;
import com.galnoro.games.dho.transport.DHResult;
import com.galnoro.games.dho.transport.DHVideo;
import com.galnoro.games.dho.transport.DHVideoResp;
import com.galnoro.games.dhocore.DHAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PremiumActivity extends DHAct {
	/**
	 * Billing proxy, null until the bind started in onCreate connects and again after a
	 * disconnect; every billing call in this class goes through it.
	 */
	IInAppBillingService mService;
	 
	ServiceConnection mServiceConn = new ServiceConnection() {
	   @Override
	   public void onServiceDisconnected(ComponentName name) {
	       mService = null;
	   }
	 
	   @Override
	   public void onServiceConnected(ComponentName name, 
	      IBinder service) {
	       // Turns the raw binder into the AIDL interface so the billing methods can be called on
	       // it.
	       mService = IInAppBillingService.Stub.asInterface(service);
	   }
	};
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws because the window features are
		// already fixed.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		 getWindow().setFlags(
                 WindowManager.LayoutParams.FLAG_FULLSCREEN,
                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_premium);
		  
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		  // Setting the package makes the intent explicit, which bindService requires from Android
		  // 5.0 on.
		  serviceIntent.setPackage("com.android.vending");
		  
		  // BIND_AUTO_CREATE starts the service if needed; the connection arrives later,
		  // asynchronously, through mServiceConn.
		  bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE); 

         	
		loadData();
	}

	
	 @Override
	   public void onDestroy() {
	       super.onDestroy();
	       // A non-null mService means onServiceConnected has run, so unbinding is only attempted
	       // once the connection has arrived.
	       if (mService != null) {
	           unbindService(mServiceConn);
	       }
	   }

	
	public void fillData(DHVideoResp result){
		final DHVideo[] items = result.getItems();
		final ListView offers = (ListView)findViewById(R.id.listLog);
		final ArrayList<String> list = new ArrayList<String>();
		offers.setOnItemClickListener(new OnItemClickListener(){
            public void onItemClick(AdapterView<?> parent, View view,
                    int pos, long id) {
            	// pos indexes items directly because the adapter rows are built from the same
            	// array in the same order; getUrl is sent as the product SKU and getToken as the
            	// developer payload.
            	String itemId = items[pos].getUrl();
            	list.add(itemId);
            	String token = items[pos].getToken();
            	 
    	    	   try{
    	    	   // The bundle holds a PendingIntent under BUY_INTENT; launching it shows the
    	    	   // Play purchase screen, and the outcome comes back to onActivityResult under
    	    	   // request code 998.
    	    	   Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), 
    	    	      itemId, "inapp", token);
    	    	   PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
    	    	   startIntentSenderForResult(pendingIntent.getIntentSender(), 
    	    	      998, new Intent(), 0, 0, 0);
    	    	   }catch(Exception e){}
    	    	  
    	       } 
    	});
		
		
		ListAdapter ada = prepareVideoAdapter(getApplicationContext(), items);
		offers.setAdapter(ada);
		
		// Consumes purchases the account still owns, so those products can be bought again from
		// this list.
		initConsumeAll(list);
		
	}
	
    /**
     * Maps each DHVideo to one row, with its name shown in R.id.value and its info in R.id.key;
     * for example, two videos give two rows in pprev_layout. A null array gives an adapter with no
     * rows.
     */
    public static ListAdapter prepareVideoAdapter(Context c, DHVideo[] logs){
		String[] from = new String[] {"v", "k"};
		int[] to = new int[] { R.id.value, R.id.key};
		
		
		final List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		
		if (logs != null){
			for(DHVideo sk : logs){
				final HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("v", sk.getName());
				hm.put("k", sk.getInfo());
				data.add(hm);
			}
		}
		
		
	   
		SimpleAdapter ada = new SimpleAdapter(c, data, 
				R.layout.pprev_layout, 
				from, 
				to);
		
		
		return ada;
	}
    
	/**
	 * Returns the activity itself, so consume can pass it to FastTask from inside an anonymous
	 * class.
	 */
	protected Context getActivity(){
    	return this;
    }
	
	
	
	private void loadData(){
		GetPremiumTask task = new GetPremiumTask(getApplicationContext(), this, this.mService, getPackageName());
    	// Runs the premium fetch for the user stored in DHMainActivity.mUser.
    	task.execute(DHMainActivity.mUser);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   // 998 matches the request code passed to startIntentSenderForResult in the click handler.
	   if (requestCode == 998) {
	     data.getIntExtra("RESPONSE_CODE", 0);
	     String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
	     data.getStringExtra("INAPP_DATA_SIGNATURE");
	 
	     if (resultCode == RESULT_OK) {
	       try {
	         // productId is the SKU that was bought and purchaseToken identifies this purchase;
	         // both are needed to consume it.
	         JSONObject jo = new JSONObject(purchaseData);
	         String sku = jo.getString("productId");
	         String purchaseToken = jo.getString("purchaseToken");
	         initConsumeOne(purchaseToken, sku, purchaseData);
	         
	         msg("You have bought the " + sku + ". Thank you! ");
	       }
	       catch (JSONException e) {
	         msg("Failed to parse purchase data.");
	         e.printStackTrace();
	       }
	     }
	     else{
	    	 msg("Transaction not finished - please try again.")  ;
	     }
	   }
	 }
	
	/**
	 * Consumes with Play first and reports to the server afterwards; if consumePurchase throws,
	 * consume is skipped and the server is not told.
	 */
	private void initConsumeOne(String purchaseToken, String sku, String purchaseData){
		
		 try{
	         
			 mService.consumePurchase(3, getPackageName(), purchaseToken);
			 
			 consume(sku, purchaseData);
	        	       
	       }
	       catch (Exception e) {
	         msg("Failed to parse purchase data.");
	         e.printStackTrace();
	       }
	}
	
	private void initConsumeAll(ArrayList<String> list){
		 
		try{
		 // A null continuation token asks for the first page of owned "inapp" purchases.
		 Bundle ownedItems = mService.getPurchases(3, getPackageName(),  "inapp", null);

		 int response = ownedItems.getInt("RESPONSE_CODE");
		 
		 
			 // Response code 0 means success; any other code leaves the owned items untouched.
			 if (response == 0) {
				 ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
				 ArrayList<String>  purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				 ArrayList<String>  signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				 ownedItems.getString("INAPP_CONTINUATION_TOKEN");
				
				 // The SKU, purchase-data and signature lists run in parallel, so index i refers
				 // to the same purchase in each list.
				 for (int i = 0; i < purchaseDataList.size(); ++i) {
					 String purchaseData = purchaseDataList.get(i);
					 signatureList.get(i);
					 String sku = ownedSkus.get(i);
				
					 JSONObject jo = new JSONObject(purchaseData);
			         
			         String purchaseToken = jo.getString("purchaseToken");
					
					 initConsumeOne(purchaseToken, sku, purchaseData);
				 }
			
			 }
	 
		
			
		}catch(Exception e){
			msg("Connection to Google Service error. Please check your connection go back and enter Premium content menu again");
		}
	}
	
	private void consume(String sku, String purchaseData){
		 
		// sku and purchaseData are passed after the path template and the POST method; the
		// callback shows a toast only when the server result is non-null and carries a message.
		FastTask fast = new FastTask(getActivity(), DHMainActivity.mUser, "{login}/{token}/premium/{nname}/{data}", "POST", sku, purchaseData){
            protected void callback(DHResult result){
            	 if(result != null && result.isMsg()){
            		 msg(result.getMsg());
            	 }
            }
            };
            
            fast.execute();
	}
	
	public void msg(String txt){
		 // Uses the application context, so the toast does not hold a reference to this activity.
		 Toast toast = Toast.makeText(getApplicationContext(),
			         txt, Toast.LENGTH_LONG);
			      
			       toast.show();
	}
	
}
