// Stand-in for the store's in-app billing (version 3) interface, not the store's own: only the
// calls that the app makes.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IInAppBillingService {

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService {

		public static IInAppBillingService asInterface(IBinder service) {
			// This stub casts the binder directly, so only the in-process stub works. The real
			// AIDL stub wraps a remote binder in a proxy.
			return (IInAppBillingService) service;
		}
	}
}
