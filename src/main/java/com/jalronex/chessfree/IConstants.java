/*
 * Groups app-wide constants: one boolean per distribution channel (only FROM_GOOGLEPLAY is true),
 * store and share link strings, yes/no tag strings, and audio recording settings.
 * RECORDING_SAMPLERATE, both file names and COUNTER are not final, so any code may reassign them.
 */
package com.jalronex.chessfree;

public class IConstants {
	
	public final static boolean FROM_AMAZON = false;
	public final static boolean FROM_GOOGLEPLAY = true;
	public final static boolean FROM_LG = false;
	public final static boolean FROM_OPERA = false;
	public final static boolean FROM_SAMSUNG = false;
	
	// Google Play
	public static final String GOOGLE_SHAREURL = "https://play.google.com/store/apps/details?id=com.jalronex.chessfree";
	
	public static final String OPERA_URL = "http://www.handster.com/catalog.php?vendor_id=VENDOR_ID";
	public static final String SHAREURL = "http://www.share-site.example";
	
	public static final String TAG_YES = "yes";
	public static final String TAG_NO = "no";
	
	public static int RECORDING_SAMPLERATE = 16000;
		
	public static String INPUT_FILE_NAME = "current_in.wav";
	public static String OUTPUT_FILE_NAME = "current_out.wav";
	
	public static int COUNTER = 0;
}
