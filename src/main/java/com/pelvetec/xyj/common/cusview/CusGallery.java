/*
 * A Gallery used for the image preview. It adds only the two standard View constructors.
 */
package com.pelvetec.xyj.common.cusview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 图片预览用的 Gallery
 */
public class CusGallery extends Gallery {

	public CusGallery(Context context) {
		super(context);
	}

	public CusGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
