/*
 * Cocos2d-x host activity that forwards its lifecycle, key, result and configuration callbacks by
 * method name to the modules held by ModuleManager. In onCreate it keeps the screen on, adds a
 * splash image, registers itself with ActivityTool and loads the modules listed in
 * PluginConfig.xml. Only then does it broadcast onCreate, so the newly loaded modules receive it.
 * Most overrides call super first and then forward their arguments unchanged.
 */
package com.xf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.xf.bridge.module.IModule;
import com.xf.bridge.module.ModuleManager;
import com.xf.bridge.parser.DomXmlParser;
import com.xf.bridge.tool.ActivityTool;
import com.xf.main.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {
	/**
	 * Static, so it survives activity recreation: a new AppActivity in the same process does not
	 * register the modules again.
	 */
	private static boolean sModulesLoaded = false;

	/** Loads each module of PluginConfig.xml as plugin.<name>, once per process. */
	private static void loadModules() {
		if (sModulesLoaded) {
			return;
		}
		// Set before parsing, so a parse failure is not retried on a later onCreate.
		sModulesLoaded = true;
		ArrayMap modules = new DomXmlParser("PluginConfig.xml").parseModules();
		for (int i = 0; i < modules.size(); i++) {
			String name = (String) modules.keyAt(i);
			try {
				// Each module class must be in package plugin under its config name and have a
				// public constructor taking that name. A missing class or constructor is logged,
				// that module is skipped, and the loop continues.
				IModule module = (IModule) Class.forName("plugin." + name).getConstructor(String.class).newInstance(name);
				// The map value for this key holds that module's settings from the config file.
				module.setModuleData((ArrayMap) modules.valueAt(i));
				ModuleManager.getInstance().loadModule(module);
			} catch (ReflectiveOperationException e) {
				Log.e("BridgeEntry", "cannot load module " + name, e);
			}
		}
	}
	
	@Override
	public void Exit()
	{
		ModuleManager.getInstance().invokeMethodInModulesByName("Exit");
	}
	
	@Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ModuleManager.getInstance().invokeMethodInModulesByName("onActivityResult", requestCode, resultCode, data);
	}
	
	@Override
    public void onConfigurationChanged(final Configuration newConfig) {
		Log.i("SysInfo", "==onConfigurationChanged==");
        super.onConfigurationChanged(newConfig);

        ModuleManager.getInstance().invokeMethodInModulesByName("onConfigurationChanged", newConfig);
    }

	@Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        addSplashView(R.drawable.splash, 6000);

        ActivityTool.init(this);
        loadModules();
        
        ModuleManager.getInstance().invokeMethodInModulesByName("onCreate");
	}
	
	@Override
    public Cocos2dxGLSurfaceView onCreateView() {
        final Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

        // Requests a 16-bit RGB565 color buffer with no alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }
	
	@Override
    protected void onDestroy() {
        super.onDestroy();

        ModuleManager.getInstance().invokeMethodInModulesByName("onDestroy");
    }
	
	@Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean result;
        // Back is always reported as handled, so the system's default back action never runs; what
        // happens on back is left to the modules.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = true;
            ModuleManager.getInstance().invokeMethodInModulesByName("onKeyDown", keyCode, event);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
	
	@Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        ModuleManager.getInstance().invokeMethodInModulesByName("onNewIntent", intent);
    }
	
	@Override
    protected void onPause() {
        super.onPause();
        
        ModuleManager.getInstance().invokeMethodInModulesByName("onPause");
    }
	
	@Override
    protected void onRestart() {
        super.onRestart();

        ModuleManager.getInstance().invokeMethodInModulesByName("onRestart");
    }
	
	@Override
    protected void onResume() {
        super.onResume();
        
        ModuleManager.getInstance().invokeMethodInModulesByName("onResume");
    }
	
	@Override
    protected void onStart() {
        super.onStart();

        ModuleManager.getInstance().invokeMethodInModulesByName("onStart");
    }
	
	@Override
    protected void onStop() {
        super.onStop();

        ModuleManager.getInstance().invokeMethodInModulesByName("onStop");
    }
}
