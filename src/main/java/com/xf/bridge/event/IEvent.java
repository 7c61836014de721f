/*
 * Base type for events sent from Lua to plugin modules; it carries the event name, its JSON
 * parameters and a category string. Each subclass sets eventType in its constructor. Each also
 * implements AttachModule by casting the module to its wrapper interface and calling the method
 * that matches the name.
 */
package com.xf.bridge.event;

import com.xf.bridge.module.IModule;

import org.json.JSONObject;

public abstract class IEvent {

    // -------------------------------------------------------------------------
    // Implements.
    // -------------------------------------------------------------------------

	/// Parameters.
    protected String eventName;
    /**
     * Null when the incoming message had no Params object; subclasses pass it on as is.
     */
    protected JSONObject eventParams;
    /**
     * Left null by this class and set by each subclass constructor.
     */
    protected String eventType;

    // Attach to module.
    public abstract void AttachModule(IModule module);

    // -------------------------------------------------------------------------
    // Methods.
    // -------------------------------------------------------------------------

    /**
     * 事件名称.
     *
     * @return 事件名称.
     */
    public String getEventName() { return eventName; }

    /**
     * 附加参数.
     *
     * @return 附加参数.
     */
    public JSONObject getEventParams() { return eventParams; }

    /**
     * 获取事件类型.
     *
     * @return 事件类型.
     */
    public String getEventType() { return eventType; }

    /**
     * 添加附加参数.
     *
     * @param jsonObject 附加参数Json对象.
     */
    public void setEventParams(JSONObject jsonObject) { eventParams = jsonObject; }

    // -------------------------------------------------------------------------
    // Internal methods.
    // -------------------------------------------------------------------------

    protected IEvent(String eventName) {
        this.eventName = eventName;
    }
}
