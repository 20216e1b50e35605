package com.privano;

import android.app.Activity;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Store backed by the Amazon in-app purchasing SDK. Request methods return 0 when a request was
 * issued and 1 otherwise.
 */
public class AmazonStore extends Store {
	
	AmazonPurchasingObserver m_Observer = null;
	
	/*
	 * 		PUBLIC
	 */

	public AmazonStore(boolean bSandbox)
	{
		super(bSandbox);
		
		//always creates an Observer; the store only becomes available once the SDK reports itself available
		m_Observer = new AmazonPurchasingObserver(m_Activity);
	}
	
	// 1 if the Amazon SDK has reported itself available
	@Override
	public int isSupported() { return (m_Observer != null && m_Observer.isSupported()) ? 1 : 0; }
	
	@Override
	public int requestProductInfo(String [] productIds) {
        // Duplicate IDs collapse into one entry in the set.
        Set<String> skus = new HashSet<String>();
        for (String s : productIds) {
            skus.add(s);
        }
        
        int retCode = 1;
        
        String requestID = PurchasingManager.initiateItemDataRequest(skus);
        
        // A null or empty request ID means the SDK did not accept the request, so 1 is returned.
        if (requestID != null && requestID.length() != 0)
        {
        	m_Observer.registerRequest(requestID, ""); //requests for product info don't have a product ID, so we use an empty string
        	retCode = 0;
        }
        
        return retCode;
	}
	
	@Override
	public int requestPurchase(String productId, String hint) {
		int retCode = 1;
		// Returns 1 without contacting the SDK until onSdkAvailable has fired.
		if ( m_Observer != null && m_Observer.isSupported() )
		{
			String requestID = PurchasingManager.initiatePurchaseRequest(productId);
			if (requestID != null && requestID.length() != 0)
			{
				//stores the product ID associated with the requestID. so it can be used in the callback
				m_Observer.registerRequest(requestID, productId);
				retCode = 0;
			} 
		}
		
		
		return retCode;
    }

	@Override
	public int requestRestorePurchases() {
		
		int retCode = 1;
		if ( m_Observer != null && m_Observer.isSupported() )
		{
			// Offset.BEGINNING asks for the whole purchase history, so every past receipt and
			// revoked SKU comes back through onPurchaseUpdatesResponse.
			String requestID = PurchasingManager.initiatePurchaseUpdatesRequest(Offset.BEGINNING);
			if (requestID != null && requestID.length() != 0)
			{
				//we don't care about this requestID because when the results come back, we callback to native code
				//and we return immediately from this method
				retCode = 0;
			}
		}
		
		return retCode;
	}

	@Override
	public void terminate() {
    }
	
	
	
	/*
	 * 		Amazon API. Here we get all the callbacks for Product retrieval and purchase
	 */
	
	private class AmazonPurchasingObserver extends BasePurchasingObserver {
	  	//m_bAvailable keeps track of if the SDK is available 
		private boolean m_bAvailable = false; 
		//keeps track of the relation between requestID and productID
		private Map<String, String> m_RequestMap = new HashMap<String,String>();
		
		/**
		 * Registering here sends all SDK callbacks to this instance.
		 */
		public AmazonPurchasingObserver(Activity activity) {
			super(activity);
			PurchasingManager.registerObserver(this);
		}
		
		/*
		 * 			Public methods - Interface with game code
		 */
		public boolean isSupported(){ return m_bAvailable;}
		
		/*
		 * 			AmazonPurchased API implementation
		 */
		//Called when the Amazon IAP sdk is usable; marks the store as available regardless of sandbox mode.
		@Override
		public void onSdkAvailable(boolean isSandboxMode) {
			m_bAvailable = true;
		}
		
		@Override
		public void onItemDataResponse(ItemDataResponse itemDataResponse) {
			
			// Convert the data into the utility class mirroring our Java implementation
			Map<String, Item> itemData = itemDataResponse.getItemData();
			
			// Array order follows the map's iteration order, not the order of the requested IDs.
			Product[] products = new Product[itemData.size()];
			int i = 0;
			for ( Map.Entry<String,Item> item : itemData.entrySet() ) {
				products[i] = new Product();
				products[i].ID = item.getKey();
				products[i].Name = item.getValue().getTitle();
				products[i].Description = item.getValue().getDescription();
				products[i].Price = item.getValue().getPrice();
				i++;
			}
			
			// Provide the callback
			itemCallback(products);
		}
		
		//Called by the Amazon PurchasingManager after calling initiatePurchaseRequest(sku)
		//Here we generate a set of Order objects and pass them on with the callback.
		@Override
		public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
			// A purchase response always yields exactly one order. PurchaseState 2 marks a failure
			// and 0 a success.
			Order[] orders = new Order[1];
			orders[0] = new Order();
			
			// Stays 1 for FAILED and INVALID_SKU, where ProductID is left unset.
			int Result = 1;
			
			final PurchaseResponse.PurchaseRequestStatus requestStatus = purchaseResponse.getPurchaseRequestStatus();
			switch (requestStatus) {
				case FAILED:
					orders[0].PurchaseState = 2;
					break;
				case INVALID_SKU:
					orders[0].PurchaseState = 2;
					break;
					//ALREADY_ENTITLED is an special case. contrary to the name we treat it as a success 
				case ALREADY_ENTITLED:
					// There is no receipt to read here, so the product ID comes from
					// registerRequest. If the request ID is unknown, ProductID stays unset but
					// Result is still 0.
					orders[0].PurchaseState = 0;
					//We need to get the productID.
					synchronized ( m_RequestMap )
					{
						if ( m_RequestMap.containsKey(purchaseResponse.getRequestId()) ){
							orders[0].ProductID = m_RequestMap.get(purchaseResponse.getRequestId());
						}
						Result = 0;
					}
					break;
				default:
					// Any other status is treated as a success and takes the SKU from the receipt.
					final Receipt receipt = purchaseResponse.getReceipt();
					orders[0].ProductID = receipt.getSku();
					orders[0].PurchaseState = 0;
					
					Result = 0;
					
					break;
			}
			
			//return the response with the Order to native code 
			responseCallback(orders, Result);
		}
		
		//receives batches of refunded skus and purchased receipts 
		@Override
		public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdateResponse) {
			// Revoked SKUs come first with PurchaseState 3, then receipts with PurchaseState 0.
			List<Order> orders = new ArrayList<Order>();
			//first add an order for each of the sku that was refunded 
			String [] revoked_skus =  purchaseUpdateResponse.getRevokedSkus().toArray(new String[0]);
			
			System.out.println("Received " + revoked_skus.length + " refunds");
			
			for ( int i = 0; i < revoked_skus.length; ++i )
			{
				Order order = new Order();
				order.ProductID = revoked_skus[i];
				order.PurchaseState = 3;
				
				orders.add(order);
			}
			
			//add an order for each of the receipts that was purchased
			Receipt [] receipts = purchaseUpdateResponse.getReceipts().toArray(new Receipt[0]);
			
			System.out.println("Received " + receipts.length + " receipts");
			
			for ( int i = 0; i < receipts.length; ++i )
			{
				Order order = new Order();
				order.ProductID = receipts[i].getSku();
				order.PurchaseState = 0;
				
				orders.add(order);
			}
			
			// Only FAILED reports 1; every other status reports 0.
			int Result = 0;
			final PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus requestStatus = purchaseUpdateResponse.getPurchaseUpdatesRequestStatus();
			switch (requestStatus) {
			case FAILED:
				Result = 1;
				break;
			case SUCCESSFUL:
				break;
			}
			
			//callback to native code with the list of receipts and purchases 
			responseCallback(orders.toArray(new Order[0]), Result);
		}
		
		/*
		 * 			Internal helper methods
		 */
		public void registerRequest(String requestID, String productID)
		{
			// Guarded because request methods write the map while SDK callbacks read it.
			synchronized ( m_RequestMap )
			{
				m_RequestMap.put(requestID, productID);
			}
		}
	}
}
