// Stand-in for the Cocos2d-x Lua bridge (the Lua side is not here): prints each call that Java
// makes to Lua and keeps it in calls, for a test or a run to read.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    public static final List<String> calls = new ArrayList<String>();

    private static int record(String call) {
        System.out.println("Lua <- " + call);
        calls.add(call);
        // Always 0, unlike the engine, which returns Lua's result.
        return 0;
    }

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        return record("function " + luaFunctionId + " " + value);
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        return record("release " + luaFunctionId);
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        return record("global " + luaFunctionName + " " + value);
    }
}
