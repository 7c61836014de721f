/*
 * Purchase event: IAP_PAY calls pay, with the event parameters, on a module that implements
 * IWrapperIAP; any other name does nothing.
 */
package com.xf.bridge.event.pay;

import com.xf.bridge.event.IEvent;
import com.xf.bridge.module.IModule;
import com.xf.bridge.wrapper.IWrapperIAP;

public class EventIAP extends IEvent {

    // Constructor.
    public EventIAP(String eventName) {
        super(eventName);

        eventType = "ET_IAP";
    }

    @Override
    public void AttachModule(IModule module) {
        IWrapperIAP iap = (IWrapperIAP) module;
        switch (eventName) {
            case "IAP_PAY":
                iap.pay(eventParams);
                break;
        }
    }

}
