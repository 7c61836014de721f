/*
 * Purchase data event that reports pay start and pay success to a module implementing
 * IWrapperIAPData.
 */
package com.xf.bridge.event.pay;

import com.xf.bridge.event.IEvent;
import com.xf.bridge.module.IModule;
import com.xf.bridge.wrapper.IWrapperIAPData;

public class EventIAPData extends IEvent {

    // Constructor.
    public EventIAPData(String eventName) {
        super(eventName);

        eventType = "ET_IAP_DATA";
    }

    @Override
    public void AttachModule(IModule module) {
        IWrapperIAPData iapData = (IWrapperIAPData) module;
        // Only the two names below trigger a call; any other event name leaves the module
        // untouched.
        switch (eventName) {
            case "IAP_DATA_ON_PAY_START":
                iapData.onPayStart(eventParams);
                break;
            case "IAP_DATA_ON_PAY_SUCCESS":
                iapData.onPaySuccess(eventParams);
                break;
        }
    }

}
