/*
 * Account event whose AttachModule maps ACCOUNT_LOGIN and ACCOUNT_LOGOUT to login and logout on
 * the module, passing the event parameters.
 */
package com.xf.bridge.event.account;

import com.xf.bridge.event.IEvent;
import com.xf.bridge.module.IModule;
import com.xf.bridge.wrapper.IWrapperAccount;

public class EventAccount extends IEvent {

    // Constructor.
    public EventAccount(String eventName) {
        super(eventName);

        eventType = "ET_ACCOUNT";
    }

    @Override
    public void AttachModule(IModule module) {
        // The module must implement IWrapperAccount, or the cast throws ClassCastException; names
        // other than the two cases do nothing.
        IWrapperAccount account = (IWrapperAccount) module;
        switch (eventName) {
            case "ACCOUNT_LOGIN":
                account.login(eventParams);
                break;
            case "ACCOUNT_LOGOUT":
                account.logout(eventParams);
                break;
        }
    }

}
