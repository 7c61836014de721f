// Stand-in for the Cocos2d-x Lua bridge (native in the engine): the Lua side is the start console, so a
// call to a Lua global is printed and recorded.
package org.cocos2dx.lib;

import standin.Trace;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Trace.print("lua", luaFunctionName, value);
        return 0;
    }
}
