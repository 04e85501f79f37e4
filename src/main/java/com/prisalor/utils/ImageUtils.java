/*
 * Turns a drawable name taken from the app's data into a CustomButtonData that carries only that
 * drawable's resource id.
 */
package com.prisalor.utils;

public class ImageUtils {

	/**
	 * @return the custom button on the app's drawable that the value names, or null when it names none
	 */
	public static ImageManager.CustomButtonData defineDrawableStructure(String value) {
		if (!StringUtils.isNotEmpty(value)) {
			return null;
		}
		// MemoryUtils.setContext must have run first. A name with no matching drawable gives id 0,
		// and that becomes null here.
		int id = ViewUtils.getImageResourceIdByName(MemoryUtils.getContext(), value);
		if (id == 0) {
			return null;
		}
		ImageManager.CustomButtonData data = new ImageManager.CustomButtonData();
		data.setDrawableResourceId(id);
		return data;
	}
}
