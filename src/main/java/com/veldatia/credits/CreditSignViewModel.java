package com.veldatia.credits;

import androidx.lifecycle.ViewModel;

public class CreditSignViewModel extends ViewModel {

    public CreditRepository store;

    /**
     * Each ViewModel instance creates its own repository, which lasts as long as the ViewModel.
     */
    public CreditSignViewModel() {
        store = new CreditRepository();
    }
}
