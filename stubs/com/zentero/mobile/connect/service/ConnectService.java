// Stand-in for the renamed OPPWA card-payment SDK (com.zentero.mobile.connect, not served by any registry).
// The payment service is a billing stand-in: no card is charged, and every transaction is answered unpaid
// (transactionFailed) unless a test's own call to setNextResult(true) says the next one is paid.
package com.zentero.mobile.connect.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zentero.mobile.connect.exception.PaymentError;
import com.zentero.mobile.connect.exception.PaymentException;
import com.zentero.mobile.connect.payment.PaymentParams;
import com.zentero.mobile.connect.provider.Connect;
import com.zentero.mobile.connect.provider.ITransactionListener;
import com.zentero.mobile.connect.provider.Transaction;

import java.util.LinkedHashSet;
import java.util.Set;

public class ConnectService extends Service {

    private static boolean nextPaid;

    // Tests only: the result of the next submitted transaction (used once, then it is unpaid again).
    public static synchronized void setNextResult(boolean paid) {
        nextPaid = paid;
    }

    private static synchronized boolean takeNextResult() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }

    private final ProviderBinder binder = new ProviderBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private static class ProviderBinder extends Binder implements IProviderBinder {

        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final Set<ITransactionListener> listeners = new LinkedHashSet<>();
        private Connect.ProviderMode providerMode;

        @Override
        public void initializeProvider(Connect.ProviderMode providerMode) throws PaymentException {
            if (providerMode == null) {
                throw new PaymentException(new PaymentError("Provider mode is missing"));
            }
            this.providerMode = providerMode;
        }

        // The answer is posted to the main looper, so listeners added right after the submit get it too.
        @Override
        public void submitTransaction(final Transaction transaction) throws PaymentException {
            if (providerMode == null) {
                throw new PaymentException(new PaymentError("Provider is not initialized"));
            }
            final boolean paid = takeNextResult();
            if (paid) {
                // where the real checkout returns after payment: the shopper result URL with the checkout's resource path
                PaymentParams params = transaction.getPaymentParams();
                transaction.setRedirectUrl(params.getShopperResultUrl() + "?id=" + params.getCheckoutId()
                        + "&resourcePath=/v1/checkouts/" + params.getCheckoutId() + "/payment");
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ITransactionListener listener : listeners) {
                        if (paid) {
                            listener.transactionCompleted(transaction);
                        } else {
                            listener.transactionFailed(transaction,
                                    new PaymentError("Transaction not paid: no payment provider behind the stand-in"));
                        }
                    }
                }
            });
        }

        @Override
        public void addTransactionListener(ITransactionListener listener) {
            listeners.add(listener);
        }
    }
}
