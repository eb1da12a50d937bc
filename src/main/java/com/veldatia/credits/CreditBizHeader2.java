/*
 * Supplies the OS header for requests. With no external info dispatcher registered, it uses the
 * default header. Otherwise it creates a CreditOsHeaderProvider on first use, keeps it in
 * externalHeader and returns that same instance on later calls.
 */
package com.veldatia.credits;

import com.platform.usercenter.credits.UcCreditDispatcherManager;
import com.platform.usercenter.mcnetwork.header.IOsHeader;
import com.platform.usercenter.mcnetwork.header.UCDefaultBizHeader;

public final class CreditBizHeader2 extends UCDefaultBizHeader {
    public CreditOsHeaderProvider externalHeader;
    
    
    @Override
    public final IOsHeader getOsHeader() {
        if (UcCreditDispatcherManager.getInstance().getExternalInfoDispatcher() == null) {
            return super.getOsHeader();
        }
        if (externalHeader == null) {
            externalHeader = new CreditOsHeaderProvider();
        }
        return externalHeader;
    }
}
