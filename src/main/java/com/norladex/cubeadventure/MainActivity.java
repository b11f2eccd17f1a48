/*
 * Starts the game on a splash layer. of_openMainLayer later swaps in a new scene holding the main
 * menu layer, and both layers share the inherited collectManager.
 */
package com.norladex.cubeadventure;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Scene;

public class MainActivity extends PubWiEngineActivity {
	@Override
    protected Layer createLayer() {
        return new CollectLayerSplash(this, "pic/background_splash.png", collectManager);
    }
	
	@Override
    public void of_openMainLayer(float intervals) {
    	// Calls the ad object's of_full before the menu scene replaces the current one.
    	collectManager.ad.of_full();
    	Scene scene = Scene.make();
        scene.autoRelease(true);
        
        scene.addChild(new CollectLayerMain(this, "pic_menu/background_menu.png", collectManager));
        Director.getInstance().replaceScene(scene);
    }
	@Override
	public void onDirectorPaused() {
	}
	@Override
	public void onDirectorResumed() {
	}
}
