package com.galtevik.coolerphone.model;

import android.graphics.drawable.Drawable;

/**
 * One running app found by the scan. rank is the pid (or the uid) used for the memory query and
 * version the total PSS in kB. setChecked and setSelected set the same selection flag.
 */
public class AppInfo {
	private String packageName;
	private CharSequence label;
	private Drawable icon;
	private int rank;
	private int version;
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

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setChecked(boolean checked) {
		setSelected(checked);
	}
}
