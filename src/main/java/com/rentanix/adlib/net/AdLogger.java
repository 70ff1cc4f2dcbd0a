/*
 * Singleton wrapper around android.util.Log that writes exception, info, debug and error messages,
 * each only while the enabled flag is set. With useClassTag on and a class given, the tag is the
 * base tag plus the class name in angle brackets; otherwise it is the base tag with a fixed
 * suffix. Any exception thrown while logging is reported again under the plain tag.
 */
package com.rentanix.adlib.net;

import android.util.Log;

public class AdLogger {
	private static AdLogger instance = null;
	public String tag = "ADLIB_SDK";
	private boolean enabled = false;
	
	public boolean verbose = false;
	
	private boolean useClassTag = false;

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static AdLogger getInstance() {
		if (instance == null) {
			instance = new AdLogger();
		}
		return instance;
	}
	

    /**
     * Writes one frame per line, each followed by a newline; a null array gives an empty string.
     */
    private static String stackTraceToString(StackTraceElement[] elements) {

        StringBuilder sb = new StringBuilder();

        if (elements == null) {
            return "";
        }

        for (StackTraceElement element : elements) {

            sb.append(element.toString());
            sb.append("\n");
        }

        return sb.toString();
    }
	
	public final void logException(Class<?> cls, Exception ex){
		if(enabled){
			try{
				// The class-tag form logs only toString and the message, while the default form
				// adds the full stack trace.
				if(useClassTag && cls != null){
					Log.e(this.tag+"<"+cls.getName()+">", "e:" + ex.toString()+", msg:"+ex.getMessage());
				}else{
					Log.e(this.tag+"_5.001", "e:" + ex.toString()+"\n" + stackTraceToString(ex.getStackTrace()));
				}
			}catch(Exception e){
				Log.e(tag, "error : "+e.getMessage());
			}
		}
	}
	
	public final void logInfo(Class<?> cls, String msg) {
		if(enabled){
			try{
				if(useClassTag && cls != null){
					Log.i(this.tag+"<"+cls.getName()+">", msg);
				}else {
					Log.i(this.tag+"_5.001", msg);
				}
			}catch(Exception e){
				Log.e(tag, "error : "+e.getMessage());
			}
		}
	}
	
	public final void logDebug(Class<?> cls, String msg){
		if(enabled){
			try{
				if(cls != null && useClassTag){
					Log.d(this.tag+"<"+cls.getName()+">", msg);
				}else{
					Log.d(this.tag+"_5.001", msg);
				}
			}catch(Exception e){
				Log.e(tag, "error : "+e.getMessage());
			}		
		}
	}
	
	public final void logError(Class<?> cls, String msg){
		if(enabled){
			try{
				if(cls != null && useClassTag){
					Log.e(this.tag+"<"+cls.getName()+">", msg);
				}else{
					Log.e(this.tag+"_5.001", msg);
				}
			}catch(Exception e){
				Log.e(tag, "error : "+e.getMessage());
			}		
		}
	}
}
