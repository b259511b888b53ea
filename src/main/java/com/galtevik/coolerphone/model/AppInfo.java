/*
 * A mutable holder for one scanned app, filled through its setters and read by the list adapter
 * and the cooling screen. No setter checks its input, and a new instance starts with null, 0 and
 * false.
 */
package com.galtevik.coolerphone.model;

import android.graphics.drawable.Drawable;

/**
 * One running app found by the scan. pid is the id used for the memory query (the uid when the
 * service reports pid 0) and totalPss the memory in kB.
 */
public class AppInfo {
	private String packageName;
	private CharSequence label;
	private Drawable icon;
	private int pid;
	/**
	 * Kilobytes; the list row divides this by 1024 to display megabytes.
	 */
	private int totalPss;
	/**
	 * Mirrors the row's check box; only entries left selected are handed on for killing when the
	 * cool button runs.
	 */
	private boolean selected;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public CharSequence getLabel() {
		return label;
	}

	public void setLabel(CharSequence label) {
		this.label = label;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getTotalPss() {
		return totalPss;
	}

	public void setTotalPss(int totalPss) {
		this.totalPss = totalPss;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
