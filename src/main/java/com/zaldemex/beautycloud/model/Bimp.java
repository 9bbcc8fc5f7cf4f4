package com.zaldemex.beautycloud.model;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures picked for the screen being edited, shared by the picker, the preview and the
 * publishing screens. drr0 is a second list of the same kind for screens that pick two sets.
 */
public class Bimp {
	public static int max = 0;
	public static boolean act_bool = true;
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	public static ArrayList<BimpModel> drr = new ArrayList<BimpModel>();
	public static ArrayList<BimpModel> drr0 = new ArrayList<BimpModel>();
}
