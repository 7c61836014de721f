/*
 * Game data event that, when attached to a module, calls the IWrapperGameData method matching its
 * event name and passes its params. The module must implement IWrapperGameData, or the cast
 * throws. A name that matches none of the five cases does nothing.
 */
package com.xf.bridge.event.game;

import com.xf.bridge.event.IEvent;
import com.xf.bridge.module.IModule;
import com.xf.bridge.wrapper.IWrapperGameData;

public class EventGameData extends IEvent {

    // Constructor.
    public EventGameData(String eventName) {
        super(eventName);

        eventType = "ET_GAME_DATA";
    }

    @Override
    public void AttachModule(IModule module) {
        IWrapperGameData gameData = (IWrapperGameData) module;
        switch (eventName) {
            case "GAME_DATA_ON_ENTER_GAME":
                gameData.onEnterGame(eventParams);
                break;
            case "GAME_DATA_ON_LEVEL_UP":
                gameData.onLevelUp(eventParams);
                break;
            case "GAME_DATA_ON_ROLE_CREATE":
                gameData.onRoleCreate(eventParams);
                break;
            case "GAME_DATA_ON_EXTRA":
                gameData.onExtra(eventParams);
                break;
            case "GAME_DATA_ON_LOG":
                gameData.onLogData(eventParams);
                break;
        }
    }

}
