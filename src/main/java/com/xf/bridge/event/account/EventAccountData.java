/*
 * Account data event that calls onLogin or onRegister on the module, passing the event parameters.
 */
package com.xf.bridge.event.account;

import com.xf.bridge.event.IEvent;
import com.xf.bridge.module.IModule;
import com.xf.bridge.wrapper.IWrapperAccountData;

public class EventAccountData extends IEvent {

    // Constructor.
    public EventAccountData(String eventName) {
        super(eventName);

        eventType = "ET_ACCOUNT_DATA";
    }

    @Override
    public void AttachModule(IModule module) {
        // Throws ClassCastException if the module is not an IWrapperAccountData; other names fall
        // through without a call.
        IWrapperAccountData accountData = (IWrapperAccountData) module;
        switch (eventName) {
            case "ACCOUNT_DATA_ON_LOGIN":
                accountData.onLogin(eventParams);
                break;
            case "ACCOUNT_DATA_ON_REGISTER":
                accountData.onRegister(eventParams);
                break;
        }
    }

}
