/*
 * Holds the three integers of a sell response, read from a JSON object by createWithRecvData and
 * exposed through plain getters.
 */
package com.milevo.SKHEROCOLLECT.game.monster.sell;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import org.json.JSONException;
import org.json.JSONObject;

public class SellMonRes extends RecvObject
{
	/**
	 * These defaults stand only until initWithRecvData runs.
	 */
	byte   sellResult   = 1;
	int    sellMoney    = 0;
	int    resultMoney  = 0;

	public static SellMonRes createWithRecvData( JSONObject _recvData )
	{
		SellMonRes obj = new SellMonRes();
		obj.initWithRecvData( _recvData );
		return obj;
	}
	
	@Override
	public void initWithRecvData( JSONObject _recvData )
	{
		// A missing or non-numeric key aborts with an ApplicationException that wraps the
		// JSONException.
		try
		{
			// The cast keeps only the low 8 bits of the value.
			this.sellResult    = (byte)_recvData.getInt( "sellResult" );
			this.sellMoney     = _recvData.getInt( "sellMoney" );
			this.resultMoney   = _recvData.getInt( "resultMoney" );
		}
		catch( JSONException e )
		{
			throw (new ApplicationException(e));
		}
	}
	
	public byte getSellResult(){ return(this.sellResult); }
	public int getSellMoney(){ return(this.sellMoney); }
	public int getResultMoney(){ return(this.resultMoney); }
}
