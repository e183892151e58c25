package com.syrenix.widget.ptr;

import android.content.Context;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * The refresh header: ultra-ptr's classic header (arrow, text, last update time).
 */
public class PtrHeaderView extends PtrClassicDefaultHeader {

	public PtrHeaderView(Context context) {
		super(context);
	}
}
