/*
 * Holds a CreditApi in a public, mutable field that the call classes read each time they send a
 * request.
 */
package com.veldatia.credits;

import com.platform.usercenter.credits.respository.api.CreditApi;

public final class CreditApiHolder {
  public CreditApi api;
  
  public CreditApiHolder(CreditApi api) {
    this.api = api;
  }
}
