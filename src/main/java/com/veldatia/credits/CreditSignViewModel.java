/*
 * ViewModel that creates its own CreditRepository when constructed and exposes it as a public
 * field.
 */
package com.veldatia.credits;

import androidx.lifecycle.ViewModel;

public class CreditSignViewModel extends ViewModel {

    public CreditRepository repository;

    public CreditSignViewModel() {
        repository = new CreditRepository();
    }
}
