/*
 * Gathers everything one popup uses: an Android PopupWindow, a Step, primary and alternate hotspot
 * and action configs, a Component, and the ordered entries placed inside it. Every field gets a
 * fresh default in the no-arg constructor. The setters replace whole objects rather than filling
 * in the existing ones.
 */
package popup;

import android.widget.PopupWindow;

import java.util.LinkedList;
import java.util.List;

public class PopupConfig {
	private String defaultLocation;
	private PopupWindow window;
	private Step step;
	private HotspotConfig hotspot;
	private ActionConfig actionConfig;

	private List<ComponentEntry> entries; // 用于表示Component内的元素排序和偏移位置
	private Component component;
	private HotspotConfig altHotspot;
	private  ActionConfig altActionConfig;
	
	//constructor
	public PopupConfig()
	{
		defaultLocation = "defaultlefttop";
		// A PopupWindow is created here even before setWindow supplies one.
		window = new PopupWindow();
		step = new Step();
		hotspot = new HotspotConfig();
		actionConfig = new ActionConfig();

		entries = new LinkedList<ComponentEntry>();
		component = new Component();
		altHotspot = new HotspotConfig();
		altActionConfig = new ActionConfig();
	}

	/**
	 * The copy shares every object with pc, including the window, the step and the entries list,
	 * so changes made through either config's getters show in both. A setter called later on one
	 * config does not affect the other.
	 */
	public PopupConfig(PopupConfig pc)
	{
		this.defaultLocation = pc.defaultLocation;
		this.window = pc.window;
		this.step = pc.step;
		this.hotspot = pc.hotspot;
		this.actionConfig = pc.actionConfig;
		this.entries = pc.entries;
		this.component = pc.component;
		this.altHotspot = pc.altHotspot;
		this.altActionConfig = pc.altActionConfig;
	}
	
	public String getDefaultLocation() {
		return defaultLocation;
	}


	public void setWindow(PopupWindow window) {
		this.window = window;
	}

	public void setDefaultLocation(String default_location) {
		this.defaultLocation = default_location;
	}

	public void setEntries(List<ComponentEntry> entries) {
		this.entries = entries;
	}

	public void setActionConfig(ActionConfig action_config) {
		this.actionConfig = action_config;
	}


	public void setHotspot(HotspotConfig hotspot) {
		this.hotspot = hotspot;
	}
	public void setStep(Step step) {
		this.step = step;
	}
	public void setComponent(Component component) {
		this.component = component;
	}

	public PopupWindow getWindow() {
		return window;
	}

	public void setAltActionConfig(ActionConfig altActionConfig) {
		this.altActionConfig = altActionConfig;
	}

	public void setAltHotspot(HotspotConfig altHotspot) {
		this.altHotspot = altHotspot;
	}

	public Step getStep() {
		return step;
	}

	public HotspotConfig getHotspot() {
		return hotspot;
	}

	public ActionConfig getActionConfig() {
		return actionConfig;
	}

	public Component getComponent() {
		return component;
	}

	public ActionConfig getAltActionConfig() {
		return altActionConfig;
	}

	public List<ComponentEntry> getEntries() {
		return entries;
	}
}
