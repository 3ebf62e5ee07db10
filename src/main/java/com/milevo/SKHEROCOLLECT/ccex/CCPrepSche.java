/*
 * Holds the parameters of one scheduling request: a target, an interval, and either a selector
 * name or an UpdateCallback. Each factory fills exactly one of the selector and the callback and
 * leaves the other null, and the getters return the stored values as they are.
 */
package com.milevo.SKHEROCOLLECT.ccex;

import org.cocos2d.actions.UpdateCallback;

class CCPrepSche {
	private Object   target;
	private float    interval;
	private String   selector;
	private UpdateCallback callback;
	
    public static CCPrepSche scheWithParam(Object _t, String _s, float _interval)
    {
    	CCPrepSche obj = new CCPrepSche();
    	obj.initWithParam(null, _t, _s, _interval);
        return (obj);
    }
    
    public static CCPrepSche scheWithParam(UpdateCallback _callback, Object _t, float _interval)
    {
    	CCPrepSche obj = new CCPrepSche();
    	obj.initWithParam(_callback, _t, null, _interval);
        return (obj);
    }    
    
    /**
     * This assigns every field without checks, so a null target or a zero or negative interval is
     * kept as given.
     */
    public void initWithParam(UpdateCallback _callback, Object _t, String _s, float _interval)
    {
    	this.callback = _callback;
        this.target   = _t;
        this.interval = _interval;
        this.selector = _s;
    }
	
	public Object getTarget() {
		return target;
	}

	public float getInterval() {
		return interval;
	}

	public String getSelector() {
		return selector;
	}

	public UpdateCallback getCallback() {
		return callback;
	}				
}
