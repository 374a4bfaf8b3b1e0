// Stand-in for the renamed OPPWA card-payment SDK (com.zentero.mobile.connect, not served by any registry).
package com.zentero.mobile.connect.service;

import com.zentero.mobile.connect.exception.PaymentException;
import com.zentero.mobile.connect.provider.Connect;
import com.zentero.mobile.connect.provider.ITransactionListener;
import com.zentero.mobile.connect.provider.Transaction;

public interface IProviderBinder {

    void initializeProvider(Connect.ProviderMode providerMode) throws PaymentException;

    void submitTransaction(Transaction transaction) throws PaymentException;

    void addTransactionListener(ITransactionListener listener);
}
